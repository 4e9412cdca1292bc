/*
 * Forwards static calls to FacebookHelper and turns each helper callback into a named string event
 * passed to UnityMassager.Send. onCreate must run first: it stores the Activity in a static field
 * and passes it on to the helper. Every login, share, send, invite and challenge method returns
 * without doing anything while that field is null. Otherwise each of those methods posts the
 * helper call through runOnUiThread and reports its outcome as one Cancel, Success or Failure
 * event, which may arrive after the caller has returned. The data and identity getters and the
 * logging methods forward directly on the caller's thread and need no Activity.
 */
package com.pelbedor.fb;

import android.app.Activity;

import com.pelbedor.utils.UnityMassager;

import org.json.JSONObject;

public final class Facebook4Unity {
    
    /**
     * Set by onCreate and read by every action method, both as the null guard and as the target of
     * runOnUiThread. Calling onCreate again with another Activity redirects later calls to it.
     */
    private static Activity activity;

    /**
     * Call this before any action method. The same Activity is forwarded so that the helper keeps
     * its own reference.
     */
    public static void onCreate(Activity _activity) {
        activity = _activity;
        FacebookHelper.onCreate(activity);
    }

    /**
     * The helper keeps this exact JSONObject reference, so later changes to the same object are
     * visible to it.
     */
    public static void setData(JSONObject data) {
        FacebookHelper.setData(data);
    }

    public static String getId() {
        return FacebookHelper.getId();
    }

    public static String getName() {
        return FacebookHelper.getName();
    }

    public static String getLink() {
        return FacebookHelper.getLink();
    }

    public static String getIcon() {
        return FacebookHelper.getIcon();
    }

    //region Share & Invite

    public static void login() {
        // If onCreate has not run, no event is sent at all, so a caller waiting for a login event
        // receives none.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    FacebookHelper.login(new FacebookHelper.ILoginListener(){
                        public void onCancel(){
                            // Cancel events carry an empty payload; only success and failure
                            // events pass a value through.
                            UnityMassager.Send("facebookLoginCancel","");
                        }

                        public void onSuccess(String id){
                            // A null id from the helper falls back to getId(), so the success
                            // payload is the helper's current id rather than null.
                            if (id ==null) id = getId();
                            UnityMassager.Send("facebookLoginSuccess", id);
                        }

                        public void onError(String message){
                            UnityMassager.Send("facebookLoginFailure", message );
                        }
                    });
                }
            });
        }
    }

    /**
     * Both share overloads and all three send overloads report through the same three
     * facebookShare event names, so a receiver cannot tell a send from a share by event name
     * alone.
     */
    public static void share() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    FacebookHelper.share(new FacebookHelper.IShareListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookShareCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookShareSuccess", id);
                        }

                        public void onError(String message){
                            UnityMassager.Send("facebookShareFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void share(final String message, final String title, final String imageUrl, final String linkUrl) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The four strings are captured as final parameters so the anonymous Runnable
                    // can pass them on when it runs on the UI thread.
                    FacebookHelper.share(message, title, imageUrl, linkUrl, new FacebookHelper.IShareListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookShareCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookShareSuccess", id);
                        }

                        // This parameter hides the outer message argument, so the failure event
                        // carries the helper's error text, not the text that was shared.
                        public void onError(String message){
                            UnityMassager.Send("facebookShareFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void send() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    FacebookHelper.send(new FacebookHelper.IShareListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookShareCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookShareSuccess", id);
                        }

                        public void onError(String message){
                            UnityMassager.Send("facebookShareFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void send(final String userId) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // userId goes only to the helper. The success payload is whatever id the
                    // helper reports, which the shown helper sets to its own getId() value.
                    FacebookHelper.send(userId, new FacebookHelper.IShareListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookShareCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookShareSuccess", id);
                        }

                        public void onError(String message){
                            UnityMassager.Send("facebookShareFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void send(final String message, final String title, final String imageUrl, final String linkUrl) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    FacebookHelper.send(message, title, imageUrl, linkUrl, new FacebookHelper.IShareListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookShareCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookShareSuccess", id);
                        }

                        // As in share, this message parameter hides the outer one, so the event
                        // gets the helper's error text.
                        public void onError(String message){
                            UnityMassager.Send("facebookShareFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void invite() {

        // Invite results use their own facebookInvite event names, separate from the share and
        // send events.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    FacebookHelper.invite(new FacebookHelper.IInviteListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookInviteCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookInviteSuccess", id);
                        }

                        public void onError(String message){
                            UnityMassager.Send("facebookInviteFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void invite(final String data, final String userId) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // data and userId reach the helper unchanged and do not appear in any event
                    // payload.
                    FacebookHelper.invite(data, userId, new FacebookHelper.IInviteListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookInviteCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookInviteSuccess", id);
                        }

                        public void onError(String message){
                            UnityMassager.Send("facebookInviteFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void challenge()
    {

        // Challenge results use the facebookChallenge event names and follow the same
        // null-Activity rule as the other actions.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    FacebookHelper.challenge(new FacebookHelper.IChallengeListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookChallengeCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookChallengeSuccess", id);
                        }

                        public void onError(String message){
                            UnityMassager.Send("facebookChallengeFailure", message );
                        }
                    });
                }
            });
        }
    }

    public static void challenge(final String message, final String userId)
    {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    FacebookHelper.challenge(message, userId, new FacebookHelper.IChallengeListener(){
                        public void onCancel(){
                            UnityMassager.Send("facebookChallengeCancel","");
                        }

                        public void onSuccess(String id){
                            UnityMassager.Send("facebookChallengeSuccess", id);
                        }

                        // This message parameter hides the challenge text passed to the method, so
                        // the failure event carries the helper's error text instead.
                        public void onError(String message){
                            UnityMassager.Send("facebookChallengeFailure", message );
                        }
                    });
                }
            });//Run on UI Thread
        }
    }
    //endregion

    //region LogEvent
    public static void logEvent(String eventName) {
        // Logging forwards synchronously with no Activity check and sends no event back.
        FacebookHelper.logEvent(eventName);
    }

    public static void logEvent(String eventName, double valueToSum) {
        FacebookHelper.logEvent(eventName, valueToSum);
    }

    /**
     * When called with only a name, the varargs parameter is an empty array, which the helper
     * joins to an empty string.
     */
    public static void logEvent(String eventName, String... parameters) {
        FacebookHelper.logEvent(eventName, parameters);
    }

    public static void logEvent(String eventName, double valueToSum, String... parameters) {
        // Both the value and the parameter list reach the helper unchanged; the helper prints them
        // on one line.
        FacebookHelper.logEvent(eventName, valueToSum, parameters);
    }

    public static void logPurchase(double purchaseAmount) {
        FacebookHelper.logPurchase(purchaseAmount);
    }

    /**
     * The currency code is passed through as given; the one-argument overload sends none.
     */
    public static void logPurchase(double purchaseAmount, String currencyCode) {
        FacebookHelper.logPurchase(purchaseAmount, currencyCode);
    }
    //endregion
}
