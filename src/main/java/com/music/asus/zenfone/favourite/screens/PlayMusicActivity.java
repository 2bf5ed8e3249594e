/*
 * onCreate paints the screen itself from the shared statics: playlist, position, shuffle flag,
 * play state and favourite flag. It then registers for ACTION_UPDATE_DISK and ACTION_UPDATE_LIST
 * before starting PlayMusicService, so no update sent during that start is missed. A tap on a
 * queue row changes ConstantMusic.positionInAlbum and starts the service again. The receiver lives
 * from onCreate to onDestroy.
 */
package com.music.asus.zenfone.favourite.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.SongPlayNowAdapter;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.services.PlayMusicService;
import com.squareup.picasso.Picasso;

/**
 * Player screen for ConstantMusic.mListSongPlaylist at ConstantMusic.positionInAlbum. Its views
 * are static so PlayMusicService can reach them; they are bound before the service is started,
 * which then plays the song, unless the screen was opened from the notification. The shuffle,
 * repeat and favourite buttons send their broadcasts to the service, and the service's update
 * broadcasts redraw the queue and the cover.
 */
public class PlayMusicActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String POSITION_ITEM_CLICK = "POSITION_ITEM_CLICK";

    /**
     * Reassigned by every initViews call, so once a second player screen is created they point at
     * its views, not the first one's.
     */
    public static TextView txvPlayMusicIndexSong, txvPlayMusicTitle, txvPlayMusicArtist;
    public static TextView txvPlayMusicCurrentTime, txvPlayMusicTotalTime;
    public static SeekBar skbPlayMusic;
    public static RelativeLayout rllPlayMusicBackSong, rllPlayMusicPlayPause, rllPlayMusicNextSong;
    public static ImageView imvPlayMusicPlayPause, imvPlayMusicShuffle, imvPlayMusicFavourite;

    /**
     * Kept private: the repeat button only broadcasts, and the cover changes only through
     * updateDisk.
     */
    private ImageView imvPlayMusicRepeat, imvPlayMusicDisk;
    private RecyclerView rcvPlayMusic;
    private SongPlayNowAdapter mSongPlayNowAdapter;

    /**
     * ACTION_UPDATE_DISK redraws only the cover. Any other action the filter admits, which here is
     * only ACTION_UPDATE_LIST, reloads the queue and scrolls to the current song.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConstantMusic.ACTION_UPDATE_DISK.equals(intent.getAction())) {
                updateDisk();
            } else {
                updateList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        initViews();
        // Requires mListSongPlaylist to hold an entry at positionInAlbum; get throws on an empty
        // list or an index out of range.
        showCurrentSong();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantMusic.ACTION_UPDATE_DISK);
        intentFilter.addAction(ConstantMusic.ACTION_UPDATE_LIST);
        // Registered before startService so broadcasts from the service's start already reach this
        // screen.
        registerReceiver(mUpdateReceiver, intentFilter);

        // startService on a service that is already running delivers a new onStartCommand, so
        // every opening of this screen reaches it.
        startService(new Intent(this, PlayMusicService.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; Android reports a receiver left registered as
        // leaked once the activity is destroyed.
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    private void initViews() {
        txvPlayMusicIndexSong = (TextView) findViewById(R.id.txv_play_music__index_song);
        txvPlayMusicTitle = (TextView) findViewById(R.id.txv_play_music__title);
        txvPlayMusicArtist = (TextView) findViewById(R.id.txv_play_music__artist);
        txvPlayMusicCurrentTime = (TextView) findViewById(R.id.txv_play_music__current_time);
        txvPlayMusicTotalTime = (TextView) findViewById(R.id.txv_play_music__total_time);
        skbPlayMusic = (SeekBar) findViewById(R.id.skb_play_music);
        rllPlayMusicBackSong = (RelativeLayout) findViewById(R.id.rll_play_music__back_song);
        rllPlayMusicPlayPause = (RelativeLayout) findViewById(R.id.rll_play_music__play_pause);
        rllPlayMusicNextSong = (RelativeLayout) findViewById(R.id.rll_play_music__next_song);
        imvPlayMusicPlayPause = (ImageView) findViewById(R.id.imv_play_music__play_pause);
        imvPlayMusicShuffle = (ImageView) findViewById(R.id.imv_play_music__shuffle);
        imvPlayMusicFavourite = (ImageView) findViewById(R.id.imv_play_music__favourite);
        imvPlayMusicRepeat = (ImageView) findViewById(R.id.imv_play_music__repeat);
        imvPlayMusicDisk = (ImageView) findViewById(R.id.imv_play_music__disk);
        // Only these three views use this activity's onClick; the back, play-pause and next
        // layouts get no listener in this class.
        imvPlayMusicShuffle.setOnClickListener(this);
        imvPlayMusicRepeat.setOnClickListener(this);
        imvPlayMusicFavourite.setOnClickListener(this);
        txvPlayMusicTitle.setSelected(true);
        txvPlayMusicArtist.setSelected(true);

        rcvPlayMusic = (RecyclerView) findViewById(R.id.rcv_play_music);
        // A vertical linear list; rows come from SongPlayNowAdapter.
        rcvPlayMusic.setLayoutManager(new LinearLayoutManager(this));
        mSongPlayNowAdapter = new SongPlayNowAdapter(this);
        rcvPlayMusic.setAdapter(mSongPlayNowAdapter);
        mSongPlayNowAdapter.setOnItemClickListener(new SongPlayNowAdapter.OnItemClickListener() {
            @Override
            public void onClickItemSongPlayNowListener(int position) {
                // The service plays positionInAlbum on each start that does not come from the
                // notification.
                ConstantMusic.click_from_notification = false;
                ConstantMusic.positionInAlbum = position;
                // Starting the service again, even while it plays, hands it the new
                // positionInAlbum.
                startService(new Intent(PlayMusicActivity.this, PlayMusicService.class));
            }
        });
    }

    /**
     * Shows the current song and the player's state, for the case where the service keeps playing
     * and does not redraw the views.
     */
    private void showCurrentSong() {
        SongsMusicStruct song = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum);
        txvPlayMusicTitle.setText(song.getNameSong());
        txvPlayMusicArtist.setText(song.getNameArtist());
        // positionInAlbum is zero-based, so the third of five songs shows "3/5".
        txvPlayMusicIndexSong.setText((ConstantMusic.positionInAlbum + 1) + "/" + ConstantMusic.mListSongPlaylist.size());
        // statusPlay is PlayMusicService's static flag; while it is false, as before the first
        // play, the play icon shows.
        imvPlayMusicPlayPause.setImageResource(PlayMusicService.statusPlay ? R.drawable.ic_pause_song : R.drawable.ic_play_song);
        imvPlayMusicShuffle.setImageResource(ConstantMusic.isShuffle ? R.drawable.ic_shuffle_active : R.drawable.ic_shuffle);
        // Tints rather than swaps the icon: colorFavourite when Databases holds the song as a
        // favourite, colorLine otherwise.
        imvPlayMusicFavourite.setColorFilter(ContextCompat.getColor(this,
                Databases.isFavourite(this, song) ? R.color.colorFavourite : R.color.colorLine));
        // The same two methods also serve the broadcast receiver, so the first paint and later
        // updates draw alike.
        updateList();
        updateDisk();
    }

    private void updateList() {
        // Gives the adapter the shared list itself; notifyDataSetChanged then redraws every row,
        // since no finer change is known.
        mSongPlayNowAdapter.setSongsMusicStructs(ConstantMusic.mListSongPlaylist);
        mSongPlayNowAdapter.notifyDataSetChanged();
        // Jumps without animation so the current song is in view.
        rcvPlayMusic.scrollToPosition(ConstantMusic.positionInAlbum);
    }

    private void updateDisk() {
        SongsMusicStruct song = ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum);
        // Picasso loads the cover asynchronously into the ImageView; the placeholder shows until
        // the cover arrives.
        Picasso.with(this).load(SongDBManager.getAlbumartURI(this, song.getIdAbum()))
                .placeholder(R.drawable.ic_bgk_common).into(imvPlayMusicDisk);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.imv_play_music__shuffle:
                ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_SHUFFLE);
                break;
            case R.id.imv_play_music__repeat:
                ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_REPEAT);
                break;
            case R.id.imv_play_music__favourite:
                ConstantMusic.broadcastIntent(this, ConstantMusic.ACTION_FAVOURITE);
                break;
            default:
                break;
        }
    }
}
