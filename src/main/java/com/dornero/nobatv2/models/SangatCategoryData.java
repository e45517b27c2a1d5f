package com.dornero.nobatv2.models;

/**
 * Gson model for one sangat category: key and title (the key and value of a menu entry).
 */
public class SangatCategoryData extends MenuListData {
}
