/*
 * Attribute table for the circular progress indicator: one array of 20 resource ids and a named
 * index constant for each position in it.
 */
package app.progress;

public final class ProgressAttrs {
    /**
     * The order of entries matters: each index constant below names one position here, so
     * inserting or removing an id means renumbering every later constant.
     */
    public static final int[] CircularProgressIndicator = {
            2130968878, 2130968884, 2130968885, 2130968889,
            2130968911, 2130968954,
            2130968988, 2130968995,
            2130968996, 2130969036,
            2130969038, 2130969041,
            2130969316, 2130969317,
            2130969320, 2130969321,
            2130969322, 2130969388,
            2130969475, 2130969482
    };
    /**
     * Indexes run from 0 to 19, one per array entry, in alphabetical order of the attribute names,
     * e.g. CircularProgressIndicator_startAngle is 17, the eighteenth id.
     */
    public static final int CircularProgressIndicator_direction = 0;
    public static final int CircularProgressIndicator_dotColor = 1;
    public static final int CircularProgressIndicator_dotWidth = 2;
    public static final int CircularProgressIndicator_drawDot = 3;
    public static final int CircularProgressIndicator_enableProgressAnimation = 4;
    public static final int CircularProgressIndicator_fillBackground = 5;
    public static final int CircularProgressIndicator_formattingPattern = 6;
    public static final int CircularProgressIndicator_gradientEndColor = 7;
    public static final int CircularProgressIndicator_gradientType = 8;
    public static final int CircularProgressIndicator_indicatorDirectionCircular = 9;
    public static final int CircularProgressIndicator_indicatorInset = 10;
    public static final int CircularProgressIndicator_indicatorSize = 11;
    public static final int CircularProgressIndicator_progressBackgroundColor = 12;
    public static final int CircularProgressIndicator_progressBackgroundStrokeWidth = 13;
    public static final int CircularProgressIndicator_progressCap = 14;
    public static final int CircularProgressIndicator_progressColor = 15;
    public static final int CircularProgressIndicator_progressStrokeWidth = 16;
    public static final int CircularProgressIndicator_startAngle = 17;
    public static final int CircularProgressIndicator_textColor = 18;
    public static final int CircularProgressIndicator_textSize = 19;
}
