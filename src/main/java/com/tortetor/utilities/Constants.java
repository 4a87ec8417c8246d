/*
 * Holds app-wide settings as static fields: ad and Parse keys, shop item ids and SKUs, and mutable
 * values such as layout sizes, the chosen language and the birthday. The mutable fields are shared
 * by every class in the process, so a write from any screen is seen everywhere and is lost when
 * the process ends.
 */
package com.tortetor.utilities;

import java.util.ArrayList;

final public class Constants {

    public static int BTN_CAL_W = Constants.SCREEN_W/8; //global size
    public static ArrayList<String> const_link;

    /**
     * Null until some code assigns it, so readers must handle the null case.
     */
    public static String birthday= null;
    public static int interAd_interval = 8;
    public static boolean show_toast = true;
    public static String chosen_lang;
    public static String from_where = "First";

    public static final String MY_ADMOB_APPID = "YOUR_ADMOB_APP_ID";
    public static final String MY_PUBLISHER_ID_interAd = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String MY_PUBLISHER_ID_banner = "YOUR_BANNER_AD_UNIT_ID";

    public static final String PARSE_APP_ID = "YOUR_PARSE_APP_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
    public static String PARSE_SERVER = "http://localhost:1337/parse/";

    // shop items: Records_IAB.iab_Id of an owned item, and its billing SKU
    public static final int IAB_ID_upgrade_stat = 1;
    public static final int IAB_ID_remove_ad = 2;
    public static final String SKU_upgrade_stat = "upgrade_statistics";
    public static final String SKU_remove_ad = "remove_ads";

    /**
     * These sizes and screen dimensions are 0 until assigned at run time, so layouts that read
     * them earlier get zero sizes.
     */
    public static int SIZE_SuperBig;
    public static int SIZE_BiggerTitle;
    public static int SIZE_Title;
    public static int SIZE_Subtitle;
    public static int SIZE_Content;
    public static int SIZE_Subcontent;
    public static int SIZE_SuperSmall;
    public static int SIZE_ExtremeSmall;
    public static int SCREEN_W;
    public static int SCREEN_H;

}
