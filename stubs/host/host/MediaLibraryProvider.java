/*
 * A stand-in for Android's MediaStore media provider (authority "media"), used by the start and
 * the tests under Robolectric, where no real one exists. It scans a folder of MP3 files, reads
 * their tags with mp3agic and answers the MediaStore audio queries the app makes:
 *   content://media/external/audio/media[/<id>]   one row per file
 *   content://media/external/audio/artists         one row per artist
 *   content://media/external/audio/albums          one row per album
 *   content://media/external/audio/albumart/<id>   the album's embedded cover (openFile)
 * Register it in place of Robolectric's own media provider at each test's start with
 * MediaLibraryProvider.register(folder).
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import org.robolectric.android.controller.ContentProviderController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MediaLibraryProvider extends ContentProvider {
    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int ARTISTS = 3;
    private static final int ALBUMS = 4;
    private static final int ALBUM_ART = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUM_ART);
    }

    private final File folder;
    private SQLiteDatabase db;

    public MediaLibraryProvider(File folder) {
        this.folder = folder;
    }

    /** Creates a provider over folder and registers it for authority "media". */
    public static MediaLibraryProvider register(File folder) {
        return ContentProviderController.of(new MediaLibraryProvider(folder)).create("media").get();
    }

    @Override
    public boolean onCreate() {
        // Rows are built once, from the folder as it is at creation, in an in-memory database;
        // Android's media provider keeps its rows in a persistent database that rescans update.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER,"
                + " date_added INTEGER, is_music INTEGER, _display_name TEXT)");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                + " COUNT(*) AS number_of_tracks, COUNT(DISTINCT album_id) AS number_of_albums"
                + " FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist,"
                + " COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        Map<String, Integer> artistIds = new HashMap<>();
        Map<String, Integer> albumIds = new HashMap<>();
        long id = 1;
        for (File file : mp3Files()) {
            Mp3File mp3;
            try {
                mp3 = new Mp3File(file);
            } catch (Exception e) {
                continue; // not a readable MP3: the scanner leaves it out
            }
            ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
            String name = file.getName();
            String artist = tagOr(tag == null ? null : tag.getArtist(), "<unknown>");
            String album = tagOr(tag == null ? null : tag.getAlbum(), "<unknown>");
            ContentValues row = new ContentValues();
            row.put("_id", id++);
            row.put("_data", file.getAbsolutePath());
            row.put("title", tagOr(tag == null ? null : tag.getTitle(),
                    name.substring(0, name.lastIndexOf('.'))));
            row.put("artist", artist);
            row.put("artist_id", artistIds.computeIfAbsent(artist, k -> artistIds.size() + 1));
            row.put("album", album);
            row.put("album_id", albumIds.computeIfAbsent(album, k -> albumIds.size() + 1));
            row.put("duration", mp3.getLengthInMilliseconds());
            row.put("date_added", file.lastModified() / 1000);
            // Every file is marked as music, whereas Android sets this column per file.
            row.put("is_music", 1);
            row.put("_display_name", name);
            db.insert("audio", null, row);
        }
        return true;
    }

    private List<File> mp3Files() {
        try (Stream<Path> paths = Files.walk(folder.getAbsoluteFile().toPath())) {
            return paths.filter(p -> p.toString().toLowerCase().endsWith(".mp3"))
                    .filter(Files::isRegularFile)
                    .sorted()
                    .map(Path::toFile)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException("cannot scan " + folder, e);
        }
    }

    private static String tagOr(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case MEDIA_ID:
                builder.appendWhere("_id = " + Long.parseLong(uri.getLastPathSegment()));
                // fall through
            case MEDIA:
                builder.setTables("audio");
                break;
            case ARTISTS:
                builder.setTables("artists");
                break;
            case ALBUMS:
                builder.setTables("albums");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != ALBUM_ART) {
            throw new FileNotFoundException("No file at " + uri);
        }
        byte[] cover = null;
        try (Cursor c = db.query("audio", new String[] {"_data"}, "album_id = ?",
                new String[] {uri.getLastPathSegment()}, null, null, "_id")) {
            while (cover == null && c.moveToNext()) {
                cover = cover(c.getString(0));
            }
        }
        if (cover == null) {
            throw new FileNotFoundException("No album art for " + uri);
        }
        File file;
        try {
            file = File.createTempFile("albumart", ".img");
            file.deleteOnExit();
            Files.write(file.toPath(), cover);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static byte[] cover(String path) {
        try {
            Mp3File mp3 = new Mp3File(path);
            return mp3.hasId3v2Tag() ? mp3.getId3v2Tag().getAlbumImage() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, whereas Android's media provider reports MIME types for its
        // audio items and directories.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert, update and delete change nothing here: insert gives null and the others report 0
        // rows, whereas Android's provider stores, changes or removes rows.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public void shutdown() {
        db.close();
    }
}
