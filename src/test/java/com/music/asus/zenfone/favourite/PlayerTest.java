/*
 * Robolectric tests drive PlayMusicActivity and PlayMusicService together after playFromHome
 * starts a song from the home list. They cover the title, index and time views, play-pause, next
 * and previous with wrap-around, advancing at a song's end, the repeat and shuffle flags in
 * ConstantMusic, favourites stored through Databases, seeking, the queue, the buttons of the
 * foreground notification, pausing for calls and loading the cover. Time moves only through
 * idleFor, so end-of-song and ticker checks are sized from DURATIONS. The static
 * PlayMusicService.mp is backed by ShadowMediaPlayer, whose state and position the tests read or
 * set directly.
 */
package com.music.asus.zenfone.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SharedPreferencesPlaySong;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.music.asus.zenfone.favourite.services.PlayMusicService;
import com.music.asus.zenfone.favourite.util.Utilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.Host;

public class PlayerTest extends AppTestBase {
    // durations of the songs of stubs/music, in title order
    static final int[] DURATIONS = {4068, 6552, 5040, 7560, 3564, 5544};

    /**
     * Returns the resource id the image's drawable was created from, so icons can be compared by
     * their R.drawable id.
     */
    static int drawable(ImageView imageView) {
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedSongPlaysWithItsTimes() throws Exception {
        Activity player = playFromHome(1);
        // After 2100 ms the current time reads 0:02.
        idleFor(2100);

        assertTrue(PlayMusicService.mp.isPlaying());
        assertEquals("Blue Night", text(player, R.id.txv_play_music__title));
        assertEquals("The Maples", text(player, R.id.txv_play_music__artist));
        assertEquals("2/6", text(player, R.id.txv_play_music__index_song));
        assertEquals("0:06", text(player, R.id.txv_play_music__total_time));
        assertEquals("0:02", text(player, R.id.txv_play_music__current_time));
        // the seek bar follows every tenth of a second: 2.0 s to 2.1 s of 6.552 s
        int progress = ((SeekBar) player.findViewById(R.id.skb_play_music)).getProgress();
        // Progress is a percentage of the duration: 2000 * 100 / 6552 = 30 and 2100 * 100 / 6552 =
        // 32, which gives the accepted range.
        assertTrue(progress >= 30 && progress <= 32);
    }

    @Test
    public void playPauseNextAndPreviousWrapAtBothEnds() throws Exception {
        // Starting on the last song, index 5, lets next wrap to 1/6 and back from the first song
        // wrap to the last.
        Activity player = playFromHome(5);

        click(player.findViewById(R.id.rll_play_music__play_pause));
        assertFalse(PlayMusicService.mp.isPlaying());
        assertEquals(R.drawable.ic_play_song, drawable(player.findViewById(R.id.imv_play_music__play_pause)));
        click(player.findViewById(R.id.rll_play_music__play_pause));
        assertTrue(PlayMusicService.mp.isPlaying());
        assertEquals(R.drawable.ic_pause_song, drawable(player.findViewById(R.id.imv_play_music__play_pause)));

        click(player.findViewById(R.id.rll_play_music__next_song));
        assertEquals("Autumn Road", text(player, R.id.txv_play_music__title));
        assertEquals("1/6", text(player, R.id.txv_play_music__index_song));
        click(player.findViewById(R.id.rll_play_music__back_song));
        assertEquals("Fading Light", text(player, R.id.txv_play_music__title));
        click(player.findViewById(R.id.rll_play_music__back_song));
        assertEquals("Evening Bells", text(player, R.id.txv_play_music__title));
        assertTrue(PlayMusicService.mp.isPlaying());
    }

    @Test
    public void playPauseOnAPlayerInAnIllegalStateLetsTheNextSongPlay() throws Exception {
        Activity player = playFromHome(0);
        shadowOf(PlayMusicService.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // END is the state a released player is in, and EMULATE makes invalid calls behave as on a
        // device. Even so, the next-song click that follows must start Blue Night.
        shadowOf(PlayMusicService.mp).setState(ShadowMediaPlayer.State.END);

        click(player.findViewById(R.id.rll_play_music__play_pause));
        click(player.findViewById(R.id.rll_play_music__next_song));
        idleFor(100);
        assertEquals("Blue Night", text(player, R.id.txv_play_music__title));
        assertTrue(PlayMusicService.mp.isPlaying());
    }

    @Test
    public void endOfSongPlaysNextWrapsToFirstAndRepeats() throws Exception {
        Activity player = playFromHome(4);

        // The 200 ms margin lets the song's completion fire and the next song start before the
        // title is read.
        idleFor(DURATIONS[4] + 200);
        assertEquals("Fading Light", text(player, R.id.txv_play_music__title));
        idleFor(DURATIONS[5] + 200);
        assertEquals("Autumn Road", text(player, R.id.txv_play_music__title));
        // After the last song ends, playback wraps to index 0.
        assertEquals(0, ConstantMusic.positionInAlbum);

        click(player.findViewById(R.id.imv_play_music__repeat));
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        idleFor(DURATIONS[0] + 200);
        assertEquals("Autumn Road", text(player, R.id.txv_play_music__title));
        assertTrue(PlayMusicService.mp.isPlaying());
        // With repeat on, the same song restarts: its position is back under a second.
        assertTrue(PlayMusicService.mp.getCurrentPosition() < 1000);
    }

    @Test
    public void shuffleAndRepeatToggleAndExcludeEachOther() throws Exception {
        Activity player = playFromHome(0);
        ImageView shuffle = player.findViewById(R.id.imv_play_music__shuffle);

        // Repeat is turned on first so the shuffle click can be seen to turn it off.
        click(player.findViewById(R.id.imv_play_music__repeat));
        click(shuffle);
        assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_shuffle_active, drawable(shuffle));
        assertFalse(ConstantMusic.isRepeat);

        // shuffle picks the next song anywhere in the list
        idleFor(DURATIONS[0] + 200);
        // The shuffled pick cannot be predicted, so the title is matched against the playlist
        // entry at positionInAlbum.
        assertEquals(PlayMusicService.mp.isPlaying(), true);
        assertEquals(ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong(),
                text(player, R.id.txv_play_music__title));

        click(shuffle);
        assertEquals("Shuffle is OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_shuffle, drawable(shuffle));
        click(player.findViewById(R.id.imv_play_music__repeat));
        click(shuffle);
        // Shuffle clears repeat whichever flag was set first.
        assertFalse(ConstantMusic.isRepeat);
    }

    @Test
    public void favouriteColoursTheIconAndAddsOrRemovesTheSong() throws Exception {
        Activity player = playFromHome(2);
        ImageView favourite = player.findViewById(R.id.imv_play_music__favourite);

        click(favourite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // The icon is tinted with colorFavourite in SRC_ATOP mode, and colorLine marks a song that
        // is not a favourite.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(player, R.color.colorFavourite), PorterDuff.Mode.SRC_ATOP),
                favourite.getColorFilter());
        // The favourite list holds exactly the playing song, Cold River.
        assertEquals("Cold River", Databases.loadListFavourite(player).get(0).getNameSong());

        click(favourite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(player, R.color.colorLine), PorterDuff.Mode.SRC_ATOP),
                favourite.getColorFilter());
        assertTrue(Databases.loadListFavourite(player).isEmpty());
    }

    @Test
    public void movingTheSeekBarSeeks() throws Exception {
        Activity player = playFromHome(3);
        idleFor(500);
        SeekBar seekBar = player.findViewById(R.id.skb_play_music);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

        // Seeking happens on onStopTrackingTouch, and idleFor(0) runs the work it posts.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        listener.onStopTrackingTouch(seekBar);
        idleFor(0);

        // 50 percent of 7560 ms is 3780 ms, and the player keeps advancing from there, reaching
        // 4780 ms a second later.
        assertEquals(DURATIONS[3] / 2, PlayMusicService.mp.getCurrentPosition());
        idleFor(1000);
        assertEquals(DURATIONS[3] / 2 + 1000, PlayMusicService.mp.getCurrentPosition());
    }

    @Test
    public void queueMarksThePlayingRowAndATapPlaysARow() throws Exception {
        Activity player = playFromHome(1);
        RecyclerView queue = player.findViewById(R.id.rcv_play_music);

        // The result is unused. The call is there so the queue's rows are bound before their view
        // holders are looked up.
        rows(queue);
        assertEquals(View.VISIBLE, queue.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avl_song_play_now__animator).getVisibility());
        clickRow(queue, 3);
        Host.runStarted();

        assertEquals("Dawn Song", text(player, R.id.txv_play_music__title));
        assertEquals("4/6", text(player, R.id.txv_play_music__index_song));
        rows(queue);
        // Only the playing row shows the animator. The old row is set INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, queue.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avl_song_play_now__animator).getVisibility());
        assertEquals(View.VISIBLE, queue.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.avl_song_play_now__animator).getVisibility());
    }

    /** PlayMusicService's foreground notification, its small view applied as the status bar would. */
    static View notificationView() {
        // The last foreground notification of the running service is inflated into a FrameLayout,
        // so its ids can be found and its buttons clicked.
        Notification notification = shadowOf(Host.service(PlayMusicService.class)).getLastForegroundNotification();
        return notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsDrivePlayback() throws Exception {
        Activity player = playFromHome(2);
        View notification = notificationView();
        assertEquals(Arrays.asList("Cold River", "The Maples"), texts(notification).subList(0, 2));

        click(notification.findViewById(R.id.status_bar_play));
        assertFalse(PlayMusicService.mp.isPlaying());
        // The view is fetched again after each click, because the notification is rebuilt and the
        // earlier view keeps the old state.
        click(notificationView().findViewById(R.id.status_bar_play));
        assertTrue(PlayMusicService.mp.isPlaying());
        click(notificationView().findViewById(R.id.status_bar_next));
        assertEquals("Dawn Song", texts(notificationView()).get(0));

        idleFor(1500);
        click(notificationView().findViewById(R.id.status_bar_collapse));
        Host.runStarted();
        // Collapse stops the service and the player, and the state saved at that moment is the
        // song then playing: Dawn Song at zero-based position 3.
        assertFalse(Utilities.isMyServiceRunning(menu, PlayMusicService.class));
        assertFalse(PlayMusicService.mp.isPlaying());
        // the player is released and the ticker stops
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(PlayMusicService.mp).getState());
        ((TextView) player.findViewById(R.id.txv_play_music__current_time)).setText("");
        // The blanked time staying blank shows that nothing updates the view once the player is
        // released.
        idleFor(500);
        assertEquals("", text(player, R.id.txv_play_music__current_time));
        SharedPreferencesPlaySong saved = SharedPreferencesPlaySong.getInstance();
        assertEquals("Dawn Song", saved.getNameSong(menu));
        assertEquals("Lena Hart", saved.getArtistSong(menu));
        assertEquals(3, saved.getPositionMusic(menu));
    }

    @Test
    public void tappingTheNotificationShowsThePlayingSongWithoutRestartingIt() throws Exception {
        playFromHome(3);
        idleFor(2000);

        click(notificationView().findViewById(R.id.layout_notification));
        Activity player = Host.runStarted();

        assertTrue(player instanceof PlayMusicActivity);
        assertEquals("Dawn Song", text(player, R.id.txv_play_music__title));
        assertEquals("4/6", text(player, R.id.txv_play_music__index_song));
        // The position is still at least 2000 ms, so opening the player from the notification did
        // not restart the song.
        assertTrue(PlayMusicService.mp.getCurrentPosition() >= 2000);
        assertTrue(PlayMusicService.mp.isPlaying());
    }

    @Test
    public void aCallPausesAndIdleResumesOnlyWhatTheCallPaused() throws Exception {
        Activity player = playFromHome(0);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));

        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(PlayMusicService.mp.isPlaying());
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Idle resumes the song that ringing paused.
        assertTrue(PlayMusicService.mp.isPlaying());

        PlayMusicService.mp.pause();
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // A song paused by hand stays paused through a call, because only a pause the call made is
        // undone.
        assertFalse(PlayMusicService.mp.isPlaying());

        // after a second start and the close, no listener is left to reach the released player,
        // which throws as a device's does
        clickRow((RecyclerView) player.findViewById(R.id.rcv_play_music), 1);
        click(notificationView().findViewById(R.id.status_bar_collapse));
        Host.runStarted();
        shadowOf(PlayMusicService.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // With invalid calls emulated, this call-state change would throw if a listener were still
        // reaching the released player.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
    }

    @Test
    public void playerShowsTheAlbumCoverOfTheSong() throws Exception {
        Activity player = playFromHome(1);
        ImageView cover = player.findViewById(R.id.imv_play_music__disk);

        // Picasso reads the cover on its own threads
        for (int i = 0; i < 250 && !(cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 32); i++) {
            Thread.sleep(20);
            idleFor(0);
        }
        assertEquals(32, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }
}
