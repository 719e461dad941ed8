package com.torrilia.copenhagenairportguide;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.torrilia.copenhagenairportguide.room.AirportDetailsDB;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app and Robolectric does not: WorkManager's initializer; and waits
 * for, or holds up, the app's own background reads, whose results the screens show after a delay.
 */
public class Host {

    public static void initWorkManager() {
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), new WorkManagerTaskExecutor()));
    }

    /** Runs the main looper for the given time, as the clock passes. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits (20 s at most) until the screen's background read of the bundled database has ended, then runs the main looper. */
    public static void awaitLookup(Object screen) throws Exception {
        Future<?> lookup = (Future<?>) field(screen, "airportLookup").get(screen);
        if (lookup != null)
            lookup.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bundled database's opening lock: while a test holds it, the screens' background reads wait. */
    public static Object databaseLock() throws Exception {
        Object helper = AirportDetailsDB.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper();
        return field(helper, "mDelegate").get(helper);
    }

    private static Field field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds (20 s at most), for answers from other threads. */
    public static void awaitMain(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
