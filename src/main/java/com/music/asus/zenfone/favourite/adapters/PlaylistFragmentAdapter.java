/*
 * Shows playlists as rows with a name, a song count and a delete control, and reports taps on a
 * row or on its delete icon by position through two callbacks on one listener. The caller sets the
 * list with setItemPlaylists and the listener with setOnItemClickListener, and the listener must
 * be set before any tap. Whether a row offers deletion comes from each item's isCanDelete flag.
 */
package com.music.asus.zenfone.favourite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.model.ItemPlaylist;

import java.util.ArrayList;

public class PlaylistFragmentAdapter extends RecyclerView.Adapter<PlaylistFragmentAdapter.PlaylistViewHolder> {
    private ArrayList<ItemPlaylist> mItemPlaylists;
    private Context mContext;
    /**
     * Receives both row taps and delete taps; null until set, so a tap before then throws.
     */
    private OnItemClickListener mOnItemClickListener;

    public PlaylistFragmentAdapter(Context context) {
        this.mContext = context;
        this.mItemPlaylists = new ArrayList<>();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false);

        PlaylistViewHolder viewHolder = new PlaylistViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.lnlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClickItemPlaylistListener(position);
            }
        });

        // A tap on the delete icon reaches the listener only while rllDelete is visible, since a
        // GONE parent takes no touches.
        holder.imvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClickDeleteItemListener(position);
            }
        });


        holder.txvNamePlaylist.setText(mItemPlaylists.get(position).getNamePlaylist());
        // The count is joined to a fixed singular word, so a count of 3 shows as "3 song".
        holder.txvCountSong.setText(mItemPlaylists.get(position).getCountSong() + " song");
        holder.txvNamePlaylist.setSelected(true);
        holder.txvCountSong.setSelected(true);

        // Both branches set visibility because a recycled holder may still carry the previous
        // row's state; without this, a non-deletable playlist bound into a row that showed delete
        // would keep the control.
        if (mItemPlaylists.get(position).isCanDelete()) {
            holder.rllDelete.setVisibility(View.VISIBLE);
        } else {
            holder.rllDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mItemPlaylists.size();
    }

    public ArrayList<ItemPlaylist> getItemPlaylists() {
        return mItemPlaylists;
    }

    /**
     * Replaces the list reference without notifying; the caller must notify the adapter to redraw.
     */
    public void setItemPlaylists(ArrayList<ItemPlaylist> mItemPlaylists) {
        this.mItemPlaylists = mItemPlaylists;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClickItemPlaylistListener(int position);
        void onClickDeleteItemListener(int position);
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnlParent;
        public TextView txvNamePlaylist;
        public TextView txvCountSong;
        public RelativeLayout rllDelete;
        public ImageView imvDelete;

        public PlaylistViewHolder(View itemView) {
            super(itemView);

            lnlParent = (LinearLayout) itemView.findViewById(R.id.lnl_item_playlist__parent);
            txvNamePlaylist = (TextView) itemView.findViewById(R.id.txv_item_playlist__name);
            txvCountSong = (TextView) itemView.findViewById(R.id.txv_item_playlist__count_song);
            rllDelete = (RelativeLayout) itemView.findViewById(R.id.rll_delete);
            imvDelete = (ImageView) itemView.findViewById(R.id.imv_item_playlist__delete);

        }
    }
}
