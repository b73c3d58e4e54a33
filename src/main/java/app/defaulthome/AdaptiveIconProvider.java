/*
 * Loads an icon pack's appfilter XML from the pack's own resources and serves its icons. loadTheme
 * parses every start tag into the component maps, the back, mask and front bitmaps and the scale,
 * then hands over to the superclass load. Later lookups resolve drawable names through packRes
 * each time, while onDestroy clears the maps and drops packRes. When the pack has no match,
 * calendar and day lookups fall back to the superclass.
 */
package app.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * An installed icon pack (res/xml/appfilter.xml): an icon per component, calendar icons named
 * prefix + day, and the back, mask, front and scale that other apps' icons are fitted into.
 * Calendar apps the pack leaves out show the standard day page.
 */
public class AdaptiveIconProvider extends StandardIconProvider {

    private static final String TAG = "AdaptiveIconProvider";

    private Resources packRes;
    private String packName;
    private final Map<ComponentName, String> icons = new HashMap<>();
    private final Map<ComponentName, String> calendars = new HashMap<>();
    private Bitmap back;
    private Bitmap mask;
    private Bitmap front;
    private float scale = 1f;

    @Override
    public boolean loadTheme(Context context, ThemeInfo themeInfo) {
        // A theme without a package name cannot name a pack, so it fails before any field is set.
        if (TextUtils.isEmpty(themeInfo.packageName)) {
            return false;
        }
        try {
            packName = themeInfo.packageName;
            // getResourcesForApplication throws for a package that is not installed, and the catch
            // below turns that into false.
            packRes = context.getPackageManager().getResourcesForApplication(packName);
            int filter = packRes.getIdentifier("appfilter", "xml", packName);
            // getIdentifier returns 0 when the pack has no xml resource named appfilter.
            if (filter == 0) {
                return false;
            }
            XmlPullParser parser = packRes.getXml(filter);
            // Walks the whole document; only start tags are read, so text and end tags are
            // skipped.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    readTag(parser);
                }
            }
            // Recorded only after the whole filter parsed; any exception while parsing or here
            // makes the load return false.
            themeInfo.versionCode = AppUtils.getVersionCode(context, packName);
        } catch (Exception e) {
            LogUtil.e(TAG, "loadTheme " + themeInfo, e);
            return false;
        }
        return super.loadTheme(context, themeInfo);
    }

    private void readTag(XmlPullParser parser) {
        // The component attribute is read for every tag and is null for tags without one; only
        // item and calendar use it.
        ComponentName cn = parseComponent(parser.getAttributeValue(null, "component"));
        switch (parser.getName()) {
            case "item":
                if (cn != null) {
                    // A later item for the same component replaces the earlier drawable name.
                    icons.put(cn, parser.getAttributeValue(null, "drawable"));
                }
                break;
            case "calendar":
                if (cn != null) {
                    calendars.put(cn, parser.getAttributeValue(null, "prefix"));
                }
                break;
            case "iconback":
                // Back, mask and front are decoded at once; a later tag of the same kind replaces
                // the bitmap, and an unknown drawable name sets it to null.
                back = load(parser.getAttributeValue(null, "img1"));
                break;
            case "iconmask":
                mask = load(parser.getAttributeValue(null, "img1"));
                break;
            case "iconupon":
                front = load(parser.getAttributeValue(null, "img1"));
                break;
            case "scale":
                // A missing or non-numeric factor makes parseFloat throw, which fails loadTheme.
                scale = Float.parseFloat(parser.getAttributeValue(null, "factor"));
                break;
            default:
                break;
        }
    }

    /**
     * "ComponentInfo{package/class}" as a component name.
     */
    private static ComponentName parseComponent(String value) {
        if (value == null || !value.startsWith("ComponentInfo{") || !value.endsWith("}")) {
            return null;
        }
        // The prefix "ComponentInfo{" is 14 characters, so this keeps what lies inside the braces;
        // e.g. "ComponentInfo{com.a/.B}" gives "com.a/.B", which unflattenFromString reads as
        // class com.a.B.
        return ComponentName.unflattenFromString(value.substring(14, value.length() - 1));
    }

    private Bitmap load(String drawableName) {
        // Names are looked up as drawables of the pack, 0 meaning not found, and each call decodes
        // a fresh bitmap.
        int id = drawableName == null ? 0 : packRes.getIdentifier(drawableName, "drawable", packName);
        return id == 0 ? null : BitmapFactory.decodeResource(packRes, id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        icons.clear();
        calendars.clear();
        // Bitmaps and scale are kept, but with empty maps no later lookup finds a name.
        packRes = null;
    }

    @Override
    public Bitmap getCalendarIcon(ComponentName cn, int day) {
        // e.g. prefix "cal_" and day 7 ask for drawable cal_7; with no prefix or no such drawable
        // the superclass icon is used.
        String prefix = cn != null ? calendars.get(cn) : null;
        Bitmap icon = prefix != null ? load(prefix + day) : null;
        return icon != null ? icon : super.getCalendarIcon(cn, day);
    }

    @Override
    public Bitmap getThemedIcon(ComponentName cn) {
        // Components without an item give a null name, hence id 0 and a null bitmap.
        return load(icons.get(cn));
    }

    /**
     * The icon scaled onto the pack's back, cut by its mask and covered by its front; null when
     * the pack has no back.
     */
    @Override
    public Bitmap decorateIcon(Bitmap icon, ComponentName cn) {
        if (back == null) {
            return null;
        }
        int w = back.getWidth();
        int h = back.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The icon is scaled into a centred box of the back's size times scale; e.g. a 192 by 192
        // back with scale 0.75 gives a 144 box from 24 to 168.
        int dw = (int) (w * scale);
        int dh = (int) (h * scale);
        canvas.drawBitmap(icon, null, new Rect((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2), paint);
        if (mask != null) {
            // DST_OUT erases the icon wherever the mask is opaque, so the mask's opaque parts cut
            // holes.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, null, new Rect(0, 0, w, h), paint);
            paint.setXfermode(null);
        }
        // DST_OVER paints the back only behind what is already drawn, so it shows under the icon
        // and through the cut parts.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(back, 0, 0, paint);
        paint.setXfermode(null);
        if (front != null) {
            // The front is drawn normally on top, stretched to the back's size.
            canvas.drawBitmap(front, null, new Rect(0, 0, w, h), paint);
        }
        return result;
    }

    @Override
    public Bitmap getDayIcon(int day) {
        // HashMap order is not fixed, so with several calendar prefixes whichever first has the
        // day's drawable wins.
        for (String prefix : calendars.values()) {
            Bitmap icon = load(prefix + day);
            if (icon != null) {
                return icon;
            }
        }
        return super.getDayIcon(day);
    }
}
