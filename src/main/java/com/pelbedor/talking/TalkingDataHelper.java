/*
 * Static analytics entry points for page views, custom events, level progress, payments, item
 * trades, rewards and player sign-in. Only onCreate has a body, and it stores the application
 * context in a static field. Every other method, each overload included, has an empty body, so it
 * accepts its arguments and returns without reporting anything or touching shared state.
 */
package com.pelbedor.talking;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/*
 * Analytics hooks; apart from onCreate all reporting calls are no-ops.
 */
public final class TalkingDataHelper {
	private static final boolean DEBUG_MODE = false;
 
    /**
     * Shared by all callers; it stays null until onCreate runs, and each later onCreate call
     * replaces it.
     */
    private static Context baseContext = null;
    
    public static void onCreate(Context context) {
        // Storing the application context rather than the passed one means the static field never
        // keeps an Activity alive after that Activity is destroyed.
        baseContext = context.getApplicationContext();
    }

    public static void setData(JSONObject buffer){
    }
    
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onError(Throwable throwable) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onEvent(String eventID){
    }

    public static void onEvent(final String eventName, String label) {
    }
    
    public static void onEvent(final String eventID, String label, Map<String, String> parameters) {
    }

    public static void setPlayerLevel(String level) {
    }
    
    public static void setPlayerInfo(String accountId, int level, int vipLevel, String serverId)
    {
	}

    public static void startLevel(final String levelID) {
    }

    public static void failLevel(final String levelID) {
    }

    public static void finishLevel(final String levelID) {
    }

    public static void pay(int moneyAmount, double amount) {
    }

    public static void pay(int moneyAmount,String itemCategory, int itemCount,double unitPrice) {
    }

    public static void pay(double amount, double price, int quantity) {
    }

	public static void pay(double money, String currencyType,  int virtualCoin, double virtualCoinAmount, int orderId){
    }	

    public static void buy(final String tendencyid, final int amount, final double unitprice) {
    }

    public static void use(final String tendencyid, final int amount, final double unitprice ) {
    }

    public static void bonus(final double currencyAmount, int reason) {
    }

    public static void bonus(final String itemName,final int amount, double unitPrice, int reason){
    }

    public static void onProfileSignIn(String userID) {
    }
    
    public static void onProfileSignOff() {
    }
    
}
