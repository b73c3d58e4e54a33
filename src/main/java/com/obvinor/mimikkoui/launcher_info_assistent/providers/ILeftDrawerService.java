package com.obvinor.mimikkoui.launcher_info_assistent.providers;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The left drawer plugin: it makes the drawer's panel.
 */
public interface ILeftDrawerService {

    LeftDrawerPanel createDrawer(Context context, ViewGroup parent);
}
