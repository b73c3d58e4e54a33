/*
 * Single-method callback told when an attempt to set the default home ends.
 */
package com.obvinor.mimikkoui.desktopresolver;

public interface DeskHomeCallback {
	public void onSetDeskHomeEnd(boolean state);
}
