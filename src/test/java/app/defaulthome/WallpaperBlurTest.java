/*
 * Runs WallpaperBlur on real pixels under Robolectric's native graphics. One test blurs a uniform
 * wallpaper twice the screen's width and expects a screen-sized result that keeps the colour. The
 * other runs the overlay blur for an activity and expects the output's dimensions back.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperBlurTest {

    @Test
    public void blurredWallpaperHasTheScreenSizeAndTheWallpapersColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int width = ScreenUtils.getScreenWidth(app);
        int height = ScreenUtils.getScreenHeight(app);
        // The wallpaper is twice the screen width, so the result's size must come from the screen
        // rather than the wallpaper. For example, a 1080-wide screen gets a 2160-wide wallpaper
        // and a 1080-wide result.
        Bitmap wallpaper = Bitmap.createBitmap(width * 2, height, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);

        Bitmap blurred = WallpaperBlur.createBlurredWallpaper(app, 15);

        assertEquals(width, blurred.getWidth());
        assertEquals(height, blurred.getHeight());
        // A uniformly blue image blurs to the same blue, so with radius 15 the centre pixel must
        // still be exactly blue.
        assertEquals(Color.BLUE, blurred.getPixel(width / 2, height / 2));
    }

    @Test
    public void overlayBlurOfAnActivityKeepsTheOutputSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperManager.getInstance(activity).setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        Bitmap output = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);

        // Both bitmaps and the width and height arguments are 40 by 60, and the returned bitmap
        // must keep those dimensions.
        Bitmap blurred = WallpaperBlur.blurWithOverlay(new Canvas(), new Paint(), Bitmap.createBitmap(40, 60,
                Bitmap.Config.ARGB_8888), output, activity, 40, 60, 0f);
        assertEquals(40, blurred.getWidth());
        assertEquals(60, blurred.getHeight());
    }
}
