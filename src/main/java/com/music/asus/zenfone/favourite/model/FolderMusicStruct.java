/*
 * Pairs a folder name with an int song count in a plain getter and setter bean with no validation;
 * an unset name reads as null and an unset count as 0.
 */
package com.music.asus.zenfone.favourite.model;

public class FolderMusicStruct {
    private String nameFolder;
    private int numberSongOfFolder;

    public String getNameFolder() {
        return nameFolder;
    }

    public void setNameFolder(String nameFolder) {
        this.nameFolder = nameFolder;
    }

    public int getNumberSongOfFolder() {
        return numberSongOfFolder;
    }

    public void setNumberSongOfFolder(int numberSongOfFolder) {
        this.numberSongOfFolder = numberSongOfFolder;
    }
}
