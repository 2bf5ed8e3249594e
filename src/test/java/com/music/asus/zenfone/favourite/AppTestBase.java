package com.music.asus.zenfone.favourite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.services.PlayMusicService;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.MediaLibraryProvider;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Starts each test from a fresh host over stubs/music, as the app would find a phone: the app's
 * and Picasso's statics outlive a test, so they are reset first. The screen is tall enough to
 * show every row of the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Before
    public void startHost() throws Exception {
        ConstantMusic.mListSongPlaylist = new ArrayList<>();
        ConstantMusic.positionInAlbum = 0;
        ConstantMusic.isRepeat = false;
        ConstantMusic.isShuffle = false;
        ConstantMusic.click_from_notification = false;
        PlayMusicService.statusPlay = false;
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Host.install();
    }

    MenuActivity menu;

    MenuActivity startMenu() throws Exception {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Host.runStarted();
        return activity;
    }

    /** Starts MenuActivity and taps the song at index on Home: returns the player. */
    Activity playFromHome(int index) throws Exception {
        menu = startMenu();
        ListView list = ((StickyListHeadersListView) menu.findViewById(R.id.list)).getWrappedList();
        list.performItemClick(null, index + 1, 0);
        return Host.runStarted();
    }

    /**
     * Serves a music library of the given files of stubs/music (relative paths), each with the
     * given age in days.
     */
    File library(String[] paths, int[] ageDays) throws Exception {
        File folder = temporaryFolder.newFolder();
        for (int i = 0; i < paths.length; i++) {
            File copy = new File(folder, paths[i]);
            copy.getParentFile().mkdirs();
            Files.copy(new File(Host.MUSIC, paths[i]).toPath(), copy.toPath());
            copy.setLastModified(System.currentTimeMillis() - ageDays[i] * 86_400_000L - i * 60_000L);
        }
        MediaLibraryProvider.register(folder);
        return folder;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the side menu, as each screen's menu button does, and taps the item. */
    static void chooseMenuItem(MenuActivity activity, String title) {
        activity.getResideMenu().openMenu(ResideMenu.DIRECTION_LEFT);
        for (View view : shown(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof ResideMenuItem && title.equals(texts(view).get(0))) {
                click(view);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews below view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View shown : shown(view, new ArrayList<>())) {
            if (shown instanceof TextView) {
                texts.add(((TextView) shown).getText().toString());
            }
        }
        return texts;
    }

    /** The texts of a RecyclerView's rows, one list of shown texts per row. */
    static List<List<String>> rows(RecyclerView recyclerView) {
        ShadowLooper.idleMainLooper();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(texts(recyclerView.getChildAt(i)));
        }
        return rows;
    }

    static void clickRow(RecyclerView recyclerView, int position) {
        rows(recyclerView);
        click(recyclerView.findViewHolderForAdapterPosition(position).itemView);
    }

    private static List<View> shown(View view, List<View> views) {
        if (view.getVisibility() == View.VISIBLE) {
            views.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown(((ViewGroup) view).getChildAt(i), views);
                }
            }
        }
        return views;
    }
}
