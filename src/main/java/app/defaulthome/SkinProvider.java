/*
 * Contract for reading and saving skin info, the skin bitmap and its picture paths, and for
 * loading, blurring and shading skin images. SkinDataStore implements it, and ThemeHelper forwards
 * each call there.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.obvinor.common.bean.SkinInfo;

public interface SkinProvider {

    /**
     * The bitmap is held in memory; getSkinBitmap returns whatever was last set or preloaded.
     */
    void setSkinBitmap(Bitmap bitmap);

    Bitmap getSkinBitmap();

    /**
     * A fixed path under FileUtil's storage root, separate from the per-app path that
     * getSkinPicturePath returns.
     */
    String getDefaultSkinPicturePath();

    /**
     * 获取皮肤背景图片路径
     */
    String getSkinPicturePath(Context context);

    /**
     * 获取皮肤蒙层透明度
     */
    int getSkinAlpha();

    /**
     * 获取皮肤模糊度
     */
    int getSkinFuzzy();

    /**
     * 获取皮肤主题颜色
     *
     * @return 色值
     */
    int getSkinColor();

    /**
     * 获取皮肤类型
     */
    int getSkinType();

    /**
     * 获取皮肤图片Url
     *
     * @return url
     */
    String getSkinImgUrl();

    /**
     * 当前是否为定制皮肤
     *
     * @return 皮肤类型是否为定制皮肤
     */
    boolean isCustomSkin();

    /**
     * 获取皮肤完整属性
     *
     * @return SkinInfo
     */
    com.obvinor.common.bean.SkinInfo getSkinInfo();

    /**
     * 重新从数据库中拉取皮肤信息并更新
     */
    void refreshSkinInfo();

    /**
     * 修改更新皮肤信息
     *
     * @param skinInfo 修改后的皮肤信息
     */
    void setSkinInfo(com.obvinor.common.bean.SkinInfo skinInfo);

    /**
     * 以类型3重新存储当前皮肤信息，成功时返回true
     */
    boolean isSkinReady();

    /**
     * 获取主题色与色块差值
     *
     * @return 差值
     */
    int getSkinColorOffset();

    /**
     * In SkinDataStore, the shade alpha is the given alpha plus 51, drawn onto a new bitmap so
     * origin is unchanged.
     */
    Bitmap applyAlphaBitmap(Context context, int alpha, Bitmap origin);

    /**
     * 预加载皮肤图片
     */
    void preloadSkinImage(Context context, SkinImageCallback callback);

    /**
     * 存储skin info
     */
    boolean saveSkinInfo(int themeColor, int fuzzy, int alpha, int skinType, String skinUrl);

    /**
     * 模糊皮肤背景
     */
    Bitmap blurSkinBitmap(Context context, Bitmap bitmap);

    /**
     * 存储皮肤图片
     *
     * @param bitmap  带模糊及蒙层的bitmap
     */
    boolean saveSkinPicture(Context context, Bitmap bitmap);

    /**
     * In SkinDataStore, preloadSkinImage calls this on an IO thread.
     */
    Bitmap loadBitmap(@NonNull Context context, String url);

    /**
     * 判断本地是否有皮肤数据
     *
     * @return 是否有皮肤数据
     */
    boolean hasLocalSkinData(Context context);
}
