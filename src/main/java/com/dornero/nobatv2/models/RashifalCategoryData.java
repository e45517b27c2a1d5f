package com.dornero.nobatv2.models;

/**
 * Gson model for one sign: its id and its name with the letters in brackets (the key and value of a menu entry).
 */
public class RashifalCategoryData extends MenuListData {
}
