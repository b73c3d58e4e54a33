package skin.support.widget;

/**
 * Stands in for skin.support (skin-support 3.x, not served): an activity or view that the skin
 * engine asks to re-apply its skinnable resources after each skin change.
 */
public interface SkinCompatSupportable {

    void applySkin();
}
