/*
 * Tests CommonUtil and PluginUtils device queries against Robolectric shadows after
 * Facade.onCreate. It covers network state, installed packages and requested permissions, memory
 * and process killing, orientation and density, phone identifiers, language codes and the choice
 * of storage root. Each test changes shadow state, then checks what the helpers report.
 */
package com.pelbedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelbedor.Facade;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Activity activity;
    private Context context;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Facade.onCreate(activity);
        context = Facade.context();
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        assertTrue(CommonUtil.isDeviceOnline(context));
        assertTrue(CommonUtil.isNetAvailable(context));
        assertTrue(PluginUtils.isNetworkAvailable(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network turns every check false, and a null context also reads as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(CommonUtil.isDeviceOnline(context));
        assertFalse(CommonUtil.isNetAvailable(null));
        assertFalse(PluginUtils.isNetworkAvailable(context));
    }

    @Test
    public void packagesAndTheManifestsRequestedPermissions() {
        // With true only the full name com.pelbedor matches. With false the short pelbedor matches
        // too, and null matches nothing.
        assertTrue(CommonUtil.hasPackage(context, "com.pelbedor", true));
        assertFalse(CommonUtil.hasPackage(context, "pelbedor", true));
        assertTrue(CommonUtil.hasPackage(context, "pelbedor", false));
        assertFalse(CommonUtil.hasPackage(context, null, false));
        assertTrue(PluginUtils.hasPackage(context, "com.pelbedor"));
        assertFalse(PluginUtils.hasPackage(context, "com.absent"));

        // hasGooglePlay follows whether the package com.android.vending is installed.
        assertFalse(PluginUtils.hasGooglePlay(context));
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(play);
        assertTrue(PluginUtils.hasGooglePlay(context));

        // These three come back true and CAMERA false, matching the permissions the manifest
        // requests.
        assertTrue(CommonUtil.hasPermission(context, Manifest.permission.KILL_BACKGROUND_PROCESSES));
        assertTrue(CommonUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE));
        assertTrue(CommonUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE));
        assertFalse(CommonUtil.hasPermission(context, Manifest.permission.CAMERA));
    }

    /**
     * Builds a running-process entry for one package at pid 1 with the given importance.
     */
    private static ActivityManager.RunningAppProcessInfo process(String pkg, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[]{pkg});
        info.importance = importance;
        return info;
    }

    @Test
    public void boostKillsOnlyProcessesLessImportantThanVisible() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 300 MiB of free memory reads back as 300, so getAvailMemory reports whole units of 1024
        // * 1024 bytes.
        memory.availMem = 300L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(memory);
        assertEquals(300, CommonUtil.getAvailMemory(context));

        // Larger importance values mean less important, and only the cached process ranks below
        // visible. The shadow keeps the package named by the last killBackgroundProcesses call,
        // which must be com.background.
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.background", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.visible", ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE),
                process("com.foreground", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        assertEquals(0, CommonUtil.boost(context));
        assertEquals("com.background", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void screenOrientationAndDensityConversions() {
        assertFalse(CommonUtil.isLandscape(activity));
        assertEquals(Configuration.ORIENTATION_PORTRAIT, CommonUtil.getScreenOrientation(activity));
        // Switching the qualifiers to land changes the configuration, so the same activity now
        // reads as landscape.
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(CommonUtil.isLandscape(activity));

        // The conversions follow xdpi. Set to 320, it gives a factor of 2, so 10 dp is 20 px and
        // 20 px is 10 dp.
        context.getResources().getDisplayMetrics().xdpi = 320;
        assertEquals(20, CommonUtil.dpToPx(context, 10));
        assertEquals(10, CommonUtil.pxToDp(context, 20));
    }

    @Test
    public void deviceInfoLanguageAndRootPath() {
        // Reading phone identifiers needs READ_PHONE_STATE, so it is granted before the reads.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(null);
        shadowOf(tm).setDeviceId("356938035643809");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        HashMap<String, String> info = PluginUtils.getPhoneInfo(context);
        // A null subscriber id comes back as an empty imsi rather than null.
        assertEquals("", info.get("imsi"));
        assertEquals("356938035643809", info.get("imei"));
        assertEquals("a1b2", info.get("android_id"));

        Locale before = Locale.getDefault();
        try {
            // Chinese maps by region: simplified gives zh-CN and traditional gives zh-TW. Bare zh
            // also gives zh-TW, and other languages give the language code only.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("zh-CN", PluginUtils.lang());
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals("zh-TW", PluginUtils.lang());
            Locale.setDefault(new Locale("zh"));
            assertEquals("zh-TW", PluginUtils.lang());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr", PluginUtils.lang());
        } finally {
            // Restoring the default locale keeps later tests from running under French or Chinese.
            Locale.setDefault(before);
        }

        // With storage mounted, the root is the external storage directory plus the folder name
        // and a slash, and it is created. Otherwise it is the app's files directory with only a
        // slash and no folder name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = PluginUtils.autoSetRootPath(context, "game");
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/game/", path);
        assertTrue(new File(path).isDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(context.getFilesDir().getPath() + "/", PluginUtils.autoSetRootPath(context, "game"));
    }
}
