package com.veltera.networkdirectory.model;

/**
 * Common contract for listed items: two display texts, an id and a settable Levenhstein distance.
 */
public interface NDItem {

	String getPrimaryText();

	String getSecondaryText();

	void setLevenhsteinDistance(int levenhstein);

	int getLevenhsteinDistance();

	Long getId();

	String toString();
}
