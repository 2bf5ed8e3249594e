/*
 * Exercises the app's Databases store under Robolectric in three areas: a song table keyed by id
 * with a favourite flag and a last-played time, static favourite and most-played lists that take a
 * context on each call, and named playlists holding song entries. openStore runs before each test,
 * taking the Robolectric application, fetching the Databases singleton and calling init with it.
 * The helpers insert, song and addToPlaylist build rows with predictable titles ("Song <id>") and
 * durations, and the assertions then add those durations up.
 */
package com.music.asus.zenfone.favourite.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.music.asus.zenfone.favourite.model.ItemPlaylist;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;
import com.music.asus.zenfone.favourite.model.SongGeneral;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), the unit of System.currentTimeMillis(), so
     * the play times below are offsets from now counted in days.
     */
    private static final long DAY = 86_400_000L;

    private Context context;
    private Databases databases;

    @Before
    public void openStore() {
        context = RuntimeEnvironment.getApplication();
        databases = Databases.getInstance();
        // init runs before every test with the application context, so every call in a test goes
        // through an initialised singleton.
        databases.init(context);
    }

    /**
     * Every other column gets a fixed value, so tests differ only in id, duration, play time and
     * favourite flag.
     */
    private void insert(long id, long duration, long playedAt, boolean favourite) {
        databases.insertSong(id, "/music/" + id + ".mp3", "Song " + id, "Artist", duration, "Album", 7L, "NULL",
                playedAt, favourite);
    }

    @Test
    public void songTableKeepsUpdatesAndDeletesRows() {
        insert(1, 180_000, 10, false);
        // update is expected to replace every column of row 1; the assertions check path, title,
        // duration, play time and the flag, which was false at insert.
        databases.update(1L, "/music/new.mp3", "New name", "Other", 200_000L, "Other album", 8L, "List", 20L, true);

        SongGeneral song = databases.getSongFromId(1L);
        assertEquals("/music/new.mp3", song.getSongpath());
        assertEquals("New name", song.getNameSong());
        assertEquals(Long.valueOf(200_000), song.getDurationSong());
        assertEquals(Long.valueOf(20), song.getDateMostPlayed());
        assertTrue(song.isFavourite());
        // An id with no row gives null, not an exception.
        assertNull(databases.getSongFromId(2L));

        databases.deleteSongFromId(1L);
        assertNull(databases.getSongFromId(1L));
        // Row 1 was the only row, so the whole table ends empty.
        assertTrue(databases.getAllSong().isEmpty());
    }

    @Test
    public void favouriteFlagGivesTheFavouriteListAndItsTotal() {
        insert(1, 180_000, 10, true);
        insert(2, 240_000, 10, false);
        insert(3, 60_000, 10, false);
        databases.updateFavourite(2L, true);
        // Song 2 gains the flag and song 1 loses it, so song 2 alone is listed and the total is
        // its 240,000 ms; song 3 never had the flag.
        databases.updateFavourite(1L, false);

        assertEquals(1, databases.getListSongFavourite().size());
        assertEquals(Long.valueOf(2), databases.getListSongFavourite().get(0).getIdSong());
        assertEquals(240_000, databases.getTotalDurationFavourite());
    }

    @Test
    public void mostPlayedKeepsTheLastSevenDaysInMilliseconds() {
        long now = System.currentTimeMillis();
        insert(1, 200_000, now - DAY, false);
        insert(2, 150_000, now - 8 * DAY, false);
        insert(3, 100_000, now - 30 * DAY, false);
        // Song 2, at eight days, falls outside the seven-day window; song 3, last played thirty
        // days ago, is expected to come back in once updateMostPlayed marks it as played now.
        databases.updateMostPlayed(3L);

        assertEquals(2, databases.getListSongMostPlayed().size());
        // 200,000 + 100,000 from songs 1 and 3.
        assertEquals(300_000, databases.getTotalDurationMostPlayed());
        assertEquals(Long.valueOf(1), databases.getListSongMostPlayed().get(0).getIdSong());
        assertEquals(Long.valueOf(3), databases.getListSongMostPlayed().get(1).getIdSong());
    }

    private static SongsMusicStruct song(long id) {
        SongsMusicStruct song = new SongsMusicStruct();
        song.setIdSong(id);
        song.setNameSong("Song " + id);
        // Duration is id × 1000 ms, so song(2) lasts 2000 ms, which is the favourite total checked
        // below.
        song.setDurationSong(id * 1000);
        return song;
    }

    @Test
    public void favouriteAndMostPlayedPreferenceListsMatchById() {
        Databases.addSongToFavourite(context, song(1));
        Databases.addSongToFavourite(context, song(2));
        // Each song(n) call makes a new object, so removal and the isFavourite checks must match
        // by id, not by identity.
        Databases.removeSongFromFavourite(context, song(1));
        assertFalse(Databases.isFavourite(context, song(1)));
        assertTrue(Databases.isFavourite(context, song(2)));
        assertEquals(2000, databases.getTotalDurationFromArrayListSong(Databases.loadListFavourite(context)));

        Databases.addSongToMostPlayed(context, song(3));
        assertTrue(Databases.isExistMostPlayed(context, song(3)));
        Databases.removeSongFromMostPlayed(context, song(3));
        assertFalse(Databases.isExistMostPlayed(context, song(3)));
    }

    private void addToPlaylist(String name, long id) {
        ItemSongToPlaylist item = new ItemSongToPlaylist();
        item.setIdSong(id);
        item.setNameSong("Song " + id);
        item.setNamePlaylist(name);
        Databases.addItemSongPlaylist(context, item);
    }

    @Test
    public void playlistsKeepTheirSongsAndCounts() {
        Databases.addItemPlaylist(context, new ItemPlaylist("Road trip", 2, false));
        Databases.addItemPlaylist(context, new ItemPlaylist("Evening", 1, false));
        addToPlaylist("Road trip", 1);
        addToPlaylist("Road trip", 2);
        addToPlaylist("Evening", 2);
        addToPlaylist("Evening", 3);

        assertTrue(Databases.isExistNamePlaylist(context, "Evening"));
        // Name lookup is case-sensitive, so "evening" finds nothing.
        assertFalse(Databases.isExistNamePlaylist(context, "evening"));
        assertEquals(2, Databases.getAllListSongFromNamePlaylist(context, "Road trip").size());
        // Entries keep the order they were added in, so Evening's second entry is song 3.
        assertEquals("Song 3", Databases.getAllListItemSongPlaylistFromNamePlaylist(context, "Evening").get(1).getNameSong());
        // The song id is looked up across all playlists.
        assertTrue(Databases.isExistSongPlaylist(context, 3L));

        Databases.updateCountSong(context, "Evening", 4);
        // Playlists are listed in the order added, so index 1 is Evening.
        assertEquals(4, Databases.loadListPlaylist(context).get(1).getCountSong());

        // Road trip's second entry is song 2, the second of the four entries added, directly
        // followed by Evening's song 2.
        ItemSongToPlaylist second = Databases.getAllListItemSongPlaylistFromNamePlaylist(context, "Road trip").get(1);
        Databases.removeItemSongPlaylist(context, second);
        assertEquals(1, Databases.getAllListSongFromNamePlaylist(context, "Road trip").size());
        // the adjacent entry of the same song, in the other playlist, goes too
        assertEquals(1, Databases.getAllListSongFromNamePlaylist(context, "Evening").size());

        // A new object that shares the name with the stored Road trip but not the second
        // constructor argument (0, not 2), so the playlist is expected to be found by name; its
        // songs go with it, while Evening keeps its one remaining entry.
        Databases.removeItemPlaylist(context, new ItemPlaylist("Road trip", 0, false));
        assertEquals(1, Databases.loadListPlaylist(context).size());
        assertEquals(0, Databases.getAllListSongFromNamePlaylist(context, "Road trip").size());
        assertEquals(1, Databases.getAllListSongFromNamePlaylist(context, "Evening").size());
    }
}
