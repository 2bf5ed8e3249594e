/*
 * Holds one album's fields as a mutable bean that has no constructor arguments and no checks:
 * setters store values as given and getters return them unchanged. Apart from the long id, every
 * field is a String, so an unset field reads as null and an unset id reads as 0.
 */
package com.music.asus.zenfone.favourite.model;

public class AlbumMusicMusicStruct {
    private long idAlbum;
    private String nameAlbum;
    private String uriAlbum;
    /**
     * The song count is kept as text, not as a number. Nothing here parses or validates it, so
     * callers must convert it themselves.
     */
    private String numberSonginAlbum;
    private String albArt;
    private String albArtist;
    public long getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(long IdAlbum) {
        this.idAlbum = IdAlbum;
    }

    public String getNameAlbum() {
        return nameAlbum;
    }

    public void setNameAlbum(String nameAlbum) {
        this.nameAlbum = nameAlbum;
    }

    public String getUriAlbum() {
        return uriAlbum;
    }

    public void setUriAlbum(String uriAlbum) {
        this.uriAlbum = uriAlbum;
    }

    public String getNumberSonginAlbum() {
        return numberSonginAlbum;
    }

    public void setNumberSonginAlbum(String numberSonginAlbum) {
        this.numberSonginAlbum = numberSonginAlbum;
    }

    public String getAlbArt() {
        return albArt;
    }

    public void setAlbArt(String albArt) {
        this.albArt = albArt;
    }

    public String getAlbArtist() {
        return albArtist;
    }

    public void setAlbArtist(String albArtist) {
        this.albArtist = albArtist;
    }
}
