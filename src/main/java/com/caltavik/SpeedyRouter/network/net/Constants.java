package com.caltavik.SpeedyRouter.network.net;

/**
 * Shared values of the network layer.
 */
public class Constants {
    /** MAC address of the phone. */
    public static String PhoneMac;
    /** Whether the current router has a 5 GHz radio. */
    public static boolean HAS_5G = false;
    /** Base address of the router's USB web API, set with the router's address (SocketManagerLocal). */
    public static String USB_IP = "";
    public static String USB_CGI_STOK = "";
    public static String USB_COOKIE = "";
    public static boolean keepPush = true;

    /** How the app reaches the router. Persisted by ordinal. */
    public enum LinkType {
        LOCAL_LINK,
        CLOUD_DIRECT_LINK
    }

    /** Cloud answer codes; a failure reaches listeners as 9000 + ordinal. */
    public enum ResponseCode {
        ERR_SUCCESS,
        ERR_AUTH_FAILED,
        ERR_USER_NON_EXIST,
        ERR_USER_EXISTS,
        ERR_LOGIN_ELSEWHERE,
        ERR_VA_CODE_MISMATCH,
        ERR_VA_CODE_TIMEOUT,
        ERR_LAST_VA_CODE_STILL_VALID,
        ERR_ONE_HOUR_SMS_OVERFLOW,
        ERR_ROUTER_CONN_FAILED,
        ERR_ROUTER_IS_OFFLINE,
        ERR_ROUTER_AUTH_LOCKED,
        ERR_ROUTER_DEL_SN_FAILED,
        ERR_OTHER_APP_ONLINE,
        ERR_EMAIL_IS_UPPER,
        ERR_ACCOUNT_HAD_PERMISSION,
        ERR_APP_IS_NEWEST,
        ERR_OTHER_APP_MANAGE,
        ERR_SESSION_LOGGED_OUT,
        ERR_OLD_APP_MANAGE,
        ERR_MAX
    }
}
