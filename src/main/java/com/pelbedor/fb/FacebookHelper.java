/*
 * Answers each Facebook-style request locally. The identity getters return fixed values and login
 * always reports success. Share, send, invite and challenge each draw one random number to choose
 * between success, cancel and error. Each of those calls prints a line, then invokes at most one
 * listener method, synchronously on the calling thread; with a null listener it only prints. The
 * log methods format their arguments into a line printed through PluginUtils.println, using
 * joinWithSeparator for parameter lists. The Activity and JSON data passed in are kept in static
 * fields shared by all callers.
 */
package com.pelbedor.fb;

import android.app.Activity;
import android.content.Intent;

import com.pelbedor.utils.PluginUtils;

import java.util.Random;

import org.json.JSONObject;

public final class FacebookHelper {

    public static boolean valid = false;

    private static Activity activity;

    private static JSONObject data;

    /**
     * Replaces the stored Activity only when a different instance is passed; passing the same one
     * again changes nothing.
     */
    public static void onCreate(Activity _activity) {
        if (activity != _activity) {
            activity = _activity;
        }
    }

    public static void onPause() {

    }

    public static void onResume() {

    }

    public static void onDestroy() {

    }

    /**
     * Stores the reference directly, without copying it.
     */
    public static void setData(JSONObject data) {
        FacebookHelper.data = data;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns the same fixed string on every call. Login and every successful action pass this
     * value as the id.
     */
    public static String getId() {
        return "Test_fb_id";
    }

    public static String getName() {
        return "Test_fb_name";
    }

    /**
     * Returns null, as does getIcon, so callers must handle a missing link and icon.
     */
    public static String getLink() {
        return null;
    }

    public static String getIcon() {
        return null;
    }

    //region Share & Invite
    public static void login(ILoginListener callback) {
        // Prints, then reports success at once with getId(); cancel and error are never produced
        // here.
        PluginUtils.println("Facebook login");
        if (callback != null) {
            callback.onSuccess(getId());
        }
    }

    public static void share(IShareListener callback) {
        PluginUtils.println("Facebook share");

        if (callback != null) {
            // nextDouble returns a value in the range from 0 up to but not including 1. Below 0.4
            // gives success, from 0.4 up to 0.7 gives cancel, and the rest gives an error with an
            // empty message, roughly 40, 30 and 30 percent. For rand = 0.55 the first test fails
            // and the second passes, so onCancel runs. The thresholds are float literals widened
            // to double, so the cut points sit very slightly above 0.4 and 0.7.
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }

        }
    }

    /**
     * Uses the same random rule as share(callback); the four content strings do not affect the
     * outcome.
     */
    public static void share(final String message, final String title, final String imageUrl, final String linkUrl, IShareListener callback) {
        PluginUtils.println("Facebook share");
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }

    public static void send(IShareListener callback) {
        PluginUtils.println("Facebook send");
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }

    public static void send(final String userId, IShareListener callback) {
        // The target id appears only in the log line. The success payload is still getId(), not
        // userId.
        PluginUtils.println("Facebook send " + userId);
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }

    public static void send(final String message, final String title, final String imageUrl, final String linkUrl, IShareListener callback) {
        PluginUtils.println("Facebook send");
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }

    public static void invite(IInviteListener callback) {
        PluginUtils.println("Facebook invite");
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }

    /**
     * The outcome uses the same random split as the other actions; data_ and userId are not read.
     */
    public static void invite(final String data_, final String userId, IInviteListener callback) {
        PluginUtils.println("Facebook invite");
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }

    public static void challenge(IChallengeListener callback) {
        PluginUtils.println("Facebook challenge");
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }

    public static void challenge(final String message, final String userId, IChallengeListener callback) {
        PluginUtils.println("Facebook challenge");
        if (callback != null) {
            double rand = new Random().nextDouble();
            if (rand < 0.4f) {
                callback.onSuccess(getId());
            } else if (rand < 0.7f) {
                callback.onCancel();
            } else {
                callback.onError("");
            }
        }
    }
    //endregion

    //region LogEvent
    public static void logEvent(String eventName) {
        // Each log method only prints one formatted line; nothing is stored or sent.
        PluginUtils.println("Facebook logEvent : " + eventName);
    }

    public static void logEvent(String eventName, double valueToSum) {
        PluginUtils.println("Facebook logEvent : " + eventName + ", value = " + valueToSum);
    }

    public static void logEvent(String eventName, String... parameters) {
        PluginUtils.println("Facebook logEvent : " + eventName + ", params = " + joinWithSeparator(parameters, ","));
    }

    public static void logEvent(String eventName, double valueToSum, String... parameters) {
        PluginUtils.println("Facebook logEvent : " + eventName + ", value = " + valueToSum + ", params = " + joinWithSeparator(parameters, ","));
    }

    public static void logPurchase(double purchaseAmount) {
        // Without a currency code the amount is printed with a dollar prefix, while the
        // two-argument form prints the given code instead.
        PluginUtils.println("Facebook logPurchase : " + "$" + purchaseAmount);
    }

    public static void logPurchase(double purchaseAmount, String currencyCode) {
        PluginUtils.println("Facebook logPurchase : " + purchaseAmount + ", currencyCode = " + currencyCode);
    }

    //endregion

    static String joinWithSeparator(String[] list, String sp) {
        // An empty array returns early, which keeps the final list[i] from reading index 0 of an
        // empty array. A null array throws NullPointerException here.
        if (list.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Appends every element except the last, each followed by the separator, leaving i at
        // length - 1. For {"a","b","c"} and "," the loop builds "a,b," and the return adds "c" to
        // give "a,b,c". A single element skips the loop and is returned alone, and a null element
        // appears as "null".
        for (; i < list.length - 1; i++) {
            sb.append(list[i]).append(sp);
        }
        return sb.toString() + list[i];
    }

    /**
     * Private base interface holding the three result methods. The four public interfaces add no
     * methods; they only give each action its own listener type.
     */
    private interface BaseListener {
        void onCancel();

        void onSuccess(String id);

        void onError(String message);
    }

    public interface ILoginListener extends BaseListener {
    }

    public interface IShareListener extends BaseListener {
    }

    public interface IInviteListener extends BaseListener {
    }

    public interface IChallengeListener extends BaseListener {
    }
}
