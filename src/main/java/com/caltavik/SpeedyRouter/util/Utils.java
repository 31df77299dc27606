package com.caltavik.SpeedyRouter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.OlHostDev;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens and the network layer (network.net code uses this class
 * too).
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String ROUTER_CACHE_DIR = "router_cache";
    private static final String ROUTER_CACHE_KEY = "cloud_routers";
    /** Product keys, also the suffixes of the node and router icon names. */
    private static final String[] PRODUCT_KEYS = {"mw5sv20", "mw5v20", "mw5v10", "mw3v10", "mw5s", "mw5", "nova"};
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /* ---------------- router capabilities ---------------- */

    /** Whether the current router lists the command (module*100 + sub) in its basic info. */
    public static boolean IsModleCmdAlive(int cmd) {
        Protocal0100Parser info = NetWorkUtils.getInstence().getBaseInfo();
        return info != null && IsModleCmdAlive(info.modes, cmd);
    }

    public static boolean IsModleCmdAlive(Protocal0100Parser.mode[] modes, int cmd) {
        if (modes == null) return false;
        for (Protocal0100Parser.mode m : modes) {
            if (m != null && m.isCmdAlive(cmd)) return true;
        }
        return false;
    }

    /** A router of this vendor that the app can manage (it answered basic info with an sn). */
    public static boolean isCsfDevice(Protocal0100Parser info) {
        return info != null && !TextUtils.isEmpty(info.sn);
    }

    /** A mesh system: it has a mesh id or supports the mesh module (1501). */
    public static boolean isMeshDevices(Protocal0100Parser info) {
        return info != null && (!TextUtils.isEmpty(info.mesh_id) || IsModleCmdAlive(info.modes, 1501));
    }

    /** The USB tab is shown when the router supports the USB module (command 1700). */
    public static boolean isUSBDevice() {
        return IsModleCmdAlive(1700);
    }

    /**
     * Product key for a mesh model name: one of {@link #PRODUCT_KEYS}, "unknown" when the model
     * names none. Never null.
     */
    public static String getProductType(String mode, String sn) {
        if (mode == null) return "unknown";
        String m = mode.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]", "");
        for (String key : PRODUCT_KEYS) {
            if (m.contains(key)) return key;
        }
        return "unknown";
    }

    /** Icon suffix for a classic router's product name: the name without spaces and signs. */
    public static String getRouterProductType(String product) {
        return product == null ? "" : product.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]", "");
    }

    /* ---------------- cloud account and router cache ---------------- */

    public static boolean isLoginCloudAccount() {
        return !TextUtils.isEmpty(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount))
                && !TextUtils.isEmpty(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass));
    }

    /** Forgets the cloud login (another phone took the account over). */
    public static void clearLoginData() {
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, "");
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, "");
        NetWorkUtils.getInstence().setUserName("").setPassWord("");
    }

    /** The account password as the cloud takes it: MD5 of the lower-case account and the password. */
    public static String encryptAccountPassword(String account, String password) {
        return convertToMd5String(account.toLowerCase(Locale.ENGLISH) + password);
    }

    /** One entry per mesh system and per serial number, in the order given. */
    public static List<RouterData> filterRouter(List<RouterData> routers) {
        List<RouterData> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        if (routers == null) return out;
        for (RouterData r : routers) {
            String key = TextUtils.isEmpty(r.getMesh()) ? "sn:" + r.getSn() : "mesh:" + r.getMesh();
            if (seen.add(key)) out.add(r);
        }
        return out;
    }

    public static void saveRouterCache(List<RouterData> routers) {
        SharedPreferencesUtils.saveSharedPrefrences(ROUTER_CACHE_DIR, ROUTER_CACHE_KEY, new Gson().toJson(routers));
    }

    public static List<RouterData> getRouterCache() {
        String json = SharedPreferencesUtils.getSharedPrefrences(ROUTER_CACHE_DIR, ROUTER_CACHE_KEY);
        List<RouterData> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<RouterData>>() {}.getType());
        } catch (Exception e) {
            LogUtil.e(TAG, "router cache: " + e);
        }
        return list == null ? new ArrayList<>() : list;
    }

    public static void clearRouterCache() {
        SharedPreferencesUtils.saveSharedPrefrences(ROUTER_CACHE_DIR, ROUTER_CACHE_KEY, "");
    }

    /** The setup-guide error page shows for the router whose guide was just run (SettingGuide/sn). */
    public static boolean isShowSettingGuideErr(String sn) {
        String guideSn = SharedPreferencesUtils.getSharedPrefrences("SettingGuide", "sn");
        return !TextUtils.isEmpty(guideSn) && guideSn.equals(sn);
    }

    /** A network change refreshes the top screen when it is one of the app's own screens. */
    public static boolean isNeedFresh() {
        return ActivityStackManager.getTheLastActvity() instanceof BaseActivity;
    }

    /* ---------------- phone and network ---------------- */

    /** The app's external files folder of that type, or "" while external storage is unavailable. */
    public static String externalFilesPath(String type) {
        File dir = TenApplication.getApplication().getExternalFilesDir(type);
        return dir != null ? dir.getAbsolutePath() : "";
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnect(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isUseMobileData(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The phone's Wi-Fi MAC address, "" when it can't be read. */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02X:", b));
                if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "mac: " + e);
        }
        return "";
    }

    public static boolean isApkDebugable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPackageVersionName() {
        Context ctx = TenApplication.getApplication();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version as shown to the user: "V" and the version name. */
    public static String getPackageVersionName2() {
        return "V" + getPackageVersionName();
    }

    public static boolean isHasSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isIntentCanParse(Intent intent) {
        Context ctx = TenApplication.getApplication();
        return ctx != null && intent.resolveActivity(ctx.getPackageManager()) != null;
    }

    /** Opens this app's page in the system settings, where a denied permission can be granted. */
    public static void toSystemSettingPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /* ---------------- language and place ---------------- */

    /** Language code of the help pages: zh (mainland), tw (traditional), else the language. */
    public static String getLanguageForPlugin() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "tw" : "zh";
        }
        if ("pt".equals(lang)) return "br";
        if ("es".equals(lang)) return "es";
        if ("in".equals(lang)) return "id";
        return TextUtils.isEmpty(lang) ? "en" : lang;
    }

    /** Language and country, as in "en_US". */
    public static String getLanguageAndLocation() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getLocation() {
        return Locale.getDefault().getCountry();
    }

    /** The phone's offset from UTC in seconds. */
    public static String getOffsetTime() {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
    }

    /* ---------------- text ---------------- */

    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    public static String convertToMd5String(String str) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String convertStringArrayToString(String[] array, char separator) {
        if (array == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static ArrayList<String> converStringArrToList(String[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    /** A byte count as text: KB, MB or GB with two decimals. */
    public static String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1 MB in KB: an empty cache reads "0.00KB", which the personal center compares with.
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** At most six characters of a name, for the label under a generic device logo. */
    public static String getSixFormatName(String name) {
        if (name == null) return "";
        return name.length() > 6 ? name.substring(0, 6) : name;
    }

    /** The extension after the last dot, "" when there is none. */
    public static String getExtFromFileName(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** UTF-8 length of text, the unit that the router's field limits count. */
    private static int byteLength(CharSequence s) {
        try {
            return s.toString().getBytes("UTF-8").length;
        } catch (Exception e) {
            return s.length();
        }
    }

    /** The index where text must be cut so that it fits in limit bytes. */
    public static int editTextFilter(int limit, String text) {
        int i = 0;
        int bytes = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int n = byteLength(new String(Character.toChars(cp)));
            if (bytes + n > limit) break;
            bytes += n;
            i += Character.charCount(cp);
        }
        return i;
    }

    /** InputFilter body: keeps of the inserted text only what still fits in limit bytes. */
    public static CharSequence editTextFilter(int limit, CharSequence source, int start, int end, Spanned dest) {
        int room = limit - byteLength(dest);
        if (room <= 0) return "";
        CharSequence in = source.subSequence(start, end);
        if (byteLength(in) <= room) return null;
        return in.subSequence(0, editTextFilter(room, in.toString()));
    }

    /** Cuts the text of the field it watches to limit bytes. */
    public static class EditChangedListener implements TextWatcher {
        private final int limit;

        public EditChangedListener(int limit) {
            this.limit = limit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int cut = editTextFilter(limit, s.toString());
            if (cut < s.length()) s.delete(cut, s.length());
        }
    }

    /** SSID (1..maxLen bytes) and Wi-Fi password (empty, or 8..63 characters); toasts what is wrong. */
    public static boolean verifyWifi(Context context, String ssid, int maxLen, String pwd) {
        if (TextUtils.isEmpty(ssid) || byteLength(ssid) > maxLen) {
            CustomToast.ShowCustomToast(R.string.wifi_ssid_length_error);
            return false;
        }
        if (!TextUtils.isEmpty(pwd) && (pwd.length() < 8 || pwd.length() > 63 || isChinese(pwd))) {
            CustomToast.ShowCustomToast(R.string.wifi_password_length_error);
            return false;
        }
        return true;
    }

    /** The guest SSIDs must differ from the main SSIDs of the same band. */
    public static boolean verifyWifiSSIDAndGuestSSID(Context context, String main24, String guest24, String main5, String guest5) {
        if ((guest24 != null && guest24.equals(main24)) || (guest5 != null && guest5.equals(main5))) {
            CustomToast.ShowCustomToast(R.string.guest_ssid_same_as_main);
            return false;
        }
        return true;
    }

    /** Static WAN settings: valid addresses and mask, gateway in the same subnet and not the address. */
    public static boolean msVerifyWanIP(Context context, String ip, String mask, String gateway, String dns1, String dns2) {
        if (!DetectedDataValidation.VerifyIP(ip)) {
            CustomToast.ShowCustomToast(R.string.ip_addr_error);
            return false;
        }
        if (!isMask(mask)) {
            CustomToast.ShowCustomToast(R.string.mask_error);
            return false;
        }
        if (!DetectedDataValidation.VerifyIP(gateway) || gateway.equals(ip)
                || !isSameSubnet(ip, gateway, mask)) {
            CustomToast.ShowCustomToast(R.string.gateway_error);
            return false;
        }
        if (!DetectedDataValidation.VerifyIP(dns1) || (!TextUtils.isEmpty(dns2) && !DetectedDataValidation.VerifyIP(dns2))) {
            CustomToast.ShowCustomToast(R.string.dns_error);
            return false;
        }
        return true;
    }

    private static long ipValue(String ip) {
        long v = 0;
        for (String part : ip.split("\\.")) v = (v << 8) | Integer.parseInt(part);
        return v;
    }

    /** A subnet mask: valid dotted address, ones then zeros, not all zeros or all ones. */
    private static boolean isMask(String mask) {
        if (mask == null || !mask.matches(DetectedDataValidation.DOTTED)) return false;
        long m = ipValue(mask);
        long inv = ~m & 0xffffffffL;
        return m != 0 && inv != 0 && (inv & (inv + 1)) == 0;
    }

    private static boolean isSameSubnet(String ip, String other, String mask) {
        long m = ipValue(mask);
        return (ipValue(ip) & m) == (ipValue(other) & m);
    }

    /* ---------------- connected devices ---------------- */

    /**
     * Logo of a device found by its MAC address. The app has no vendor table, so every device
     * gets 0 (no specific logo: callers show the generic one).
     */
    public static int getDeviceLogId(String mac) {
        return 0;
    }

    /** Vendor name for a MAC address; "" without a vendor table. */
    public static String getDevTypeNmae(String mac) {
        return "";
    }

    public static String getDeviceLogoKey(OlHostDev dev) {
        return getDevTypeNmae(dev.getMac());
    }

    /** Background of a device logo; 0 = the default background. */
    public static int getDeviceBg(OlHostDev dev) {
        return getDeviceBg(dev.getMac());
    }

    public static int getDeviceBg(String mac) {
        return 0;
    }

    /* ---------------- screen ---------------- */

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSofe(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) hideSoftInput(activity.getCurrentFocus());
    }

    /* ---------------- protocol (network.net) ---------------- */

    /** Encrypted bodies are padded to whole 16-byte cipher blocks. */
    public static int alignTheLengthByEncrypt(int length) {
        return (length + 15) / 16 * 16;
    }

    public static String formatHex(int value) {
        return "0x" + Integer.toHexString(value);
    }

    public static void dumpHeaderInfo(byte[] header) {
        StringBuilder sb = new StringBuilder();
        for (byte b : header) sb.append(String.format("%02x ", b & 0xff));
        LogUtil.d(TAG, "header: " + sb);
    }
}
