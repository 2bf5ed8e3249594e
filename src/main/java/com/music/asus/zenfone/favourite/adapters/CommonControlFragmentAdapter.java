/*
 * Shows songs as rows of name and artist, and reports row taps by position to a single listener.
 * The caller supplies the list with setCommonControlMusicStructs and the listener with
 * setOnItemClickListener. The listener is read at tap time, so a tap before it is set throws a
 * NullPointerException. The listener gets only the bound position and looks the song up itself,
 * for example through getCommonControlMusicStructs.
 */
package com.music.asus.zenfone.favourite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;

import java.util.ArrayList;

public class CommonControlFragmentAdapter extends RecyclerView.Adapter<CommonControlFragmentAdapter.CommonControlViewHolder> {
    /**
     * Single receiver of row taps; null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<SongsMusicStruct> mCommonControlMusicStructs;
    private Context mContext;

    public CommonControlFragmentAdapter(Context context) {
        this.mContext = context;
        this.mCommonControlMusicStructs = new ArrayList<>();
    }

    @Override
    public CommonControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song, parent, false);

        CommonControlViewHolder viewHolder = new CommonControlViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CommonControlViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.lnlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClickItemCommonControlListener(position);
            }
        });


        holder.txvNameSong.setText(mCommonControlMusicStructs.get(position).getNameSong());
        holder.txvNameArtist.setText(mCommonControlMusicStructs.get(position).getNameArtist());

        // Selecting the text views lets marquee-ellipsized text scroll, since a TextView scrolls
        // marquee text only while selected.
        holder.txvNameSong.setSelected(true);
        holder.txvNameArtist.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return mCommonControlMusicStructs.size();
    }

    public ArrayList<SongsMusicStruct> getCommonControlMusicStructs() {
        return mCommonControlMusicStructs;
    }

    /**
     * Replaces the list reference without a notify call; the caller must notify the adapter for
     * rows to refresh.
     */
    public void setCommonControlMusicStructs(ArrayList<SongsMusicStruct> mCommonControlMusicStructs) {
        this.mCommonControlMusicStructs = mCommonControlMusicStructs;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class CommonControlViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnlParent;
        public ImageView imvAvatar;
        public TextView txvNameSong;
        public TextView txvNameArtist;

        public CommonControlViewHolder(View itemView) {
            super(itemView);

            // Looks up the views once per holder so binding only sets text; each id must exist in
            // item_song or its field stays null.
            lnlParent = (LinearLayout) itemView.findViewById(R.id.lnl_item_song);
            imvAvatar = (ImageView) itemView.findViewById(R.id.imv_item_song__avatar);
            txvNameSong = (TextView) itemView.findViewById(R.id.txv_item_song__name);
            txvNameArtist = (TextView) itemView.findViewById(R.id.txv_item_song__artist);
        }
    }

    /**
     * Callback for a tapped row; position indexes the adapter's current list.
     */
    public interface OnItemClickListener {
        void onClickItemCommonControlListener(int position);
    }
}
