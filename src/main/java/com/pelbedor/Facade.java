/*
 * Holds the plugin's shared static state: the current activity and its application context.
 * onCreate fills both, and the other classes read them through context() and getCurActivity().
 * onCreate must therefore run before any other call, and until it does both getters return null.
 * post hands work to the main thread for callers on any thread.
 */
package com.pelbedor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelbedor.fb.Facebook4Unity;
import com.pelbedor.talking.TalkingDataHelper;
import com.pelbedor.utils.TimerManager;

/**
 * The plugin's start: Unity calls onCreate first, then the static methods of the other classes.
 */
public final class Facade {

    public interface ICallbackListener {
        void callback(String result);
    }

    private static Activity curActivity;

    /**
     * The application context, null until onCreate runs.
     */
    private static Context context;

    public static void onCreate(Activity activity) {
        curActivity = activity;
        context = activity.getApplicationContext();
        // curActivity and context are set before the start-up calls below, so those calls already
        // see them.
        Facebook4Unity.onCreate(activity);
        TalkingDataHelper.onCreate(activity);
        TimerManager.Init(activity);
    }

    public static Context context() {
        return context;
    }

    public static Activity getCurActivity() {
        return curActivity;
    }

    /**
     * Runs the runnable on the main thread, whatever thread calls.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
