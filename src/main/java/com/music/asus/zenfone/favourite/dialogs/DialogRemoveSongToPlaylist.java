package com.music.asus.zenfone.favourite.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.RemoveSongToPlaylistAdapter;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;

import java.util.ArrayList;

/**
 * Reuses the song-to-playlist layout so the user can tick songs in a list and reports the result
 * through OnDialogRemoveSongToPlaylist. It starts with an empty adapter list, so a caller fills it
 * through setDataDeleteSongPlaylist after construction. On Save the callback gets the items left
 * unticked; on Cancel it gets an empty list; either way the dialog then dismisses. The listener
 * must be set before a button is tapped, since onClick calls it without a null check.
 */
public class DialogRemoveSongToPlaylist extends Dialog implements View.OnClickListener {

    private OnDialogRemoveSongToPlaylist mOnDialogRemoveSongToPlaylist;
    private TextView txvTitle;
    private ArrayList<ItemSongToPlaylist> mItemSongToPlaylists;
    private TextView txvCancel;
    private TextView txvSave;
    private RecyclerView rcvListSong;
    private Context mContext;
    private RemoveSongToPlaylistAdapter mRemoveSongToPlaylistAdapter;

    public DialogRemoveSongToPlaylist(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_song_to_playlist);
        initViews();
        // Same order as the add dialog: initViews must find the RecyclerView before initData
        // attaches the adapter.
        initData();
    }

    private void initData() {
        mItemSongToPlaylists = new ArrayList<>();
        mRemoveSongToPlaylistAdapter = new RemoveSongToPlaylistAdapter(mContext);
        mRemoveSongToPlaylistAdapter.setItemSongToPlaylists(mItemSongToPlaylists);
        rcvListSong.setAdapter(mRemoveSongToPlaylistAdapter);
    }

    private void initViews() {
        txvTitle = (TextView) findViewById(R.id.txv_dialog_song_to_playlist__tittle);
        txvCancel = (TextView) findViewById(R.id.txv_dialog_song_to_playlist__cancel);
        txvSave = (TextView) findViewById(R.id.txv_dialog_song_to_playlist__save);
        rcvListSong = (RecyclerView) findViewById(R.id.rcv_dialog_song_to_playlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvListSong.setLayoutManager(linearLayoutManager);
        // Replaces the title from the layout, which this dialog shares with the add dialog.
        txvTitle.setText("Remove song from playlist");
        txvSave.setOnClickListener(this);
        txvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh local list shadowing the field, so the list the dialog holds is not changed.
        ArrayList<ItemSongToPlaylist> mItemSongToPlaylists = new ArrayList<>();
        switch (v.getId()) {
            case R.id.txv_dialog_song_to_playlist__cancel:
                // An empty list here looks the same as a Save where every item was ticked.
                mOnDialogRemoveSongToPlaylist.onDialogSongRemoveToPlaylist(mItemSongToPlaylists);
                break;
            case R.id.txv_dialog_song_to_playlist__save:
                for (int i = 0; i < mRemoveSongToPlaylistAdapter.getItemSongToPlaylists().size(); i++) {
                    // The test is negated, so only unticked items are collected. For example, five
                    // items with rows 1 and 2 ticked give rows 0, 3 and 4.
                    if (!mRemoveSongToPlaylistAdapter.getItemSongToPlaylists().get(i).getSeleted()) {
                        mItemSongToPlaylists.add(mRemoveSongToPlaylistAdapter.getItemSongToPlaylists().get(i));
                    }
                }
                mOnDialogRemoveSongToPlaylist.onDialogSongRemoveToPlaylist(mItemSongToPlaylists);
                break;
        }
        dismiss();
    }


    public void setOnDialogRemoveSongToPlaylist(OnDialogRemoveSongToPlaylist onDialogRemoveSongToPlaylist) {
        this.mOnDialogRemoveSongToPlaylist = onDialogRemoveSongToPlaylist;
    }

    public TextView getTxvTitle() {
        return txvTitle;
    }

    public void setTxvTitle(TextView txvTitle) {
        this.txvTitle = txvTitle;
    }

    public ArrayList<ItemSongToPlaylist> getItemSongToPlaylists() {
        return mItemSongToPlaylists;
    }

    public void setItemSongToPlaylists(ArrayList<ItemSongToPlaylist> itemSongToPlaylists) {
        mItemSongToPlaylists = itemSongToPlaylists;
    }

    /**
     * Swaps in the list to show, tells the adapter to refresh and reattaches it; until this runs,
     * the dialog shows no rows.
     */
    public void setDataDeleteSongPlaylist(ArrayList<ItemSongToPlaylist> mItemSongToPlaylists) {
        this.mItemSongToPlaylists = mItemSongToPlaylists;
        mRemoveSongToPlaylistAdapter.setItemSongToPlaylists(this.mItemSongToPlaylists);
        mRemoveSongToPlaylistAdapter.notifyDataSetChanged();
        rcvListSong.setAdapter(mRemoveSongToPlaylistAdapter);
    }

    public interface OnDialogRemoveSongToPlaylist {
        void onDialogSongRemoveToPlaylist(ArrayList<ItemSongToPlaylist> mItemSongToPlaylists);
    }
}
