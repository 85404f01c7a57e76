/*
 * Stand-in for UMeng's game agent, whose work is reporting to UMeng's servers, out of reach here:
 * each call is logged with its arguments under the tag "UMeng", so that a run can read what was
 * reported.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * Each method only writes one debug line, built from its non-Context arguments, through report;
 * Context arguments are ignored and nothing is stored or sent, so calling before init or out of
 * order changes nothing here.
 */
public class UMGameAgent {

    private static void report(String call) {
        Log.d("UMeng", call);
    }

    public static void init(Context context) {
        report("game init");
    }

    public static void setPageCollectionMode(MobclickAgent.PageMode mode) {
        report("setPageCollectionMode " + mode);
    }

    public static void onPause(Context context) {
        report("onPause");
    }

    public static void onResume(Context context) {
        report("onResume");
    }

    public static void onPageStart(String name) {
        report("onPageStart " + name);
    }

    public static void onPageEnd(String name) {
        report("onPageEnd " + name);
    }

    public static void onProfileSignIn(String type) {
        report("onProfileSignIn " + type);
    }

    public static void onProfileSignIn(String account, String type) {
        report("onProfileSignIn " + account + " " + type);
    }

    public static void onProfileSignOff() {
        report("onProfileSignOff");
    }

    public static void startLevel(String level) {
        report("startLevel " + level);
    }

    public static void finishLevel(String level) {
        report("finishLevel " + level);
    }

    public static void failLevel(String level) {
        report("failLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        report("setPlayerLevel " + level);
    }

    public static void onEvent(Context context, String eventId) {
        report("onEvent " + eventId);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        report("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }
}
