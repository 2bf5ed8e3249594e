/*
 * Shows the favourite songs in a vertical list with their count and summed duration, and starts
 * playback from a tapped row or from a random one. onCreateView runs initViews before initData,
 * because initData writes into the views that initViews finds. The row tap and the shuffle button
 * set the same static fields in ConstantMusic, make the favourite list the current playlist, and
 * open PlayMusicActivity with the chosen index as an extra.
 */
package com.music.asus.zenfone.favourite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.CommonControlFragmentAdapter;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.music.asus.zenfone.favourite.util.Utilities;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.Random;

public class FavouriteFragment extends Fragment implements View.OnClickListener {

    private View parentView;
    private LinearLayout lnlHome;
    private TextView txvFavouriteShuffle, txvFavouriteTotalDuration, txvFavouriteCountSong;
    private ResideMenu resideMenu;
    private RecyclerView rcvFavouriteFragment;
    private CommonControlFragmentAdapter mCommonControlFragmentAdapter;
    /**
     * Loaded once in initData. This same list object becomes the shared playlist on playback, and
     * shuffle reads its size.
     */
    private ArrayList<SongsMusicStruct> itemSongs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_control_favourite, container, false);
        initViews();
        initData();
        return parentView;
    }


    /**
     * Requires initViews to have run, since it fills the duration and count text views and sets
     * the adapter on the recycler view. The Databases singleton is initialised with the activity
     * before the favourites are loaded and their total duration is computed.
     */
    private void initData() {
        Databases.getInstance().init(getActivity());
        mCommonControlFragmentAdapter = new CommonControlFragmentAdapter(getActivity());
        itemSongs = Databases.loadListFavourite(getActivity());
        txvFavouriteTotalDuration.setText(Utilities.milliSecondsToTimer(Databases.getInstance().getTotalDurationFromArrayListSong(itemSongs)));
        // The label is the size plus a fixed suffix with no plural, so three favourites read "3
        // song" and none reads "0 song".
        txvFavouriteCountSong.setText(itemSongs.size() + " song");
        mCommonControlFragmentAdapter.setCommonControlMusicStructs(itemSongs);
        rcvFavouriteFragment.setAdapter(mCommonControlFragmentAdapter);
        // The tapped position is used unchanged both as positionInAlbum and as the intent extra,
        // because this list has no header row; the first row gives 0 for both.
        mCommonControlFragmentAdapter.setOnItemClickListener(new CommonControlFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClickItemCommonControlListener(int position) {
                ConstantMusic.click_from_notification = false;
                ConstantMusic.positionInAlbum = position;
                ConstantMusic.isPlayingMedia = true;
                ConstantMusic.click_from_notification = false;
                ConstantMusic.mListSongPlaylist = itemSongs;
                Intent intentPlayMusic = new Intent(getActivity(), PlayMusicActivity.class);
                intentPlayMusic.putExtra(PlayMusicActivity.POSITION_ITEM_CLICK, position);
                startActivity(intentPlayMusic);
            }
        });

    }

    /**
     * Casts the host to MenuActivity to reach its ResideMenu, so the fragment must be attached to
     * a MenuActivity or the cast throws ClassCastException.
     */
    private void initViews() {
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
        lnlHome = (LinearLayout) parentView.findViewById(R.id.lnl_favourite__layout_menu);
        lnlHome.setOnClickListener(this);
        txvFavouriteShuffle = (TextView) parentView.findViewById(R.id.txv_fragment_favourite__shuffle);
        txvFavouriteTotalDuration = (TextView) parentView.findViewById(R.id.txv_fragment_favourite__total_duration);
        txvFavouriteCountSong = (TextView) parentView.findViewById(R.id.txv_fragment_favourite__count_song);
        txvFavouriteShuffle.setOnClickListener(this);
        rcvFavouriteFragment = (RecyclerView) parentView.findViewById(R.id.rcv_fragment_favourite);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvFavouriteFragment.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_favourite__layout_menu:
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.txv_fragment_favourite__shuffle:
                // nextInt rejects a bound of zero, so an empty list shows a toast and returns
                // before any playback state changes.
                if (itemSongs.size() == 0) {
                    Toast.makeText(getActivity(), "Not have song in favourite", Toast.LENGTH_SHORT).show();
                    return;
                }
                Random random = new Random();
                // Picks an index in 0..size-1. With four favourites it is one of 0 to 3, and it is
                // used as is for both positionInAlbum and the extra.
                int position = random.nextInt(itemSongs.size());
                ConstantMusic.click_from_notification = false;
                ConstantMusic.positionInAlbum = position;
                ConstantMusic.isPlayingMedia = true;
                ConstantMusic.click_from_notification = false;
                ConstantMusic.mListSongPlaylist = itemSongs;
                Intent intentPlayMusic = new Intent(getActivity(), PlayMusicActivity.class);
                intentPlayMusic.putExtra(PlayMusicActivity.POSITION_ITEM_CLICK, position);
                startActivity(intentPlayMusic);
                break;
            default:
                break;
        }
    }
}
