/*
 * Pairs a composer name with an int song count in a plain getter and setter bean with no
 * validation; an unset name reads as null and an unset count as 0.
 */
package com.music.asus.zenfone.favourite.model;

public class ComposerMusicStruct {
    private String nameComposer;
    private int numberSongOfComposer;

    public String getNameComposer() {
        return nameComposer;
    }

    public void setNameComposer(String nameComposer) {
        this.nameComposer = nameComposer;
    }

    public int getNumberSongOfComposer() {
        return numberSongOfComposer;
    }

    public void setNumberSongOfComposer(int numberSongOfComposer) {
        this.numberSongOfComposer = numberSongOfComposer;
    }
}
