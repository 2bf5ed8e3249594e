/*
 * Lists songs with a checkbox per row, as the add adapter does, and reuses its row layout, but
 * ties each checkbox to the inverse of its item's selected flag. An item flagged selected shows
 * unchecked, ticking its box clears the flag, and unticking sets it. The caller passes the list
 * with setItemSongToPlaylists and reads the flags back from the same list.
 */
package com.music.asus.zenfone.favourite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;

import java.util.ArrayList;

public class RemoveSongToPlaylistAdapter extends RecyclerView.Adapter<RemoveSongToPlaylistAdapter.PlaylistViewHolder> {
    /**
     * Live list shared with the caller; checkbox changes write into its items' flags.
     */
    private ArrayList<ItemSongToPlaylist> mItemSongToPlaylists;
    private Context mContext;

    public RemoveSongToPlaylistAdapter(Context context) {
        this.mContext = context;
        this.mItemSongToPlaylists = new ArrayList<>();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_song_playlist, parent, false);

        PlaylistViewHolder viewHolder = new PlaylistViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.txvNameSong.setText(mItemSongToPlaylists.get(position).getNameSong());
        holder.txvNameArtist.setText(mItemSongToPlaylists.get(position).getNameArtist());

        holder.txvNameSong.setSelected(true);
        holder.txvNameArtist.setSelected(true);

        // Installed before setChecked below so a recycled holder's old listener cannot fire for
        // the wrong position; if setChecked changes the box, this listener writes back the same
        // flag it was bound from.
        holder.ckbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Inverted: checked means the flag is false, so ticking a row whose flag is
                    // true sets it to false.
                    mItemSongToPlaylists.get(position).setSeleted(false);
                } else {
                    mItemSongToPlaylists.get(position).setSeleted(true);
                }
            }
        });

        // Mirrors the listener's inversion, so flag true binds unchecked and flag false binds
        // checked.
        if (mItemSongToPlaylists.get(position).getSeleted()) {
            holder.ckbSelected.setChecked(false);
        } else {
            holder.ckbSelected.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return mItemSongToPlaylists.size();
    }

    public ArrayList<ItemSongToPlaylist> getItemSongToPlaylists() {
        return mItemSongToPlaylists;
    }

    /**
     * Stores the reference without a notify call; the caller must notify for rows to refresh.
     */
    public void setItemSongToPlaylists(ArrayList<ItemSongToPlaylist> mItemSongToPlaylists) {
        this.mItemSongToPlaylists = mItemSongToPlaylists;
    }


    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public TextView txvNameSong;
        public TextView txvNameArtist;
        public CheckBox ckbSelected;

        public PlaylistViewHolder(View itemView) {
            super(itemView);

            txvNameSong = (TextView) itemView.findViewById(R.id.txv_item_add_song_playlist__name_song);
            txvNameArtist = (TextView) itemView.findViewById(R.id.txv_item_add_song_playlist__artist_song);
            ckbSelected = (CheckBox) itemView.findViewById(R.id.ckb_item_add_song_playlist);
        }
    }
}
