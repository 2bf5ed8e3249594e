/*
 * Shows the songs behind one entry of a list handed in from outside, chosen by a position and a
 * type, and starts playback from a tapped or a random song. The owner must call
 * setArrHomeFragments, setPosition and setTypeListen before the view is created, because
 * onCreateView runs initViews and then initData, which reads the entry at mPosition and queries
 * songs by typeListen. Both the row tap and the shuffle button store the loaded list and the start
 * index in ConstantMusic's static fields, then open PlayMusicActivity with the index as an extra.
 * The back control only reports to a listener set through setOnClickBackStackFragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.CommonControlFragmentAdapter;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.model.ItemHomeFragment;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.music.asus.zenfone.favourite.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class DetailHomeFragment extends Fragment implements View.OnClickListener {
    private View parentView;
    private RecyclerView rcvDetailHomeFragment;
    private CommonControlFragmentAdapter mCommonControlFragmentAdapter;
    private LinearLayout lnlBackFragment;
    private TextView txvDetailHomeNameHome;
    private TextView txvDetailHomeCountSong;
    private TextView txvDetailHomeTotalDuration;
    private TextView txvDetailHomeShuffle;
    private TextView txvDetailHomeNameHeader;
    private ImageView imvAvatar;
    /**
     * Selects which query getData runs, compared against HomeFragment's TYPE_ARTIST, TYPE_ALBUMS
     * and TYPE_FOLDERS.
     */
    private int typeListen;
    private String namePlaylist = "";
    /**
     * Index into arrHomeFragments of the entry shown. It must be a valid index when initData runs,
     * or get() throws IndexOutOfBoundsException.
     */
    private int mPosition;
    private OnClickBackStackFragment mOnClickBackStackFragment;
    private ArrayList<ItemHomeFragment> arrHomeFragments;
    /**
     * Filled once in initData and null until then. The shuffle branch of onClick therefore relies
     * on the view having been created.
     */
    private ArrayList<SongsMusicStruct> itemSongs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_detail_home_fragment, container, false);
        // initViews must run first, because initData writes into the views and sets the adapter on
        // the RecyclerView that initViews looks up.
        initViews();
        initData();
        return parentView;
    }

    private void initData() {

        // The entry's title is the header text, and for the artist and folder types it is also the
        // query key.
        namePlaylist = arrHomeFragments.get(mPosition).getTitle();
        itemSongs = getData(typeListen);

        mCommonControlFragmentAdapter = new CommonControlFragmentAdapter(getActivity());
        mCommonControlFragmentAdapter.setCommonControlMusicStructs(itemSongs);
        rcvDetailHomeFragment.setAdapter(mCommonControlFragmentAdapter);

        txvDetailHomeNameHeader.setText(namePlaylist);
        txvDetailHomeNameHome.setText(namePlaylist);
        // The count is followed by a fixed word, so 3 songs show as "3 song".
        txvDetailHomeCountSong.setText(itemSongs.size() + " song");
        // Databases sums the durations of the loaded songs, and the total goes to
        // Utilities.milliSecondsToTimer for display.
        txvDetailHomeTotalDuration.setText(Utilities.milliSecondsToTimer(Databases.getInstance().getTotalDurationFromArrayListSong(itemSongs)));

        mCommonControlFragmentAdapter.setOnItemClickListener(new CommonControlFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClickItemCommonControlListener(int position) {
                // The tapped row's position indexes itemSongs, the same list the adapter shows, so
                // the index and the shared list together identify the song for the player.
                ConstantMusic.click_from_notification = false;
                ConstantMusic.positionInAlbum = position;
                ConstantMusic.isPlayingMedia = true;
                ConstantMusic.click_from_notification = false;
                // Stores a reference to itemSongs itself, so the player and this screen point at
                // the same list object.
                ConstantMusic.mListSongPlaylist = itemSongs;
                Intent intentPlayMusic = new Intent(getActivity(), PlayMusicActivity.class);
                intentPlayMusic.putExtra(PlayMusicActivity.POSITION_ITEM_CLICK, position);
                startActivity(intentPlayMusic);
            }
        });

        // The placeholder shows until the art loads, and the image is cropped to 200x200.
        Picasso.with(getActivity()).load(SongDBManager.getAlbumartURI(getActivity(), arrHomeFragments.get(mPosition).getIdHomeFragment())).resize(200, 200).centerCrop().placeholder(R.drawable.ic_bgk_common).into(imvAvatar);
    }


    /**
     * typeListen picks the query. TYPE_ARTIST finds songs by the entry's title as artist,
     * TYPE_ALBUMS by its id as album, and TYPE_FOLDERS by its title as folder. Any other value
     * returns the empty list, so the screen shows "0 song" and shuffle only shows the toast.
     */
    private ArrayList<SongsMusicStruct> getData(int typeListen) {

        ArrayList<SongsMusicStruct> arrResult = new ArrayList<>();

        switch (typeListen) {
            case HomeFragment.TYPE_ARTIST:
                arrResult.clear();
                arrResult = SongDBManager.getListSongForArtist(getActivity(), arrHomeFragments.get(mPosition).getTitle());
                break;
            case HomeFragment.TYPE_ALBUMS:
                arrResult.clear();
                arrResult = SongDBManager.getListSongForAlbum(getActivity(), arrHomeFragments.get(mPosition).getIdHomeFragment());
                break;
            case HomeFragment.TYPE_FOLDERS:
                arrResult.clear();
                arrResult = SongDBManager.getListSongFromNameFolder(getActivity(), arrHomeFragments.get(mPosition).getTitle());
                break;
        }
        return arrResult;
    }



    private void initViews() {
        lnlBackFragment = parentView.findViewById(R.id.lnl_back_home_fragment);
        imvAvatar = parentView.findViewById(R.id.imv_fragment_detail_home_fragment__avatar);
        txvDetailHomeNameHeader = parentView.findViewById(R.id.txv_detail_home_fragment__header);
        txvDetailHomeNameHome = parentView.findViewById(R.id.txv_fragment_detail_home_fragment__name);
        txvDetailHomeCountSong = parentView.findViewById(R.id.txv_fragment_detail_home_fragment__count_song);
        txvDetailHomeShuffle = parentView.findViewById(R.id.txv_fragment_detail_home_fragment__shuffle);
        txvDetailHomeTotalDuration = parentView.findViewById(R.id.txv_fragment_detail_home_fragment__total_duration);
        txvDetailHomeShuffle.setOnClickListener(this);
        lnlBackFragment.setOnClickListener(this);
        txvDetailHomeShuffle.setOnClickListener(this);

        rcvDetailHomeFragment = parentView.findViewById(R.id.rcv_fragment_detail_home_fragment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvDetailHomeFragment.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_back_home_fragment:
                // The host must have set the listener first. A null listener makes this call throw
                // NullPointerException.
                mOnClickBackStackFragment.onClickBackStackFragment(true);
                break;
            case R.id.txv_fragment_detail_home_fragment__shuffle:
                // This check is needed because Random.nextInt(0) throws IllegalArgumentException.
                if (itemSongs.size() == 0) {
                    Toast.makeText(getActivity(), "Not have song in playlist", Toast.LENGTH_SHORT).show();
                    return;
                }

                Random random = new Random();
                // nextInt(n) returns 0 to n-1. For 5 songs the index is 0 to 4, which is a valid
                // position in itemSongs.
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
        }
    }

    /**
     * Keeps the caller's list itself. initData reads it at mPosition, so it must be set before the
     * view is created.
     */
    public void setArrHomeFragments(ArrayList<ItemHomeFragment> arrHomeFragments) {
        this.arrHomeFragments = arrHomeFragments;
    }

    //on Back
    public interface OnClickBackStackFragment {
        /**
         * The host implements this to leave the screen. onClick passes true.
         */
        void onClickBackStackFragment(Boolean isBack);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setTypeListen(int typeListen) {
        this.typeListen = typeListen;
    }

    public void setOnClickBackStackFragment(OnClickBackStackFragment onClickBackStackFragment) {
        mOnClickBackStackFragment = onClickBackStackFragment;
    }

}
