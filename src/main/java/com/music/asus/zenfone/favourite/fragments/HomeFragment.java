/*
 * Home screen that lists every song in a sticky-header list or, depending on the saved listening
 * mode, lists artists, albums or folders in a RecyclerView. onCreateView builds both views in
 * initViews and then restores the mode from SharedPreferencesPlaySong. For any mode other than
 * songs it calls changeDataAdapter, which swaps the visible view and refills the shared row list.
 * Mode changes are written back to preferences, and the static mTypeListen holds the current mode.
 * Song taps and shuffle put the song list and a start index into ConstantMusic before opening
 * PlayMusicActivity. Feedback and grouped-row taps are passed out through two listener interfaces,
 * which the host must set.
 */
package com.music.asus.zenfone.favourite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.HomeFragmentAdapter;
import com.music.asus.zenfone.favourite.adapters.SongsFragmentAdapter;
import com.music.asus.zenfone.favourite.contants.ConstantMusic;
import com.music.asus.zenfone.favourite.databases.SharedPreferencesPlaySong;
import com.music.asus.zenfone.favourite.databases.SongDBManager;
import com.music.asus.zenfone.favourite.model.AlbumMusicMusicStruct;
import com.music.asus.zenfone.favourite.model.ArtistMusicStruct;
import com.music.asus.zenfone.favourite.model.FolderMusicStruct;
import com.music.asus.zenfone.favourite.model.ItemHomeFragment;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.music.asus.zenfone.favourite.screens.PlayMusicActivity;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.Random;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, View.OnClickListener {

    private static final String TAG = "HomeFragment";

    // 1 la lua chon type song, 2 la list artist, 3 la list album, 4 la list folder
    public static final int TYPE_ARTIST = 2;
    public static final int TYPE_ALBUMS = 3;
    public static final int TYPE_FOLDERS = 4;

    /**
     * Mode 1 is private. In onCreateView it falls to the default branch, so both views are left as
     * inflated.
     */
    private static final int TYPE_SONGS = 1;

    private SongsFragmentAdapter mAdapter;
    private StickyListHeadersListView stickyList;
    private View parentView;
    private TextView txvShuffle, txvTotalTime;
    private ArrayList<SongsMusicStruct> itemSongs;
    private ResideMenu resideMenu;
    private ImageView imvHome, imvOption;
    private LinearLayout lnlHomeFragmentParentTypeListen;
    private TextView txvHomeFragmentTypeListen;
    private RecyclerView rcvCommon;
    private OnClickFeedBack mOnClickFeedBack;
    private OnChangeHomeFragment mOnChangeHomeFragment;
    /**
     * Public and static. initViews replaces it with a fresh list each time, and changeDataAdapter
     * then clears and refills it in place, so the adapter and this field share one list.
     */
    public static ArrayList<ItemHomeFragment> arrHomeFragments = new ArrayList<>();
    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * Static, so every instance shares it. It starts as songs and is overwritten from preferences
     * in onCreateView.
     */
    public static int mTypeListen = TYPE_SONGS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        // Read after initViews because changeDataAdapter uses stickyList, rcvCommon and
        // mHomeFragmentAdapter, which exist only once initViews has run.
        mTypeListen = SharedPreferencesPlaySong.getInstance().getTypeListen(getActivity());
        Log.d(TAG, "onCreateView()..." + mTypeListen);

        switch (mTypeListen){
            case TYPE_ARTIST:
                changeDataAdapter(TYPE_ARTIST);
                break;
            case TYPE_ALBUMS:
                changeDataAdapter(TYPE_ALBUMS);
                break;
            case TYPE_FOLDERS:
                changeDataAdapter(TYPE_FOLDERS);
                break;
            default:
                break;
        }

        return parentView;
    }

    /**
     * Sets up both display modes at once: the sticky song list with its header row, and the
     * RecyclerView for grouped rows. The shuffle control and total time sit inside the header, so
     * they are looked up on headerView rather than on parentView.
     */
    private void initViews() {
        mAdapter = new SongsFragmentAdapter(getActivity());
        stickyList = (StickyListHeadersListView) parentView.findViewById(R.id.list);
        stickyList.setOnItemClickListener(this);
        stickyList.setOnHeaderClickListener(this);
        stickyList.setOnStickyHeaderChangedListener(this);
        stickyList.setOnStickyHeaderOffsetChangedListener(this);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_header_song, null);
        // The header view shifts every song's list position by one, which onItemClick and the
        // shuffle handler both offset.
        stickyList.addHeaderView(headerView);
        stickyList.setDrawingListUnderStickyHeader(true);
        stickyList.setAreHeadersSticky(true);
        stickyList.setAdapter(mAdapter);
        txvShuffle = (TextView) headerView.findViewById(R.id.txv_item_header_song__shuffle);
        txvShuffle.setOnClickListener(this);
        txvTotalTime = (TextView) headerView.findViewById(R.id.txv_item_header_song__total_time);
        txvTotalTime.setText(SongDBManager.getInstance().getTotalDuration());
        // Playlist for song taps and shuffle. List positions minus one are used directly as
        // indexes into it.
        itemSongs = SongDBManager.getAllListSong(getContext());

        // The cast requires a MenuActivity host; any other host throws ClassCastException.
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
        imvHome = (ImageView) parentView.findViewById(R.id.imv_main__home);
        imvOption = (ImageView) parentView.findViewById(R.id.imv_main__option);
        imvHome.setOnClickListener(this);
        imvOption.setOnClickListener(this);
        lnlHomeFragmentParentTypeListen = (LinearLayout) parentView.findViewById(R.id.lnl_main__parent_type_listen);
        txvHomeFragmentTypeListen = (TextView) parentView.findViewById(R.id.txv_fragment_home__type_listen);
        lnlHomeFragmentParentTypeListen.setOnClickListener(this);

        rcvCommon = (RecyclerView) parentView.findViewById(R.id.rcv_fragment_home__common);
        LinearLayoutManager lnlLayoutManager = new LinearLayoutManager(getActivity());
        lnlLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvCommon.setLayoutManager(lnlLayoutManager);
        mHomeFragmentAdapter = new HomeFragmentAdapter(getActivity());
        arrHomeFragments = new ArrayList<>();
        mHomeFragmentAdapter.setItemHomeFragments(arrHomeFragments);
        rcvCommon.setAdapter(mHomeFragmentAdapter);
        // Row taps need setOnChangeHomeFragment to have been called first, or
        // mOnChangeHomeFragment is null. After the host is given the position, the current mode is
        // saved again.
        mHomeFragmentAdapter.setOnClickListener(new HomeFragmentAdapter.OnClickItemListener() {
            @Override
            public void onClickItemListener(int position) {
                mOnChangeHomeFragment.isChangeHomeFragment(position);
                SharedPreferencesPlaySong.getInstance().writeTypeListen(getActivity(), mTypeListen);
            }
        });
    }

    /**
     * The songs choice is handled inline because changeDataAdapter has no songs case; the other
     * three choices delegate to it.
     */
    private void initOptionPopupTypeListen() {
        PopupMenu optionPopup = new PopupMenu(getActivity(), lnlHomeFragmentParentTypeListen);
        optionPopup.getMenuInflater().inflate(R.menu.type_listen_popup, optionPopup.getMenu());
        optionPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.songs:
                        // Returns to the sticky list by flipping visibility back and saving mode
                        // 1. The grouped rows are only hidden, not cleared.
                        mTypeListen = TYPE_SONGS;
                        stickyList.setVisibility(View.VISIBLE);
                        rcvCommon.setVisibility(View.GONE);
                        txvHomeFragmentTypeListen.setText("Songs");
                        SharedPreferencesPlaySong.getInstance().writeTypeListen(getActivity(), mTypeListen);
                        break;
                    case R.id.album:
                        changeDataAdapter(TYPE_ALBUMS);
                        break;
                    case R.id.artist:
                        changeDataAdapter(TYPE_ARTIST);
                        break;
                    case R.id.folder:
                        changeDataAdapter(TYPE_FOLDERS);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        optionPopup.show();
    }

    /**
     * Hides the song list, shows the RecyclerView and saves the type before the switch, so an
     * unknown type still does all three while leaving the rows unchanged. Each known case sets the
     * label and mTypeListen, clears the shared list, and adds one row per artist, album or folder
     * from SongDBManager.
     */
    private void changeDataAdapter(int type) {
        stickyList.setVisibility(View.GONE);
        rcvCommon.setVisibility(View.VISIBLE);
        SharedPreferencesPlaySong.getInstance().writeTypeListen(getActivity(), type);
        switch (type) {
            case TYPE_ARTIST:
                txvHomeFragmentTypeListen.setText("Artist");
                mTypeListen = TYPE_ARTIST;
                arrHomeFragments.clear();
                ArrayList<ArtistMusicStruct> arrArtist = SongDBManager.getListArtist(getActivity());
                for (int i = 0; i < arrArtist.size(); i++) {
                    ItemHomeFragment itemHomeFragment = new ItemHomeFragment();
                    itemHomeFragment.setTypeAvatar(ItemHomeFragment.AVATAR_ARTIST);
                    itemHomeFragment.setIdHomeFragment(arrArtist.get(i).getIdArtists());
                    itemHomeFragment.setTitle(arrArtist.get(i).getStrArtist());
                    itemHomeFragment.setCountSong(arrArtist.get(i).getNumberSongOfArtist());
                    arrHomeFragments.add(itemHomeFragment);
                }
                mHomeFragmentAdapter.setItemHomeFragments(arrHomeFragments);
                mHomeFragmentAdapter.notifyDataSetChanged();
                rcvCommon.setAdapter(mHomeFragmentAdapter);
                break;
            case TYPE_ALBUMS:
                txvHomeFragmentTypeListen.setText("Albums");
                mTypeListen = TYPE_ALBUMS;
                arrHomeFragments.clear();
                ArrayList<AlbumMusicMusicStruct> arrAlbum = SongDBManager.getAlbumSongs(getActivity());
                for (int i = 0; i < arrAlbum.size(); i++) {
                    ItemHomeFragment itemHomeFragment = new ItemHomeFragment();
                    itemHomeFragment.setTypeAvatar(ItemHomeFragment.AVATAR_ALBUM);
                    itemHomeFragment.setIdHomeFragment(arrAlbum.get(i).getIdAlbum());
                    itemHomeFragment.setTitle(arrAlbum.get(i).getNameAlbum());
                    // The album song count arrives as a String and is parsed here. A non-numeric
                    // value throws NumberFormatException mid-loop, after the shared list has
                    // already been cleared.
                    itemHomeFragment.setCountSong(Long.parseLong(arrAlbum.get(i).getNumberSonginAlbum()));
                    arrHomeFragments.add(itemHomeFragment);
                }
                mHomeFragmentAdapter.setItemHomeFragments(arrHomeFragments);
                mHomeFragmentAdapter.notifyDataSetChanged();
                rcvCommon.setAdapter(mHomeFragmentAdapter);
                break;
            case TYPE_FOLDERS:
                txvHomeFragmentTypeListen.setText("Folders");
                mTypeListen = TYPE_FOLDERS;
                arrHomeFragments.clear();
                ArrayList<FolderMusicStruct> arrFolder = SongDBManager.getAllFolders(getActivity());
                for (int i = 0; i < arrFolder.size(); i++) {
                    ItemHomeFragment itemHomeFragment = new ItemHomeFragment();
                    // Folder rows get an avatar type, a title and a count, but no id is set,
                    // unlike artist and album rows.
                    itemHomeFragment.setTypeAvatar(ItemHomeFragment.AVATAR_FOLDER);
                    itemHomeFragment.setTitle(arrFolder.get(i).getNameFolder());
                    itemHomeFragment.setCountSong(arrFolder.get(i).getNumberSongOfFolder());
                    arrHomeFragments.add(itemHomeFragment);
                }
                mHomeFragmentAdapter.setItemHomeFragments(arrHomeFragments);
                mHomeFragmentAdapter.notifyDataSetChanged();
                rcvCommon.setAdapter(mHomeFragmentAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Anchored to the option icon. Only the feedback entry acts, and it needs setOnClickFeedBack
     * to have been called.
     */
    private void initOptionPopup() {
        PopupMenu optionPopup = new PopupMenu(getActivity(), imvOption);
        optionPopup.getMenuInflater().inflate(R.menu.option_popup, optionPopup.getMenu());
        optionPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.feedback_help:
                        mOnClickFeedBack.onClickFeedBack();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        optionPopup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            ConstantMusic.click_from_notification = false;
            // The itemSongs index is the list position minus the header, while the extra keeps the
            // raw list position. Tapping the first song (position 1) stores 0 and sends 1.
            ConstantMusic.positionInAlbum = position - 1;
            ConstantMusic.isPlayingMedia = true;
            ConstantMusic.click_from_notification = false;
            ConstantMusic.mListSongPlaylist = itemSongs;
            Intent intentPlayMusic = new Intent(getActivity(), PlayMusicActivity.class);
            intentPlayMusic.putExtra(PlayMusicActivity.POSITION_ITEM_CLICK, position);
            startActivity(intentPlayMusic);
        }
    }


    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        // Shows the header id and sticky state in a toast. The other two sticky-header callbacks
        // below do nothing.
        Toast.makeText(getActivity(), "Header " + headerId + " currentlySticky ? " + currentlySticky, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_main__parent_type_listen:
                initOptionPopupTypeListen();
                break;
            case R.id.imv_main__home:
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.imv_main__option:
                initOptionPopup();
                break;
            case R.id.txv_item_header_song__shuffle:
                // With no songs, shuffle does nothing, which also avoids nextInt(0) throwing
                // IllegalArgumentException.
                if (itemSongs.size() == 0) {
                    break;
                }
                Random random = new Random();
                // list position, offset by one for the header
                int position = random.nextInt(itemSongs.size()) + 1;
                ConstantMusic.click_from_notification = false;
                // With 5 songs, nextInt gives 0..4 and position becomes 1..5. If it gives 2,
                // positionInAlbum is 2 and the extra is 3, the same values a tap on that row
                // sends.
                ConstantMusic.positionInAlbum = position - 1;
                ConstantMusic.isPlayingMedia = true;
                ConstantMusic.click_from_notification = false;
                ConstantMusic.mListSongPlaylist = itemSongs;
                Intent intentPlayMusic = new Intent(getActivity(), PlayMusicActivity.class);
                intentPlayMusic.putExtra(PlayMusicActivity.POSITION_ITEM_CLICK, position);
                startActivity(intentPlayMusic);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host to handle the feedback entry of the options popup.
     */
    public interface OnClickFeedBack {
        void onClickFeedBack();
    }

    public void setOnClickFeedBack(OnClickFeedBack onClickFeedBack) {
        mOnClickFeedBack = onClickFeedBack;
    }

    public void setOnChangeHomeFragment(OnChangeHomeFragment onChangeHomeFragment) {
        mOnChangeHomeFragment = onChangeHomeFragment;
    }

    /**
     * Implemented by the host. It receives the position that HomeFragmentAdapter reports for a
     * tapped grouped row.
     */
    public interface OnChangeHomeFragment {
        void isChangeHomeFragment(int position);
    }


}
