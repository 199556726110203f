/*
 * Defines the callback a marker overlay uses to report which marker was tapped, by index.
 */
package com.veltera.networkdirectory.ui.map;

public interface MarkerTapCallback {
	public void onTap(int index);
}
