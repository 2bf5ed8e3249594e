/*
 * Drives the Favourite, Most Played and My Playlist screens through MenuActivity on the library
 * that AppTestBase serves. Each test taps views, lets the main looper run, and checks the shown
 * rows, counts, durations, toasts and Databases contents. Playlists are built either through the
 * dialogs or directly with savePlaylist. Indexes follow SongDBManager's title order: Autumn Road,
 * Blue Night, Cold River, Dawn Song, Evening Bells, Fading Light, as the dialogs below show.
 */
package com.music.asus.zenfone.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.fragments.DetailPlaylistFragment;
import com.music.asus.zenfone.favourite.fragments.MyPlaylistFragment;
import com.music.asus.zenfone.favourite.model.ItemPlaylist;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.MenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

public class CollectionsTest extends AppTestBase {

    @Test
    public void favouriteSongsAreListedAndPlay() throws Exception {
        // Index 2 of Home is Cold River, so that is the song marked favourite by the next tap.
        Activity player = playFromHome(2);
        click(player.findViewById(R.id.imv_play_music__favourite));

        chooseMenuItem(menu, "Favourite");
        RecyclerView favourites = menu.findViewById(R.id.rcv_fragment_favourite);
        assertEquals(Arrays.asList(Arrays.asList("Cold River", "The Maples")), rows(favourites));
        assertEquals("1 song", text(menu, R.id.txv_fragment_favourite__count_song));
        // With one favourite, the total is Cold River's own length, shown as "0:05".
        assertEquals("0:05", text(menu, R.id.txv_fragment_favourite__total_duration));

        clickRow(favourites, 0);
        Activity again = Host.runStarted();
        assertEquals("Cold River", text(again, R.id.txv_play_music__title));
        // "1/1" shows that playing from Favourite makes the favourites, here one song, the whole
        // queue.
        assertEquals("1/1", text(again, R.id.txv_play_music__index_song));
    }

    @Test
    public void shuffleWithNoFavouritesShowsToast() throws Exception {
        MenuActivity activity = startMenu();
        chooseMenuItem(activity, "Favourite");

        click(activity.findViewById(R.id.txv_fragment_favourite__shuffle));

        // Compared as the literal text the screen shows when no favourite exists.
        assertEquals("Not have song in favourite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mostPlayedListsTheSongsPlayedThisWeek() throws Exception {
        // Databases is opened first so the extra play record can be written. Its timestamp is
        // eight days back, outside one week, so Dawn Song must not appear among the rows checked
        // below.
        Databases.getInstance().init(RuntimeEnvironment.getApplication());
        Databases.getInstance().insertSong(1L, "/Jazz/dawn-song.mp3", "Dawn Song", "Lena Hart", 7560L,
                "Quiet Hours", 1L, "NULL", System.currentTimeMillis() - 8 * 86_400_000L, false);
        Activity player = playFromHome(1);
        // Home index 1 is Blue Night; next moves to Cold River, so both count as played this week.
        click(player.findViewById(R.id.rll_play_music__next_song));

        chooseMenuItem(menu, "Most Played");
        RecyclerView mostPlayed = menu.findViewById(R.id.rcv_fragment_most_played);
        assertEquals(Arrays.asList(Arrays.asList("Blue Night", "The Maples"), Arrays.asList("Cold River", "The Maples")),
                rows(mostPlayed));
        assertEquals("2 song", text(menu, R.id.txv_fragment_most_played__count_song));
        // "0:11" is the sum of Blue Night and Cold River.
        assertEquals("0:11", text(menu, R.id.txv_most_played__total_duration));

        click(menu.findViewById(R.id.txv_most_played__shuffle));
        Activity again = Host.runStarted();
        // Shuffle picks its start at random, so either of the two played songs passes.
        assertTrue(Arrays.asList("Blue Night", "Cold River").contains(text(again, R.id.txv_play_music__title)));
    }

    @Test
    public void newPlaylistAsksANameThenItsSongs() throws Exception {
        MenuActivity activity = startMenu();
        chooseMenuItem(activity, "My Playlist");
        RecyclerView playlists = activity.findViewById(R.id.rcv_fragment_my_playlist);

        click(activity.findViewById(R.id.imv_my_playlist__add));
        Dialog name = ShadowDialog.getLatestDialog();
        click(name.findViewById(R.id.btn_dialog_add_playlist__save));
        // An empty name shows the toast and leaves the dialog open.
        assertEquals("Playlist names is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());
        ((EditText) name.findViewById(R.id.edt_dialog_add_playlist__name)).setText("  Road trip ");
        click(name.findViewById(R.id.btn_dialog_add_playlist__save));
        assertFalse(name.isShowing());

        Dialog songs = ShadowDialog.getLatestDialog();
        // Ticks rows 0 and 2, Autumn Road and Cold River, the two songs the detail view lists
        // later.
        pick(songs, 0, 2);
        click(songs.findViewById(R.id.txv_dialog_song_to_playlist__save));
        assertEquals(Arrays.asList(Arrays.asList("Road trip", "2 song")), rows(playlists));

        click(activity.findViewById(R.id.imv_my_playlist__add));
        name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_dialog_add_playlist__name)).setText("Road trip");
        click(name.findViewById(R.id.btn_dialog_add_playlist__save));
        // An exact repeat of a stored name is refused with this toast.
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        click(name.findViewById(R.id.btn_dialog_add_playlist__cancel));
        assertFalse(name.isShowing());
        // Cancel closed the dialog without adding a second playlist.
        assertEquals(1, rows(playlists).size());

        clickRow(playlists, 0);
        // A playlist row tap swaps main_fragment to the detail view.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof DetailPlaylistFragment);
        assertEquals("Road trip", text(activity, R.id.txv_fragment_detail_my_playlist__name));
        assertEquals(Arrays.asList(Arrays.asList("Autumn Road", "The Maples"), Arrays.asList("Cold River", "The Maples")),
                rows((RecyclerView) activity.findViewById(R.id.rcv_fragment_detail_my_playlist)));
    }

    @Test
    public void deletePlaylistRemovesOneAndLeavesTheOthersSongs() throws Exception {
        MenuActivity activity = startMenu();
        chooseMenuItem(activity, "My Playlist");
        click(activity.findViewById(R.id.imv_my_playlist__option));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete_playlist, 0);
        // Asking to delete with no playlists shows this toast instead of entering delete mode.
        assertEquals("No have data", ShadowToast.getTextOfLatestToast());

        savePlaylist("Road trip", 0, 1);
        savePlaylist("Evening", 3, 4);
        // Chosen again after seeding so the screen is built with both stored playlists.
        chooseMenuItem(activity, "My Playlist");
        RecyclerView playlists = activity.findViewById(R.id.rcv_fragment_my_playlist);
        click(activity.findViewById(R.id.imv_my_playlist__option));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete_playlist, 0);
        ShadowLooper.idleMainLooper();
        rows(playlists);
        // In delete mode every row shows its delete strip; the second row is checked here.
        assertEquals(View.VISIBLE, playlists.getChildAt(1).findViewById(R.id.rll_delete).getVisibility());

        // Deleting Road trip must drop its songs too but leave Evening's two songs, as the next
        // asserts check.
        click(playlists.getChildAt(0).findViewById(R.id.imv_item_playlist__delete));
        assertEquals(Arrays.asList(Arrays.asList("Evening", "2 song")), rows(playlists));
        assertEquals(2, Databases.getAllListSongFromNamePlaylist(activity, "Evening").size());
        assertEquals(0, Databases.getAllListSongFromNamePlaylist(activity, "Road trip").size());

        // A second tap on the option button leaves delete mode, hiding the strip again.
        click(activity.findViewById(R.id.imv_my_playlist__option));
        rows(playlists);
        assertEquals(View.GONE, playlists.getChildAt(0).findViewById(R.id.rll_delete).getVisibility());
    }

    @Test
    public void playlistDetailAddsAndRemovesItsOwnSongsOnly() throws Exception {
        // Road trip holds Autumn Road and Blue Night; Evening holds Dawn Song and Evening Bells.
        savePlaylist("Road trip", 0, 1);
        savePlaylist("Evening", 3, 4);
        MenuActivity activity = startMenu();
        chooseMenuItem(activity, "My Playlist");
        clickRow((RecyclerView) activity.findViewById(R.id.rcv_fragment_my_playlist), 0);
        RecyclerView songs = activity.findViewById(R.id.rcv_fragment_detail_my_playlist);

        chooseOption(activity, R.id.item_detail_playlist_add);
        Dialog add = ShadowDialog.getLatestDialog();
        // The add dialog lists only library songs not already in Road trip, here the other four.
        assertEquals(Arrays.asList("Cold River", "Dawn Song", "Evening Bells", "Fading Light"), firstTexts(add));
        pick(add, 0);
        click(add.findViewById(R.id.txv_dialog_song_to_playlist__save));
        assertEquals("3 song", text(activity, R.id.txv_fragment_detail_my_playlist__count_song));
        // "0:15" is the total of Autumn Road, Blue Night and the added Cold River.
        assertEquals("0:15", text(activity, R.id.txv_fragment_detail_my_playlist__total_duration));
        // The count stored on the playlist row is updated to 3, not only the screen text.
        assertEquals(3, Databases.loadListPlaylist(activity).get(0).getCountSong());

        chooseOption(activity, R.id.item_detail_playlist__delete);
        Dialog remove = ShadowDialog.getLatestDialog();
        // The remove dialog lists this playlist's own three songs; row 0 is Autumn Road.
        assertEquals(Arrays.asList("Autumn Road", "Blue Night", "Cold River"), firstTexts(remove));
        pick(remove, 0);
        click(remove.findViewById(R.id.txv_dialog_song_to_playlist__save));
        assertEquals(Arrays.asList(Arrays.asList("Blue Night", "The Maples"), Arrays.asList("Cold River", "The Maples")),
                rows(songs));
        assertEquals("2 song", text(activity, R.id.txv_fragment_detail_my_playlist__count_song));
        // Removing a song from Road trip leaves Evening's rows untouched.
        assertEquals(2, Databases.getAllListSongFromNamePlaylist(activity, "Evening").size());

        clickRow(songs, 1);
        Activity player = Host.runStarted();
        assertEquals("Cold River", text(player, R.id.txv_play_music__title));
        // Row 1 is Cold River; "2/2" shows that the queue is this playlist's two songs.
        assertEquals("2/2", text(player, R.id.txv_play_music__index_song));

        click(activity.findViewById(R.id.lnl_back_fragment));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MyPlaylistFragment);
        // Back shows the playlist list again, with both playlists now at 2 songs.
        assertEquals(Arrays.asList(Arrays.asList("Road trip", "2 song"), Arrays.asList("Evening", "2 song")),
                rows((RecyclerView) activity.findViewById(R.id.rcv_fragment_my_playlist)));
    }

    @Test
    public void shuffleOfAnEmptyPlaylistShowsToast() throws Exception {
        // No indexes gives a playlist stored with count 0 and no songs.
        savePlaylist("Empty");
        MenuActivity activity = startMenu();
        chooseMenuItem(activity, "My Playlist");
        clickRow((RecyclerView) activity.findViewById(R.id.rcv_fragment_my_playlist), 0);

        click(activity.findViewById(R.id.txv_fragment_detail_my_playlist__shuffle));

        assertEquals("Not have song in playlist", ShadowToast.getTextOfLatestToast());
    }

    /** Saves a playlist of the library's songs at the given indexes, as the add dialogs do. */
    private static void savePlaylist(String name, int... indexes) {
        // Reads the title-sorted library that the indexes refer to; this also replaces
        // SongDBManager's stored total duration.
        ArrayList<SongsMusicStruct> library = SongDBManager.getAllListSong(RuntimeEnvironment.getApplication());
        for (int index : indexes) {
            SongsMusicStruct song = library.get(index);
            ItemSongToPlaylist item = new ItemSongToPlaylist();
            item.setIdSong(song.getIdSong());
            item.setSongpath(song.getSongpath());
            item.setNameSong(song.getNameSong());
            item.setNameArtist(song.getNameArtist());
            item.setDurationSong(song.getDurationSong());
            // Marked selected, as a ticked row in the add dialog would be.
            item.setSeleted(true);
            item.setNamePlaylist(name);
            Databases.addItemSongPlaylist(RuntimeEnvironment.getApplication(), item);
        }
        // The playlist row's count is the number of songs just saved, so 0 for an empty call.
        Databases.addItemPlaylist(RuntimeEnvironment.getApplication(), new ItemPlaylist(name, indexes.length, false));
    }

    private static void chooseOption(MenuActivity activity, int itemId) {
        click(activity.findViewById(R.id.imv_fragment_detail_playlist__option));
        // Runs the menu item as if it were tapped, then idles so its fragment or dialog work runs
        // before the next assert.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Ticks the check boxes of the dialog's rows at the given positions. */
    private static void pick(Dialog dialog, int... positions) {
        RecyclerView list = dialog.findViewById(R.id.rcv_dialog_song_to_playlist);
        // Idles and lays out the list first so findViewHolderForAdapterPosition finds a holder for
        // each shown position.
        rows(list);
        for (int position : positions) {
            click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ckb_item_add_song_playlist));
        }
    }

    /** The song titles the dialog lists. */
    private static List<String> firstTexts(Dialog dialog) {
        List<String> titles = new ArrayList<>();
        for (List<String> row : rows((RecyclerView) dialog.findViewById(R.id.rcv_dialog_song_to_playlist))) {
            // The first text of each row is the song title.
            titles.add(row.get(0));
        }
        return titles;
    }
}
