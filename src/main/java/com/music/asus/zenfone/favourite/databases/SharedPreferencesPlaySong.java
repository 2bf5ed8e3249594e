/*
 * Saves and reads the last song's name and artist, a status flag, a position and a listening type
 * in the private preferences file playsong.xml. One lazily created instance is shared through
 * getInstance. Every method reopens the file from the Context it is given, so the object itself
 * holds no data. Writers use apply, which updates the in-memory values at once and saves to disk
 * in the background, so a read straight after a write already sees the new value.
 */
package com.music.asus.zenfone.favourite.databases;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesPlaySong {
    public static final String DATA_PREFERENCE_FILE = "playsong.xml";
    public static String KEY_DATA_NAME_SONG = "KEY_DATA_NAME_SONG";
    public static String KEY_DATA_ARTIST_SONG = "KEY_DATA_ARTIST_SONG";
    public static String KEY_DATA_STATUS = "KEY_DATA_STATUS";
    public static String KEY_TYPE_LISTEN = "KEY_TYPE_LISTEN";
    public static String POSITION_MUSIC = "POSITION_MUSIC";
    private static SharedPreferencesPlaySong INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SharedPreferencesPlaySong getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferencesPlaySong();
        }
        return INSTANCE;
    }

    private SharedPreferencesPlaySong() {
    }

    /**
     * Both strings go through one editor and one apply, so name and artist are stored together in
     * a single commit.
     */
    public void writeDataSong(Context context, String nameSong, String artistSong) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DATA_NAME_SONG, nameSong);
        editor.putString(KEY_DATA_ARTIST_SONG, artistSong);
        editor.apply();
    }

    public String getNameSong(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no name has been written yet.
        return sharedPreferences.getString(KEY_DATA_NAME_SONG, "");
    }

    public String getArtistSong(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Also falls back to an empty string when no artist has been stored.
        return sharedPreferences.getString(KEY_DATA_ARTIST_SONG, "");
    }

    public void writeStatus(Context context, boolean status) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_DATA_STATUS, status);
        editor.apply();
    }

    public boolean getStatus(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Defaults to false before any status has been saved.
        return sharedPreferences.getBoolean(KEY_DATA_STATUS, false);
    }


    public void writePositionMusic(Context context, int position) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(POSITION_MUSIC, position);
        editor.apply();
    }

    public int getPositionMusic(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Defaults to 0 when no position has been saved.
        return sharedPreferences.getInt(POSITION_MUSIC, 0);
    }

    public void writeTypeListen(Context context, int typeListen) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_TYPE_LISTEN, typeListen);
        editor.apply();
    }

    public int getTypeListen(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(DATA_PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Returns 1, not 0, when nothing has been saved yet, so callers see that value on first
        // run.
        return sharedPreferences.getInt(KEY_TYPE_LISTEN, 1);
    }
}
