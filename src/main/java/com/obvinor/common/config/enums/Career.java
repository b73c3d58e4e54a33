package com.obvinor.common.config.enums;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.obvinor.common.R;

/**
 * Careers offered by the guide's career page, in the order of its radio buttons.
 */
public enum Career {
    /**
     * The constant order is the radio buttons' order.
     */
    STUDENT(R.string.career_student),
    WORKER(R.string.career_worker),
    OTHER(R.string.career_other);

    private final int textRes;

    Career(@StringRes int textRes) {
        this.textRes = textRes;
    }

    /**
     * The text is looked up on every call, so it follows the given resources' locale.
     */
    public String getText(Resources resources) {
        return resources.getString(textRes);
    }
}
