package com.dornero.nobatv2.models;

/**
 * Gson model for one weekly feature: key and title (the key and value of a menu entry).
 */
public class WeeklyFeaturesData extends MenuListData {
}
