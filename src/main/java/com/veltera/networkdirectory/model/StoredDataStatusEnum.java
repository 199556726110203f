package com.veltera.networkdirectory.model;

/**
 * Three states of stored data: none, outdated, or up to date.
 */
public enum StoredDataStatusEnum {

	HAS_NO_DATA, HAS_OLD_DATA, IS_UP_TO_DATE

}
