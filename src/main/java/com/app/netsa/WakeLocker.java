package com.app.netsa;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device briefly when a push message arrives: a partial wake lock that ends by itself
 * after a few seconds, or on release().
 */
public class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "netsa:WakeLocker");
        wakeLock.acquire(5000);
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
