/*
 * Lists the saved playlists and lets the user open, create or delete them. initViews wires the
 * menu, add and option buttons and the recycler view. initData then loads the playlists from
 * Databases into mItemPlaylists and binds the adapter, whose callbacks either open a playlist or
 * delete one. Opening stores the playlist name in the static namePlaylistSelected and calls back
 * through OnChangeFragmentDetailPlaylist, which the host must register first. The option button
 * toggles a delete mode, tracked by isEditPlaylist. Adding runs two dialogs in sequence, writes
 * the songs and the new playlist through Databases, and reloads the list.
 */
package com.music.asus.zenfone.favourite.fragments;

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
import android.widget.Toast;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.adapters.PlaylistFragmentAdapter;
import com.music.asus.zenfone.favourite.databases.Databases;
import com.music.asus.zenfone.favourite.dialogs.DialogAddPlaylist;
import com.music.asus.zenfone.favourite.dialogs.DialogAddSongToPlaylist;
import com.music.asus.zenfone.favourite.model.ItemPlaylist;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;
import com.music.asus.zenfone.favourite.screens.MenuActivity;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;

public class MyPlaylistFragment extends Fragment implements View.OnClickListener {
    private RecyclerView rcvPlaylistFragment;
    //reside menu
    private ResideMenu resideMenu;
    private ArrayList<ItemPlaylist> mItemPlaylists;
    /**
     * Static, so the name picked on a row tap outlives this fragment instance and can be read
     * through the class; it stays empty until a row is tapped.
     */
    public static String namePlaylistSelected = "";
    private PlaylistFragmentAdapter mPlaylistFragmentAdapter;

    private LinearLayout lnlHome;
    private View parentView;
    private ImageView imvAdd,imvOption;
    private String mAction = "";
    /**
     * Set through setOnChangeFragmentDetailPlaylist; a row tap calls it without a null check, so
     * it must be registered before the list can be tapped.
     */
    private OnChangeFragmentDetailPlaylist mOnChangeFragmentDetailPlaylist;
    /**
     * True while delete mode is on; it decides whether the option button ends delete mode or opens
     * the popup.
     */
    private Boolean isEditPlaylist = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_control_my_playlist, container, false);
        initViews();
        initData();
        return parentView;
    }

    private void initData () {
        mPlaylistFragmentAdapter = new PlaylistFragmentAdapter(getActivity());
        // mItemPlaylists is the list the adapter is given, so the positions in both click
        // callbacks index it directly.
        mItemPlaylists = Databases.loadListPlaylist(getActivity());
        mPlaylistFragmentAdapter.setItemPlaylists(mItemPlaylists);
        rcvPlaylistFragment.setAdapter(mPlaylistFragmentAdapter);
        mPlaylistFragmentAdapter.setOnItemClickListener(new PlaylistFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClickItemPlaylistListener(int position) {
                // The name is stored before the listener is notified, so it is already set when
                // the callback runs.
                namePlaylistSelected = mItemPlaylists.get(position).getNamePlaylist();
                mOnChangeFragmentDetailPlaylist.isChangeFragmentDetailFragment(true);
            }

            @Override
            public void onClickDeleteItemListener(int position) {
                deleteItemPlaylist(position);
            }
        });
    }

    private void initViews () {
        // The cast throws ClassCastException under any other host activity; the ResideMenu it
        // returns is opened from the menu area.
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
        lnlHome = (LinearLayout) parentView.findViewById(R.id.lnl_my_playlist__layout_menu);
        imvAdd = (ImageView) parentView.findViewById(R.id.imv_my_playlist__add);
        imvOption = (ImageView) parentView.findViewById(R.id.imv_my_playlist__option);
        lnlHome.setOnClickListener(this);
        imvAdd.setOnClickListener(this);
        imvOption.setOnClickListener(this);

        rcvPlaylistFragment = (RecyclerView) parentView.findViewById(R.id.rcv_fragment_my_playlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPlaylistFragment.setLayoutManager(linearLayoutManager);
    }

    private void initOptionPopup () {
        // Built fresh on each tap and anchored to the option button.
        PopupMenu optionPopup = new PopupMenu(getActivity(), imvOption);
        optionPopup.getMenuInflater().inflate(R.menu.playlist_popup, optionPopup.getMenu());
        optionPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only delete_playlist has an action; returning true marks every item, including
                // unhandled ones, as consumed.
                switch (item.getItemId()) {
                    case R.id.delete_playlist:
                        showListView();
                        break;
                }
                return true;
            }
        });
        optionPopup.show();
    }

    private void showListView () {
        // With no playlists, delete mode is never entered and only a toast appears.
        if (mItemPlaylists.size() == 0) {
            Toast.makeText(getActivity(), "No have data", Toast.LENGTH_SHORT).show();
        } else {
            // Sets the mode flag, shows the done icon on the option button and sets canDelete on
            // every item before notifyDataSetChanged redraws the rows.
            isEditPlaylist = true;
            imvOption.setImageResource(R.drawable.ic_done);
            for (int i = 0; i < mItemPlaylists.size(); i++) {
                mItemPlaylists.get(i).setCanDelete(true);
            }
            mPlaylistFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reverses showListView: clears the mode flag, restores the option icon and clears canDelete
     * on every item; on an empty list only the flag and the icon change.
     */
    private void closeListView () {
        isEditPlaylist = false;
        imvOption.setImageResource(R.drawable.ic_option);
        for (int i = 0; i < mItemPlaylists.size(); i++) {
            mItemPlaylists.get(i).setCanDelete(false);
        }
        mPlaylistFragmentAdapter.notifyDataSetChanged();
    }

    private void deleteItemPlaylist (int position) {
        // The item is read before removal, so the position still refers to the list on screen.
        ItemPlaylist itemPlaylist = mItemPlaylists.get(position);
        Databases.removeItemPlaylist(getActivity(), itemPlaylist);
        // The list is reloaded from storage after the removal, each reloaded item is flagged
        // deletable again so the screen stays in delete mode, and the adapter gets the new list.
        // For example, deleting the only playlist leaves size 0, and closeListView then ends
        // delete mode.
        mItemPlaylists = Databases.loadListPlaylist(getActivity());
        for (int i = 0; i < mItemPlaylists.size(); i++) {
            mItemPlaylists.get(i).setCanDelete(true);
        }
        mPlaylistFragmentAdapter.setItemPlaylists(mItemPlaylists);
        mPlaylistFragmentAdapter.notifyDataSetChanged();
        if (mItemPlaylists.size() == 0) {
            closeListView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_my_playlist__layout_menu:
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.imv_my_playlist__option:
                // In delete mode this button works as done and leaves the mode; otherwise it opens
                // the options popup.
                if (this.isEditPlaylist) {
                    closeListView();
                } else {
                    initOptionPopup();
                }
                break;
            case R.id.imv_my_playlist__add:
                DialogAddPlaylist dialogAddPlaylist = new DialogAddPlaylist(getActivity());
                dialogAddPlaylist.show();
                // The listener is attached after show() and receives the typed name; the string
                // "cancel" ends the flow with nothing saved.
                dialogAddPlaylist.setOnDialogAddPlaylist(new DialogAddPlaylist.OnDialogPlaylist() {
                    @Override
                    public void onDialogAddPlaylist(final String namePlaylist) {
                        // namePlaylist is final so the nested song-dialog callback can capture it.
                        if (!namePlaylist.equals("cancel")) {
                            DialogAddSongToPlaylist dialogAddSongToPlaylist = new DialogAddSongToPlaylist(getActivity());
                            dialogAddSongToPlaylist.show();
                            dialogAddSongToPlaylist.setOnDialogAddSongToPlaylist(new DialogAddSongToPlaylist.OnDialogAddSongToPlaylist() {
                                @Override
                                public void onDialogSongAddToPlaylist(ArrayList<ItemSongToPlaylist> itemSongToPlaylists) {
                                    // Loads the stored list of song-to-playlist entries, stamps
                                    // each chosen song with the new playlist name, appends it, and
                                    // saves the whole list back, so earlier entries are kept. For
                                    // example, 10 stored entries plus 3 chosen songs save 13.
                                    ArrayList<ItemSongToPlaylist> itemSongToPlaylistArrayList = Databases.loadListSongPlaylist(getActivity());
                                    for (int i = 0; i < itemSongToPlaylists.size(); i++) {
                                        itemSongToPlaylists.get(i).setNamePlaylist(namePlaylist);
                                        itemSongToPlaylistArrayList.add(itemSongToPlaylists.get(i));
                                    }
                                    Databases.saveSharedPreferencesListSongPlaylist(getActivity(), itemSongToPlaylistArrayList);

                                    // The new playlist's count is the number of songs chosen in
                                    // the dialog, e.g. 3 chosen songs give a count of 3.
                                    ItemPlaylist itemPlaylist = new ItemPlaylist();
                                    itemPlaylist.setNamePlaylist(namePlaylist);
                                    itemPlaylist.setCountSong(itemSongToPlaylists.size());
                                    Databases.addItemPlaylist(getActivity(), itemPlaylist);

                                    // The reload lets the new playlist appear in the adapter;
                                    // closeListView then resets the mode flag, the icon and the
                                    // canDelete flags on the reloaded items.
                                    mItemPlaylists = Databases.loadListPlaylist(getActivity());
                                    mPlaylistFragmentAdapter.setItemPlaylists(mItemPlaylists);
                                    mPlaylistFragmentAdapter.notifyDataSetChanged();
                                    closeListView();
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * handle event Change fragment detail song playlist
     */

    public void setOnChangeFragmentDetailPlaylist (OnChangeFragmentDetailPlaylist onChangeFragmentDetailPlaylist) {
        // Registers the host callback that a row tap invokes; call this before any row can be
        // tapped.
        mOnChangeFragmentDetailPlaylist = onChangeFragmentDetailPlaylist;
    }

    /**
     * Callback the host implements to react to a playlist being opened; this fragment only ever
     * passes true.
     */
    public interface OnChangeFragmentDetailPlaylist {
        void isChangeFragmentDetailFragment(boolean isChangeFragmentDetailFragment);
    }
}
