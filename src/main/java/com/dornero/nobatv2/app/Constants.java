package com.dornero.nobatv2.app;

import androidx.fragment.app.Fragment;

/**
 * Request methods and the selection state shared between the screens.
 */
public class Constants {

    /**
     * Compared by value in NobatAsyncTask; any other method string sends a GET without the params.
     */
    public static final String MEHTOD_GET = "GET";
    public static final String MEHTOD_POST = "POST";

    /*Bottom tab last chosen: home, category, weekly_feature or sangat*/
    public static String MENU_SELECT = "";

    /*Inner screen a detail screen hands back to MainActivity before it finishes*/
    public static Fragment NEW_FRAGMENT_REQUEST = null;

    /*Past edition date, yyyy-MM-dd; "" means today's news*/
    public static String selectedDate = "";

    public static int selectedItem = 0;
    /*The main news key until a category is chosen*/
    public static String selectedKey = "2";
    public static int selectedRashifalItem = 0;
    /**
     * Shown as the bar title by MainActivity.displayTitle.
     */
    public static String selectedValue = "";
}
