/*
 * Shows the most-played songs in a vertical list and hands playback to PlayMusicActivity.
 * onCreateView inflates the layout and initViews looks up the widgets and the menu trigger.
 * initData then reads the songs from the Databases singleton, copies each one into a
 * SongsMusicStruct, fills the count and total-duration labels and binds the adapter. A row tap and
 * the shuffle label both write the chosen index and this fragment's song list into the static
 * ConstantMusic fields, then start PlayMusicActivity with the same index as an extra. The hosting
 * activity has to be a MenuActivity, because the menu area opens its ResideMenu.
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
import com.music.asus.zenfone.favourite.model.SongGeneral;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.music.asus.zenfone.favourite.util.Utilities;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.Random;

public class MostPlayedFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rcvMostPlayedFragment;
    private TextView txvMostPlayedShuffle,txvMostPlayedTotalDuration,txvMostPlayedCountSong;

    private CommonControlFragmentAdapter mCommonControlFragmentAdapter;
    /**
     * Built in initData; on play, this same list object is assigned to
     * ConstantMusic.mListSongPlaylist, and the shuffle branch reads its size.
     */
    private ArrayList<SongsMusicStruct> itemSongs;
    //reside menu
    private ResideMenu resideMenu;
    private View parentView;
    private LinearLayout lnlHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_control_most_played, container, false);
        // initViews must run first because initData writes to the labels and the recycler view it
        // looks up; swapping the two calls would dereference null fields.
        initViews();
        initData();
        return parentView;
    }

    private void initData () {
        // The singleton is given the activity before getListSongMostPlayed and
        // getTotalDurationMostPlayed read from it below.
        Databases.getInstance().init(getActivity());
        mCommonControlFragmentAdapter = new CommonControlFragmentAdapter(getActivity());
        ArrayList<SongGeneral> songGenerals = Databases.getInstance().getListSongMostPlayed();
        itemSongs = new ArrayList<>();
        // Each SongGeneral is copied field by field into a SongsMusicStruct, the type that the
        // adapter and ConstantMusic.mListSongPlaylist take. Display is set to an empty string, and
        // the songs are appended in index order, so the list keeps the order the database
        // returned.
        for (int i = 0; i < songGenerals.size(); i++) {
            SongsMusicStruct songsMusicStruct = new SongsMusicStruct();
            SongGeneral songGeneral = songGenerals.get(i);
            songsMusicStruct.setDurationSong(songGeneral.getDurationSong());
            songsMusicStruct.setDisplay("");
            songsMusicStruct.setNameArtist(songGeneral.getNameArtist());
            songsMusicStruct.setSongpath(songGeneral.getSongpath());
            songsMusicStruct.setNameSong(songGeneral.getNameSong());
            songsMusicStruct.setIdSong(songGeneral.getIdSong());
            songsMusicStruct.setAlbum(songGeneral.getAlbum());
            songsMusicStruct.setIdAbum(songGeneral.getIdAbum());
            itemSongs.add(songsMusicStruct);
        }
        // The total comes from a separate database query rather than a sum over itemSongs, and is
        // passed through Utilities.milliSecondsToTimer before it is displayed.
        txvMostPlayedTotalDuration.setText(Utilities.milliSecondsToTimer(Databases.getInstance().getTotalDurationMostPlayed()));
        // The label is the list size plus a fixed suffix, e.g. 3 songs give "3 song" and an empty
        // result gives "0 song".
        txvMostPlayedCountSong.setText(itemSongs.size() + " song");

        mCommonControlFragmentAdapter.setCommonControlMusicStructs(itemSongs);
        rcvMostPlayedFragment.setAdapter(mCommonControlFragmentAdapter);

        mCommonControlFragmentAdapter.setOnItemClickListener(new CommonControlFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClickItemCommonControlListener(int position) {
                // The shared ConstantMusic state is written before startActivity, so it is in
                // place when PlayMusicActivity is launched; mListSongPlaylist receives a reference
                // to itemSongs, not a copy.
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

    private void initViews () {
        // The cast throws ClassCastException under any other host activity; the ResideMenu kept
        // here is what a tap on the menu area opens.
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
        lnlHome = (LinearLayout) parentView.findViewById(R.id.lnl_most_played__layout_menu);
        lnlHome.setOnClickListener(this);

        txvMostPlayedShuffle = (TextView) parentView.findViewById(R.id.txv_most_played__shuffle);
        txvMostPlayedTotalDuration = (TextView) parentView.findViewById(R.id.txv_most_played__total_duration);
        txvMostPlayedCountSong = (TextView) parentView.findViewById(R.id.txv_fragment_most_played__count_song);
        txvMostPlayedShuffle.setOnClickListener(this);

        rcvMostPlayedFragment = (RecyclerView) parentView.findViewById(R.id.rcv_fragment_most_played);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvMostPlayedFragment.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_most_played__layout_menu:
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.txv_most_played__shuffle:
                // Random.nextInt throws for a bound of zero, so with an empty list a toast is
                // shown and nothing starts.
                if (itemSongs.size() == 0) {
                    Toast.makeText(getActivity(), "No have song in most playled", Toast.LENGTH_SHORT).show();
                } else {
                    Random random = new Random();
                    // Picks an index from 0 to size minus one, e.g. 5 songs give 0 to 4; the steps
                    // after it match a row tap on that index.
                    int position = random.nextInt(itemSongs.size());
                    ConstantMusic.click_from_notification = false;
                    ConstantMusic.positionInAlbum = position;
                    ConstantMusic.isPlayingMedia = true;
                    ConstantMusic.click_from_notification = false;
                    ConstantMusic.mListSongPlaylist = itemSongs;
                    Intent intentPlayMusic = new Intent(getActivity(), PlayMusicActivity.class);
                    intentPlayMusic.putExtra(PlayMusicActivity.POSITION_ITEM_CLICK, position);
                    startActivity(intentPlayMusic);
                }
                break;
            default:
                break;
        }
    }
}
