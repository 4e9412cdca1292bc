/*
 * Checks three things after onCreate. The activity and its application context are kept. post runs
 * work on the main thread even when called from another thread. A login reaches Unity as exactly
 * one message.
 */
package com.pelbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.pelbedor.fb.Facebook4Unity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacadeTest {

    @Test
    public void onCreateKeepsTheActivityRunsPostsOnTheMainThreadAndStartsFacebook() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Facade.onCreate(activity);
        assertSame(activity, Facade.getCurActivity());
        assertSame(activity.getApplicationContext(), Facade.context());

        // A one-slot array lets the lambda record the thread it ran on.
        final Thread[] ranOn = new Thread[1];
        // The worker only posts; joining it guarantees the post is queued before the main looper
        // is idled.
        Thread worker = new Thread(() -> Facade.post(() -> ranOn[0] = Thread.currentThread()));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);

        Facebook4Unity.login();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("facebookLoginSuccess :: Test_fb_id"), Messages.sentTo("FacadeListener"));
    }
}
