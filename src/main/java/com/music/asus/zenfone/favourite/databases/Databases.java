/*
 * Stores song data in two separate places. One is a single SQLite table named song, reached
 * through a lazily created singleton. The other is a set of JSON lists serialized with Gson into
 * SharedPreferences, covering favourites, most played, playlists and playlist entries. Callers
 * must call getInstance and then init(Context) before any instance method touches the table,
 * because open() reads mDbHelper. Each table method opens the handle, runs one query or statement,
 * and closes it again before a normal return. The static preference methods load a whole list,
 * change it in memory, and write the whole list back under one key.
 */
package com.music.asus.zenfone.favourite.databases;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.asus.zenfone.favourite.model.ItemPlaylist;
import com.music.asus.zenfone.favourite.model.ItemSongToPlaylist;
import com.music.asus.zenfone.favourite.model.SongGeneral;
import com.music.asus.zenfone.favourite.model.SongsMusicStruct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Holds one SQLite helper and handle for the process, together with the running duration totals.
 * The static preference helpers in this class use none of this instance state.
 */
public class Databases {
    public static final String DATABASE_NAME = "favourite.db";
    /**
     * Raising this number makes onUpgrade drop and rebuild the table on the next open, so every
     * stored song row is lost.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "song";

    /**
     * This is the table's INTEGER PRIMARY KEY, so insertSong with an id that already exists fails
     * instead of adding a second row.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ARTIST = "artist";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_ALBUM = "album";
    public static final String COLUMN_ID_ALBUM = "id_album";
    public static final String COLUMN_NAME_PLAYLIST = "name_playlist";
    public static final String COLUMN_DATE_MOST_PLAYED = "date_most_played";
    /**
     * Stored as the text TRUE or FALSE, not as a number. Every reader compares exactly with
     * "TRUE", so any other text reads back as not favourite.
     */
    public static final String COLUMN_FAVOURITE = "favourite";

    /**
     * Each SP_ constant names a SharedPreferences file, and the constant after it is the single
     * key in that file. The whole list is held as one JSON string under that key.
     */
    public static final String SP_LIST_FAVOURITE = "SP_LIST_FAVOURITE";
    public static final String FAVOURITE = "FAVOURITE";

    public static final String SP_LIST_MOST_PLAYED = "SP_LIST_MOST_PLAYED";
    public static final String MOST_PLAYED = "MOST_PLAYED";

    public static final String SP_LIST_PLAYLIST = "SP_LIST_PLAYLIST";
    public static final String PLAYLIST = "PLAYLIST";

    /**
     * Song entries from every playlist share this one list. Each entry is told apart only by the
     * playlist name it carries.
     */
    public static final String All_SONG_PLAYLIST = "All_SONG_PLAYLIST";
    public static final String All_SONG_ = "All_SONG_";

    /**
     * These totals start at 0 and are recomputed only inside getListSongFavourite and
     * getListSongMostPlayed. Until the matching getter runs again, they keep the result of its
     * last call.
     */
    private long totalDurationFavourite = 0;
    private long totalDurationMostPlayed = 0;

    /**
     * Null until init runs, so calling open() before init throws a NullPointerException.
     */
    private DBHelper mDbHelper;
    /**
     * Reused by open() while it is still open; close() shuts it after every table operation.
     */
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares the same
     * helper and totals.
     */
    private static Databases INSTANCE;

    private Databases() {
    }

    public static Databases getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Databases();
        }
        return INSTANCE;
    }

    /**
     * Each call replaces the helper with a new one bound to the given Context. The stored handle
     * is left alone until open() finds it closed.
     */
    public void init( Context mContext) {
        mDbHelper = new DBHelper(mContext);
    }

    /**
     * Creates the song table on the first open of favourite.db and rebuilds it whenever the
     * version changes.
     */
    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper( Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate( SQLiteDatabase db) {
            // Every column is NOT NULL, so a row can only be written with all ten values present.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                            COLUMN_ID + " INTEGER PRIMARY KEY, " +
                            COLUMN_PATH + " TEXT NOT NULL, " +
                            COLUMN_NAME + " TEXT NOT NULL, " +
                            COLUMN_ARTIST + " TEXT NOT NULL, " +
                            COLUMN_DURATION + " INTEGER NOT NULL, " +
                            COLUMN_ALBUM + " TEXT NOT NULL, " +
                            COLUMN_ID_ALBUM + " INTEGER NOT NULL, " +
                            COLUMN_NAME_PLAYLIST + " TEXT NOT NULL, " +
                            COLUMN_DATE_MOST_PLAYED + " INTEGER NOT NULL, " +
                            COLUMN_FAVOURITE + " TEXT NOT NULL" +");"
            );
        }

        @Override
        public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops and recreates the table whatever the old and new versions are, so no song rows
            // survive an upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    private void open() {
        // getReadableDatabase normally returns the same writable database as getWritableDatabase.
        // That is why insert, update and delete all work through this handle.
        if (mSqLiteDatabase == null || !mSqLiteDatabase.isOpen()) {
            mSqLiteDatabase = mDbHelper.getReadableDatabase();
        }
    }

    private void close() {
        // Guarded so that calling close twice, or before any open, does nothing.
        if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
            mSqLiteDatabase.close();
        }
    }

    /**
     * Reads every row into a SongGeneral in cursor order. On an empty table, moveToFirst leaves
     * the cursor after the last row, so the loop never runs and an empty list comes back.
     */
    public ArrayList<SongGeneral> getAllSong() {
        ArrayList<SongGeneral> songGeneralArrayLists = new ArrayList<>();
        open();
        Cursor cursor = mSqLiteDatabase.rawQuery("SELECT * from " + TABLE_NAME, null);
        cursor.moveToFirst();
        // Column positions are looked up once, before the loop, and reused for every row.
        int indexId = cursor.getColumnIndex(COLUMN_ID);
        int indexPath = cursor.getColumnIndex(COLUMN_PATH);
        int indexName = cursor.getColumnIndex(COLUMN_NAME);
        int indexArtist = cursor.getColumnIndex(COLUMN_ARTIST);
        int indexDuration = cursor.getColumnIndex(COLUMN_DURATION);
        int indexAlbum = cursor.getColumnIndex(COLUMN_ALBUM);
        int indexIdAlbum = cursor.getColumnIndex(COLUMN_ID_ALBUM);
        int indexNamePlaylist = cursor.getColumnIndex(COLUMN_NAME_PLAYLIST);
        int indexDateMostPlayed = cursor.getColumnIndex(COLUMN_DATE_MOST_PLAYED);
        int indexFavourite = cursor.getColumnIndex(COLUMN_FAVOURITE);
        while (!cursor.isAfterLast()) {
            SongGeneral mSongGeneral = new SongGeneral();
            mSongGeneral.setIdSong(cursor.getLong(indexId));
            mSongGeneral.setSongpath(cursor.getString(indexPath));
            mSongGeneral.setNameSong(cursor.getString(indexName));
            mSongGeneral.setNameArtist(cursor.getString(indexArtist));
            mSongGeneral.setDurationSong(cursor.getLong(indexDuration));
            mSongGeneral.setAlbum(cursor.getString(indexAlbum));
            mSongGeneral.setIdAbum(cursor.getLong(indexIdAlbum));
            mSongGeneral.setNamePlaylist(cursor.getString(indexNamePlaylist));
            mSongGeneral.setDateMostPlayed(cursor.getLong(indexDateMostPlayed));
            // The favourite column is NOT NULL, so equals is called on a real string. Only the
            // exact text TRUE maps to true.
            if (cursor.getString(indexFavourite).equals("TRUE")) {
                mSongGeneral.setFavourite(true);
            }else {
                mSongGeneral.setFavourite(false);
            }
            songGeneralArrayLists.add(mSongGeneral);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return songGeneralArrayLists;
    }

    /**
     * Scans the whole table and filters favourites in Java rather than with a WHERE clause. It
     * rebuilds totalDurationFavourite as it goes. For example, favourite rows lasting 180000 and
     * 240000 give a total of 420000. Non-favourite rows are built but then dropped.
     */
    public ArrayList<SongGeneral> getListSongFavourite() {
        // Reset before the scan so the total covers only this call's rows and does not add onto
        // the previous result.
        totalDurationFavourite = 0;
        ArrayList<SongGeneral> songGeneralArrayLists = new ArrayList<>();
        open();
        Cursor cursor = mSqLiteDatabase.rawQuery("SELECT * from " + TABLE_NAME, null);
        cursor.moveToFirst();
        int indexId = cursor.getColumnIndex(COLUMN_ID);
        int indexPath = cursor.getColumnIndex(COLUMN_PATH);
        int indexName = cursor.getColumnIndex(COLUMN_NAME);
        int indexArtist = cursor.getColumnIndex(COLUMN_ARTIST);
        int indexDuration = cursor.getColumnIndex(COLUMN_DURATION);
        int indexAlbum = cursor.getColumnIndex(COLUMN_ALBUM);
        int indexIdAlbum = cursor.getColumnIndex(COLUMN_ID_ALBUM);
        int indexNamePlaylist = cursor.getColumnIndex(COLUMN_NAME_PLAYLIST);
        int indexDateMostPlayed = cursor.getColumnIndex(COLUMN_DATE_MOST_PLAYED);
        int indexFavourite = cursor.getColumnIndex(COLUMN_FAVOURITE);
        while (!cursor.isAfterLast()) {
            SongGeneral mSongGeneral = new SongGeneral();
            mSongGeneral.setIdSong(cursor.getLong(indexId));
            mSongGeneral.setSongpath(cursor.getString(indexPath));
            mSongGeneral.setNameSong(cursor.getString(indexName));
            mSongGeneral.setNameArtist(cursor.getString(indexArtist));
            mSongGeneral.setDurationSong(cursor.getLong(indexDuration));
            mSongGeneral.setAlbum(cursor.getString(indexAlbum));
            mSongGeneral.setIdAbum(cursor.getLong(indexIdAlbum));
            mSongGeneral.setNamePlaylist(cursor.getString(indexNamePlaylist));
            mSongGeneral.setDateMostPlayed(cursor.getLong(indexDateMostPlayed));
            if (cursor.getString(indexFavourite).equals("TRUE")) {
                // Adds the raw stored duration, in the same units as the column. The result is
                // read later through getTotalDurationFavourite.
                totalDurationFavourite = totalDurationFavourite + cursor.getLong(indexDuration);
                mSongGeneral.setFavourite(true);
                songGeneralArrayLists.add(mSongGeneral);
            }else {
                mSongGeneral.setFavourite(false);
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return songGeneralArrayLists;
    }

    /**
     * Returns rows whose date_most_played falls within the last seven days, and rebuilds
     * totalDurationMostPlayed from those rows alone. For example, a row played three days ago is
     * kept, while one played ten days ago, or one holding 0, is left out.
     */
    public ArrayList<SongGeneral> getListSongMostPlayed() {
        totalDurationMostPlayed = 0;
        Calendar calMark = Calendar.getInstance();
        // DAY_OF_YEAR arithmetic rolls over year boundaries and counts calendar days in the
        // default time zone.
        calMark.add(Calendar.DAY_OF_YEAR, -7);
        // Cut-off in milliseconds, as date_most_played is stored, seven days back from now. A row
        // is kept only when its date_most_played is strictly greater than this mark.
        Long dateMark = calMark.getTimeInMillis();
        ArrayList<SongGeneral> songGeneralArrayLists = new ArrayList<>();
        open();
        Cursor cursor = mSqLiteDatabase.rawQuery("SELECT * from " + TABLE_NAME, null);
        cursor.moveToFirst();
        int indexId = cursor.getColumnIndex(COLUMN_ID);
        int indexPath = cursor.getColumnIndex(COLUMN_PATH);
        int indexName = cursor.getColumnIndex(COLUMN_NAME);
        int indexArtist = cursor.getColumnIndex(COLUMN_ARTIST);
        int indexDuration = cursor.getColumnIndex(COLUMN_DURATION);
        int indexAlbum = cursor.getColumnIndex(COLUMN_ALBUM);
        int indexIdAlbum = cursor.getColumnIndex(COLUMN_ID_ALBUM);
        int indexNamePlaylist = cursor.getColumnIndex(COLUMN_NAME_PLAYLIST);
        int indexDateMostPlayed = cursor.getColumnIndex(COLUMN_DATE_MOST_PLAYED);
        int indexFavourite = cursor.getColumnIndex(COLUMN_FAVOURITE);
        while (!cursor.isAfterLast()) {
            SongGeneral mSongGeneral = new SongGeneral();
            mSongGeneral.setIdSong(cursor.getLong(indexId));
            mSongGeneral.setSongpath(cursor.getString(indexPath));
            mSongGeneral.setNameSong(cursor.getString(indexName));
            mSongGeneral.setNameArtist(cursor.getString(indexArtist));
            mSongGeneral.setDurationSong(cursor.getLong(indexDuration));
            mSongGeneral.setAlbum(cursor.getString(indexAlbum));
            mSongGeneral.setIdAbum(cursor.getLong(indexIdAlbum));
            mSongGeneral.setNamePlaylist(cursor.getString(indexNamePlaylist));
            mSongGeneral.setDateMostPlayed(cursor.getLong(indexDateMostPlayed));
            String favourite = cursor.getString(indexFavourite);
            if (favourite.equals("TRUE")) {
                mSongGeneral.setFavourite(true);
            } else {
                mSongGeneral.setFavourite(false);
            }
            // A row is kept whether or not it is a favourite; only its play time decides.
            if (dateMark < mSongGeneral.getDateMostPlayed()) {
                totalDurationMostPlayed = totalDurationMostPlayed + cursor.getLong(indexDuration);
                songGeneralArrayLists.add(mSongGeneral);
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return songGeneralArrayLists;
    }

    /**
     * Writes one complete row. The favourite flag becomes the text TRUE or FALSE to match what the
     * readers compare against. If any value is null, or the id already exists, insert fails and
     * returns -1 rather than throwing. This method returns nothing, so the caller gets no sign of
     * that.
     */
    public void insertSong(Long id, String path, String name, String artist, Long duration,
                           String album, Long id_album, String name_playlist,
                           Long date_most_played, boolean favourite) {
        open();
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(COLUMN_ID, id);
        mContentValues.put(COLUMN_PATH, path);
        mContentValues.put(COLUMN_NAME, name);
        mContentValues.put(COLUMN_ARTIST, artist);
        mContentValues.put(COLUMN_DURATION, duration);
        mContentValues.put(COLUMN_ALBUM, album);
        mContentValues.put(COLUMN_ID_ALBUM, id_album);
        mContentValues.put(COLUMN_NAME_PLAYLIST, name_playlist);
        mContentValues.put(COLUMN_DATE_MOST_PLAYED, date_most_played);
        if (favourite) {
            mContentValues.put(COLUMN_FAVOURITE, "TRUE");
        } else {
            mContentValues.put(COLUMN_FAVOURITE, "FALSE");
        }
        mSqLiteDatabase.insert(TABLE_NAME, null, mContentValues);
        close();
    }

    /**
     * Overwrites all ten columns of the row whose id matches. If no row has that id, nothing is
     * written and no row is inserted.
     */
    public void update(Long id, String path, String name, String artist, Long duration,
                       String album, Long id_album, String name_playlist,
                       Long date_most_played, boolean favourite) {
        open();
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(COLUMN_ID, id);
        mContentValues.put(COLUMN_PATH, path);
        mContentValues.put(COLUMN_NAME, name);
        mContentValues.put(COLUMN_ARTIST, artist);
        mContentValues.put(COLUMN_DURATION, duration);
        mContentValues.put(COLUMN_ALBUM, album);
        mContentValues.put(COLUMN_ID_ALBUM, id_album);
        mContentValues.put(COLUMN_NAME_PLAYLIST, name_playlist);
        mContentValues.put(COLUMN_DATE_MOST_PLAYED, date_most_played);
        if (favourite) {
            mContentValues.put(COLUMN_FAVOURITE, "TRUE");
        } else {
            mContentValues.put(COLUMN_FAVOURITE, "FALSE");
        }
        // The WHERE clause is built by concatenating the id as text. A null id becomes "id =
        // null", which matches no rows.
        mSqLiteDatabase.update(TABLE_NAME, mContentValues, COLUMN_ID + " = " + id, null);
        close();
    }

    /**
     * Changes only the favourite column of the matching row and leaves the play date and the other
     * fields as they were.
     */
    public void updateFavourite(Long id, boolean favourite) {
        open();
        String status="";
        if (favourite){
            status = "TRUE";
        }else {
            status = "FALSE";
        }
        String updateQuery = "UPDATE "+TABLE_NAME+" SET "+ COLUMN_FAVOURITE + " = '"+status+"' WHERE "+ COLUMN_ID +" = "+id+";";
        mSqLiteDatabase.execSQL(updateQuery);
        close();
    }

    /**
     * Stamps the row with the current time in milliseconds. That time is what
     * getListSongMostPlayed later compares against its seven-day mark.
     */
    public void updateMostPlayed(Long id){
        open();
        Long newTimePlayed = Calendar.getInstance().getTimeInMillis();
        // The time is written as a quoted literal. Because the column has INTEGER affinity, SQLite
        // stores numeric text as an integer, so getLong reads it back unchanged.
        String updateQuery = "UPDATE "+TABLE_NAME+" SET "+ COLUMN_DATE_MOST_PLAYED + " = '"+newTimePlayed+"' WHERE "+ COLUMN_ID +" = "+id+";";
        mSqLiteDatabase.execSQL(updateQuery);
        close();
    }

    /**
     * Returns null when no row has the id. Otherwise it returns a SongGeneral filled in the same
     * way as in getAllSong. Since id is the primary key, there is at most one match.
     */
    public SongGeneral getSongFromId(Long id) {
        open();
        SongGeneral mSongGeneral = null;
        Cursor cursor = mSqLiteDatabase.rawQuery("SELECT * from "+TABLE_NAME+" WHERE "+COLUMN_ID+" = "+id+";", null);
        if (cursor.moveToFirst()) {
            mSongGeneral = new SongGeneral();
            int indexId = cursor.getColumnIndex(COLUMN_ID);
            int indexPath = cursor.getColumnIndex(COLUMN_PATH);
            int indexName = cursor.getColumnIndex(COLUMN_NAME);
            int indexArtist = cursor.getColumnIndex(COLUMN_ARTIST);
            int indexDuration = cursor.getColumnIndex(COLUMN_DURATION);
            int indexAlbum = cursor.getColumnIndex(COLUMN_ALBUM);
            int indexIdAlbum = cursor.getColumnIndex(COLUMN_ID_ALBUM);
            int indexNamePlaylist = cursor.getColumnIndex(COLUMN_NAME_PLAYLIST);
            int indexDateMostPlayed = cursor.getColumnIndex(COLUMN_DATE_MOST_PLAYED);
            int indexFavourite = cursor.getColumnIndex(COLUMN_FAVOURITE);
            mSongGeneral.setIdSong(cursor.getLong(indexId));
            mSongGeneral.setSongpath(cursor.getString(indexPath));
            mSongGeneral.setNameSong(cursor.getString(indexName));
            mSongGeneral.setNameArtist(cursor.getString(indexArtist));
            mSongGeneral.setDurationSong(cursor.getLong(indexDuration));
            mSongGeneral.setAlbum(cursor.getString(indexAlbum));
            mSongGeneral.setIdAbum(cursor.getLong(indexIdAlbum));
            mSongGeneral.setNamePlaylist(cursor.getString(indexNamePlaylist));
            mSongGeneral.setDateMostPlayed(cursor.getLong(indexDateMostPlayed));
            if (cursor.getString(indexFavourite).equals("TRUE")) {
                mSongGeneral.setFavourite(true);
            }else {
                mSongGeneral.setFavourite(false);
            }
        }
        cursor.close();
        close();
        return mSongGeneral;
    }

    /**
     * Deletes the row with the given id. An unknown id deletes nothing.
     */
    public void deleteSongFromId(Long id){
        open();
        mSqLiteDatabase.delete(TABLE_NAME,COLUMN_ID+" = "+id,null);
        close();
    }

    /**
     * Holds the sum from the last getListSongFavourite call, or 0 if it has never run.
     */
    public long getTotalDurationFavourite() {
        return totalDurationFavourite;
    }

    /**
     * Holds the sum from the last getListSongMostPlayed call, or 0 if it has never run.
     */
    public long getTotalDurationMostPlayed() {
        return totalDurationMostPlayed;
    }

    // Favourite
    public static void saveSharedPreferencesListFavourite(Context mContext, ArrayList<SongsMusicStruct> songFavourites) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_LIST_FAVOURITE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String favourite = gson.toJson(songFavourites);
        editor.putString(FAVOURITE, favourite);
        editor.commit();
    }

    /**
     * A missing key reads as the empty string and yields a fresh empty list. Any other value is
     * parsed back into SongsMusicStruct objects, which are new objects on every call.
     */
    public static ArrayList<SongsMusicStruct> loadListFavourite(Context mContext) {
        ArrayList<SongsMusicStruct> songFavourite = new ArrayList<>();
        SharedPreferences spLoad = mContext.getSharedPreferences(SP_LIST_FAVOURITE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String favourite = spLoad.getString(FAVOURITE, "");
        if (favourite.isEmpty()) {
            songFavourite = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<SongsMusicStruct>>() {}.getType();
            // If the stored JSON is the literal null, Gson returns null here. That is the case the
            // null checks in the add methods cover.
            songFavourite = gson.fromJson(favourite, type);
        }
        return songFavourite;
    }

    /**
     * Appends without checking for duplicates, so the same song can be stored more than once.
     */
    public static void addSongToFavourite(Context mContext, SongsMusicStruct song) {
        ArrayList<SongsMusicStruct> songFavourites = loadListFavourite(mContext);
        if (songFavourites == null) {
            songFavourites = new ArrayList<>();
        }
        songFavourites.add(song);
        saveSharedPreferencesListFavourite(mContext, songFavourites);
    }

    /**
     * Removes every entry whose song id equals the given one, comparing primitive long values.
     * Stepping i back after each removal stops the loop from skipping the element that shifts into
     * slot i. For example, ids [5,5,7] with 5 removed become [5,7], then [7].
     */
    public static void removeSongFromFavourite(Context mContext, SongsMusicStruct song) {
        ArrayList<SongsMusicStruct> songFavourites = loadListFavourite(mContext);
        for (int i = 0; i < songFavourites.size(); i++) {
            if (songFavourites.get(i).getIdSong().longValue() == song.getIdSong().longValue()) {
                songFavourites.remove(i);
                i = i - 1;
            }
        }
        saveSharedPreferencesListFavourite(mContext, songFavourites);
    }

    /**
     * Scans in order and stops at the first entry with a matching id.
     */
    public static boolean isFavourite(Context mContext, SongsMusicStruct song) {
        boolean isFavourite = false;
        ArrayList<SongsMusicStruct> songFavourites = loadListFavourite(mContext);
        for (int i = 0; i < songFavourites.size(); i++) {
            if (songFavourites.get(i).getIdSong().longValue() == song.getIdSong().longValue()) {
                isFavourite = true;
                break;
            }
        }
        return isFavourite;
    }

    // Most Played
    public static void saveSharedPreferencesListMostPlayed(Context mContext, ArrayList<SongsMusicStruct> songMostPlayed) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_LIST_MOST_PLAYED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String mostPlayed = gson.toJson(songMostPlayed);
        editor.putString(MOST_PLAYED, mostPlayed);
        editor.commit();
    }

    /**
     * Follows the same rules as loadListFavourite: a missing key gives an empty list, and
     * otherwise the stored JSON is parsed.
     */
    public static ArrayList<SongsMusicStruct> loadListMostPlayed(Context mContext) {
        ArrayList<SongsMusicStruct> songMostPlayed = new ArrayList<>();
        SharedPreferences spLoad = mContext.getSharedPreferences(SP_LIST_MOST_PLAYED, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String mostPlayed = spLoad.getString(MOST_PLAYED, "");
        if (mostPlayed.isEmpty()) {
            songMostPlayed = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<SongsMusicStruct>>() {}.getType();
            songMostPlayed = gson.fromJson(mostPlayed, type);
        }
        return songMostPlayed;
    }

    /**
     * Appends without checking for duplicates, just as addSongToFavourite does.
     */
    public static void addSongToMostPlayed(Context mContext, SongsMusicStruct song) {
        ArrayList<SongsMusicStruct> songMostPlayeds = loadListMostPlayed(mContext);
        if (songMostPlayeds == null) {
            songMostPlayeds = new ArrayList<>();
        }
        songMostPlayeds.add(song);
        saveSharedPreferencesListMostPlayed(mContext, songMostPlayeds);
    }

    /**
     * Removes all entries with the given id and steps the index back after each removal so that
     * adjacent duplicates are caught too.
     */
    public static void removeSongFromMostPlayed(Context mContext, SongsMusicStruct song) {
        ArrayList<SongsMusicStruct> songMostPlayeds = loadListMostPlayed(mContext);
        for (int i = 0; i < songMostPlayeds.size(); i++) {
            if (songMostPlayeds.get(i).getIdSong().longValue() == song.getIdSong().longValue()) {
                songMostPlayeds.remove(i);
                i = i - 1;
            }
        }
        saveSharedPreferencesListMostPlayed(mContext, songMostPlayeds);
    }

    /**
     * Returns true on the first entry whose id matches, and false for an empty list.
     */
    public static boolean isExistMostPlayed(Context mContext, SongsMusicStruct song) {
        boolean isExistMostPlayed = false;
        ArrayList<SongsMusicStruct> songMostPlayeds = loadListMostPlayed(mContext);
        for (int i = 0; i < songMostPlayeds.size(); i++) {
            if (songMostPlayeds.get(i).getIdSong().longValue() == song.getIdSong().longValue()) {
                isExistMostPlayed = true;
                break;
            }
        }
        return isExistMostPlayed;
    }

    // Playlist
    public static void saveSharedPreferencesListPlaylist(Context mContext, ArrayList<ItemPlaylist> itemPlaylists) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_LIST_PLAYLIST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String playlist = gson.toJson(itemPlaylists);
        editor.putString(PLAYLIST, playlist);
        editor.commit();
    }

    public static ArrayList<ItemPlaylist> loadListPlaylist(Context mContext) {
        ArrayList<ItemPlaylist> itemPlaylists = new ArrayList<>();
        SharedPreferences spLoad = mContext.getSharedPreferences(SP_LIST_PLAYLIST, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String playlist = spLoad.getString(PLAYLIST, "");
        if (playlist.isEmpty()) {
            itemPlaylists = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<ItemPlaylist>>() {}.getType();
            itemPlaylists = gson.fromJson(playlist, type);
        }
        return itemPlaylists;
    }

    /**
     * Adds the playlist even if the name is already taken. Callers that need unique names can
     * check isExistNamePlaylist first.
     */
    public static void addItemPlaylist(Context mContext, ItemPlaylist itemPlaylist) {
        ArrayList<ItemPlaylist> itemPlaylists = loadListPlaylist(mContext);
        if (itemPlaylists == null) {
            itemPlaylists = new ArrayList<>();
        }
        itemPlaylists.add(itemPlaylist);
        saveSharedPreferencesListPlaylist(mContext, itemPlaylists);
    }

    /**
     * For each playlist with a matching name, it first clears that name's entries from the
     * separate song-entry store. Only after that does it remove the playlist and save the playlist
     * list.
     */
    public static void removeItemPlaylist(Context mContext, ItemPlaylist itemPlaylist) {
        ArrayList<ItemPlaylist> itemPlaylists = loadListPlaylist(mContext);
        for (int i = 0; i < itemPlaylists.size(); i++) {
            if (itemPlaylist.getNamePlaylist().equals(itemPlaylists.get(i).getNamePlaylist())) {
                removeAllSongFromNamePlaylist(mContext,itemPlaylist.getNamePlaylist());
                itemPlaylists.remove(i);
                i = i - 1;
            }
        }
        saveSharedPreferencesListPlaylist(mContext, itemPlaylists);
    }

    /**
     * Uses exact, case-sensitive String.equals on the names.
     */
    public static boolean isExistNamePlaylist(Context mContext,String namePlaylist){
        ArrayList<ItemPlaylist> itemPlaylistArrayList = loadListPlaylist(mContext);
        for (int i =0 ; i<itemPlaylistArrayList.size();i++){
            if (itemPlaylistArrayList.get(i).getNamePlaylist().equals(namePlaylist)){
                return true;
            }
        }
        return false;
    }

    // Songs in playlists
    public static void saveSharedPreferencesListSongPlaylist(Context mContext, ArrayList<ItemSongToPlaylist> itemSongToPlaylists) {
        SharedPreferences sp = mContext.getSharedPreferences(All_SONG_PLAYLIST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String playlist = gson.toJson(itemSongToPlaylists);
        editor.putString(All_SONG_, playlist);
        editor.commit();
    }
    /**
     * Stores the count the caller passes in; it does not count entries itself. Every playlist with
     * that name gets the value, and the list is saved even when no name matched.
     */
    public static  void updateCountSong(Context mContext ,String namePlayist, int countSong){
        ArrayList<ItemPlaylist> itemPlaylistArrayList = loadListPlaylist(mContext);
        for (int i = 0; i<itemPlaylistArrayList.size();i++){
            if (itemPlaylistArrayList.get(i).getNamePlaylist().equals(namePlayist)){
                itemPlaylistArrayList.get(i).setCountSong(countSong);
            }
        }
        saveSharedPreferencesListPlaylist(mContext,itemPlaylistArrayList);
    }

    /**
     * A missing key gives an empty list; otherwise the combined entry list is parsed from JSON.
     */
    public static ArrayList<ItemSongToPlaylist> loadListSongPlaylist(Context mContext) {
        ArrayList<ItemSongToPlaylist> itemSongToPlaylists = new ArrayList<>();
        SharedPreferences spLoad = mContext.getSharedPreferences(All_SONG_PLAYLIST, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String playlist = spLoad.getString(All_SONG_, "");
        if (playlist.isEmpty()) {
            itemSongToPlaylists = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<ItemSongToPlaylist>>() {}.getType();
            itemSongToPlaylists = gson.fromJson(playlist, type);
        }
        return itemSongToPlaylists;
    }

    /**
     * Appends the entry as given, with no check on duplicates or on whether its playlist exists.
     */
    public static void addItemSongPlaylist(Context mContext, ItemSongToPlaylist itemSongToPlaylist) {
        ArrayList<ItemSongToPlaylist> itemSongToPlaylists = loadListSongPlaylist(mContext);
        if (itemSongToPlaylists == null) {
            itemSongToPlaylists = new ArrayList<>();
        }
        itemSongToPlaylists.add(itemSongToPlaylist);
        saveSharedPreferencesListSongPlaylist(mContext, itemSongToPlaylists);
    }

    /**
     * Matches on song id only and ignores the playlist name. A song is therefore removed from
     * every playlist at once. Objects.equals means a null id matches only other null ids.
     */
    public static void removeItemSongPlaylist(Context mContext, ItemSongToPlaylist itemSongToPlaylist) {
        ArrayList<ItemSongToPlaylist> itemSongToPlaylists = loadListSongPlaylist(mContext);
        for (int i = 0; i < itemSongToPlaylists.size(); i++) {
            if (Objects.equals(itemSongToPlaylist.getIdSong(), itemSongToPlaylists.get(i).getIdSong())) {
                itemSongToPlaylists.remove(i);
                i = i - 1;
            }
        }
        saveSharedPreferencesListSongPlaylist(mContext, itemSongToPlaylists);
    }

    /**
     * Returns true if the song is in any playlist, not one particular playlist.
     */
    public static boolean isExistSongPlaylist(Context mContext, Long idSong) {
        ArrayList<ItemSongToPlaylist> itemSongToPlaylists = loadListSongPlaylist(mContext);
        for (int i = 0; i < itemSongToPlaylists.size(); i++) {
            if (Objects.equals(itemSongToPlaylists.get(i).getIdSong(), idSong)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry whose playlist name matches exactly and steps the index back after each
     * removal so no entry is skipped.
     */
    public static void removeAllSongFromNamePlaylist(Context mContext, String namePlayList) {
        ArrayList<ItemSongToPlaylist> arrayList = loadListSongPlaylist(mContext);
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getNamePlaylist().equals(namePlayList)) {
                arrayList.remove(i);
                i = i - 1;
            }
        }
        saveSharedPreferencesListSongPlaylist(mContext, arrayList);
    }

    /**
     * Builds a new SongsMusicStruct for each entry of the named playlist, copying eight fields.
     * The playlist name itself is not copied. The result keeps the order in which the entries were
     * stored.
     */
    public static ArrayList<SongsMusicStruct> getAllListSongFromNamePlaylist(Context mContext, String namePlaylist){
        ArrayList<SongsMusicStruct> arrResult = new ArrayList<>();
        ArrayList<ItemSongToPlaylist> itemSongToPlaylists = loadListSongPlaylist(mContext);
        for (int i=0; i<itemSongToPlaylists.size();i++){
            ItemSongToPlaylist itemSongToPlaylist = itemSongToPlaylists.get(i);
            if (itemSongToPlaylist.getNamePlaylist().equals(namePlaylist)){
                SongsMusicStruct songsMusicStruct = new SongsMusicStruct();
                songsMusicStruct.setIdSong(itemSongToPlaylist.getIdSong());
                songsMusicStruct.setSongpath(itemSongToPlaylist.getSongpath());
                songsMusicStruct.setNameSong(itemSongToPlaylist.getNameSong());
                songsMusicStruct.setNameArtist(itemSongToPlaylist.getNameArtist());
                songsMusicStruct.setDurationSong(itemSongToPlaylist.getDurationSong());
                songsMusicStruct.setAlbum(itemSongToPlaylist.getAlbum());
                songsMusicStruct.setIdAbum(itemSongToPlaylist.getIdAbum());
                songsMusicStruct.setDisplay(itemSongToPlaylist.getDisplay());
                arrResult.add(songsMusicStruct);
            }
        }
        return arrResult;
    }

    /**
     * Returns the entry objects just parsed from storage. Changing them alters nothing stored
     * until a save method writes them back.
     */
    public static ArrayList<ItemSongToPlaylist> getAllListItemSongPlaylistFromNamePlaylist(Context mContext, String namePlaylist) {
        ArrayList<ItemSongToPlaylist> itemSongToPlaylists = loadListSongPlaylist(mContext);
        ArrayList<ItemSongToPlaylist> arrResult = new ArrayList<>();
        for (int i = 0; i < itemSongToPlaylists.size(); i++) {
            ItemSongToPlaylist itemSongToPlaylist = itemSongToPlaylists.get(i);
            if (itemSongToPlaylist.getNamePlaylist().equals(namePlaylist)) {
                arrResult.add(itemSongToPlaylist);
            }
        }
        return arrResult;
    }

    /**
     * Adds up getDurationSong over the list; an empty list gives 0. For example, durations 1000
     * and 2500 sum to 3500. Unlike the totals in the fields above, nothing here is stored.
     */
    public long getTotalDurationFromArrayListSong(ArrayList<SongsMusicStruct> arrayList){
        long duration = 0;
        for (int i = 0 ; i<arrayList.size();i++){
            duration = duration + arrayList.get(i).getDurationSong();
        }
        return duration;
    }
}
