// Stand-in for Vitamio's StringUtils (not on any registry): formats a play time.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

    /** mm:ss, or hh:mm:ss from an hour on. */
    public static String generateTime(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
