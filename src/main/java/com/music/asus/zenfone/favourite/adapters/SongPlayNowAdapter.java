/*
 * Shows songs as rows of name, artist and formatted duration. It marks with an animated indicator
 * the row whose song id matches the song at ConstantMusic.positionInAlbum in
 * ConstantMusic.mListSongPlaylist. That static list and index are shared state read on every bind,
 * so they must hold a valid entry whenever rows are bound, and the adapter must be notified when
 * they change for the indicator to move. Row taps go by position to the listener set with
 * setOnItemClickListener.
 */
package com.music.asus.zenfone.favourite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.util.Utilities;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;

public class SongPlayNowAdapter extends RecyclerView.Adapter<SongPlayNowAdapter.SongPlayNowViewHolder> {
    /**
     * Rows to show, set by the caller; the indicator compares against ConstantMusic, not against
     * this list.
     */
    private ArrayList<SongsMusicStruct> mSongsMusicStructs;
    /**
     * Receives row taps; null until set, so a tap before then throws.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public SongPlayNowAdapter(Context context) {
        this.mContext = context;
        this.mSongsMusicStructs = new ArrayList<>();
    }

    @Override
    public SongPlayNowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song_play_now, parent, false);
        SongPlayNowViewHolder vh = new SongPlayNowViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(SongPlayNowViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.lnlSongPlayNowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the current clock time and the song's duration at error level before
                // forwarding the tap.
                Log.e("TAG", "Time now: " + Calendar.getInstance().getTimeInMillis());
                Log.e("TAG", "Time song: " + mSongsMusicStructs.get(position).getDurationSong());
                mOnItemClickListener.onClickItemSongPlayNowListener(position);
            }
        });

        holder.txvSongPlayNowNameSong.setText(mSongsMusicStructs.get(position).getNameSong());
        holder.txvSongPlayNowArtistSong.setText(mSongsMusicStructs.get(position).getNameArtist());
        // The duration is passed as stored on the song and formatted by
        // Utilities.milliSecondsToTimer.
        holder.txvSongPlayNowDuration.setText(Utilities.milliSecondsToTimer(mSongsMusicStructs.get(position).getDurationSong()));


        // Ids are compared as strings ignoring case. The list lookup throws if positionInAlbum is
        // outside mListSongPlaylist, and a null id on either side throws on toString.
        if (mSongsMusicStructs.get(position).getIdSong().toString().equalsIgnoreCase(ConstantMusic.mListSongPlaylist.get(ConstantMusic.positionInAlbum).getIdSong().toString())) {
            holder.imvSongPlayNowAnimator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so rows keep the same layout whether or not
            // they are marked; setting visibility in both branches clears a mark left on a
            // recycled row.
            holder.imvSongPlayNowAnimator.setVisibility(View.INVISIBLE);
        }

        holder.txvSongPlayNowNameSong.setSelected(true);
        holder.txvSongPlayNowArtistSong.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return mSongsMusicStructs.size();
    }

    public ArrayList<SongsMusicStruct> getSongsMusicStructs() {
        return mSongsMusicStructs;
    }

    /**
     * Replaces the list reference without a notify call; the caller must notify for rows to
     * refresh.
     */
    public void setSongsMusicStructs(ArrayList<SongsMusicStruct> mSongsMusicStructs) {
        this.mSongsMusicStructs = mSongsMusicStructs;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class SongPlayNowViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnlSongPlayNowParent;
        public ImageView imvSongPlayNowAvatar;
        public TextView txvSongPlayNowNameSong;
        public TextView txvSongPlayNowArtistSong;
        public TextView txvSongPlayNowDuration;
        public AVLoadingIndicatorView imvSongPlayNowAnimator;

        public SongPlayNowViewHolder(View itemView) {
            super(itemView);
            lnlSongPlayNowParent = (LinearLayout) itemView.findViewById(R.id.lnl_item_song_play_now__parent);
            imvSongPlayNowAvatar = (ImageView) itemView.findViewById(R.id.imv_item_song_play_now__avatar);
            txvSongPlayNowNameSong = (TextView) itemView.findViewById(R.id.txv_item_song_play_now__name_song);
            txvSongPlayNowArtistSong = (TextView) itemView.findViewById(R.id.txv_item_song_play_now__artist_song);
            txvSongPlayNowDuration = (TextView) itemView.findViewById(R.id.txv_item_song_play_now__duration);
            imvSongPlayNowAnimator = (AVLoadingIndicatorView) itemView.findViewById(R.id.avl_song_play_now__animator);
        }
    }

    /**
     * Callback for a tapped row; position indexes this adapter's current list.
     */
    public interface OnItemClickListener {
        void onClickItemSongPlayNowListener(int position);
    }
}
