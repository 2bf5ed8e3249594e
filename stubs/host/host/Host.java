/*
 * The host's part under Robolectric, which records what an app asks the system to start and runs
 * none of it. install() registers the media library and audio decoder stand-ins over the music
 * folder MUSIC (System property music.dir, else stubs/music); runStarted() does what Android would do
 * with what the app started: it runs each started service (created once, then onStartCommand),
 * launches each started activity of the app, destroys the services that stopped themselves, and
 * tells ShadowActivityManager which services run.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Host {
    public static final File MUSIC = new File(System.getProperty("music.dir", "stubs/music"));
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;

    private Host() {
    }

    public static void install() {
        services.clear();
        MediaLibraryProvider.register(MUSIC);
        AudioFiles.install();
    }

    /**
     * Runs what the app has started since the last call. Returns the last activity launched, or
     * null.
     */
    public static Activity runStarted() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApplication = shadowOf(application);
        Activity launched = null;
        while (true) {
            ShadowLooper.idleMainLooper();
            Intent service = shadowApplication.getNextStartedService();
            Intent activity = shadowApplication.peekNextStartedActivity();
            if (service != null) {
                startService(service);
            } else if (activity != null && activity.getComponent() != null
                    && application.getPackageName().equals(activity.getComponent().getPackageName())) {
                shadowApplication.getNextStartedActivity();
                launched = Robolectric.buildActivity(
                        Class.forName(activity.getComponent().getClassName()).asSubclass(Activity.class), activity)
                        .setup().get();
            } else {
                break;
            }
        }
        services.values().removeIf(controller -> {
            boolean stopped = shadowOf(controller.get()).isStoppedBySelf();
            if (stopped) {
                controller.destroy();
            }
            return stopped;
        });
        tellRunningServices(application);
        return launched;
    }

    /** The running instance of a service, or null. */
    public static <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        return controller == null ? null : serviceClass.cast(controller.get());
    }

    private static void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, controller);
            tellRunningServices(RuntimeEnvironment.getApplication());
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private static void tellRunningServices(Context context) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context.getPackageName(), name);
            running.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }
}
