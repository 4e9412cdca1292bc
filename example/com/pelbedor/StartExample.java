/*
 * Drives the plugin end to end on a Robolectric activity. Facade.onCreate must run before any
 * other call. Then the login, share, invite, event and toast entry points are each called once, as
 * Unity's scripts would.
 */
package com.pelbedor;

import android.app.Activity;

import com.pelbedor.fb.Facebook4Unity;
import com.pelbedor.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does Unity's part and no more: starts the plugin, then calls it as Unity's scripts would. What
 * reaches Unity prints through the UnityPlayer stand-in. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Facade.onCreate(activity);

        Facebook4Unity.login();
        Facebook4Unity.share();
        Facebook4Unity.invite();
        Facebook4Unity.logEvent("level_up", 2.0);
        CommonUtil.Toast("Hello from the plugin");

        // Work these calls posted to the main looper runs only here, so its output appears before
        // the test ends.
        ShadowLooper.idleMainLooper();
    }
}
