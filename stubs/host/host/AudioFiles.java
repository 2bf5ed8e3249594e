/*
 * Stands for the device's audio decoder under Robolectric, where MediaPlayer plays nothing: it
 * tells Robolectric's ShadowMediaPlayer how long each MP3 file lasts (read with mp3agic), so that
 * prepareAsync() leads to onPrepared, getDuration() and getCurrentPosition() follow Robolectric's
 * clock (ShadowLooper.idleFor / SystemClock) and the end of the song calls onCompletion. A data
 * source that is not a readable MP3 gets no media info, so setDataSource() fails: ShadowMediaPlayer
 * then throws IllegalArgumentException (a device would throw IOException for a missing file).
 * Robolectric resets media info providers between tests: call install() at each test's start.
 */
package host;

import com.mpatric.mp3agic.Mp3File;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

public final class AudioFiles {
    private AudioFiles() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(AudioFiles::mediaInfo);
    }

    private static MediaInfo mediaInfo(DataSource source) {
        try {
            Mp3File mp3 = new Mp3File(path(source));
            return new MediaInfo((int) mp3.getLengthInMilliseconds(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The string given to setDataSource(String): DataSource keeps it in a private field. */
    private static String path(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }
}
