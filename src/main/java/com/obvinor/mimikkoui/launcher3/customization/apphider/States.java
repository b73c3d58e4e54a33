/*
 * Lists the states of the password screen that PasswordController steps through.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

public enum States {

    New, Reset, Normal, NewConfirm, SwitchPatternMode

}
