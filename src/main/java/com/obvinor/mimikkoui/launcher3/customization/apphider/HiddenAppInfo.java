/*
 * Describes one app entry for the hider: title, id, user profile, component, icon bitmap and
 * launcher item, plus a hidden flag that can be set.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.UserHandle;

import com.android.launcher3.ItemInfo;

public interface HiddenAppInfo {
    String getTitle();
    long getId();
    UserHandle getUser();
    ComponentName getComponentName();
    boolean isHidden();
    void setHidden(boolean hidden);
    Bitmap getIconBitmap();
    ItemInfo getItemInfo();
}
