package app.defaulthome;

/**
 * 可调节透明度的接口类型
 */

public interface AlphaAdjustable {

    /**
     * 设置透明度
     *
     * @param alpha 透明度(0.0-1.0)
     */
    void setAlpha(float alpha);
}
