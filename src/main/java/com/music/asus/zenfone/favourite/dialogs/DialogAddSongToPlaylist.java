package com.music.asus.zenfone.favourite.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.AddSongToPlaylistAdapter;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;

import java.util.ArrayList;

/**
 * Lets the user tick songs from the whole song library and returns the ticked ones through
 * OnDialogAddSongToPlaylist. The constructor sets up the RecyclerView first, then copies every
 * song from SongDBManager into an unselected ItemSongToPlaylist. It hands that list to
 * AddSongToPlaylistAdapter, and Save later reads the selection flags back from the adapter's list.
 * Cancel sends an empty list instead. Either way the dialog then dismisses. The listener must be
 * set before a button is tapped, because onClick calls it without a null check.
 */
public class DialogAddSongToPlaylist extends Dialog implements View.OnClickListener {

    private OnDialogAddSongToPlaylist onDialogAddSongToPlaylist;
    private TextView txvTitle;
    private ArrayList<ItemSongToPlaylist> mItemSongToPlaylists;
    private TextView txvCancel;
    private TextView txvSave;
    private RecyclerView rcvListSong;
    private Context mContext;
    private AddSongToPlaylistAdapter mAddSongToPlaylistAdapter;

    public DialogAddSongToPlaylist(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_song_to_playlist);
        // initViews must come first, because initData calls setAdapter on rcvListSong, which stays
        // null until initViews finds it.
        initViews();
        initData();
    }

    private void initData() {
        mItemSongToPlaylists = new ArrayList<>();
        mAddSongToPlaylistAdapter = new AddSongToPlaylistAdapter(mContext);
        ArrayList<SongsMusicStruct> songsMusicStructArrayList
                = SongDBManager.getAllListSong(mContext);
        // Each field is copied into a new item rather than reusing the song object, and the
        // selection flag is cleared so every row starts unticked; an empty library gives an empty
        // list.
        for (int i = 0; i < songsMusicStructArrayList.size(); i++) {
            SongsMusicStruct song = songsMusicStructArrayList.get(i);
            ItemSongToPlaylist itemSong = new ItemSongToPlaylist();
            itemSong.setIdSong(song.getIdSong());
            itemSong.setSongpath(song.getSongpath());
            itemSong.setAlbum(song.getAlbum());
            itemSong.setIdAbum(song.getIdAbum());
            itemSong.setDisplay(song.getDisplay());
            itemSong.setNameSong(song.getNameSong());
            itemSong.setNameArtist(song.getNameArtist());
            itemSong.setDurationSong(song.getDurationSong());
            itemSong.setSeleted(false);
            mItemSongToPlaylists.add(itemSong);
        }
        mAddSongToPlaylistAdapter.setItemSongToPlaylists(mItemSongToPlaylists);
        rcvListSong.setAdapter(mAddSongToPlaylistAdapter);
    }

    private void initViews() {
        txvTitle = (TextView) findViewById(R.id.txv_dialog_song_to_playlist__tittle);
        txvCancel = (TextView) findViewById(R.id.txv_dialog_song_to_playlist__cancel);
        txvSave = (TextView) findViewById(R.id.txv_dialog_song_to_playlist__save);
        rcvListSong = (RecyclerView) findViewById(R.id.rcv_dialog_song_to_playlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvListSong.setLayoutManager(linearLayoutManager);
        txvSave.setOnClickListener(this);
        txvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new local list that hides the field of the same name, so the callback never receives
        // the list the adapter holds.
        ArrayList<ItemSongToPlaylist> mItemSongToPlaylists = new ArrayList<>();
        switch (v.getId()) {
            case R.id.txv_dialog_song_to_playlist__cancel:
                // Cancel reports an empty list, the same result as a Save with nothing ticked.
                onDialogAddSongToPlaylist.onDialogSongAddToPlaylist(mItemSongToPlaylists);
                break;
            case R.id.txv_dialog_song_to_playlist__save:
                // Reads the flags from whatever list the adapter holds now, in row order. For
                // example, ticks on rows 0 and 3 of five give a two-item list.
                for (int i = 0; i < mAddSongToPlaylistAdapter.getItemSongToPlaylists().size(); i++) {
                    if (mAddSongToPlaylistAdapter.getItemSongToPlaylists().get(i).getSeleted()) {
                        mItemSongToPlaylists.add(mAddSongToPlaylistAdapter.getItemSongToPlaylists().get(i));
                    }

                }
                onDialogAddSongToPlaylist.onDialogSongAddToPlaylist(mItemSongToPlaylists);
                break;
        }
        // Runs after either button, so the dialog closes once a result has been sent.
        dismiss();
    }


    public void setOnDialogAddSongToPlaylist(OnDialogAddSongToPlaylist onDialogAddSongToPlaylist) {
        this.onDialogAddSongToPlaylist = onDialogAddSongToPlaylist;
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
     * Replaces the held list, then refreshes and reattaches the adapter, so the rows show the
     * given items with the flags they already carry.
     */
    public void setDataDeleteSongPlaylist(ArrayList<ItemSongToPlaylist> mItemSongToPlaylists) {
        this.mItemSongToPlaylists = mItemSongToPlaylists;
        mAddSongToPlaylistAdapter.setItemSongToPlaylists(this.mItemSongToPlaylists);
        mAddSongToPlaylistAdapter.notifyDataSetChanged();
        rcvListSong.setAdapter(mAddSongToPlaylistAdapter);
    }

    public interface OnDialogAddSongToPlaylist {
        void onDialogSongAddToPlaylist(ArrayList<ItemSongToPlaylist> mItemSongToPlaylists);
    }
}
