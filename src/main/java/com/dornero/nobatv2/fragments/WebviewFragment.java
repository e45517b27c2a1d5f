package com.dornero.nobatv2.fragments;

/**
 * A web page ("url" argument) in the inner container: the same screen as MeghDhanuFragment.
 */
public class WebviewFragment extends MeghDhanuFragment {
}
