/*
 * Gathers the SharedPreferences file names and keys in one place, so every reader and writer of a
 * saved value uses the same strings.
 */
package com.caltavik.SpeedyRouter.network.net;

/**
 * SharedPreferences file names (…Dir) and keys.
 */
public class CommonKeyValue {
    /**
     * The MainFragment file and its key.
     */
    public static final String MainFragmentdir = "MainFragment";
    public static final String changeMainFragmentKey = "changeMainFragment";
    /** Router passwords by serial number or mesh id; also the last managed router. */
    public static final String ManageSnDir = "login";
    public static final String lastManageSnkey = "lastManageSn";
    public static final String lastManageMeshIdkey = "lastManageMeshId";
    public static final String lastManageSsid = "lastManageSsid";
    public static final String ManageShareDir = "ManageShare";
    /**
     * Changing any of these strings leaves values saved under the old name unreadable, because
     * they are looked up by exact name.
     */
    public static final String CloudInfoDir = "cloud_login";
    public static final String CloudInfoAccount = "username";
    public static final String CloudInfoPass = "password";
    public static final String CloudInfoIcon = "icon";
    public static final String ThridNiceName = "thirdNiceName";
    public static final String AD_ID = "ad_id";
    public static final String SHOW_AD_FLAG = "show_ad";
    /**
     * The question file and the key that holds its JSON text.
     */
    public static final String JSON_OF_QUESTION_DIR = "question";
    public static final String QUESTION_KEY = "question_json";
}
