/*
 * Supplies replacement colors and drawables for skinning from a resource table that is created by
 * reflection when the strategy is built. Each lookup maps an original resource id to a replacement
 * id, and a replacement id of 0 means none, so the method returns null. When the table class
 * cannot be loaded, the field stays null and every color and drawable lookup yields null.
 */
package app.defaulthome;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;

public class CustomSkinStrategy extends SkinStrategyBase {

    private final static String TAG = "CustomSkinStrategy";

    public final static int TYPE_CUSTOM = 100;

    private SkinResTable mTableImpl;

    /**
     * Any exception from loading or instantiating the class is logged and leaves mTableImpl null,
     * so construction itself never fails.
     */
    public CustomSkinStrategy() {
        try {
            Class<?> clazz = Class.forName("com.obvinor.obvinor.skin.SkinResTableImpl");
            mTableImpl = (SkinResTable) clazz.newInstance();
            LogUtil.d(TAG, "CustomSkinStrategy: mTableImpl=" + mTableImpl);
        } catch (Exception e) {
            LogUtil.e(TAG, "CustomSkinStrategy: ", e);
        }
    }

    @Override
    public String getResourceName(Context context, String entryName, int resId) {
        // 存在自定义的资源表实现时，使用自定义的类的实现
        if (mTableImpl != null) {
            // With a table present no resource name is returned; only without one does the base
            // class resolve the name.
            return null;
        } else {
            return super.getResourceName(context, entryName, resId);
        }
    }

    @Override
    public ColorStateList getColorStateList(Context context, String resName, int resId) {
        int replaceResId = 0;
        if (mTableImpl != null) {
            replaceResId = mTableImpl.getColorResId(resId);
        }
        return replaceResId != 0 ? AppCompatResources.getColorStateList(context, replaceResId) : null;
    }

    @Override
    public ColorStateList getTintColorStateList(Context context, String resName, int resId) {
        return getColorStateList(context, resName, resId);
    }

    @Override
    public Drawable getDrawable(Context context, String resName, int resId) {
        int replaceResId = 0;
        // 先查找 drawable 替换资源，找不到时再使用颜色替换资源
        if (mTableImpl != null) {
            replaceResId = mTableImpl.getDrawableResId(resId);
        }

        // The color table is consulted only when the drawable table has no entry for this id.
        if (mTableImpl != null && replaceResId == 0) {
            replaceResId = mTableImpl.getColorResId(resId);
        }
        return replaceResId != 0 ? DrawableUtils.getDrawable(context, replaceResId) : null;
    }

    @Override
    public int getType() {
        return TYPE_CUSTOM;
    }
}
