/*
 * Describes one entry with an id, a title, a song count and an avatar type that callers set to one
 * of the three constants declared here; the class itself never checks that value. An entry can be
 * built empty and filled by setters, or filled at once by the four-argument constructor.
 */
package com.music.asus.zenfone.favourite.model;

public class ItemHomeFragment {
    /**
     * The avatar constants are the distinct ints 1 to 3, so a default-constructed item has
     * typeAvatar 0 and matches none of them until a type is set.
     */
    public static final int AVATAR_ARTIST = 1;
    public static final int AVATAR_ALBUM = 2;
    public static final int AVATAR_FOLDER = 3;
    private int typeAvatar;
    private String title;
    private long countSong;
    private long idHomeFragment;

    public ItemHomeFragment() {

    }

    /**
     * Arguments come in the order id, type, title, count, which differs from the field declaration
     * order, so positional calls must follow this signature.
     */
    public ItemHomeFragment(long idHomeFragment,int typeAvatar, String title, long countSong) {
        this.idHomeFragment = idHomeFragment;
        this.typeAvatar = typeAvatar;
        this.title = title;
        this.countSong = countSong;
    }

    public int getTypeAvatar() {
        return typeAvatar;
    }

    public void setTypeAvatar(int typeAvatar) {
        this.typeAvatar = typeAvatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCountSong() {
        return countSong;
    }

    public void setCountSong(long countSong) {
        this.countSong = countSong;
    }

    public long getIdHomeFragment() {
        return idHomeFragment;
    }

    public void setIdHomeFragment(long idHomeFragment) {
        this.idHomeFragment = idHomeFragment;
    }
}
