/*
 * Plain holder with getter and setter pairs, filled field by field from one cursor row by
 * SongDBManager.getListArtist; no setter checks its value.
 */
package com.music.asus.zenfone.favourite.model;

/**
 * Artist row: its MediaStore id, name and number of songs.
 */
public class ArtistMusicStruct {
    private long idArtists;
    private String strArtist;
    /**
     * Filled from the artists table's NUMBER_OF_TRACKS column as an int.
     */
    private int numberSongOfArtist;

    public long getIdArtists() {
        return idArtists;
    }

    public void setIdArtists(long idArtists) {
        this.idArtists = idArtists;
    }

    public String getStrArtist() {
        return strArtist;
    }

    public void setStrArtist(String strArtist) {
        this.strArtist = strArtist;
    }

    public int getNumberSongOfArtist() {
        return numberSongOfArtist;
    }

    public void setNumberSongOfArtist(int numberSongOfArtist) {
        this.numberSongOfArtist = numberSongOfArtist;
    }
}
