/*
 * Robolectric tests drive MenuActivity itself: the home fragment and mini player shown at start,
 * the side menu, the mini player's playback controls, the rating dialog that back opens, and the
 * feedback item that opens the store page. Data a test needs at start is written first, through
 * SharedPreferencesPlaySong or Databases, and only then is startMenu called, because the activity
 * reads it while starting. The mini-player checks run against the static PlayMusicService.mp
 * player.
 */
package com.music.asus.zenfone.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SharedPreferencesPlaySong;
import com.music.asus.zenfone.favourite.fragments.FavouriteFragment;
import com.music.asus.zenfone.favourite.fragments.HomeFragment;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.music.asus.zenfone.favourite.services.PlayMusicService;
import com.music.asus.zenfone.favourite.util.Utilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import host.Host;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeSideMenuAndSavedSong() throws Exception {
        // The saved song is written before start, so the mini player takes its texts from
        // preferences even though it stays hidden.
        SharedPreferencesPlaySong.getInstance().writeDataSong(
                RuntimeEnvironment.getApplication(), "Blue Night", "The Maples");
        MenuActivity activity = startMenu();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
        assertEquals("Songs", text(activity, R.id.txv_fragment_home__type_listen));
        assertEquals("Blue Night", text(activity, R.id.txv_play_music_mini__name_song));
        assertEquals("The Maples", text(activity, R.id.txv_play_music_mini__artist_song));
        // nothing played yet: the mini player stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mini).getVisibility());

        List<String> menu = Arrays.asList("Music", "My Playlist", "Favourite", "Newly Added", "Most Played");
        // The menu items are not all in the view tree until the home icon is tapped.
        assertFalse(texts(activity.getWindow().getDecorView()).containsAll(menu));
        click(activity.findViewById(R.id.imv_main__home));
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(menu));

        chooseMenuItem(activity, "Favourite");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof FavouriteFragment);
        // Choosing an entry closes the side menu, so its other labels leave the tree.
        assertFalse(texts(activity.getWindow().getDecorView()).contains("Most Played"));
    }

    @Test
    public void miniPlayerShowsOnceASongWasPlayedThisWeek() throws Exception {
        // Databases is initialised before the insert, which writes to it.
        Databases.getInstance().init(RuntimeEnvironment.getApplication());
        // A row stamped with the current time counts as played this week. That is what makes the
        // mini player visible at start.
        Databases.getInstance().insertSong(4L, "/music/a.mp3", "Autumn Road", "The Maples", 4068L,
                "Red Leaves", 2L, "NULL", System.currentTimeMillis(), false);

        MenuActivity activity = startMenu();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mini).getVisibility());
    }

    @Test
    public void miniPlayerShowsThePlayingSongAndDrivesPlayback() throws Exception {
        // Plays Blue Night from the home list. The mini-player views are then read from menu, the
        // MenuActivity behind the player.
        playFromHome(1);
        ImageView playPause = menu.findViewById(R.id.imv_play_music_mini__play_pause);

        assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_mini).getVisibility());
        assertEquals("Blue Night", text(menu, R.id.txv_play_music_mini__name_song));
        click(playPause);
        assertFalse(PlayMusicService.mp.isPlaying());
        assertEquals(R.drawable.ic_play_song, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        click(playPause);
        assertTrue(PlayMusicService.mp.isPlaying());
        assertEquals(R.drawable.ic_pause_song, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        click(menu.findViewById(R.id.imv_play_music_mini__next_song));
        // Next from Blue Night gives Cold River. Two steps back then reach Autumn Road.
        assertEquals("Cold River", text(menu, R.id.txv_play_music_mini__name_song));
        click(menu.findViewById(R.id.imv_play_music_mini__back_song));
        click(menu.findViewById(R.id.imv_play_music_mini__back_song));
        assertEquals("Autumn Road", text(menu, R.id.txv_play_music_mini__name_song));
        // None of the mini-player controls opens the full player activity.
        assertEquals(null, Host.runStarted());
    }

    @Test
    public void withNoServiceATapOnTheMiniPlayerPlaysTheSavedSong() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesPlaySong.getInstance().writeDataSong(context, "Dawn Song", "Lena Hart");
        // Position 3 counts from zero, so the player reports Dawn Song as 4/6.
        SharedPreferencesPlaySong.getInstance().writePositionMusic(context, 3);
        MenuActivity activity = startMenu();
        assertEquals("Dawn Song", text(activity, R.id.txv_play_music_mini__name_song));

        click(activity.findViewById(R.id.lnl_layout_play_music_mini));
        Activity player = Host.runStarted();

        assertTrue(player instanceof PlayMusicActivity);
        assertEquals("Dawn Song", text(player, R.id.txv_play_music__title));
        assertEquals("4/6", text(player, R.id.txv_play_music__index_song));
        assertTrue(PlayMusicService.mp.isPlaying());
        // With no service running before the tap, this shows that the tap starts PlayMusicService
        // as well as the player.
        assertTrue(Utilities.isMyServiceRunning(activity, PlayMusicService.class));
    }

    @Test
    public void backOnHomeAsksForARatingLaterFinishesYesOpensTheStore() throws Exception {
        MenuActivity activity = startMenu();

        // Back on the home screen opens the rating dialog instead of finishing.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        click(rate.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals(Uri.parse("market://details?id=com.music.asus.zenfone.favourite"),
                shadowOf(activity).getNextStartedActivity().getData());
        // Confirming only opens the store. The activity keeps running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        // Cancel is the path that finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStoreToOpenYesShowsAToast() throws Exception {
        MenuActivity activity = startMenu();
        // checkActivities(true) makes starting an activity fail when no activity handles the
        // intent. The market intent then cannot open, and the app falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));

        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensTheStorePage() throws Exception {
        MenuActivity activity = startMenu();

        click(activity.findViewById(R.id.imv_main__option));
        // The feedback item is fired by id on the options popup, and idling lets its click run
        // before the started intent is read.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.feedback_help, 0);
        ShadowLooper.idleMainLooper();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page opens as a plain web address with ACTION_VIEW, not the market scheme the
        // rating dialog uses.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.music.asus.zenfone.favourite"), store.getData());
    }
}
