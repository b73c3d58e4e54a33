/*
 * Callback that receives a CellLayout through onLayoutReady.
 */
package app.defaulthome;

import com.android.launcher3.CellLayout;

public interface LayoutCallback {

    void onLayoutReady(CellLayout layout);
}
