/*
 * Builds blurred backgrounds from the system wallpaper. The screen-size path draws the wallpaper
 * into a fresh bitmap, shifted horizontally by a page fraction. It then runs BlurUtil.blur on a
 * downsampled copy and scales the result back to full size. The overlay path draws the wallpaper
 * into a caller-owned bitmap, paints a scaled screenshot of an Activity's decor view over it and
 * blurs the composite. blurWallpaperInto records in the static wallpaperAvailable flag whether a
 * wallpaper loaded, and blurWithOverlayRadius reads that flag right after its own call.
 */
package app.defaulthome;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class WallpaperBlur {
    private static final String TAG = "BlurUtils";

    /**
     * 系统壁纸是否可用
     */
    private static boolean wallpaperAvailable = true;
    /**
     * 根据屏幕尺寸创建模糊壁纸
     *
     * @param radius 模糊半径
     */
    public static Bitmap createBlurredWallpaper(Context context, int radius) {
        // Offset 0 lines the wallpaper's left edge up with the output's left edge.
        return createBlurredWallpaperSized(context, 0, radius);
    }

    /**
     * 根据屏幕尺寸及壁纸偏移创建模糊壁纸
     *
     * @param wallpaperOffset 壁纸偏移量
     * @param radius 模糊半径
     */
    public static Bitmap createBlurredWallpaperSized(Context context, int wallpaperOffset, int radius) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }

        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        return createWallpaperBlur(context, width, height, wallpaperOffset, radius);
    }


    /**
     * 建立指定尺寸的空白位图,并将壁纸绘制到此位图
     *
     * @param wallpaperOffset 壁纸偏移量
     * @return 绘制完毕的位图
     */
    public static Bitmap createBlankBlurBitmap(Context context, int width, int height, int wallpaperOffset) {
        // Either side being zero returns null here, before Bitmap.createBitmap is reached.
        if (width == 0 || height == 0) {
            Log.e(TAG, "can't create bitmap when width / height = 0 ");
            return null;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The canvas starts without a bitmap; blurWallpaperInto attaches output itself and
        // detaches it when done.
        Canvas outputCanvas = new Canvas();
        // wallpaperOffset becomes the page fraction: 0 aligns left, 1 aligns the wallpaper's right
        // edge with the output's. The return value is ignored because output is drawn in place.
        blurWallpaperInto(outputCanvas, output, context, width, height, wallpaperOffset);
        return output;
    }


    /**
     * 绘制壁纸到指定尺寸的位图,输出不模糊(假定输出位图为空白位图)
     */
    public static Bitmap blurWallpaperInto(Canvas outCanvas, Bitmap outputBitmap, Context context, int width, int height, float pagePercent) {
        if (outputBitmap == null) {
            throw new IllegalArgumentException("host bitmap can't be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }

        if (outputBitmap.getWidth() == 0 || outputBitmap.getHeight() == 0) {
            Log.e(TAG, "outBitmap width or height can't be zero ");
            return null;
        }

        if (width == 0 || height == 0) {
            Log.e(TAG, "can't create bitmap when width / height = 0 ");
            return null;
        }


        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap srcWallpaper = WallpaperUtils.toBitmap(WallpaperUtils.getWallpaper(context));
        // Holds the unscaled source so the recycle step can tell whether createScaledBitmap
        // produced a new bitmap.
        Bitmap cachedWallpaper = null;

        //返回的非空位图可能已经被释放了
        boolean validBitmap = srcWallpaper != null && !srcWallpaper.isRecycled();
        if (validBitmap) {
            wallpaperAvailable = true;

            // The smaller of the two ratios is used so the scaled wallpaper covers the target both
            // ways. E.g. a 2160x1920 wallpaper on a 1080x1920 target gives scaleY 1 and scaleX 2,
            // so 1 is used and the wallpaper keeps its size, 1080 wider than the target.
            float scaleY = ((float) srcWallpaper.getHeight()) / height;
            float scaleX = ((float) srcWallpaper.getWidth()) / width;


            scaleX = (scaleY > scaleX) ? scaleX : scaleY;

            cachedWallpaper = srcWallpaper;
            srcWallpaper = Bitmap.createScaledBitmap(
                    srcWallpaper,
                    (int) (srcWallpaper.getWidth() / scaleX),
                    (int) (srcWallpaper.getHeight() / scaleX),
                    true);
        } else {
            //填充半透明黑色,释放已加载的壁纸,并用wallpaperAvailable记录壁纸不可用
            outCanvas.setBitmap(outputBitmap);
            outCanvas.drawColor(0x00000000);
            // With no wallpaper, the output is filled with black at alpha 0xcc and returned;
            // blurWithOverlayRadius then sees wallpaperAvailable false and returns it unblurred.
            outCanvas.drawARGB(0xcc, 0, 0, 0);
            outCanvas.setBitmap(null);

            // Drops the wallpaper copy that WallpaperManager keeps loaded.
            WallpaperManager.getInstance(context).forgetLoadedWallpaper();
            wallpaperAvailable = false;
            return outputBitmap;
        }
        // Horizontal shift in pixels, rounded to nearest. With the 2160-wide example and a 1080
        // target, pagePercent 0.5 gives 0.5 * 1080 + 0.5 = 540.5, cast to 540.
        int offetX = (int) (pagePercent * (srcWallpaper.getWidth() - width) + 0.5f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            outputBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }

        outCanvas.setBitmap(outputBitmap);
        outCanvas.drawColor(0x00000000);
        outCanvas.save();
        // Moving the canvas left by offetX makes the drawn slice start at that wallpaper column;
        // whatever lies past the output's edges is clipped.
        outCanvas.translate(-offetX, 0);
        outCanvas.drawBitmap(srcWallpaper, 0, 0, paint);
        outCanvas.restore();
        outCanvas.setBitmap(null);

        // The scaled copy is drawn and no longer needed, so it is recycled here. At scale 1 it is
        // the system's cached wallpaper itself, which stays.
        if (srcWallpaper != cachedWallpaper) {
            srcWallpaper.recycle();
        }
        return outputBitmap;
    }


    /**
     * 绘制Activity到指定尺寸的位图,输出不模糊(假定输出位图为空白位图)
     */
    public static void blurActivityInto(Canvas outCanvas, Bitmap outputBitmap, Activity activity) {
        if (outputBitmap == null || outCanvas == null) {
            throw new IllegalArgumentException("host bitmap / canvas can't be null");
        }
        if (activity == null || activity.isDestroyed()) {
            Log.e(TAG, "Activity not find / is destoryed");
            return;
        }

        View activityRoot = activity.getWindow().getDecorView();
        // The screenshot is taken at full screen size, then scaled to the output bitmap's size
        // below.
        Bitmap shot = Bitmap.createBitmap(ScreenUtils.getScreenWidth(activityRoot.getContext()),
                ScreenUtils.getScreenHeight(activityRoot.getContext()), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(shot);
        try {
            // If drawing throws, it is logged and the partly drawn bitmap is still used.
            activityRoot.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap scaledShot = Bitmap.createScaledBitmap(shot, outputBitmap.getWidth(), outputBitmap.getHeight(), true);
        // The full-size shot is freed as soon as the scaled copy exists; shot then points at the
        // copy, which the last line recycles.
        shot.recycle();
        c.setBitmap(null);
        shot = scaledShot;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            outputBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        outCanvas.setBitmap(outputBitmap);

        //清空输出位图中上次绘制的残余
        outCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        outCanvas.drawBitmap(shot, 0, 0, null);
        outCanvas.setBitmap(null);

        shot.recycle();
    }


    /**
     * 在Activity中将Activity内容按壁纸模糊
     */
    public static Bitmap blurWithOverlay(Canvas workCanvas, Paint workOverlayPaint, Bitmap workWithOverlayBitmap, Bitmap blurredOutput, Activity currentActivity, int width, int height, float pagePercent) {
        return blurWithOverlayRadius(workCanvas, workOverlayPaint, workWithOverlayBitmap, blurredOutput, currentActivity, width, height, pagePercent, 10);
    }

    /**
     * 在Activity中将Activity内容按壁纸模糊至特定位图尺寸
     */
    public static Bitmap blurWithOverlayRadius(Canvas workCanvas, Paint workOverlayPaint, Bitmap workWithOverlayBitmap, Bitmap blurredOutput, Activity currentActivity, int width, int height, float pagePercent, int radius) {
        // Must run first: it fills blurredOutput with the wallpaper and sets wallpaperAvailable,
        // which the next line reads.
        blurWallpaperInto(workCanvas, blurredOutput, currentActivity, width, height, pagePercent);
        if (wallpaperAvailable) {
            blurActivityInto(workCanvas, workWithOverlayBitmap, currentActivity);
            //合成壁纸与Activity截图
            workCanvas.setBitmap(blurredOutput);
            // workOverlayPaint controls how the screenshot blends onto the wallpaper; both are
            // aligned at the top-left corner.
            workCanvas.drawBitmap(workWithOverlayBitmap, 0, 0, workOverlayPaint);
            workCanvas.setBitmap(null);
            // Scale 1.0f blurs at the output's own size, unlike createWallpaperBlur, which
            // downsamples first.
            return BlurUtil.blur(currentActivity, blurredOutput, radius, 1.0f);
        } else {
            //壁纸不可用时直接返回输出位图
            return blurredOutput;
        }
    }

    /**
     * 模糊前的缩放比例
     */

    public static float getDownsampleScale() {
        // E.g. a 1080-wide image becomes 270 wide before Lollipop and 135 wide from Lollipop on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 0.25f : 0.125f;
    }

    public static Bitmap createWallpaperBlur(Context context, int width, int height, int wallpaperOffset, int radius) {
        // The blur runs on a downsampled copy, which is then scaled back to width x height. If
        // createBlankBlurBitmap returns null for a zero size, null is passed to BlurUtil.blur.
        Bitmap wall_blur_bitmap = Bitmap.createScaledBitmap(
                BlurUtil.blur(context, WallpaperBlur.createBlankBlurBitmap(context, width, height, wallpaperOffset), radius, WallpaperBlur.getDownsampleScale()),
                width,
                height,
                true);
        return wall_blur_bitmap;
    }

}
