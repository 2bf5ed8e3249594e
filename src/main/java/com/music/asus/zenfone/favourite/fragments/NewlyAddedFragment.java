/*
 * Shows newly added songs in a vertical list and starts PlayMusicActivity from a row tap or from a
 * random shuffle pick. initViews looks up the widgets. initData then loads the songs from
 * SongDBManager, binds them to the adapter, fills the duration and count labels and attaches the
 * shuffle listener. Both play paths write the index and this fragment's list into the static
 * ConstantMusic fields and pass the index as an intent extra. The host activity must be a
 * MenuActivity, whose ResideMenu the menu area opens.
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
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.Random;

public class NewlyAddedFragment extends Fragment implements View.OnClickListener {
    private RecyclerView rcvNewAddedFragment;
    private TextView txvNewlyAddedShuffle, txvNewlyAddedTotalDuration, txvNewlyAddedCountSong;
    //reside menu
    private ResideMenu resideMenu;
    private CommonControlFragmentAdapter mCommonControlFragmentAdapter;
    /**
     * Loaded once in initData; this same list object is held by the adapter and is assigned to
     * ConstantMusic.mListSongPlaylist on play.
     */
    private ArrayList<SongsMusicStruct> itemSongs;
    private View parentView;
    private LinearLayout lnlHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_control_newly_added, container, false);
        initViews();
        // initViews must run first because initData writes to the labels and the recycler view it
        // looks up; swapping the two calls would dereference null fields.
        initData();
        return parentView;
    }

    private void initData () {
        mCommonControlFragmentAdapter = new CommonControlFragmentAdapter(getActivity());
        // Songs arrive already as SongsMusicStruct, so unlike the most-played screen there is no
        // copy step here.
        itemSongs = SongDBManager.getListSongNewlyAdded(getActivity());
        mCommonControlFragmentAdapter.setCommonControlMusicStructs(itemSongs);
        rcvNewAddedFragment.setAdapter(mCommonControlFragmentAdapter);

        // The label shows whatever getTotalDurationNewlyAdded returns, unchanged; that value comes
        // from its own call and is not summed from itemSongs.
        txvNewlyAddedTotalDuration.setText(SongDBManager.getTotalDurationNewlyAdded());
        // The label is the list size plus a fixed suffix, e.g. 0 songs give "0 song".
        txvNewlyAddedCountSong.setText(itemSongs.size() + " song");
        // The shuffle listener is attached only after itemSongs is loaded, so its size check never
        // runs on a null list.
        txvNewlyAddedShuffle.setOnClickListener(this);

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

    private void initViews () {
        // The cast throws ClassCastException under any other host activity.
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
        lnlHome = (LinearLayout) parentView.findViewById(R.id.lnl_newly_added__layout_menu);
        lnlHome.setOnClickListener(this);

        txvNewlyAddedShuffle = (TextView) parentView.findViewById(R.id.txv_fragment_newly_added__shuffle);
        txvNewlyAddedTotalDuration = (TextView) parentView.findViewById(R.id.txv_fragment_newly_added__total_duration);
        txvNewlyAddedCountSong = (TextView) parentView.findViewById(R.id.txv_fragment_newly_added__count_song);

        rcvNewAddedFragment = (RecyclerView) parentView.findViewById(R.id.rcv_fragment_newly_added);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvNewAddedFragment.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_newly_added__layout_menu:
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.txv_fragment_newly_added__shuffle:
                // Random.nextInt throws for a bound of zero, so an empty list only shows a toast.
                if (itemSongs.size() == 0) {
                    Toast.makeText(getActivity(), "No have song in newly added", Toast.LENGTH_SHORT).show();
                } else {
                    Random random = new Random();
                    // Picks an index from 0 to size minus one, e.g. 4 songs give 0 to 3; the steps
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
