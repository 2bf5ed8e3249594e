/*
 * Gathers a song's id, file path, title, artist, duration, album name and id, playlist name, a
 * most-played date value and a favourite flag in one mutable object. It can be built empty and
 * filled by setters, or filled at once by the ten-argument constructor; neither path checks any
 * value. Its song fields repeat those of SongsMusicStruct, but the two classes are unrelated
 * types, so copying between them has to be done field by field.
 */
package com.music.asus.zenfone.favourite.model;

public class SongGeneral {
    /**
     * The numeric fields are boxed Longs, so each stays null until it is set, and unboxing an
     * unset one throws NullPointerException. isFavourite is the only primitive field and defaults
     * to false.
     */
    private Long idSong;
    private String songpath;
    private String nameSong;
    private String nameArtist;
    private Long durationSong;
    private String mAlbum;
    private Long idAbum;
    private String namePlaylist;
    private Long dateMostPlayed;
    private boolean isFavourite;


    public SongGeneral(){

    }

    /**
     * The parameters are positional and several share a type (five String and four Long), so
     * swapped arguments still compile. The order is id, path, title, artist, duration, album,
     * album id, playlist, date, favourite.
     */
    public SongGeneral(Long idSong, String songpath, String nameSong, String nameArtist, Long durationSong, String album, Long idAbum, String namePlaylist, Long dateMostPlayed, boolean isFavourite) {
        this.idSong = idSong;
        this.songpath = songpath;
        this.nameSong = nameSong;
        this.nameArtist = nameArtist;
        this.durationSong = durationSong;
        mAlbum = album;
        this.idAbum = idAbum;
        this.namePlaylist = namePlaylist;
        this.dateMostPlayed = dateMostPlayed;
        this.isFavourite = isFavourite;
    }


    public Long getIdSong() {
        return idSong;
    }

    public void setIdSong(Long idSong) {
        this.idSong = idSong;
    }

    public String getSongpath() {
        return songpath;
    }

    public void setSongpath(String songpath) {
        this.songpath = songpath;
    }

    public String getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }

    public String getNameArtist() {
        return nameArtist;
    }

    public void setNameArtist(String nameArtist) {
        this.nameArtist = nameArtist;
    }

    public Long getDurationSong() {
        return durationSong;
    }

    public void setDurationSong(Long durationSong) {
        this.durationSong = durationSong;
    }

    /**
     * The field is mAlbum but the accessors are named getAlbum and setAlbum, which matches the
     * album accessor names in SongsMusicStruct.
     */
    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String album) {
        mAlbum = album;
    }

    public Long getIdAbum() {
        return idAbum;
    }

    public void setIdAbum(Long idAbum) {
        this.idAbum = idAbum;
    }

    public String getNamePlaylist() {
        return namePlaylist;
    }

    public void setNamePlaylist(String namePlaylist) {
        this.namePlaylist = namePlaylist;
    }

    public Long getDateMostPlayed() {
        return dateMostPlayed;
    }

    public void setDateMostPlayed(Long dateMostPlayed) {
        this.dateMostPlayed = dateMostPlayed;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
}
