package com.music.asus.zenfone.favourite.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.model.ItemHomeFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Home list of groups, each with a title, a song count and an avatar picked by getTypeAvatar.
 */
public class HomeFragmentAdapter extends RecyclerView.Adapter<HomeFragmentAdapter.HomeFragmentViewHolder> {
    private OnClickItemListener mOnClickItemListener;

    private ArrayList<ItemHomeFragment> mItemHomeFragments;
    private Context mContext;

    public HomeFragmentAdapter(Context context) {
        this.mContext = context;
        this.mItemHomeFragments = new ArrayList<>();
    }

    @Override
    public HomeFragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_fragment, parent, false);

        HomeFragmentViewHolder viewHolder = new HomeFragmentViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HomeFragmentViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.lnlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickItemListener.onClickItemListener(position);
            }
        });

        holder.txvTitle.setText(mItemHomeFragments.get(position).getTitle());
        // The count gets a fixed " song" suffix, so 3 shows as "3 song".
        holder.txvCountSong.setText(mItemHomeFragments.get(position).getCountSong() + " song");

        holder.txvTitle.setSelected(true);

        // An artist shows the common background image, an album loads album art for the item's id,
        // and any other type shows a folder icon. Every branch sets the padding because a recycled
        // holder may still carry the 64 px folder padding.
        // A recycled holder's pending album-art load is cancelled first, so it cannot overwrite
        // this row's image.
        Picasso.with(mContext).cancelRequest(holder.imvAvatar);
        if (mItemHomeFragments.get(position).getTypeAvatar() == ItemHomeFragment.AVATAR_ARTIST) {
            holder.imvAvatar.setImageResource(R.drawable.ic_bgk_common);
            holder.imvAvatar.setPadding(0, 0, 0, 0);

        } else if (mItemHomeFragments.get(position).getTypeAvatar() == ItemHomeFragment.AVATAR_ALBUM) {
            holder.imvAvatar.setPadding(0, 0, 0, 0);

            // Picasso scales and centre-crops the art to 200 by 200 and shows the common background
            // until the image arrives.
            Picasso.with(mContext).load(
                    SongDBManager.getAlbumartURI(mContext, mItemHomeFragments.get(position).getIdHomeFragment())
            )
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(R.drawable.ic_bgk_common)
                    .into(holder.imvAvatar);
        } else {
            // The folder icon is inset by 64 px on every side over the avatar background colour.
            holder.imvAvatar.setImageResource(R.drawable.ic_folder);
            holder.imvAvatar.setPadding(64, 64, 64, 64);
            holder.imvAvatar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBgkAvatar));
        }
    }

    @Override
    public int getItemCount() {
        return mItemHomeFragments.size();
    }

    public ArrayList<ItemHomeFragment> getItemHomeFragments() {
        return mItemHomeFragments;
    }

    public void setItemHomeFragments(ArrayList<ItemHomeFragment> mItemHomeFragments) {
        this.mItemHomeFragments = mItemHomeFragments;
    }

    public class HomeFragmentViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnlParent;
        public ImageView imvAvatar;
        public TextView txvTitle;
        public TextView txvCountSong;

        public HomeFragmentViewHolder(View itemView) {
            super(itemView);
            lnlParent = (LinearLayout) itemView.findViewById(R.id.lnl_item_home_fragment__parent);
            imvAvatar = (ImageView) itemView.findViewById(R.id.imv_item_home_fragment__avatar);
            txvTitle = (TextView) itemView.findViewById(R.id.txv_item_home_fragment__title);
            txvCountSong = (TextView) itemView.findViewById(R.id.txv_item_home_fragment__count_song);
        }
    }

    public interface OnClickItemListener {
        void onClickItemListener(int position);
    }

    public void setOnClickListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }
}
