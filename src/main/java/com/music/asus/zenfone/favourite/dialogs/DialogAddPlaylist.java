/*
 * Shows a title-less dialog that asks for a new playlist name and reports the outcome through the
 * OnDialogPlaylist callback. Save trims the text. It rejects an empty name, or one that Databases
 * reports as already existing, with a toast and keeps the dialog open; otherwise it passes the
 * trimmed name on and closes. Cancel sends the literal string "cancel" through the same callback
 * before closing. The callback must be set with setOnDialogAddPlaylist before a button is tapped,
 * because onClick calls it without a null check.
 */
package com.music.asus.zenfone.favourite.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.music.asus.zenfone.favourite.R;
import com.music.asus.zenfone.favourite.databases.Databases;

public class DialogAddPlaylist extends Dialog implements View.OnClickListener {

    private OnDialogPlaylist onDialogPlaylist;

    private Context mContext;
    private EditText edtDialogAddPlaylist;
    private TextView btnDialogAddPlaylistCancel;
    private TextView btnDialogAddPlaylistSave;

    /**
     * setContentView has to run before initViews, since findViewById looks the buttons and text
     * field up inside that layout.
     */
    public DialogAddPlaylist(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_playlist);
        initViews();
    }

    private void initViews() {
        edtDialogAddPlaylist = (EditText) findViewById(R.id.edt_dialog_add_playlist__name);
        btnDialogAddPlaylistCancel = (TextView) findViewById(R.id.btn_dialog_add_playlist__cancel);
        btnDialogAddPlaylistCancel.setOnClickListener(this);
        btnDialogAddPlaylistSave = (TextView) findViewById(R.id.btn_dialog_add_playlist__save);
        btnDialogAddPlaylistSave.setOnClickListener(this);
        edtDialogAddPlaylist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Toast.makeText(mContext,
                        "Playlist names must be less than 40 characters", 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_add_playlist__cancel:
                onDialogPlaylist.onDialogAddPlaylist("cancel");
                dismiss();
                break;
            case R.id.btn_dialog_add_playlist__save:
                // Whitespace-only input counts as empty: "   " trims to length 0 and gets the
                // toast.
                if (edtDialogAddPlaylist.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "Playlist names is empty", 0).show();
                } else {
                    // The trimmed text is checked, the same value later handed to the callback, so
                    // " Rock " is both tested and saved as "Rock".
                    if (Databases.isExistNamePlaylist(mContext,
                            edtDialogAddPlaylist.getText().toString().trim())) {
                        Toast.makeText(mContext, "This name already exists", 0).show();
                    } else {
                        onDialogPlaylist.onDialogAddPlaylist(edtDialogAddPlaylist.getText().toString().trim());
                        dismiss();
                    }
                }

                break;
        }
    }


    public void setOnDialogAddPlaylist(OnDialogPlaylist onDialogPlaylist) {
        this.onDialogPlaylist = onDialogPlaylist;
    }

    public interface OnDialogPlaylist {
        void onDialogAddPlaylist(String namePlaylist);
    }
}
