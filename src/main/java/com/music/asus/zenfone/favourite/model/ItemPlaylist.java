/*
 * Describes a playlist by its name, an int song count and a flag that says whether it may be
 * deleted. The no-argument constructor leaves the name null, the count 0 and the flag false.
 */
package com.music.asus.zenfone.favourite.model;

public class ItemPlaylist {
    private String namePlaylist;
    private int countSong;
    private boolean isCanDelete;

    public ItemPlaylist() {

    }

    public ItemPlaylist(String namePlaylist, int countSong, boolean isCanDelete) {
        this.namePlaylist = namePlaylist;
        this.countSong = countSong;
        this.isCanDelete = isCanDelete;
    }

    public String getNamePlaylist() {
        return namePlaylist;
    }

    public void setNamePlaylist(String namePlaylist) {
        this.namePlaylist = namePlaylist;
    }

    public int getCountSong() {
        return countSong;
    }

    public void setCountSong(int countSong) {
        this.countSong = countSong;
    }

    /**
     * The accessors drop the field's is prefix differently: isCanDelete() reads the flag and
     * setCanDelete(boolean) writes it.
     */
    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }
}
