/*
 * Holds process-wide playback state in public static fields, along with the action strings used
 * for broadcasts. Any component that touches these fields reads and writes the same playlist,
 * position and flags without passing them around.
 */
package com.music.asus.zenfone.favourite.contants;

import android.content.Context;
import android.content.Intent;

import com.music.asus.zenfone.favourite.model.SongsMusicStruct;

import java.util.ArrayList;

public class ConstantMusic {

    /**
     * Static and mutable, so every class shares this one list; it starts empty and positionInAlbum
     * starts at 0.
     */
    public static ArrayList<SongsMusicStruct> mListSongPlaylist = new ArrayList<>();
    public static int positionInAlbum = 0;
    public static boolean isRepeat = false;
    public static boolean isShuffle = false;
    public static boolean click_from_notification = false;
    public static boolean isPlayingMedia = false;

    // SEND ACTION CLICK NOTIFICATION
    public static String ACTION_CLICK_NOTIFICATION
            = "musicplayer.click_notification_music_asus_new";
    public static String ACTION_CLOSE_NOTIFICATION
            = "musicplayer.close_notification_music_asus_new";
    public static String ACTION_PLAY
            = "musicplayer.play_music_asus_new";
    public static String ACTION_PRE
            = "musicplayer.pre_music_asus_new";
    public static String ACTION_NEXT
            = "musicplayer.next_music_asus_new";
    public static String ACTION_SHUFFLE
            = "musicplayer.shuffle_music_asus_new";
    public static String ACTION_REPEAT
            = "musicplayer.repeat_music_asus_new";
    public static String ACTION_FAVOURITE
            = "musicplayer.favourite_music_asus_new";
    public static String ACTION_UPDATE_DISK
            = "musicplayer.updatedisk_music_asus_new";
    public static String ACTION_UPDATE_LIST
            = "musicplayer.updatelist_music_asus_new";


    /**
     * The Intent carries only the action and no extras, so receivers can tell events apart by the
     * action string alone.
     */
    public static void broadcastIntent(Context mContext, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        mContext.sendBroadcast(intent);
    }

}
