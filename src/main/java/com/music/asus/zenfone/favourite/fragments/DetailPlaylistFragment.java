/*
 * Shows the songs of the user playlist named by MyPlaylistFragment.namePlaylistSelected when the
 * view is created. The user can play one, shuffle, add songs or remove songs. initViews looks up
 * the views and wires the clicks, then initData loads the songs through Databases and fills the
 * adapter and the name, count and duration labels. The option icon opens a popup whose two items
 * lead to addSongToPlaylist and deleteSongToPlaylist. Each of these shows a dialog, and its
 * callback rewrites the stored playlist entries, updates the stored count, reloads itemSongs and
 * refreshes the adapter and labels. Playback goes through ConstantMusic's static fields and
 * PlayMusicActivity, the same way as in the home detail screen.
 */
package com.music.asus.zenfone.favourite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.CommonControlFragmentAdapter;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.dialogs.DialogAddSongToPlaylist;
import com.music.asus.zenfone.favourite.dialogs.DialogRemoveSongToPlaylist;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.music.asus.zenfone.favourite.util.Utilities;

import java.util.ArrayList;
import java.util.Random;

public class DetailPlaylistFragment extends Fragment implements View.OnClickListener {
    private View parentView;
    private RecyclerView rcvDetailPlaylistFragment;
    private CommonControlFragmentAdapter mCommonControlFragmentAdapter;
    private LinearLayout lnlBackFragment;
    private TextView txvDetailPlaylistNamePlaylist;
    private TextView txvDetailPlaylistCountSong;
    private TextView txvDetailPlaylistTotalDuration;
    private TextView txvDetailPlaylistShuffle;
    private TextView txvDetailPlaylistNameHeader;
    /**
     * Read from MyPlaylistFragment in initData. It is the key for every load, save and count
     * update in this class.
     */
    private String namePlaylist = "";


    private ImageView imvOption;
    private OnClickBackStackFragment mOnClickBackStackFragment;
    /**
     * Reloaded from the store after each add or remove, so each reload gives a new list. The
     * adapter and ConstantMusic.mListSongPlaylist keep whichever list was current when they
     * received it.
     */
    private ArrayList<SongsMusicStruct> itemSongs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_detail_my_playlist, container, false);

        initViews();
        initData();
        return parentView;
    }

    private void initData() {

        // This is a static field read at view creation, so MyPlaylistFragment must set the name
        // before this fragment's view is created.
        namePlaylist = MyPlaylistFragment.namePlaylistSelected;

        mCommonControlFragmentAdapter = new CommonControlFragmentAdapter(getActivity());
        // Song details for this playlist's stored entries. The list's size drives the count label
        // and the shuffle range.
        itemSongs = Databases.getInstance().getAllListSongFromNamePlaylist(getActivity(), namePlaylist);
        mCommonControlFragmentAdapter.setCommonControlMusicStructs(itemSongs);
        rcvDetailPlaylistFragment.setAdapter(mCommonControlFragmentAdapter);

        txvDetailPlaylistNameHeader.setText(namePlaylist);

        txvDetailPlaylistNamePlaylist.setText(namePlaylist);
        txvDetailPlaylistCountSong.setText(itemSongs.size() + " song");
        txvDetailPlaylistTotalDuration.setText(Utilities.milliSecondsToTimer(Databases.getInstance().getTotalDurationFromArrayListSong(itemSongs)));

        mCommonControlFragmentAdapter.setOnItemClickListener(new CommonControlFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClickItemCommonControlListener(int position) {
                // Records the tapped index and the current list in ConstantMusic before starting
                // the player, which also receives the index as an extra.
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

    private void initViews() {
        lnlBackFragment = parentView.findViewById(R.id.lnl_back_fragment);

        imvOption = parentView.findViewById(R.id.imv_fragment_detail_playlist__option);
        txvDetailPlaylistNameHeader = parentView.findViewById(R.id.txv_detail_playlist__header);
        txvDetailPlaylistNamePlaylist = parentView.findViewById(R.id.txv_fragment_detail_my_playlist__name);
        txvDetailPlaylistCountSong = parentView.findViewById(R.id.txv_fragment_detail_my_playlist__count_song);
        txvDetailPlaylistShuffle = parentView.findViewById(R.id.txv_fragment_detail_my_playlist__shuffle);
        txvDetailPlaylistTotalDuration = parentView.findViewById(R.id.txv_fragment_detail_my_playlist__total_duration);
        // Three controls share this fragment as their listener, and onClick tells them apart by
        // view id.
        imvOption.setOnClickListener(this);
        txvDetailPlaylistShuffle.setOnClickListener(this);
        lnlBackFragment.setOnClickListener(this);
        txvDetailPlaylistShuffle.setOnClickListener(this);

        rcvDetailPlaylistFragment = parentView.findViewById(R.id.rcv_fragment_detail_my_playlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvDetailPlaylistFragment.setLayoutManager(linearLayoutManager);
    }


    private void initOptionPopup() {
        // A new popup is built on each tap of the option icon and anchored to it.
        PopupMenu optionPopup = new PopupMenu(getActivity(), imvOption);
        optionPopup.getMenuInflater().inflate(R.menu.detail_playlist_popup, optionPopup.getMenu());
        optionPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_detail_playlist_add:
                        // Passes the field value. The helper captures it as a final parameter for
                        // its dialog callback.
                        addSongToPlaylist(namePlaylist);
                        break;
                    case R.id.item_detail_playlist__delete:
                        deleteSongToPlaylist(namePlaylist);
                        break;
                    default:
                        break;
                }
                // Returning true marks the menu click as handled, whether it matched an item or
                // not.
                return true;
            }
        });
        optionPopup.show();
    }

    /**
     * The dialog lists this playlist's stored entries, and its callback receives the entries the
     * user chose to remove.
     */
    private void deleteSongToPlaylist(final String namePlaylist) {
        DialogRemoveSongToPlaylist dialogRemoveSongToPlaylist = new DialogRemoveSongToPlaylist(getActivity());
        // Loaded once when the dialog opens. The callback removes the chosen songs from this list
        // and saves what remains.
        final ArrayList<ItemSongToPlaylist> arrayListOrigin = Databases.getAllListItemSongPlaylistFromNamePlaylist(getContext(), namePlaylist);
        dialogRemoveSongToPlaylist.setDataDeleteSongPlaylist(arrayListOrigin);
        dialogRemoveSongToPlaylist.show();
        dialogRemoveSongToPlaylist.setOnDialogRemoveSongToPlaylist(new DialogRemoveSongToPlaylist.OnDialogRemoveSongToPlaylist() {
            @Override
            public void onDialogSongRemoveToPlaylist(ArrayList<ItemSongToPlaylist> itemSongToPlaylists) {
                // Worked example: the stored ids are 1, 2, 3 and the chosen id is 2. At i = 1 the
                // match removes id 2 and i drops to 0; the loop then raises it to 1 and checks id
                // 3, leaving 1 and 3.
                for (int i = 0; i < arrayListOrigin.size(); i++) {
                    for (int j = 0; j < itemSongToPlaylists.size(); j++) {
                        // Entries are matched by equals on the ids. An entry whose id is null
                        // never matches and so is kept.
                        if (arrayListOrigin.get(i).getIdSong() != null
                                && arrayListOrigin.get(i).getIdSong().equals(itemSongToPlaylists.get(j).getIdSong())) {
                            arrayListOrigin.remove(i);
                            // recheck the element that moved into this index
                            i--;
                            break;
                        }
                    }
                }

                // The save and the count update happen before itemSongs is reloaded below. That
                // way the screen shows what was stored, not the in-memory list.
                // The store holds every playlist's entries: only this playlist's are replaced.
                Databases.removeAllSongFromNamePlaylist(getActivity(), namePlaylist);
                ArrayList<ItemSongToPlaylist> allSongPlaylist = Databases.loadListSongPlaylist(getActivity());
                allSongPlaylist.addAll(arrayListOrigin);
                Databases.getInstance().saveSharedPreferencesListSongPlaylist(getActivity(), allSongPlaylist);
                // The saved count is the number of entries kept, which is 2 in the example above.
                Databases.getInstance().updateCountSong(getActivity(), namePlaylist, arrayListOrigin.size());

                itemSongs = Databases.getInstance().getAllListSongFromNamePlaylist(getActivity(), namePlaylist);
                mCommonControlFragmentAdapter.setCommonControlMusicStructs(itemSongs);
                // notifyDataSetChanged redraws every row because the adapter now holds a different
                // list.
                mCommonControlFragmentAdapter.notifyDataSetChanged();
                txvDetailPlaylistCountSong.setText(itemSongs.size() + " song");
                txvDetailPlaylistTotalDuration.setText(Utilities.milliSecondsToTimer(Databases.getInstance().getTotalDurationFromArrayListSong(itemSongs)));
            }
        });
    }

    private void addSongToPlaylist(final String namePlaylist) {
        DialogAddSongToPlaylist dialogAddSongToPlaylist = new DialogAddSongToPlaylist(getActivity());
        // The candidates to add come from the dialog itself. Songs already in the playlist are
        // filtered out before the dialog is shown.
        final ArrayList<ItemSongToPlaylist> arrAllSongOrigin = dialogAddSongToPlaylist.getItemSongToPlaylists();

        ArrayList<SongsMusicStruct> arrSongAdded = Databases.getInstance().getAllListSongFromNamePlaylist(getContext(), namePlaylist);
        for (int i = 0; i < arrAllSongOrigin.size(); i++) {
            for (int j = 0; j < arrSongAdded.size(); j++) {
                // Both ids are unboxed with longValue, so every candidate and every playlist song
                // needs a non-null id here. Comparing the Long objects with == would test identity
                // instead of value.
                if (arrAllSongOrigin.get(i).getIdSong().longValue() == arrSongAdded.get(j).getIdSong().longValue()) {
                    arrAllSongOrigin.remove(i);
                    // recheck the element that moved into this index
                    i--;
                    break;
                }
            }
        }
        // The dialog shows only songs not yet in the playlist. With candidates 1, 2, 3 and
        // playlist song 2, it offers 1 and 3.
        dialogAddSongToPlaylist.setItemSongToPlaylists(arrAllSongOrigin);
        dialogAddSongToPlaylist.show();
        dialogAddSongToPlaylist.setOnDialogAddSongToPlaylist(new DialogAddSongToPlaylist.OnDialogAddSongToPlaylist() {
            @Override
            public void onDialogSongAddToPlaylist(ArrayList<ItemSongToPlaylist> itemSongToPlaylists) {
                // Loads the stored entries of all playlists, so appending to this list keeps the
                // other playlists' entries when it is saved.
                ArrayList<ItemSongToPlaylist> itemSongToPlaylistArrayList = Databases.getInstance().loadListSongPlaylist(getActivity());

                for (int i = 0; i < itemSongToPlaylists.size(); i++) {
                    // Tags each chosen entry with this playlist's name before appending it to the
                    // stored list.
                    itemSongToPlaylists.get(i).setNamePlaylist(namePlaylist);
                    itemSongToPlaylistArrayList.add(itemSongToPlaylists.get(i));
                }

                Databases.getInstance().saveSharedPreferencesListSongPlaylist(getActivity(), itemSongToPlaylistArrayList);

                itemSongs = Databases.getInstance().getAllListSongFromNamePlaylist(getActivity(), namePlaylist);
                // The count comes from the reloaded list rather than from the dialog's selection,
                // so it matches what the store returns for this name.
                Databases.getInstance().updateCountSong(getActivity(), namePlaylist, itemSongs.size());
                mCommonControlFragmentAdapter.setCommonControlMusicStructs(itemSongs);
                mCommonControlFragmentAdapter.notifyDataSetChanged();
                txvDetailPlaylistCountSong.setText(itemSongs.size() + " song");
                txvDetailPlaylistTotalDuration.setText(Utilities.milliSecondsToTimer(Databases.getInstance().getTotalDurationFromArrayListSong(itemSongs)));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_back_fragment:
                // The listener must have been set first. A null listener throws
                // NullPointerException here.
                mOnClickBackStackFragment.onClickBackStackFragment(true);
                break;
            case R.id.imv_fragment_detail_playlist__option:
                initOptionPopup();
                break;
            case R.id.txv_fragment_detail_my_playlist__shuffle:
                // This check is needed because Random.nextInt(0) throws IllegalArgumentException.
                if (itemSongs.size() == 0) {
                    Toast.makeText(getActivity(), "Not have song in playlist", Toast.LENGTH_SHORT).show();
                    return;
                }

                Random random = new Random();
                // The index runs from 0 to size-1, for example 0 to 3 for 4 songs.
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

    //on Back
    public interface OnClickBackStackFragment {
        /**
         * The host implements this to leave the screen. onClick passes true.
         */
        void onClickBackStackFragment(Boolean isBack);
    }

    public void setOnClickBackStackFragment(OnClickBackStackFragment onClickBackStackFragment) {
        mOnClickBackStackFragment = onClickBackStackFragment;
    }

}
