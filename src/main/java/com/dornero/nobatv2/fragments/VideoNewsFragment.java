package com.dornero.nobatv2.fragments;

/**
 * The video pages ("url" argument) in the inner container: the same screen as MeghDhanuFragment.
 */
public class VideoNewsFragment extends MeghDhanuFragment {
}
