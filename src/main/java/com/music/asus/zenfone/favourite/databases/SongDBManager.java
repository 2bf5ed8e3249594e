/*
 * Builds the app's song, artist, album and folder lists by querying MediaStore's audio tables and
 * copying each cursor row into a model object. Every song list goes through querySongs, which
 * keeps only rows flagged as music and ANDs in the caller's extra selection. The folder lists
 * filter or group that full list in memory by parent folder name. getAllListSong and
 * getListSongNewlyAdded also store their summed duration on the lazily created singleton, so the
 * two total getters report a value only after the matching list has been read.
 */
package com.music.asus.zenfone.favourite.databases;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.music.asus.zenfone.favourite.model.AlbumMusicMusicStruct;
import com.music.asus.zenfone.favourite.model.ArtistMusicStruct;
import com.music.asus.zenfone.favourite.model.FolderMusicStruct;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;
import com.music.asus.zenfone.favourite.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the device's music library from MediaStore.Audio through the ContentResolver. Songs come
 * sorted by title; the total durations are those of the last getAllListSong and
 * getListSongNewlyAdded reads.
 */
public class SongDBManager {
    /**
     * Base URI for album covers; getAlbumartURI appends an album id to it.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * COLLATE NOCASE makes SQLite ignore case, so "apple" sorts before "Banana" instead of after
     * every upper-case title.
     */
    private static final String SORT_TITLE = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE";
    /**
     * Seven days in seconds, 604,800, because MediaStore's DATE_ADDED column counts seconds, not
     * milliseconds.
     */
    private static final long NEWLY_ADDED_SECONDS = 7 * 24 * 60 * 60;

    /**
     * Created on the first getInstance call; it exists only to hold the two duration totals.
     */
    private static SongDBManager INSTANCE;
    /**
     * Stays 0, shown as "0:00", until getAllListSong has run.
     */
    private long totalDuration = 0;
    private long totalDurationNewlyAdded = 0;

    public static SongDBManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SongDBManager();
        }
        return INSTANCE;
    }

    private SongDBManager() {
    }

    /**
     * Formats the total from the most recent getAllListSong call. For example, 11,000 ms gives
     * "0:11".
     */
    public String getTotalDuration() {
        return Utilities.milliSecondsToTimer(totalDuration);
    }

    /**
     * Static, unlike getTotalDuration, but it still reads the singleton's field, which is filled
     * by getListSongNewlyAdded.
     */
    public static String getTotalDurationNewlyAdded() {
        return Utilities.milliSecondsToTimer(getInstance().totalDurationNewlyAdded);
    }

    public static ArrayList<SongsMusicStruct> getAllListSong(Context context) {
        ArrayList<SongsMusicStruct> songs = querySongs(context, null, null, SORT_TITLE);
        // Overwrites the stored total on every call, whichever screen or caller made it.
        getInstance().totalDuration = Databases.getInstance().getTotalDurationFromArrayListSong(songs);
        return songs;
    }

    /**
     * Songs added in the last seven days, newest first.
     */
    public static ArrayList<SongsMusicStruct> getListSongNewlyAdded(Context context) {
        // Divides by 1000 to match DATE_ADDED's seconds, then goes back seven days. A song added
        // exactly at the mark is left out because the comparison below is strictly greater.
        long mark = System.currentTimeMillis() / 1000 - NEWLY_ADDED_SECONDS;
        // The value is bound through "?", so it is passed as an argument rather than spliced into
        // the SQL text.
        ArrayList<SongsMusicStruct> songs = querySongs(context, MediaStore.Audio.Media.DATE_ADDED + " > ?",
                new String[]{String.valueOf(mark)}, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        getInstance().totalDurationNewlyAdded = Databases.getInstance().getTotalDurationFromArrayListSong(songs);
        return songs;
    }

    public static ArrayList<SongsMusicStruct> getListSongForArtist(Context context, String artist) {
        // Exact string match, so case or spelling variants of a name count as different artists.
        return querySongs(context, MediaStore.Audio.Media.ARTIST + " = ?", new String[]{artist}, SORT_TITLE);
    }

    public static ArrayList<SongsMusicStruct> getListSongForAlbum(Context context, long idAlbum) {
        return querySongs(context, MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{String.valueOf(idAlbum)}, SORT_TITLE);
    }

    /**
     * A song's folder is the name of the folder its file is in.
     */
    public static ArrayList<SongsMusicStruct> getListSongFromNameFolder(Context context, String nameFolder) {
        // Compares only the last folder name of each path. For example, "/a/Jazz/x.mp3" and
        // "/b/Jazz/y.mp3" both match "Jazz".
        ArrayList<SongsMusicStruct> songs = new ArrayList<>();
        for (SongsMusicStruct song : querySongs(context, null, null, SORT_TITLE)) {
            if (nameFolder.equals(nameFolder(song))) {
                songs.add(song);
            }
        }
        return songs;
    }

    public static ArrayList<FolderMusicStruct> getAllFolders(Context context) {
        // TreeMap keeps the folder names in natural String order, which is case-sensitive. So
        // "Jazz" comes before "Rock", but "Zed" also comes before "alpha".
        Map<String, Integer> counts = new TreeMap<>();
        for (SongsMusicStruct song : querySongs(context, null, null, SORT_TITLE)) {
            String nameFolder = nameFolder(song);
            Integer count = counts.get(nameFolder);
            // The first song seen in a folder stores 1, and each later one adds 1.
            counts.put(nameFolder, count == null ? 1 : count + 1);
        }
        ArrayList<FolderMusicStruct> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            FolderMusicStruct folder = new FolderMusicStruct();
            folder.setNameFolder(entry.getKey());
            folder.setNumberSongOfFolder(entry.getValue());
            folders.add(folder);
        }
        return folders;
    }

    public static ArrayList<ArtistMusicStruct> getListArtist(Context context) {
        ArrayList<ArtistMusicStruct> artists = new ArrayList<>();
        // The columns are read back by index below, so this order must stay id, name, track count.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                null, null, MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE");
        // ContentResolver.query can return null; the caller then gets an empty list instead of an
        // exception.
        if (cursor == null) {
            return artists;
        }
        while (cursor.moveToNext()) {
            ArtistMusicStruct artist = new ArtistMusicStruct();
            artist.setIdArtists(cursor.getLong(0));
            artist.setStrArtist(cursor.getString(1));
            artist.setNumberSongOfArtist(cursor.getInt(2));
            artists.add(artist);
        }
        // Closed only after every row has been copied into the model objects.
        cursor.close();
        return artists;
    }

    /**
     * The song count of each album comes as a String, as AlbumMusicMusicStruct keeps it.
     */
    public static ArrayList<AlbumMusicMusicStruct> getAlbumSongs(Context context) {
        ArrayList<AlbumMusicMusicStruct> albums = new ArrayList<>();
        // Read back by index as id, name, song count; NUMBER_OF_SONGS is read as a String to suit
        // the setter.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE");
        if (cursor == null) {
            return albums;
        }
        while (cursor.moveToNext()) {
            AlbumMusicMusicStruct album = new AlbumMusicMusicStruct();
            album.setIdAlbum(cursor.getLong(0));
            album.setNameAlbum(cursor.getString(1));
            album.setNumberSonginAlbum(cursor.getString(2));
            albums.add(album);
        }
        cursor.close();
        return albums;
    }

    public static Uri getAlbumartURI(Context context, Long idAlbum) {
        // Only builds the URI, so id 5 gives ".../albumart/5". Nothing here checks that a cover
        // exists, and the context is not used.
        return ContentUris.withAppendedId(ALBUM_ART_URI, idAlbum);
    }

    private static String nameFolder(SongsMusicStruct song) {
        // java.io.File only parses the path, without touching the disk. For example,
        // "/sdcard/Music/Jazz/a.mp3" gives "Jazz".
        return new File(song.getSongpath()).getParentFile().getName();
    }

    private static ArrayList<SongsMusicStruct> querySongs(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<SongsMusicStruct> songs = new ArrayList<>();
        // IS_MUSIC is non-zero only for music files, so this filter drops other audio from every
        // song list.
        String musicOnly = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DISPLAY_NAME},
                selection == null ? musicOnly : musicOnly + " AND " + selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return songs;
        }
        // moveToNext starts before the first row, so the loop visits each row once. The indexes
        // below follow the projection order above.
        while (cursor.moveToNext()) {
            SongsMusicStruct song = new SongsMusicStruct();
            song.setIdSong(cursor.getLong(0));
            song.setSongpath(cursor.getString(1));
            song.setNameSong(cursor.getString(2));
            song.setNameArtist(cursor.getString(3));
            song.setDurationSong(cursor.getLong(4));
            song.setAlbum(cursor.getString(5));
            song.setIdAbum(cursor.getLong(6));
            song.setDisplay(cursor.getString(7));
            songs.add(song);
        }
        cursor.close();
        return songs;
    }
}
