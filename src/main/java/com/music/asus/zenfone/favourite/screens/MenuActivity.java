/*
 * Runs the app's main screen: a left-side reside menu that swaps fragments into one container,
 * plus a mini player bar. The bar's title, artist and play/pause icon come from saved preferences
 * when PlayMusicService is not running and from the service's static fields when it is; this is
 * done in onCreate and again in every onResume. Mini bar controls first seed ConstantMusic and
 * open PlayMusicActivity if the service is stopped, then broadcast a control action. Detail
 * screens are pushed onto the back stack while menu choices replace the container without it, so
 * Back either pops a detail screen or, with an empty stack, shows a rate dialog.
 */
package com.music.asus.zenfone.favourite.screens;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SharedPreferencesPlaySong;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.fragments.DetailHomeFragment;
import com.music.asus.zenfone.favourite.fragments.DetailPlaylistFragment;
import com.music.asus.zenfone.favourite.fragments.FavouriteFragment;
import com.music.asus.zenfone.favourite.fragments.HomeFragment;
import com.music.asus.zenfone.favourite.fragments.MostPlayedFragment;
import com.music.asus.zenfone.favourite.fragments.MyPlaylistFragment;
import com.music.asus.zenfone.favourite.fragments.NewlyAddedFragment;
import com.music.asus.zenfone.favourite.services.PlayMusicService;
import com.music.asus.zenfone.favourite.util.Utilities;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.zenfone.musicasus.Start;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MenuActivity";

    /**
     * Public static, so any class can reach the mini player views; initViews reassigns them on
     * each onCreate to the newest activity's views.
     */
    public static LinearLayout lnlPlayMusicMiniParent;
    public static TextView txvPlayMusicMiniNameSong, txvPlayMusicMiniNameArtist;
    public static ImageView imvPlayMusicMiniBackSong, imvPlayMusicMiniPlayPause, imvPlayMusicMiniNextSong;
    /**
     * Wrapper of the mini player, hidden or shown once in initViews depending on whether the
     * most-played list is empty.
     */
    public static View lnlLayoutBgkPlaySong;

    private MenuActivity mContext;
    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemMyPlaylist;
    private ResideMenuItem itemFavourite;
    private ResideMenuItem itemNewlyAdded;
    private ResideMenuItem itemMostPlayed;

    /**
     * One instance kept for the activity's life, so the Home menu item reuses this fragment and
     * its two listeners instead of building a new one.
     */
    private HomeFragment homeFragment;
    private RelativeLayout rllMenuActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        Start.run(this,"musicstyleasus","android");
        // Must run before either setUpData method, because those write into the static views that
        // initViews assigns.
        initViews();
        if(!Utilities.isMyServiceRunning(this,PlayMusicService.class)){
            setUpDataWhenServiceDie();
        }else {
            setUpDataWhenServiceRunning();
        }

        mContext = this;
        // resideMenu must exist before any touch reaches dispatchTouchEvent and before a detail
        // fragment is pushed, since both use it.
        setUpMenu();
        homeFragment = new HomeFragment();
        homeFragment.setOnClickFeedBack(new HomeFragment.OnClickFeedBack() {
            @Override
            public void onClickFeedBack() {
                rate();
            }
        });
        // Builds a DetailHomeFragment from HomeFragment's static list, the tapped position and the
        // listen type, then pushes it under the back-stack name "HomeFragment"; its back callback
        // pops that entry, restoring the fragment it replaced.
        homeFragment.setOnChangeHomeFragment(new HomeFragment.OnChangeHomeFragment() {
            @Override
            public void isChangeHomeFragment(int position) {
                DetailHomeFragment detailHomeFragment = new DetailHomeFragment();
                detailHomeFragment.setArrHomeFragments(HomeFragment.arrHomeFragments);
                detailHomeFragment.setPosition(position);
                detailHomeFragment.setTypeListen(HomeFragment.mTypeListen);
                changeFragmentHome(detailHomeFragment);
                detailHomeFragment.setOnClickBackStackFragment(new DetailHomeFragment.OnClickBackStackFragment() {
                    @Override
                    public void onClickBackStackFragment(Boolean isClickBack) {
                        if(isClickBack){
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            fm.popBackStack();
                            ft.commit();

                        }
                    }
                });
            }
        });
        changeFragment(homeFragment);
        // On Lollipop and later the status bar is colored and the root layout gets bottom padding
        // equal to the navigation bar height, so content is not drawn under an on-screen bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setColorStatusBar();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            int heightNavigationBar=0;
            // A device reporting both hardware Back and Home keys gets no padding; otherwise
            // getNavBarHeight decides, and it also returns 0 when a permanent menu key or Back key
            // exists, so only devices with neither get a nonzero value.
            if(hasBackKey && hasHomeKey){
                heightNavigationBar=0;
            }else {
                heightNavigationBar= getNavBarHeight(this);
            }
            findViewById(R.id.rll_activity_main__parent).setPadding(0,0,0,heightNavigationBar);
        }



    }

    /**
     * Re-reads the mini player state each time the activity returns to the front, because playback
     * may have changed while another screen was showing.
     */
    @Override
    protected void onResume() {
        // Listener PlayMusicService
        if(!Utilities.isMyServiceRunning(this,PlayMusicService.class)){
            setUpDataWhenServiceDie();
        }else {
            setUpDataWhenServiceRunning();
        }
        super.onResume();
    }
    //    Init views of MenuActivity
    private void initViews() {
//        Layout bgk play music mini
        lnlLayoutBgkPlaySong = findViewById(R.id.layout_mini);
//        Layout play music mini
        lnlPlayMusicMiniParent = (LinearLayout) findViewById(R.id.lnl_layout_play_music_mini);
        txvPlayMusicMiniNameSong = (TextView) findViewById(R.id.txv_play_music_mini__name_song);
        txvPlayMusicMiniNameArtist = (TextView) findViewById(R.id.txv_play_music_mini__artist_song);
        imvPlayMusicMiniBackSong = (ImageView) findViewById(R.id.imv_play_music_mini__back_song);
        imvPlayMusicMiniPlayPause = (ImageView) findViewById(R.id.imv_play_music_mini__play_pause);
        imvPlayMusicMiniNextSong = (ImageView) findViewById(R.id.imv_play_music_mini__next_song);

        getNavBarHeight(this);
        rllMenuActivity = (RelativeLayout) findViewById(R.id.rll_activity_main__parent);
//        Check Most Played
        Databases.getInstance().init(this);
        // Visibility is decided only here, in onCreate; onResume updates text and icon but does
        // not show a bar that started hidden.
        if(Databases.getInstance().getListSongMostPlayed().size()==0){
//            Hidden layout play music mini
            lnlLayoutBgkPlaySong.setVisibility(View.GONE);
        }else {
//            Shown layout play music mini
            lnlLayoutBgkPlaySong.setVisibility(View.VISIBLE);
        }
        // Tapping the bar always opens PlayMusicActivity; when the service is stopped it first
        // restores the saved position, the full song list from SongDBManager and isPlayingMedia
        // into ConstantMusic.
        lnlPlayMusicMiniParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                 Check Service Running
                if(!Utilities.isMyServiceRunning(MenuActivity.this,PlayMusicService.class)){
                    int position = SharedPreferencesPlaySong.getInstance().getPositionMusic(MenuActivity.this);

                    ConstantMusic.click_from_notification = false;
                    ConstantMusic.positionInAlbum = position;
                    ConstantMusic.isPlayingMedia = true;
                    ConstantMusic.click_from_notification = false;
                    ConstantMusic.mListSongPlaylist = SongDBManager.getAllListSong(MenuActivity.this);
                }

                Intent intent = new Intent(MenuActivity.this,PlayMusicActivity.class);
                startActivity(intent);
            }
        });

        // Each control calls onStartPlayMusicWhenOff first, which opens PlayMusicActivity with
        // restored state only if the service is stopped; the broadcast is sent in either case.
        imvPlayMusicMiniBackSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartPlayMusicWhenOff();
                ConstantMusic.broadcastIntent(MenuActivity.this, ConstantMusic.ACTION_PRE);
            }
        });

        imvPlayMusicMiniPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartPlayMusicWhenOff();
                ConstantMusic.broadcastIntent(MenuActivity.this,ConstantMusic.ACTION_PLAY);
            }
        });

        imvPlayMusicMiniNextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartPlayMusicWhenOff();
                ConstantMusic.broadcastIntent(MenuActivity.this,ConstantMusic.ACTION_NEXT);
            }
        });


//        Set selected marquee name song, artist name song
        txvPlayMusicMiniNameSong.setSelected(true);
        txvPlayMusicMiniNameArtist.setSelected(true);

    }

    /**
     * Only called from inside the Lollipop check in onCreate.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setColorStatusBar() {
        Window window = getWindow();
        // setStatusBarColor has an effect only when the translucent-status flag is cleared and the
        // window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBgkHeader));
        }
    }
    //    Setu up Menu
    private void setUpMenu() {
//        Create new reside menu
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.color.colorBgkMenu);
        resideMenu.attachToActivity(this);
//        Set value scale
        resideMenu.setScaleValue(0.6f);
//        Disable right reside
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
//        Create menu items;
        itemHome = new ResideMenuItem(this, R.drawable.ic_music_menu, "Music");
        itemMyPlaylist = new ResideMenuItem(this, R.drawable.ic_playlist_menu, "My Playlist");
        itemFavourite = new ResideMenuItem(this, R.drawable.ic_favourite_menu, "Favourite");
        itemNewlyAdded = new ResideMenuItem(this, R.drawable.ic_new_added_menu, "Newly Added");
        itemMostPlayed = new ResideMenuItem(this, R.drawable.ic_most_playlist_menu, "Most Played");

        // All items share this activity's onClick, which tells them apart by reference comparison.
        itemHome.setOnClickListener(this);
        itemMyPlaylist.setOnClickListener(this);
        itemFavourite.setOnClickListener(this);
        itemNewlyAdded.setOnClickListener(this);
        itemMostPlayed.setOnClickListener(this);
        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMyPlaylist, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemFavourite, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemNewlyAdded, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMostPlayed, ResideMenu.DIRECTION_LEFT);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to resideMenu first and its result is returned unchanged, which lets
        // the menu track swipe gestures anywhere on screen.
        return resideMenu.dispatchTouchEvent(ev);
    }

//    Event OnClick Menu;
    @Override
    public void onClick(View view) {
//        If click home
        if (view == itemHome) {
            changeFragment(homeFragment);
//          If click my playlist
        } else if (view == itemMyPlaylist) {
            // Same push-detail pattern as Home: the detail fragment goes on the back stack under
            // "PlaylistFragment" and its back callback pops it.
            MyPlaylistFragment myPlaylistFragment = new MyPlaylistFragment();
            myPlaylistFragment.setOnChangeFragmentDetailPlaylist(new MyPlaylistFragment.OnChangeFragmentDetailPlaylist() {
                @Override
                public void isChangeFragmentDetailFragment(boolean isChange) {
                    if(isChange==true){
                        DetailPlaylistFragment detailPlaylistFragment = new DetailPlaylistFragment();
                        changeFragmentPlaylist(detailPlaylistFragment);
                        detailPlaylistFragment.setOnClickBackStackFragment(new DetailPlaylistFragment.OnClickBackStackFragment() {
                            @Override
                            public void onClickBackStackFragment(Boolean isClickBack) {
                                if(isClickBack){
                                    FragmentManager fm = getSupportFragmentManager();
                                    FragmentTransaction ft = fm.beginTransaction();
                                    fm.popBackStack();
                                    ft.commit();

                                }
                            }
                        });

                    }
                }
            });
            changeFragment(myPlaylistFragment);

//            If click favourite
        } else if (view == itemFavourite) {
            changeFragment(new FavouriteFragment());
//            If click newly added
        } else if (view == itemNewlyAdded) {
            changeFragment(new NewlyAddedFragment());
//            If click most played
        } else if (view == itemMostPlayed) {
            changeFragment(new MostPlayedFragment());
        }
        resideMenu.closeMenu();
    }
//    Open a playlist detail fragment, added to the back stack
    private void changeFragmentPlaylist(Fragment targetFragment) {
        // Clears views that fragments registered with resideMenu as ignored for swipes, so the new
        // detail screen starts with none.
        resideMenu.clearIgnoredViewList();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("PlaylistFragment")
                .commit();
    }
//   Open a home detail fragment, added to the back stack
    private void changeFragmentHome(Fragment targetFragment) {
        resideMenu.clearIgnoredViewList();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("HomeFragment")
                .commit();
    }
//    If click others in menu , change a fragment
    private void changeFragment(Fragment targetFragment) {
        // No addToBackStack here, so Back on a menu screen finds only entries left by detail
        // screens, or none, and an empty stack leads to the rate dialog; the tag "fragment" marks
        // the current menu fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Shows the last saved song name and artist; a saved status of true shows the pause icon,
     * false the play icon.
     */
    public void setUpDataWhenServiceDie(){
        txvPlayMusicMiniNameSong.setText(SharedPreferencesPlaySong.getInstance().getNameSong(this));
        txvPlayMusicMiniNameArtist.setText(SharedPreferencesPlaySong.getInstance().getArtistSong(this));
        if(SharedPreferencesPlaySong.getInstance().getStatus(this)==true){
            imvPlayMusicMiniPlayPause.setImageResource(R.drawable.ic_pause_song);
        }else {
            imvPlayMusicMiniPlayPause.setImageResource(R.drawable.ic_play_song);
        }
    }
    /**
     * Copies text from the service's static title and artist view references, so this is only
     * called after isMyServiceRunning reports the service is running.
     */
    public void setUpDataWhenServiceRunning(){
        //  Update Status play
        txvPlayMusicMiniNameSong.setText(PlayMusicService.txvPlayMusicTitle.get().getText().toString());
        txvPlayMusicMiniNameArtist.setText(PlayMusicService.txvPlayMusicArtist.get().getText().toString());
        if(PlayMusicService.statusPlay==true){
            imvPlayMusicMiniPlayPause.setImageResource(R.drawable.ic_pause_song);
        }else {
            imvPlayMusicMiniPlayPause.setImageResource(R.drawable.ic_play_song);
        }
    }
    /**
     * Does nothing when the service is running; otherwise restores the saved position and full
     * song list into ConstantMusic and opens PlayMusicActivity.
     */
    private void onStartPlayMusicWhenOff() {
        // Check Service Running
        if(!Utilities.isMyServiceRunning(MenuActivity.this,PlayMusicService.class)){
            int position = SharedPreferencesPlaySong.getInstance().getPositionMusic(MenuActivity.this);
            Log.e("TAG","POS : " + position);
            ConstantMusic.click_from_notification = false;
            ConstantMusic.positionInAlbum = position;
            ConstantMusic.isPlayingMedia = true;
            ConstantMusic.click_from_notification = false;
            ConstantMusic.mListSongPlaylist = SongDBManager.getAllListSong(MenuActivity.this);
            Intent intent = new Intent(MenuActivity.this, PlayMusicActivity.class);
            startActivity(intent);
        }
    }

    /**
     * With no back-stack entries the dialog is shown: Later finishes the activity, Yes opens the
     * store and keeps it. Otherwise the top detail entry is popped, e.g. Home then one detail
     * screen gives a count of 1, so Back returns to Home and the next Back shows the dialog.
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Log.d(TAG, "Count: "+fm.getBackStackEntryCount());
        if (fm.getBackStackEntryCount() == 0) {
            final SweetAlertDialog dialog=new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

            dialog.setTitleText("Please!");
            dialog.setContentText("Rate our app 5 stars! Thank you so much!");
            dialog.setCustomImage(R.drawable.ic_star);
            dialog.setCancelText("Later");
            dialog.setConfirmText("Yes");
            dialog.showCancelButton(true);
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    finish();
                    dialog.dismiss();
                }
            })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            launchMarket();
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            fm.popBackStack();
            ft.commit();
        }

    }

    /**
     * Static, overwritten with the package name each time rate runs.
     */
    private static String PACKAGE_NAME;
    /**
     * Posts to the UI thread, then opens the app's store web page; a toast is shown if no
     * installed app can handle the link.
     */
    public void rate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PACKAGE_NAME = getApplicationContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MenuActivity.this, "unable to find market app", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Tries the market: scheme first, falls back to the web store page if no app handles it, and
     * shows a toast if that also fails with any exception.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception ex) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Returns 0 when the device has a permanent menu key or a hardware Back key; otherwise it
     * reads a system dimension by name. Tablets use the landscape height in landscape, phones in
     * landscape use the bar's width dimension, and a name that is not found gives id 0 and a
     * result of 0.
     */
    public int getNavBarHeight(Context c) {
        int result = 0;
        boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if(!hasMenuKey && !hasBackKey) {
            Resources resources = getResources();
            int orientation = getResources().getConfiguration().orientation;
            int resourceId;
            if (isTablet(c)){
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            }  else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }

            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /*
* Determine if the device is a tablet (i.e. it has a large screen).
*
* @param c The calling context.
*/
    private boolean isTablet(Context c) {
        // Masking screenLayout keeps only the size bits, so LARGE and XLARGE screens count as
        // tablets.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
