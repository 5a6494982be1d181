/*
 * Converts millisecond durations to clock text and converts positions to and from whole
 * percentages.
 */
package app.timeline;

public class TimeFormatter {

    public String formatDuration(long duration) {

        // For 3,725,000 ms this gives 1 hour, 2 minutes and 5 seconds, so the result is "1:2:05";
        // minutes are not zero-padded.
        int hours = (int) (duration / (60 * 60 * 1000));
        int minutes = (int) ((duration % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        String sec = seconds < 10 ? "0" + seconds : seconds + "";

        time += sec;

        return time;
    }

    public int calculatePercent(long duration, long length) {
        Double percent = 0d;

        int durationSeconds = (int) (duration / 1000);
        int lengthSeconds = (int) (length / 1000);
        // Both values are cut to whole seconds first: 90,500 of 181,000 ms gives 90/181, which
        // returns 49.
        percent = ((double) durationSeconds / lengthSeconds) * 100d;
        return percent.intValue();
    }

    public int scaleValue(int progress, int length) {
        int lengthInSecond = length / 1000;

        double percent = progress / 100d;
        // Progress 50 on 181,000 ms gives 90 seconds, which is returned as 90,000 ms.
        int scaledValue = (int) (percent * lengthInSecond);
        return scaledValue * 1000;
    }


}
