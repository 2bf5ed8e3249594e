/*
 * Adds a selection flag and a playlist name to every field inherited from SongsMusicStruct, so one
 * object carries both.
 */
package com.music.asus.zenfone.favourite.model;

public class ItemSongToPlaylist extends SongsMusicStruct{
    /**
     * This is a boxed Boolean, so it is null until setSeleted is called. Unboxing getSeleted()
     * into a boolean before then throws NullPointerException.
     */
    private Boolean isSeleted;
    private String namePlaylist;

    public Boolean getSeleted() {
        return isSeleted;
    }

    public void setSeleted(Boolean seleted) {
        isSeleted = seleted;
    }

    public String getNamePlaylist() {
        return namePlaylist;
    }

    public void setNamePlaylist(String namePlaylist) {
        this.namePlaylist = namePlaylist;
    }
}
