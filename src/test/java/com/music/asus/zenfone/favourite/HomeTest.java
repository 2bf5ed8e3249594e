/*
 * Robolectric tests drive the home screen of MenuActivity: the song list under sticky letter
 * headers, the popup that switches the listing between songs, albums, artists and folders, the
 * detail page a group opens, and the Newly Added page. Each test starts the menu with startMenu,
 * acts through clicks, row taps or the popup menu, then reads view texts back. A test that needs a
 * particular library builds it with library before starting the menu. Songs start in
 * PlayMusicActivity, which Host.runStarted hands back, and shuffle results are read from the
 * static ConstantMusic.positionInAlbum and mListSongPlaylist, because the chosen song cannot be
 * predicted.
 */
package com.music.asus.zenfone.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.mpatric.mp3agic.Mp3File;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.fragments.DetailHomeFragment;
import com.music.asus.zenfone.favourite.fragments.HomeFragment;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.MediaLibraryProvider;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeTest extends AppTestBase {

    /**
     * Titles of the default six-song library in the order the list shows them. The expected row
     * texts take the artist from the index: the first three are by The Maples and the last three
     * by Lena Hart.
     */
    private static final List<String> TITLES = Arrays.asList(
            "Autumn Road", "Blue Night", "Cold River", "Dawn Song", "Evening Bells", "Fading Light");

    @Test
    public void homeListsSongsUnderLetterHeadersAndTapPlaysOne() throws Exception {
        MenuActivity activity = startMenu();
        StickyListHeadersListView stickyList = activity.findViewById(R.id.list);

        // The total is the sum of the six durations in PlayerTest.DURATIONS: 32328 ms, shown as
        // 0:32 because the seconds are cut, not rounded.
        assertEquals("0:32", text(activity, R.id.txv_item_header_song__total_time));
        // each row shows its title and artist, then the letter header when it starts a letter
        List<String> expected = new ArrayList<>(Arrays.asList("Shuffle all", "0:32"));
        for (String title : TITLES) {
            // Every title starts with a different letter, so each title is followed by its own
            // header. For example, index 1 gives "Blue Night", "The Maples", "B".
            expected.addAll(Arrays.asList(title, TITLES.indexOf(title) < 3 ? "The Maples" : "Lena Hart", title.substring(0, 1)));
        }
        // Only the leading texts are compared, so anything the view tree holds after the last
        // header does not matter.
        assertEquals(expected, texts(stickyList).subList(0, expected.size()));

        ListView list = stickyList.getWrappedList();
        // Passing position 2 selects Blue Night, which the player then reports as 2 of 6.
        list.performItemClick(list.getChildAt(4), 2, 0);
        // Host.runStarted returns the activity that the click started, or null when none was
        // started, as the empty-group test expects.
        Activity player = Host.runStarted();

        assertTrue(player instanceof PlayMusicActivity);
        assertEquals("Blue Night", text(player, R.id.txv_play_music__title));
        assertEquals("2/6", text(player, R.id.txv_play_music__index_song));
    }

    @Test
    public void titlesOfOneLetterShareAHeaderWhateverTheirCase() throws Exception {
        // The second array gives each file's age. The Newly Added tests show that a smaller number
        // is newer, so 0 makes both files current.
        File folder = library(new String[]{"Rock/autumn-road.mp3", "Rock/blue-night.mp3"}, new int[]{0, 0});
        // an untagged file takes its title from its name
        Mp3File untagged = new Mp3File(new File(Host.MUSIC, "Jazz/dawn-song.mp3"));
        // Removing both tag versions leaves no title or artist in the file. The list then shows
        // the file name without its extension, and "<unknown>" as the artist.
        untagged.removeId3v1Tag();
        untagged.removeId3v2Tag();
        untagged.save(new File(folder, "apple.mp3").getPath());
        // Registration comes after the untagged copy is saved into the folder, so the library
        // lists all three files.
        MediaLibraryProvider.register(folder);

        MenuActivity activity = startMenu();
        StickyListHeadersListView stickyList = activity.findViewById(R.id.list);

        // The lower-case "apple" sorts before "Autumn Road" and shares the upper-case "A" header.
        // Starting at index 2 skips the "Shuffle all" row and the total time.
        assertEquals(Arrays.asList("apple", "<unknown>", "A", "Autumn Road", "The Maples", "Blue Night", "The Maples", "B"),
                texts(stickyList).subList(2, 10));
    }

    @Test
    public void shuffleAllOpensThePlayerOnASongOfTheList() throws Exception {
        MenuActivity activity = startMenu();

        click(activity.findViewById(R.id.txv_item_header_song__shuffle));
        Activity player = Host.runStarted();

        String title = text(player, R.id.txv_play_music__title);
        // Indexing TITLES with positionInAlbum only holds because the shuffled playlist keeps the
        // list's title order.
        assertEquals(TITLES.get(ConstantMusic.positionInAlbum), title);
        assertEquals((ConstantMusic.positionInAlbum + 1) + "/6", text(player, R.id.txv_play_music__index_song));
    }

    @Test
    public void listingTypeSwitchesAndComesBackOnTheNextStart() throws Exception {
        MenuActivity activity = startMenu();
        RecyclerView groups = activity.findViewById(R.id.rcv_fragment_home__common);

        chooseListingType(activity, R.id.album);
        assertEquals("Albums", text(activity, R.id.txv_fragment_home__type_listen));
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        // Groups are sorted by name, and each count uses the singular "song" whatever the number.
        assertEquals(Arrays.asList(Arrays.asList("Quiet Hours", "3 song"), Arrays.asList("Red Leaves", "2 song"),
                Arrays.asList("Stone Bridge", "1 song")), rows(groups));

        chooseListingType(activity, R.id.artist);
        assertEquals(Arrays.asList(Arrays.asList("Lena Hart", "3 song"), Arrays.asList("The Maples", "3 song")), rows(groups));

        chooseListingType(activity, R.id.folder);
        assertEquals(Arrays.asList(Arrays.asList("Jazz", "3 song"), Arrays.asList("Rock", "3 song")), rows(groups));

        // A fresh start shows Folders again, so the last listing type chosen is saved and read
        // back on start.
        MenuActivity again = startMenu();
        assertEquals("Folders", text(again, R.id.txv_fragment_home__type_listen));
        assertEquals(2, rows((RecyclerView) again.findViewById(R.id.rcv_fragment_home__common)).size());

        chooseListingType(again, R.id.songs);
        assertEquals(View.VISIBLE, again.findViewById(R.id.list).getVisibility());
        // Choosing Songs is also saved: another start shows Songs.
        assertEquals("Songs", text(startMenu(), R.id.txv_fragment_home__type_listen));
    }

    @Test
    public void groupsOpenTheirSongs() throws Exception {
        MenuActivity activity = startMenu();
        RecyclerView groups = activity.findViewById(R.id.rcv_fragment_home__common);

        chooseListingType(activity, R.id.artist);
        clickRow(groups, 0);
        // 0:16 is 7560 + 3564 + 5544 = 16668 ms with the seconds cut.
        assertDetail(activity, "Lena Hart", "3 song", "0:16", "Dawn Song", "Evening Bells", "Fading Light");

        click(activity.findViewById(R.id.lnl_back_home_fragment));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);

        chooseListingType(activity, R.id.album);
        clickRow((RecyclerView) activity.findViewById(R.id.rcv_fragment_home__common), 1);
        // 0:10 is 4068 + 6552 = 10620 ms.
        assertDetail(activity, "Red Leaves", "2 song", "0:10", "Autumn Road", "Blue Night");
        activity.onBackPressed();
        // Idling runs the posted fragment pop, so the popup opens over the home list again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        chooseListingType(activity, R.id.folder);
        clickRow((RecyclerView) activity.findViewById(R.id.rcv_fragment_home__common), 1);
        // 0:15 is 4068 + 6552 + 5040 = 15660 ms.
        assertDetail(activity, "Rock", "3 song", "0:15", "Autumn Road", "Blue Night", "Cold River");

        clickRow((RecyclerView) activity.findViewById(R.id.rcv_fragment_detail_home_fragment), 2);
        Activity player = Host.runStarted();
        assertEquals("Cold River", text(player, R.id.txv_play_music__title));
        // Row 2 of the Rock group is reported as 3/3, so the index counts within the group's own
        // songs, not the whole library.
        assertEquals("3/3", text(player, R.id.txv_play_music__index_song));
    }

    @Test
    public void shuffleOfAnEmptiedGroupShowsToast() throws Exception {
        MenuActivity activity = startMenu();
        chooseListingType(activity, R.id.artist);
        // the library loses its songs while the artists are listed
        MediaLibraryProvider.register(temporaryFolder.newFolder());

        clickRow((RecyclerView) activity.findViewById(R.id.rcv_fragment_home__common), 0);
        assertEquals("0 song", text(activity, R.id.txv_fragment_detail_home_fragment__count_song));
        click(activity.findViewById(R.id.txv_fragment_detail_home_fragment__shuffle));

        assertEquals("Not have song in playlist", ShadowToast.getTextOfLatestToast());
        // The toast replaces playback: no player activity is started.
        assertEquals(null, Host.runStarted());
    }

    @Test
    public void newlyAddedListsThisWeeksSongsNewestFirst() throws Exception {
        // The ages are 2, 0, 30 and 6. Blue Night, at 30, falls outside the week, and the rest
        // appear with the smallest age first.
        library(new String[]{"Rock/autumn-road.mp3", "Jazz/dawn-song.mp3", "Rock/blue-night.mp3", "Jazz/evening-bells.mp3"},
                new int[]{2, 0, 30, 6});
        MenuActivity activity = startMenu();

        chooseMenuItem(activity, "Newly Added");

        assertEquals(Arrays.asList(Arrays.asList("Dawn Song", "Lena Hart"), Arrays.asList("Autumn Road", "The Maples"),
                Arrays.asList("Evening Bells", "Lena Hart")), rows((RecyclerView) activity.findViewById(R.id.rcv_fragment_newly_added)));
        assertEquals("3 song", text(activity, R.id.txv_fragment_newly_added__count_song));
        // 7560 + 4068 + 3564 = 15192 ms, shown as 0:15.
        assertEquals("0:15", text(activity, R.id.txv_fragment_newly_added__total_duration));

        click(activity.findViewById(R.id.txv_fragment_newly_added__shuffle));
        Activity player = Host.runStarted();
        // Shuffle here replaces the playlist with exactly the three newly added songs.
        assertEquals(3, ConstantMusic.mListSongPlaylist.size());
        assertEquals(ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getNameSong(),
                text(player, R.id.txv_play_music__title));
    }

    @Test
    public void shuffleWithNothingNewlyAddedShowsToast() throws Exception {
        // The only file has age 8, past the week, so the page has no songs to shuffle.
        library(new String[]{"Rock/autumn-road.mp3"}, new int[]{8});
        MenuActivity activity = startMenu();
        chooseMenuItem(activity, "Newly Added");

        click(activity.findViewById(R.id.txv_fragment_newly_added__shuffle));

        assertEquals("No have song in newly added", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the listing-type popup by tapping its label, fires the menu item by id, then idles the
     * main looper so the resulting UI changes are applied before the caller asserts.
     */
    private static void chooseListingType(MenuActivity activity, int itemId) {
        click(activity.findViewById(R.id.lnl_main__parent_type_listen));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Checks that the detail fragment is showing, that its name, count and total duration match,
     * and that the row titles match in order.
     */
    private static void assertDetail(MenuActivity activity, String name, String count, String total, String... titles) {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof DetailHomeFragment);
        assertEquals(name, text(activity, R.id.txv_fragment_detail_home_fragment__name));
        assertEquals(count, text(activity, R.id.txv_fragment_detail_home_fragment__count_song));
        assertEquals(total, text(activity, R.id.txv_fragment_detail_home_fragment__total_duration));
        List<String> shown = new ArrayList<>();
        for (List<String> row : rows((RecyclerView) activity.findViewById(R.id.rcv_fragment_detail_home_fragment))) {
            // The first text of each row is the song title.
            shown.add(row.get(0));
        }
        assertEquals(Arrays.asList(titles), shown);
    }
}
