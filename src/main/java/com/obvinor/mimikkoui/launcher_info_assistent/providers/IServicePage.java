package com.obvinor.mimikkoui.launcher_info_assistent.providers;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The service page ("-1" screen) plugin: it makes the page's view and follows the launcher's
 * lifecycle.
 */
public interface IServicePage {

    ViewGroup createView(Context context, ViewGroup container);

    void onResume();

    void onPause();

    void onDestroy();
}
