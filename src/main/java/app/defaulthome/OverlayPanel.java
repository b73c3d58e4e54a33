package app.defaulthome;

/**
 * 用于区分 OverlayPanel 的标记接口。
 */

public interface OverlayPanel extends PopupPanel {
}
