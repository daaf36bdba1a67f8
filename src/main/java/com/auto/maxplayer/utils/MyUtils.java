/*
 * Small helpers for intent resolution, HTML bold markup, and duration and file size formatting.
 */
package com.auto.maxplayer.utils;

import android.content.Context;
import android.content.Intent;

public class MyUtils {

    public static boolean isCanLaunchIntent(Context context, Intent intent) {
        // True when at least one activity can handle the intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static String getBoldString(Context context, int resId) {
        return "<b>" + context.getString(resId) + "</b>";
    }

    public static String secondsToString(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        int secs = seconds % 60;
        // For example, 3725 gives hours 1, minutes 2 and secs 5, so 01:02:05, and 125 gives 02:05.
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, secs) : String.format("%02d:%02d", minutes, secs);
    }

    public static String getFileSizeString(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // GB is the largest unit: 1536 gives 1.5 KB, and sizes beyond GB stay in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format("%.1f %s", size, units[unit]);
    }
}
