package com.obvetor.gymnasium.common.helper.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and duration texts. The stringForTime methods take milliseconds.
 */
public class DataUtil {

    /**
     * @return today's day of the month, 1 to 31
     */
    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Player clock: "05:09", or "1:05:09" from one hour on.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Length of a collected or downloaded video: "5分09秒".
     */
    public static String stringForTime2(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.US, "%d分%02d秒", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Length of a video in a course's list, beside a clock icon: "05'09\"".
     */
    public static String stringForTime3(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.US, "%02d'%02d\"", totalSeconds / 60, totalSeconds % 60);
    }
}
