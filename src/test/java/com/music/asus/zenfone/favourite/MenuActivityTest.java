package com.music.asus.zenfone.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SharedPreferencesPlaySong;
import com.music.asus.zenfone.favourite.fragments.FavouriteFragment;
import com.music.asus.zenfone.favourite.fragments.HomeFragment;
import com.music.asus.zenfone.favourite.screens.MenuActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeSideMenuAndSavedSong() throws Exception {
        SharedPreferencesPlaySong.getInstance().writeDataSong(
                org.robolectric.RuntimeEnvironment.getApplication(), "Blue Night", "The Maples");
        MenuActivity activity = startMenu();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
        assertEquals("Songs", text(activity, R.id.txv_fragment_home__type_listen));
        assertEquals("Blue Night", text(activity, R.id.txv_play_music_mini__name_song));
        assertEquals("The Maples", text(activity, R.id.txv_play_music_mini__artist_song));
        // nothing played yet: the mini player stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mini).getVisibility());

        List<String> menu = Arrays.asList("Music", "My Playlist", "Favourite", "Newly Added", "Most Played");
        assertFalse(texts(activity.getWindow().getDecorView()).containsAll(menu));
        click(activity.findViewById(R.id.imv_main__home));
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(menu));

        chooseMenuItem(activity, "Favourite");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof FavouriteFragment);
        assertFalse(texts(activity.getWindow().getDecorView()).contains("Most Played"));
    }

    @Test
    public void miniPlayerShowsOnceASongWasPlayedThisWeek() throws Exception {
        Databases.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        Databases.getInstance().insertSong(4L, "/music/a.mp3", "Autumn Road", "The Maples", 4068L,
                "Red Leaves", 2L, "NULL", System.currentTimeMillis(), false);

        MenuActivity activity = startMenu();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mini).getVisibility());
    }
}
