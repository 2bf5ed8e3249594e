/*
 * Runs music playback as a started Android service around one static MediaPlayer, using the shared
 * playlist and index held in ConstantMusic. onStartCommand plays the song at
 * ConstantMusic.positionInAlbum unless the start is flagged as coming from the notification, and
 * installs a call-state listener that pauses for calls and resumes afterwards. Buttons on the
 * player screen and on the notification bar arrive as broadcast actions at ControllPlayerReceiver,
 * which dispatches to the play/pause, next, previous, shuffle, repeat, favourite, close and
 * notification-click handlers. playSong resets the player, refreshes the views held as weak
 * references to the activities' static widgets, starts asynchronous preparation and rebuilds the
 * notification; onPrepared then starts playback and a 100 ms progress loop. On close or destroy
 * the current song, its position and a false play status are written to shared preferences.
 */
package com.music.asus.zenfone.favourite.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SharedPreferencesPlaySong;
import com.music.asus.zenfone.favourite.model.SongGeneral;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.music.asus.zenfone.favourite.util.ToastUtil;
import com.music.asus.zenfone.favourite.util.Utilities;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Random;

/**
 * Implements the player and seek-bar listener interfaces itself, so one service instance is the
 * callback target for its MediaPlayer, the player screen's clickable layouts and its seek bar.
 */
public class PlayMusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Public and static, so other classes can reach the same player; createMedia assigns it in
     * onCreate and onDestroy releases it, so it is only usable between those two calls.
     */
    public static MediaPlayer mp;
    /**
     * Set true by playSong and by resuming in ClickPlayMusic, false on pause and on the close
     * action, and copied from the player's real state in ClickNotification.
     */
    public static boolean statusPlay = false;
    /**
     * Assigned only in the API 15 and below branch of showNotification, and set back to null after
     * each close action.
     */
    public static NotificationManager notificationmanager;
    /**
     * Id under which showNotification posts the notification and closeNotification cancels it.
     */
    public static final int STATUS_BAR_NOTIFICATION = 10000;
    /**
     * Collapsed and expanded notification layouts, rebuilt on every showNotification call and then
     * patched by ClickPlayMusic to swap the play/pause icon before the notification is posted
     * again.
     */
    static RemoteViews views;
    static RemoteViews bigViews;
    /**
     * Weak references to the player screen's title and artist views, refilled by each initUI call.
     */
    public static WeakReference<TextView> txvPlayMusicTitle;
    public static WeakReference<TextView> txvPlayMusicArtist;
    /**
     * Notification built for API above 15, handed to startForeground again whenever ClickPlayMusic
     * changes the play state.
     */
    Notification status;
    /**
     * Builder kept for API 15 and below so the notification can be rebuilt and re-notified after
     * its icon changes.
     */
    NotificationCompat.Builder status1;
    /**
     * Kept as fields so the next onStartCommand can detach the previous listener and onDestroy can
     * stop listening.
     */
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * True only while a call caused the pause, so returning to idle resumes music the call
     * interrupted but not music the user paused.
     */
    private boolean isPausedInCall = false;
    /**
     * Weak references to static widgets of PlayMusicActivity and MenuActivity; get() returns null
     * once the view is gone, which is why each use sits in its own try/catch.
     */
    private WeakReference<TextView> txvPlayMusicIndexSong, txvPlayMusicCurrentTime, txvPlayMusicTotalTime;
    private WeakReference<SeekBar> skbPlayMusic;
    private WeakReference<ImageView> imvPlayMusicPlayPause, imvPlayMusicShuffle, imvPlayMusicFavourite, imvPlayMusicMiniPlayPause;
    private WeakReference<RelativeLayout> rllPlayMusicBackSong, rllPlayMusicPlayPause, rllPlayMusicNextSong;
    private WeakReference<TextView> txvPlayMusicMiniNameSong, txvPlayMusicMiniNameArtist;
    /**
     * Created on the thread that creates the service, which on Android is the main thread, so the
     * progress task can touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Progress loop: reads duration and position, shows both as timers and as seek-bar progress,
     * then posts itself again after 100 ms until removeCallbacks stops it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = 0;
            try {
                // getDuration throws IllegalStateException while the player is idle or reset, in
                // which case the value stays 0.
                totalDuration = mp.getDuration();
            } catch (IllegalStateException e1) {
                Log.d("", "totalDuration = " + totalDuration);
            }
            long currentDuration = 0;

            try {
                currentDuration = mp.getCurrentPosition();
            } catch (IllegalStateException e1) {
                Log.d("", "currentDuration = " + currentDuration);
            }

            // The view updates form one block: if any weak reference is empty the remaining
            // updates are skipped, but the loop is still rescheduled below.
            try {
                txvPlayMusicTotalTime.get().setText(Utilities.milliSecondsToTimer(totalDuration));
                txvPlayMusicCurrentTime.get().setText(Utilities.milliSecondsToTimer(currentDuration));

                // playSong sets the seek bar max to 100, so this value is written against that
                // scale.
                int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);

                skbPlayMusic.get().setProgress(progress);
                Log.d("", "currentDuration = " + currentDuration);
            } catch (Exception ignored) {

            }
            // Rescheduling sits outside the try so a missing view does not end the loop; only
            // removeCallbacks does, as playSong, both seek handlers and onDestroy call.
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Views are captured before the player exists; onStartCommand and ClickPlayMusic call
        // initUI again to pick up widgets of recreated activities.
        initUI();
        createMedia();

        // Each control action the service reacts to goes through this one filter to
        // ControllPlayerReceiver, which onDestroy unregisters.
        IntentFilter intentFilterControl = new IntentFilter();
        intentFilterControl.addAction(ConstantMusic.ACTION_CLOSE_NOTIFICATION);
        intentFilterControl.addAction(ConstantMusic.ACTION_PRE);
        intentFilterControl.addAction(ConstantMusic.ACTION_PLAY);
        intentFilterControl.addAction(ConstantMusic.ACTION_NEXT);
        intentFilterControl.addAction(ConstantMusic.ACTION_SHUFFLE);
        intentFilterControl.addAction(ConstantMusic.ACTION_REPEAT);
        intentFilterControl.addAction(ConstantMusic.ACTION_FAVOURITE);
        intentFilterControl.addAction(ConstantMusic.ACTION_CLICK_NOTIFICATION);
        registerReceiver(ControllPlayerReceiver, intentFilterControl);

        super.onCreate();
    }

    /**
     * Reference UI
     */
    private void initUI() {
        try {
            txvPlayMusicIndexSong = new WeakReference<TextView>(PlayMusicActivity.txvPlayMusicIndexSong);
            txvPlayMusicTitle = new WeakReference<TextView>(PlayMusicActivity.txvPlayMusicTitle);
            txvPlayMusicArtist = new WeakReference<TextView>(PlayMusicActivity.txvPlayMusicArtist);
            txvPlayMusicCurrentTime = new WeakReference<TextView>(PlayMusicActivity.txvPlayMusicCurrentTime);
            txvPlayMusicTotalTime = new WeakReference<TextView>(PlayMusicActivity.txvPlayMusicTotalTime);
            skbPlayMusic = new WeakReference<SeekBar>(PlayMusicActivity.skbPlayMusic);
            // A null seek bar throws here, so the references assigned after this line keep their
            // earlier values, or stay null on the first call.
            skbPlayMusic.get().setOnSeekBarChangeListener(this);
            rllPlayMusicBackSong = new WeakReference<RelativeLayout>(PlayMusicActivity.rllPlayMusicBackSong);
            rllPlayMusicPlayPause = new WeakReference<RelativeLayout>(PlayMusicActivity.rllPlayMusicPlayPause);
            rllPlayMusicNextSong = new WeakReference<RelativeLayout>(PlayMusicActivity.rllPlayMusicNextSong);
            rllPlayMusicBackSong.get().setOnClickListener(this);
            rllPlayMusicPlayPause.get().setOnClickListener(this);
            rllPlayMusicNextSong.get().setOnClickListener(this);
            imvPlayMusicPlayPause = new WeakReference<ImageView>(PlayMusicActivity.imvPlayMusicPlayPause);
            imvPlayMusicShuffle = new WeakReference<ImageView>(PlayMusicActivity.imvPlayMusicShuffle);
            imvPlayMusicFavourite = new WeakReference<ImageView>(PlayMusicActivity.imvPlayMusicFavourite);
            // Mini-player widgets of the menu screen, updated together with the full player so
            // both show the same song and state.
            txvPlayMusicMiniNameSong = new WeakReference<TextView>(MenuActivity.txvPlayMusicMiniNameSong);
            txvPlayMusicMiniNameArtist = new WeakReference<TextView>(MenuActivity.txvPlayMusicMiniNameArtist);
            imvPlayMusicMiniPlayPause = new WeakReference<ImageView>(MenuActivity.imvPlayMusicMiniPlayPause);
        } catch (Exception ignored) {

        }
    }

    /**
     * create media
     */
    public void createMedia() {
        // Replaces the static player and registers this service for all six player callbacks; the
        // new instance is idle and needs setDataSource and prepareAsync, as in playSong, before it
        // can play.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnBufferingUpdateListener(this);
        mp.setOnSeekCompleteListener(this);
        mp.setOnInfoListener(this);
        mp.setOnPreparedListener(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start refreshes the view references, since the activity that started the service
        // may hold new widgets.
        initUI();

        try {
            // showNotification and ClickNotification set this flag true; while it is true a new
            // start does not replay anything, and while it is false the entry at positionInAlbum
            // plays, so index 2 of a 5-song list plays the third song.
            if (!ConstantMusic.click_from_notification) {
                playSong(ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath(),
                        ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong(),
                        ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist());
            }

            /*
             * Create TelephonyManager
             * create PhoneStateListener: tạo listener để xem người dùng có đang nghe điện thoại hay không.
             */
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The listener of the previous start is unregistered before it is replaced.
            if (phoneStateListener != null) {
                // Detaching first keeps repeated starts from stacking listeners that would each
                // pause and resume the player.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // A new anonymous listener per start reads the static mp when a call event arrives, so
            // it always acts on the current player.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        // Ringing and an active call are treated alike: pause only if music is
                        // playing, and remember that the call did it.
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            if (mp.isPlaying()) {
                                pauseMedia();
                                isPausedInCall = true;
                            }
                            break;
                        // The flag is cleared before resuming, so a second idle event without a
                        // new call does nothing.
                        case TelephonyManager.CALL_STATE_IDLE:
                            if (mp != null) {
                                if (isPausedInCall) {
                                    isPausedInCall = false;
                                    playMedia();
                                }
                            }
                            break;
                        default:
                    }
                }
            };
            //Register the listener wit the telephony manager
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        } catch (Exception e) {
            // Any failure above, including an empty playlist or an index out of range in the get
            // calls, is only printed, and the service still returns its sticky flag.
            e.printStackTrace();
        }
        // START_STICKY_COMPATIBILITY asks the system to recreate the service if it is killed,
        // without a guarantee that onStartCommand runs again.
        super.onStart(intent, startId);
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Pauses only when playing, so a call while paused leaves the player alone; icons and
     * statusPlay are not changed here.
     */
    public void pauseMedia() {
        if (mp.isPlaying()) {
            mp.pause();
        }
    }

    /**
     * Starts only from a non-playing state and posts the progress task again; the call listener
     * uses it to resume after a call.
     */
    public void playMedia() {
        if (!mp.isPlaying()) {
            mp.start();
            updateProgressBar();
        }
    }

    /**
     * PlaySong
     */
    public void playSong(String songPath, String songTitle, String singer) {
        // set favorite icon
        updateUIFavourite(ConstantMusic.positionInAlbum);

        // add song to most played table
        setSongMostPlayed();

        // This is the only place in playSong that clears the loop; onPrepared posts it again once
        // the new song is ready.
        mHandler.removeCallbacks(mUpdateTimeTask);                 // Remove message Handler from updating progress bar

        // reset returns the player to idle so setDataSource below is accepted whatever state the
        // previous song left it in.
        mp.reset();
        // A null view from a dead activity is skipped, so the song still plays without that screen.
        try {
            try {
                skbPlayMusic.get().setProgress(0);
                // Max 100 gives the seek bar a fixed scale for the value the progress loop writes.
                skbPlayMusic.get().setMax(100);
                imvPlayMusicPlayPause.get().setImageResource(R.drawable.ic_pause_song);
            } catch (Exception ignored) {

            }
            try {
                imvPlayMusicMiniPlayPause.get().setImageResource(R.drawable.ic_pause_song);
            } catch (Exception ignored) {

            }
            // Marked playing before preparation finishes; the actual start happens in onPrepared.
            statusPlay = true;

            try {
                txvPlayMusicTitle.get().setText(songTitle);
                txvPlayMusicArtist.get().setText(singer);
            } catch (Exception ignored) {

            }
            try {
                txvPlayMusicMiniNameSong.get().setText(songTitle);
                txvPlayMusicMiniNameArtist.get().setText(singer);
            } catch (Exception ignored) {

            }
            /*
             * mp setDataSource
             */
            try {
                // prepareAsync returns at once and onPrepared starts playback when the file is
                // ready; a bad path ends in one of the catches below.
                mp.setDataSource(songPath);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.prepareAsync();  // prepare async to not block main thread
            } catch (IOException e) {
                // An IOException, such as a missing or unreadable file, is shown to the user; the
                // other three exceptions are only printed.
                ToastUtil.showToast(getApplicationContext(), "mp3 not found");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Send broadcast update disk
            ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_UPDATE_DISK);

            // Send broadcast update list
            ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_UPDATE_LIST);

            // Rebuilds the whole notification with the new title and artist and the pause icon,
            // since playback is about to begin.
            showNotification(getApplicationContext(), songTitle, singer);

            try {
                // Shows a 1-based position, so positionInAlbum 0 in a 12-song list shows 1/12.
                txvPlayMusicIndexSong.get().setText((ConstantMusic.positionInAlbum + 1) + "/" + ConstantMusic.mListSongPlaylist.size());
            } catch (Exception ignored) {

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // The task reschedules itself, so each call adds another loop unless the previous one was
        // removed first, as playSong and the seek handlers do.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v("Kết thúc 1 bài", "Chuyển bài kết tiếp");
        // On song end, repeat is checked before shuffle, and shuffle before plain advance, so when
        // both flags are set repeat wins.
        if (ConstantMusic.isRepeat) { //set when isRepeat = true
            Log.v("Status finish song", "Repeat is true");
            // Repeat replays the same index through playSong, which also counts the song again in
            // the most-played store.
            String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
            String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
            String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
            playSong(songlink, songTitle, singer);
        } else if (ConstantMusic.isShuffle) {//set when isShuffle = true
            Log.v("Status finish song", "Shuffle is true");
            //random positionInAlbum to play
            Random rand = new Random();
            // This gives 0..size-1, so the current song can be picked again.
            ConstantMusic.positionInAlbum = rand.nextInt(ConstantMusic.mListSongPlaylist.size());
            String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
            String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
            String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
            playSong(songlink, songTitle, singer);
        } else if (ConstantMusic.positionInAlbum < (ConstantMusic.mListSongPlaylist.size() - 1)) {
            ConstantMusic.positionInAlbum = ConstantMusic.positionInAlbum + 1;
            String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
            String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
            String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
            playSong(songlink, songTitle, singer);
        } else {
            String songlink = ConstantMusic.mListSongPlaylist.get(0).getSongpath();
            String songTitle = ConstantMusic.mListSongPlaylist.get(0).getNameSong();
            String singer = ConstantMusic.mListSongPlaylist.get(0).getNameArtist();
            // The index must be reset before playSong, because playSong reads positionInAlbum for
            // the favourite icon, the most-played entry and the index text.
            ConstantMusic.positionInAlbum = 0;
            playSong(songlink, songTitle, singer);
        }
    }

    /**
     * Reached after prepareAsync in playSong; playback actually begins here, and the progress loop
     * is posted again because playSong removed it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Play song when MediaPlayer prepared
        mp.start();

        // update progress bar when MediaPlayer prepared
        updateProgressBar();
    }

    /**
     * Returning false makes the player call onCompletion after an error, which then moves on by
     * the same repeat, shuffle and next rules.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Returning false marks each info event as not handled; nothing is done with it.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Play MediaPlayer
     */
    public void ClickPlayMusic() {
        Log.v("btnPlay", "btnPlay");
        // Views are captured again first so the icon changes reach whichever player and menu
        // screens exist now.
        initUI();
        try {
            // Toggles on the player's real state rather than statusPlay; pausing swaps the icons
            // to play, resuming swaps them to pause, and both paths post the notification again so
            // its icon matches.
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    statusPlay = false;
                    try {
                        imvPlayMusicPlayPause.get().setImageResource(R.drawable.ic_play_song);
                    } catch (Exception ignored) {

                    }
                    try {
                        imvPlayMusicMiniPlayPause.get().setImageResource(R.drawable.ic_play_song);
                    } catch (Exception ignored) {

                    }

                    // Update status play/pause in notification bar
                    views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                    bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);

                    Log.d("Player Service", "Pause");
                    // Above API 15 the notification is passed to startForeground, keeping the
                    // service in the foreground; older versions rebuild the compat builder from
                    // the patched views and re-notify.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        this.startForeground(500, status);
                    } else {
                        // notificationmanager is assigned only in showNotification's API 15 and
                        // below branch, the same branch that uses it here.
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                    }
                }
            } else {
                if (mp != null) {
                    // Change status MediaPlayer
                    statusPlay = true;

                    // Change icon play/pause button
                    try {
                        imvPlayMusicPlayPause.get().setImageResource(R.drawable.ic_pause_song);
                    } catch (Exception ignored) {

                    }
                    try {
                        imvPlayMusicMiniPlayPause.get().setImageResource(R.drawable.ic_pause_song);
                    } catch (Exception ignored) {

                    }

                    // Change status play/pause in notification bar
                    views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        this.startForeground(500, status);
                    } else {
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                    }

                    mp.start();
                    Log.d("Player Service", "Play");
                }
            }
        } catch (IllegalStateException e) {
            // On IllegalStateException the player is replaced with a fresh idle one; it has no
            // data source, so nothing plays until playSong runs.
            createMedia();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            e.printStackTrace();
        }

    }

    /**
     * Set and Reset Shuffle
     */
    public void ClickShuffle() {
        Log.v("btnShuffle", "btnShuffle");
        // Shuffle and repeat are kept exclusive: turning shuffle on clears repeat, while turning
        // it off leaves repeat unchanged.
        if (ConstantMusic.isShuffle) {
            ConstantMusic.isShuffle = false;
            ToastUtil.showToast(getApplicationContext(), "Shuffle is OFF");

            imvPlayMusicShuffle.get().setImageResource(R.drawable.ic_shuffle);
        } else {
            ConstantMusic.isShuffle = true;
            ToastUtil.showToast(getApplicationContext(), "Shuffle is ON");

            //Change isRepeat is false
            ConstantMusic.isRepeat = false;

            imvPlayMusicShuffle.get().setImageResource(R.drawable.ic_shuffle_active);
        }
    }

    /**
     * Set and Reset isRepeat
     */
    public void ClickRepeat() {
        Log.v("btnRepeat", "btnRepeat");
        // Mirror of ClickShuffle: enabling repeat clears shuffle, disabling it leaves shuffle off;
        // no icon is changed here.
        if (true == ConstantMusic.isRepeat) {
            ConstantMusic.isRepeat = false;
            ToastUtil.showToast(getApplicationContext(), "Repeat is OFF");
        } else {
            ConstantMusic.isRepeat = true;
            ToastUtil.showToast(getApplicationContext(), "Repeat is ON");
            // Change isShuffle is false
            ConstantMusic.isShuffle = false;
        }
    }

    /**
     * Set and Reset favourite song
     */
    private void ClickFavourite() {
        // Works on the current playlist entry: the icon is tinted for the new state and a toast is
        // shown before the database write.
        SongsMusicStruct itemSong = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum);
        if (Databases.isFavourite(this, itemSong)) {
            // colorLine is the not-favourite tint and colorFavourite the favourite one, the same
            // pair updateUIFavourite uses.
            imvPlayMusicFavourite.get().setColorFilter(ContextCompat.getColor(this, R.color.colorLine));
            Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
            Databases.removeSongFromFavourite(this, itemSong);
        } else {
            imvPlayMusicFavourite.get().setColorFilter(ContextCompat.getColor(this, R.color.colorFavourite));
            Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
            Databases.addSongToFavourite(this, itemSong);
        }

    }

    /**
     * Click button notification bar
     *
     * @param context
     */
    public void ClickNotification(Context context) {
        try {
            // With this flag set, a later onStartCommand, for example from the player screen that
            // opens next, does not restart the current song.
            ConstantMusic.click_from_notification = true;  // when click from notification
            Intent intent = new Intent(context, PlayMusicActivity.class);
            startActivity(intent);
            // Copies the player's real state into statusPlay and both play/pause icons; a missing
            // view ends the copy silently.
            if (mp.isPlaying()) {
                statusPlay = true;
                imvPlayMusicPlayPause.get().setImageResource(R.drawable.ic_pause_song);
                imvPlayMusicMiniPlayPause.get().setImageResource(R.drawable.ic_pause_song);
            } else {
                statusPlay = false;
                imvPlayMusicPlayPause.get().setImageResource(R.drawable.ic_play_song);
                imvPlayMusicMiniPlayPause.get().setImageResource(R.drawable.ic_play_song);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Close notification bar
     */
    public void closeNotification() {
        // Cancels the notification posted under STATUS_BAR_NOTIFICATION and pauses without
        // releasing, so playback can resume later; the close action uses it on API 15 and below.
        notificationmanager.cancel(STATUS_BAR_NOTIFICATION);
        Log.e("Close", "Pause");
        if (mp != null) {
            mp.pause();
        }

    }


    /**
     * View Click handle
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Screen buttons do not act directly: each passes to ConstantMusic.broadcastIntent the
        // action the notification buttons also send, and ControllPlayerReceiver handles those
        // actions.
        if (v == rllPlayMusicPlayPause.get()) {
            ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_PLAY);
        } else if (v == rllPlayMusicBackSong.get()) {
            ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_PRE);
        } else if (v == rllPlayMusicNextSong.get()) {
            ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_NEXT);
        }
    }

    /**
     * Go to the Next
     */
    public void ClickNextMusic() {
        Log.v("btnNext", "btnNext");
        // Shuffle ignores order and may pick the current song again; otherwise it advances by one
        // and wraps after the last index, so index 4 of 5 songs goes to 0. An empty playlist makes
        // nextInt throw IllegalArgumentException.
        if (ConstantMusic.isShuffle) {
            // Random positionInAlbum to play
            Random rand = new Random();
            ConstantMusic.positionInAlbum = rand.nextInt(ConstantMusic.mListSongPlaylist.size());
            String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
            String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
            String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
            playSong(songlink, songTitle, singer);
        } else {
            /**
             * Check the last position in array
             */
            if (ConstantMusic.positionInAlbum < (ConstantMusic.mListSongPlaylist.size() - 1)) {
                ConstantMusic.positionInAlbum += 1;
                String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
                String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
                String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
                playSong(songlink, songTitle, singer);
            } else {
                // Reset before playSong reads it, like the wrap-around in onCompletion.
                ConstantMusic.positionInAlbum = 0;
                String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
                String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
                String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
                playSong(songlink, songTitle, singer);
            }
        }
    }

    /**
     * Back to the Previous
     */
    public void ClickPreMusic() {
        Log.d("btnPrevious", "btnPrevious");
        // Shuffle picks randomly as in ClickNextMusic; otherwise it steps back one and wraps from
        // index 0 to size - 1, so with 5 songs index 0 becomes 4.
        if (ConstantMusic.isShuffle) {
            Random rand = new Random();
            ConstantMusic.positionInAlbum = rand.nextInt(ConstantMusic.mListSongPlaylist.size());
            String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
            String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
            String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
            playSong(songlink, songTitle, singer);
        } else {
            /**
             * Check the first position in array
             */
            if (ConstantMusic.positionInAlbum > 0) {
                ConstantMusic.positionInAlbum -= 1;
                String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
                String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
                String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
                playSong(songlink, songTitle, singer);
            } else {
                ConstantMusic.positionInAlbum = ConstantMusic.mListSongPlaylist.size() - 1;
                String songlink = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getSongpath();
                String songTitle = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong();
                String singer = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameArtist();
                playSong(songlink, songTitle, singer);
            }
        }
    }


    /**
     * Decodes the fixed notification drawable with default options; any Error, such as running out
     * of memory, or Exception is swallowed and null is returned.
     */
    public Bitmap getDefaultAlbumArt(Context context) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bgk_noti, options);
        } catch (Error ee) {
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * setup view of notification bar
     *
     * @param context
     * @param nameSong
     * @param nameSinger
     */
    private void showNotification(Context context, String nameSong, String nameSinger) {
        try {
            // New RemoteViews on each call, so no earlier text or click handlers carry over;
            // ClickPlayMusic edits these same objects afterwards.
            views = new RemoteViews(getPackageName(), R.layout.notification_music_bar);
            bigViews = new RemoteViews(getPackageName(), R.layout.notification_music_bar_big);
            // Set on every song change, which makes later onStartCommand calls skip replaying the
            // song.
            ConstantMusic.click_from_notification = true;
            views.setImageViewBitmap(R.id.status_bar_icon, getDefaultAlbumArt(context));
            bigViews.setImageViewBitmap(R.id.status_bar_album_art, getDefaultAlbumArt(context));

            // Set intent to PlayMusicActivity when click notification bar.
            Intent intent = new Intent(context, PlayMusicActivity.class);
            // NEW_TASK lets the pending intent start the activity from outside an activity
            // context; SINGLE_TOP reuses a player screen already on top instead of stacking
            // another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent piContent = PendingIntent.getActivity(context, 100,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);


            // Broadcast intents for the notification bar buttons
            Intent previousIntent = new Intent(ConstantMusic.ACTION_PRE);
            // All four broadcasts share request code 100 but differ in action, so PendingIntent
            // keeps them as separate intents.
            PendingIntent ppreviousIntent = PendingIntent.getBroadcast(context, 100, previousIntent, 0);

            Intent playIntent = new Intent(ConstantMusic.ACTION_PLAY);
            PendingIntent pplayIntent = PendingIntent.getBroadcast(context, 100, playIntent, 0);

            Intent nextIntent = new Intent(ConstantMusic.ACTION_NEXT);
            PendingIntent pnextIntent = PendingIntent.getBroadcast(context, 100, nextIntent, 0);

            Intent closeIntent = new Intent(ConstantMusic.ACTION_CLOSE_NOTIFICATION);
            PendingIntent pcloseIntent = PendingIntent.getBroadcast(context, 100, closeIntent, 0);

            // A tap on the notification body opens the player screen; the buttons below send their
            // actions instead.
            views.setOnClickPendingIntent(R.id.layout_notification, piContent);
            bigViews.setOnClickPendingIntent(R.id.layout_notification, piContent);
            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            // Previous is wired only on the expanded layout; the collapsed one has play, next and
            // close.
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            // Set icon for button play
            views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
            bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
            //Show Text
            views.setTextViewText(R.id.status_bar_track_name, nameSong);
            bigViews.setTextViewText(R.id.status_bar_track_name, nameSong);
            views.setTextViewText(R.id.status_bar_artist_name, nameSinger);
            bigViews.setTextViewText(R.id.status_bar_artist_name, nameSinger);

            //set up for device API higher than 15
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                status = new Notification.Builder(context).build();
                status.contentView = views;
                status.bigContentView = bigViews;
                // This assignment replaces the whole flags field with auto-cancel alone.
                status.flags = Notification.FLAG_AUTO_CANCEL;
                status.icon = R.drawable.ic_bgk_noti;
                startForeground(STATUS_BAR_NOTIFICATION, status);
            } else {
                /* set up for device API under than 15*/
                status1 = new NotificationCompat.Builder(context).setTicker("iMusic").setAutoCancel(true).
                        setContent(views);
                notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Event when seekbar is changed
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress handler
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stops the loop first so it does not overwrite the user's drag, converts the seek-bar
        // value back to milliseconds against the full duration, seeks, then starts the loop again.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // Progress is on the 0 to 100 scale set in playSong, which progressToTimer maps against
        // totalDuration.
        int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        updateProgressBar();

    }

    /**
     * Single entry point for the actions registered in onCreate; they are compared in turn and any
     * other action does nothing.
     */
    public BroadcastReceiver ControllPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConstantMusic.ACTION_PLAY)) {
                ConstantMusic.broadcastIntent(PlayMusicService.this, ConstantMusic.ACTION_UPDATE_LIST);
                ClickPlayMusic();
                Log.e("Playcontrol", "play/pause");
            } else if (intent.getAction().equals(ConstantMusic.ACTION_NEXT)) {
                ClickNextMusic();
                Log.e("Playcontrol", "next");
            } else if (intent.getAction().equals(ConstantMusic.ACTION_PRE)) {
                ClickPreMusic();
                Log.e("Playcontrol", "pre");
            } else if (intent.getAction().equals(ConstantMusic.ACTION_SHUFFLE)) {
                ClickShuffle();
                Log.e("Playcontrol", "shuffle");
            } else if (intent.getAction().equals(ConstantMusic.ACTION_REPEAT)) {
                Log.e("Playcontrol", "ic_repeat");
                ClickRepeat();
            } else if (intent.getAction().equals(ConstantMusic.ACTION_FAVOURITE)) {
                Log.e("Playcontrol", "favourite");
                ClickFavourite();
            } else if (intent.getAction().equals(ConstantMusic.ACTION_CLOSE_NOTIFICATION)) {
                // Close path: refresh the list, show play icons, save the song, position and a
                // false status, then above API 15 pause and stop the service, which leads to
                // onDestroy; older versions cancel the notification and pause.
                ConstantMusic.broadcastIntent(PlayMusicService.this, ConstantMusic.ACTION_UPDATE_LIST);
                Log.e("Close", "Pause");
                statusPlay = false;
                try {
                    imvPlayMusicPlayPause.get().setImageResource(R.drawable.ic_play_song);
                } catch (Exception ignored) {

                }
                try {
                    imvPlayMusicMiniPlayPause.get().setImageResource(R.drawable.ic_play_song);
                } catch (Exception ignored) {

                }
                // Saved before stopping, so the song and index are stored even though onDestroy
                // saves them again.
                saveDataWhenOff();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    mp.pause();
                    stopSelf();
                } else {
                    closeNotification();
                }

                // Cleared on every close; showNotification assigns it again on API 15 and below.
                notificationmanager = null;
            } else if (intent.getAction().equals(ConstantMusic.ACTION_CLICK_NOTIFICATION)) {
                ClickNotification(PlayMusicService.this);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Order: persist state, stop receiving actions and call events, stop the progress loop,
        // and release the player last so the loop cannot touch a released player.
        saveDataWhenOff();
        unregisterReceiver(ControllPlayerReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mHandler.removeCallbacks(mUpdateTimeTask);
        // After release the static mp must not be used; a new service instance makes a new player
        // in onCreate.
        mp.release();
        super.onDestroy();
    }

    /**
     * Save current song and its position when the application goes off
     */
    private void saveDataWhenOff() {
        // save current song, play status and position in album
        int position = ConstantMusic.positionInAlbum;
        // Reads the playlist entry at positionInAlbum, so the index must still be inside the list
        // or this throws.
        String nameSong = ConstantMusic.mListSongPlaylist.get(position).getNameSong();
        String artistSong = ConstantMusic.mListSongPlaylist.get(position).getNameArtist();
        // Three separate writes: title and artist, a status that is always false, then the index.
        SharedPreferencesPlaySong.getInstance().writeDataSong(this, nameSong, artistSong);
        SharedPreferencesPlaySong.getInstance().writeStatus(this, false);
        SharedPreferencesPlaySong.getInstance().writePositionMusic(this, position);
    }

    /**
     * Update icon favorite
     *
     * @param position
     */
    private void updateUIFavourite(int position) {
        // The playlist lookup is outside the try, so only a missing view is tolerated; the icon is
        // tinted from the stored favourite state of the song at the given index.
        SongsMusicStruct itemSong = ConstantMusic.mListSongPlaylist.get(position);
        try {
            if (Databases.isFavourite(this, itemSong)) {
                imvPlayMusicFavourite.get().setColorFilter(ContextCompat.getColor(this, R.color.colorFavourite));
            } else {
                imvPlayMusicFavourite.get().setColorFilter(ContextCompat.getColor(this, R.color.colorLine));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Set most played song
     */
    private void setSongMostPlayed() {
        // get item song
        SongsMusicStruct itemSong = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum);
        // The song id is the key into the most-played store: a first play inserts the song, a
        // later play updates it.
        long idSong = itemSong.getIdSong();

        // get item in tb_most_played
        Databases.getInstance().init(this);
        // init(this) runs before every query, so this method works even before any other database
        // use.
        SongGeneral songGeneral = Databases.getInstance().getSongFromId(idSong);

        // insert new song in Tb_most_played if there is no this item
        if (null == songGeneral) {
            // On first play the song's fields are stored along with the current time in
            // milliseconds.
            Databases.getInstance().insertSong(itemSong.getIdSong(), itemSong.getSongpath(),
                    itemSong.getNameSong(), itemSong.getNameArtist(), itemSong.getDurationSong(),
                    itemSong.getAlbum(), itemSong.getIdAbum(), "NULL", Calendar.getInstance().getTimeInMillis(),
                    false);
        } else {
            // Existing songs are passed by id to updateMostPlayed instead of being inserted again.
            Databases.getInstance().updateMostPlayed(idSong);
        }

        // show the play song layout when the most played list is not empty
        if (Databases.getInstance().getListSongMostPlayed().size() > 0) {
            // The menu's play-song bar is shown when the most-played list has at least one entry
            // and hidden when it is empty; the static MenuActivity field is used without a null
            // check.
            MenuActivity.lnlLayoutBgkPlaySong.setVisibility(View.VISIBLE);
        } else {
            MenuActivity.lnlLayoutBgkPlaySong.setVisibility(View.GONE);
        }
    }

}
