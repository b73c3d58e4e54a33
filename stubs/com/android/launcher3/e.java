/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import com.android.launcher3.util.ComponentKey;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

/** AppInfo: an app of the all-apps list (a launchable activity), which can be hidden. */
public class e extends aa implements HiddenAppInfo {
    public ComponentName componentName;
    public Intent intent;
    /** Icon. */
    public Bitmap qJ;
    private boolean hidden;

    public e() {
        qF = TYPE_APP;
    }

    public e(com.android.launcher3.compat.f info, UserHandle user, t iconCache) {
        this();
        componentName = info.getComponentName();
        pJ = user;
        intent = makeLaunchIntent(componentName);
        iconCache.a(this, info, false);
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public UserHandle getUser() {
        return pJ;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    /** Sets the hidden flag. */
    public void s(boolean hidden) {
        this.hidden = hidden;
    }

    /** Hidden flag. */
    public boolean cn() {
        return hidden;
    }

    /** ComponentKey of this app. */
    public ComponentKey cl() {
        return new ComponentKey(componentName, pJ);
    }

    /** A desktop shortcut for this app. */
    public bb ck() {
        return new bb(this);
    }

    @Override
    public String getTitle() {
        return title == null ? null : title.toString();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean isHidden() {
        return cn();
    }

    @Override
    public void setHidden(boolean hidden) {
        s(hidden);
    }

    @Override
    public Bitmap getIconBitmap() {
        return qJ;
    }

    @Override
    public ItemInfo getItemInfo() {
        return this;
    }
}
