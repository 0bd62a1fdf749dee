package com.lorvivan.hicam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player settings: the player type a screen asks for before it opens a stream. IjkVideoView
 * reads it back.
 */
public class Settings {
    private static final String PREF_NAME = "player_settings";
    private static final String KEY_PLAYER = "player";

    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPlayer(int player) {
        mSharedPreferences.edit().putInt(KEY_PLAYER, player).apply();
    }

    public int getPlayer() {
        return mSharedPreferences.getInt(KEY_PLAYER, 0);
    }
}
