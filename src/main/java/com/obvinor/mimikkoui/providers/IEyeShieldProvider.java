/*
 * Describes a provider that gives a name, context-based image and config paths, and an enabled
 * flag.
 */
package com.obvinor.mimikkoui.providers;

import android.content.Context;
import android.support.annotation.NonNull;

public interface IEyeShieldProvider {

    String getName();

    String getImagePath(@NonNull Context context);

    String getConfigPath(@NonNull Context context);

    boolean enable();
}
