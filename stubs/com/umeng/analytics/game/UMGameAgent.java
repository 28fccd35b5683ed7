/*
 * Each game call goes through the agent's record(), logging its name prefixed "game." and its
 * arguments. init() logs only the package name and sets nothing up.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's game analytics (com.umeng.umsdk:game): no Umeng server here, so each game
 * event is written to the log like the agent's events. Only the members the app calls.
 */
public class UMGameAgent extends MobclickAgent {

    public static void init(Context context) {
        record("game.init", context.getPackageName());
    }

    public static void pay(double cash, double coin, int source) {
        record("game.pay", cash, coin, source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        record("game.pay", cash, item, amount, price, source);
    }

    public static void buy(String item, int amount, double price) {
        record("game.buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        record("game.use", item, amount, price);
    }

    public static void bonus(double coin, int trigger) {
        record("game.bonus", coin, trigger);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        record("game.bonus", item, amount, price, trigger);
    }

    public static void setPlayerLevel(int playerLevel) {
        record("game.setPlayerLevel", playerLevel);
    }

    public static void startLevel(String name) {
        record("game.startLevel", name);
    }

    public static void finishLevel(String name) {
        record("game.finishLevel", name);
    }

    public static void failLevel(String name) {
        record("game.failLevel", name);
    }
}
