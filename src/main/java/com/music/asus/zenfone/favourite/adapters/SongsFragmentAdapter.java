/*
 * Backs a sticky-header song list. The constructor loads the songs once from
 * SongDBManager.getAllListSong, and the BaseAdapter methods serve rows from that list by position.
 * getHeaderView labels each section with the character that getHeaderId returns for its first row.
 * Building this adapter also resets the total that SongDBManager.getTotalDuration reports, because
 * getAllListSong stores that sum as a side effect.
 */
package com.music.asus.zenfone.favourite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Every song of the library, in SongDBManager.getAllListSong's order, under a sticky header for
 * each first letter of the titles.
 */
public class SongsFragmentAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Loaded once in the constructor and never refreshed, so songs added to the library later
     * appear only in a new adapter.
     */
    private ArrayList<SongsMusicStruct> mSongsMusicStructs;
    private LayoutInflater mInflater;

    public SongsFragmentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mSongsMusicStructs = SongDBManager.getAllListSong(context);
    }

    @Override
    public int getCount() {
        return mSongsMusicStructs.size();
    }

    @Override
    public Object getItem(int position) {
        return mSongsMusicStructs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the MediaStore row id, so the list's item ids follow the songs rather than their
        // positions.
        return mSongsMusicStructs.get(position).getIdSong();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, so only the two texts change per
        // position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_song, parent, false);
        }
        TextView txvNameSong = (TextView) convertView.findViewById(R.id.txv_item_song__name);
        TextView txvNameArtist = (TextView) convertView.findViewById(R.id.txv_item_song__artist);
        txvNameSong.setText(mSongsMusicStructs.get(position).getNameSong());
        txvNameArtist.setText(mSongsMusicStructs.get(position).getNameArtist());
        // Selection is what lets a marquee ellipsize scroll, if the row layout uses one. Without
        // it, a long title or artist stays cut off.
        txvNameSong.setSelected(true);
        txvNameArtist.setSelected(true);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header id is the letter's char code widened to long, so casting it back to char
        // gives the label. Every row with the same id shares this one header view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_header_letter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txv_item_header_letter)).setText(String.valueOf((char) getHeaderId(position)));
        return convertView;
    }

    /**
     * The first letter of the title, upper-cased, so "apple" and "Autumn" share the header A.
     */
    @Override
    public long getHeaderId(int position) {
        return Character.toUpperCase(mSongsMusicStructs.get(position).getNameSong().charAt(0));
    }
}
