package com.app.netsa.utils;

import android.content.Context;

/**
 * Location helper that a job form creates; nothing reads a location from it yet.
 */
public class GPSTracker {

    public GPSTracker(Context context) {
    }
}
