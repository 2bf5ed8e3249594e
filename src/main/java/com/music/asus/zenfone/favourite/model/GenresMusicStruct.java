/*
 * Carries a genre's name, long id, int song count and String URI in a mutable bean whose setters
 * store values as given and whose getters return them unchanged.
 */
package com.music.asus.zenfone.favourite.model;

public class GenresMusicStruct {
    private String nameGenres;
    /**
     * The accessor names follow this field and uriRenres, so callers use getIdGrenres and
     * getUriRenres. Renaming only the fields leaves those method names as they are.
     */
    private long idGrenres;
    private int numberSongInGenres;
    private String uriRenres;

    public String getNameGenres() {
        return nameGenres;
    }

    public void setNameGenres(String nameGenres) {
        this.nameGenres = nameGenres;
    }

    public long getIdGrenres() {
        return idGrenres;
    }

    public void setIdGrenres(long idGrenres) {
        this.idGrenres = idGrenres;
    }

    public int getNumberSongInGenres() {
        return numberSongInGenres;
    }

    public void setNumberSongInGenres(int numberSongInGenres) {
        this.numberSongInGenres = numberSongInGenres;
    }

    public String getUriRenres() {
        return uriRenres;
    }

    public void setUriRenres(String uriRenres) {
        this.uriRenres = uriRenres;
    }
}
