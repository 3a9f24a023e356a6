/*
 * SERVER starts once per JVM in the static initializer. onCreate then clears the server's state,
 * restores statics, and writes the server's URL into the ad.mediation.SERVER_URL metadata before
 * calling super.onCreate, so the app reads fresh values. afterTest waits up to ten seconds for the
 * shared thread pool to drain and quits the async handler's looper.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import android.os.Handler;

import org.robolectric.TestLifecycleApplication;

import ad.mediation.adapter.ExecutorHolder;
import b.a.ab.BusinessThreadExecutorProxy;
import demo.MyApplication;
import standin.StandInServer;

/**
 * The example app as the tests start it: the stand-in server runs on a free port that the server setting points at, and the SDK's static
 * singletons, which Robolectric keeps between tests, are put back as a fresh process would have them before
 * MyApplication.onCreate runs; after each test the SDK's worker threads finish their work, so none of it lands in
 * the next test.
 */
public class TestApp extends MyApplication implements TestLifecycleApplication {

    public static final StandInServer SERVER = new StandInServer();
    /**
     * Each static field found, mapped to the value it held on the first resetStatics call;
     * LinkedHashMap restores them in the same class-walk order each time.
     */
    private static final Map<Field, Object> INITIAL = new LinkedHashMap<>();

    static {
        try {
            // Port 0 lets the system pick a free port, which getPort reports; a failure aborts
            // class initialization, and with it every test using this app.
            SERVER.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        SERVER.reset();
        resetStatics();
        // The metadata goes into the shadow package info before super.onCreate, so MyApplication
        // reads this run's port.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                .putString("ad.mediation.SERVER_URL", "http://localhost:" + SERVER.getPort() + "/");
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Field pool = BusinessThreadExecutorProxy.class.getDeclaredField("POOL");
            Field executor = ExecutorHolder.class.getDeclaredField("executor");
            Field async = BusinessThreadExecutorProxy.class.getDeclaredField("asyncHandler");
            pool.setAccessible(true);
            executor.setAccessible(true);
            async.setAccessible(true);
            // executor is an instance field of the object held in the static POOL, hence the
            // two-step read.
            ThreadPoolExecutor threads = (ThreadPoolExecutor) executor.get(pool.get(null));
            long end = System.currentTimeMillis() + 10000;
            // Polls every 10 ms until no task is running and the queue is empty, or ten seconds
            // pass; on timeout it goes on without failing. A null executor means no pool was
            // created.
            while (threads != null && (threads.getActiveCount() > 0 || !threads.getQueue().isEmpty())
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            Handler handler = (Handler) async.get(null);
            if (handler != null) {
                // Quitting ends the handler thread's loop; if the field is not final, the next
                // resetStatics puts back its value captured on the first run.
                handler.getLooper().quit();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetStatics() {
        try {
            // Filled only on the first call, before the first super.onCreate, so it holds the
            // values the static initializers gave before any app code ran.
            if (INITIAL.isEmpty()) {
                for (Field field : staticFields()) {
                    INITIAL.put(field, field.get(null));
                }
            }
            for (Map.Entry<Field, Object> entry : INITIAL.entrySet()) {
                Field field = entry.getKey();
                Object value = field.get(null);
                // Collections and maps are emptied in place, final ones included; other final
                // fields are left alone, and the rest get their captured value back.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, entry.getValue());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Static fields of the project's classes and stand-ins (not of R, the support library and Glide). */
    private static List<Field> staticFields() throws Exception {
        // Relative to the working directory, so tests must run from the module root.
        Path root = Paths.get("target/classes");
        List<Field> fields = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // A path such as b/a/ab/X.class becomes b.a.ab.X.class; nested classes keep their
                // $ names.
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                if (!name.endsWith(".class") || name.startsWith("android.") || name.startsWith("com.star.")
                        || name.startsWith("com.happygames.") || name.startsWith("com.bumptech.")) {
                    continue;
                }
                // Strips the six characters of ".class" and loads without initializing;
                // initialization happens at the first field.get in resetStatics.
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, TestApp.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    // Final primitives are left out because they are constants that cannot change.
                    if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                            && !(Modifier.isFinal(field.getModifiers()) && field.getType().isPrimitive())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
        }
        return fields;
    }
}
