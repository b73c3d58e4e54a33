package com.obvinor.mimikkoui.ui_toolkit_library.image;

import android.text.TextUtils;

/**
 * 获取压缩版的图片地址（by 阿里OSS缩放支持）
 */

public class OssUrlUtils {

    private static final int DEFAULT_QUALITY = 50;

    /**
     * The URL gets a fill resize to w by h, a quality setting and WebP output. For "a\b.png", 100,
     * 80 the result is
     * "a/b.png?x-oss-process=image/resize,m_fill,w_100,h_80/quality,q_50/format,webp".
     */
    private static final String RESIZE_URL_FORMAT = "%s?x-oss-process=image/resize,m_fill,w_%s,h_%s/quality,q_%S/format,webp";

    private static final String QUALITY_URL_FORMAT = "%s?x-oss-process=image/quality,q_%S/format,webp";

    /**
     * @param imageUrl 原图地址
     * @param width    宽
     * @param height   高
     * @return 压缩图片地址
     */
    public static String buildResizeUrl(String imageUrl, int width, int height) {
        return buildResizeUrlWithQuality(imageUrl, width, height, DEFAULT_QUALITY);
    }

    /**
     * @param imageUrl 原图地址
     * @param width    宽
     * @param height   高
     * @param quality  质量
     * @return 压缩图片地址
     */
    public static String buildResizeUrlWithQuality(String imageUrl, int width, int height, int quality) {
        // A null or empty URL returns "" instead of a processing query with no image.
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // The regex "\\\\" matches one backslash, so Windows-style separators become "/" before
        // the query is appended.
        return String.format(RESIZE_URL_FORMAT, imageUrl.replaceAll("\\\\", "/"), width, height, quality);
    }

    /**
     * @param imageUrl 原图地址
     * @param quality  质量
     * @return 压缩图片地址
     */
    public static String buildQualityUrl(String imageUrl, int quality) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // Same as the resize URL but with no size change, only quality and WebP format.
        return String.format(QUALITY_URL_FORMAT, imageUrl.replaceAll("\\\\", "/"), quality);
    }
}
