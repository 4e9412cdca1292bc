/*
 * Static helpers for an Android host: opening links and the store page, checking installed
 * packages and network state, picking a writable root directory, mapping the locale to a language
 * tag, reading phone identifiers and hashing strings to MD5 hex. Each method stands alone; the
 * only internal link is rate relying on hasGooglePlay to choose between the store app and the web
 * page.
 */
package com.pelbedor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

public class PluginUtils {

    public static void loadUrl(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ctx.startActivity(intent);
    }

    public static boolean hasGooglePlay(Context ctx) {

        // Play Store presence is judged only by whether its package is installed.
        return hasPackage(ctx, "com.android.vending");
    }

    public static boolean hasPackage(Context ctx, String pkgName) {
        // Starts true and is cleared only when the lookup throws NameNotFoundException or returns
        // null.
        boolean ret = true;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);

            if (info == null) {
                ret = false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }

        return ret;
    }

    public static String autoSetRootPath(Context ctx, String directoryName) {
        String path;
        String state = Environment.getExternalStorageState();
        // External storage is used only when mounted; the returned path ends with "/", e.g. "foo"
        // gives "<external root>/foo/", while the fallback is the app's private files directory
        // and ignores directoryName.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath() + "/" + directoryName + "/";
            File f = new File(path);
            f.mkdirs();
        } else {
            path = ctx.getFilesDir().getPath() + "/";
        }
        return path;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // True only when an active network exists and is both available and connected.
        if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    public static String lang() {
        String lang = Locale.getDefault().getLanguage();
        // Only Chinese gets a region suffix: country CN gives "zh-CN" and every other country,
        // e.g. HK, gives "zh-TW"; other languages return the bare code such as "en".
        if (lang.equals("zh")) {

            if (Locale.getDefault().getCountry().equals("CN"))
                lang = "zh-CN";
            else {
                lang = "zh-TW";
            }
        }

        return lang;
    }

    public static void rate(Context c) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String vendingUrl;
        String pkgName = c.getPackageName();

        // With the Play Store installed the market: URI is pinned to that app; otherwise the https
        // store page opens in whatever handles it.
        if (hasGooglePlay(c)) {
            vendingUrl = "market://details?id=" + pkgName;
            intent.setPackage("com.android.vending");

        } else {
            vendingUrl = "https://play.google.com/store/apps/details?id=" + pkgName;
        }

        // NEW_TASK lets this start an activity from a non-Activity context.
        intent.setData(Uri.parse(vendingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        c.startActivity(intent);
    }

    public static void println(String out) {
        if (out != null) {
            System.out.println("[Sdk] >> " + out);
        }
    }

    public static HashMap<String, String> getPhoneInfo(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        HashMap<String, String> m = new HashMap<>(6);
        m.put("imsi", tm.getSubscriberId() == null ? "" : tm.getSubscriberId()); // must add uses-permission (READ_PHONE_STATE)
        // Unlike imsi, imei is stored as returned, so its value may be null.
        m.put("imei", tm.getDeviceId());
        m.put("android_id", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));

        return m;

    }

    public static String md5(String s) {

        String str;

        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so hashes of non-ASCII input depend on
            // it.
            byte[] results = digest.digest(s.getBytes());
            StringBuilder sb = new StringBuilder(results.length << 1);

            for (int idx = 0; idx < results.length; idx++) {
                // Each byte becomes two lowercase hex digits, high nibble first; masking with 0xf
                // drops sign extension, e.g. byte 0xAB (-85) >> 4 is -6, & 0xf is 10, giving "a",
                // then the low nibble gives "b".
                sb.append(Character.forDigit((results[idx] >> 4) & 0xf, 16));
                sb.append(Character.forDigit(results[idx] & 0xf, 16));
            }

            str = sb.toString();

        } catch (Exception e) {

            e.printStackTrace();

            // On any failure, including a null s, a fixed placeholder string is returned instead
            // of throwing.
            str = "111111" + "test" + "111111"; //just for wrong..

        }

        return str;

    }
}
