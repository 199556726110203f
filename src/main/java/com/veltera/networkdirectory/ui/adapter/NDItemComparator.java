package com.veltera.networkdirectory.ui.adapter;

import com.veltera.networkdirectory.model.NDItem;

import java.util.Comparator;

/**
 * Comparator to sort a {@link NDItem} list, purely based on levenhstein distance (fuzzy search query)
 *
 */
public class NDItemComparator implements Comparator<NDItem> {
	@Override
	public int compare(NDItem lhs, NDItem rhs) {
		// A lower distance sorts first. Equal distances return 0, so a stable sort keeps the input
		// order for ties.
		if (lhs.getLevenhsteinDistance() < rhs.getLevenhsteinDistance()) {
			return -1;
		}
		if (lhs.getLevenhsteinDistance() > rhs.getLevenhsteinDistance()) {
			return 1;
		}
		return 0;
	}
}
