/*
 * Single-method contract that SkinSyncHelper fulfils by pushing skin data to a bound service.
 */
package app.defaulthome;

import android.content.Context;

public interface SkinSyncer {

    void syncSkinData(Context context);
}
