/*
 * Turns a skin level into a scale factor in steps: the level times RATIO_UNIT is truncated to a
 * band, and the bands fall into buckets bounded by multiples of GROUP_SIZE.
 */
package app.defaulthome;

public class SkinScaleUtil {
    public static final int LEVEL_MIN = 0;

    public static final int LEVEL_MAX = 25;

    public static final int LEVEL_STEP = 20;

    public static final float RATIO_UNIT = 0.1F;

    public static final float RATIO_LARGE = 0.25F;

    public static final int GROUP_SIZE = 3;

    public static final int TARGET_WIDTH = 1080;

    public static final int TARGET_HEIGHT = 1920;

    public static final int SAMPLE_COUNT = 51;

    public static final int BATCH_SIZE = 5;

    public static final int RETRY_COUNT = 3;

    public static final String SKIN_PICTURE_FILE = "skin_picture.webp";

    /**
     * 获取皮肤缩放大小
     *
     * @param level 皮肤等级
     * @return 缩放大小百分比
     */
    public static float getScaleForLevel(int level) {
        // Level 75 gives 7.5, truncated to band 7, which lies in 7 to 12 and returns 0.8;
        // LEVEL_MAX 25 gives band 2 and 1.0.
        return getBandScale((int) (level * RATIO_UNIT));
    }

    public static float getBandScale(int band) {
        // With GROUP_SIZE 3, bands up to 6 give 1.0, up to 12 give 0.8, up to 18 give 0.6, up to
        // 21 give 0.4, and above that 0.2.
        if (band <= GROUP_SIZE * 2) {
            return 1F;
        } else if (band > GROUP_SIZE * 2 && band <= GROUP_SIZE * 4) {
            return 0.8F;
        } else if (band > (GROUP_SIZE * 4) && band <= GROUP_SIZE * 6) {
            return 0.6F;
        } else if (band > (GROUP_SIZE * 6) && band <= GROUP_SIZE * 7) {
            return 0.4F;
        } else if (band > GROUP_SIZE * 7) {
            return 0.2F;
        }

        return 1F;
    }
}
