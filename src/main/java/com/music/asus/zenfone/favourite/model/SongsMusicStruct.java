/*
 * Holds one song's id, file path, title, artist, duration, album name, album id and a display
 * string as a mutable bean with only a no-argument constructor, so every field is filled through
 * its setter. ItemSongToPlaylist extends this class, and because the fields are private,
 * subclasses reach them only through these accessors.
 */
package com.music.asus.zenfone.favourite.model;

public class SongsMusicStruct{
    /**
     * All numeric fields are boxed Longs and start as null. Code that unboxes getIdSong,
     * getDurationSong or getIdAbum before the matching setter has run throws NullPointerException.
     */
    private Long idSong;
    private String songpath;
    private String nameSong;
    private String nameArtist;
    private Long durationSong;
    private String mAlbum;
    private Long idAbum;
    /**
     * The display string is exposed as getDisplay and setDisplay. Nothing here derives it from the
     * other fields, so it stays null unless it is set explicitly.
     */
    private String mDisplay;

    public SongsMusicStruct() {

    }
    public Long getIdAbum() {
        return idAbum;
    }

    public void setIdAbum(Long idAbum) {
        this.idAbum = idAbum;
    }

    public String getDisplay() {
        return mDisplay;
    }

    public void setDisplay(String display) {
        this.mDisplay = display;
    }


    public Long getIdSong() {
        return idSong;
    }

    public void setIdSong(Long idSong) {
        this.idSong = idSong;
    }

    public Long getDurationSong() {
        return durationSong;
    }

    public void setDurationSong(Long durationSong) {
        this.durationSong = durationSong;
    }

    public String getNameArtist() {
        return nameArtist;
    }

    public void setNameArtist(String nameArtist) {
        this.nameArtist = nameArtist;
    }


    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String album) {
        this.mAlbum = album;
    }

    public String getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }

    public String getSongpath() {
        return songpath;
    }

    public void setSongpath(String songpath) {
        this.songpath = songpath;

    }

}
