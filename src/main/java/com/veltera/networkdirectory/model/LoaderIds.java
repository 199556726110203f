package com.veltera.networkdirectory.model;

/**
 * Eleven distinct integer ids, 0 to 10, one per screen or list. The values must stay unique so
 * that no two loaders share an id.
 */
public class LoaderIds {

	public static final int	LOADER_ID_MAIN_ACTIVITY			= 0;
	public static final int	LOADER_ID_CUSTOMER_SERVICE_LIST	= 1;
	public static final int	LOADER_ID_PORT_LIST				= 2;
	public static final int	LOADER_ID_OFFICE_LIST			= 3;
	public static final int	LOADER_ID_PERSON_LIST			= 4;
	public static final int	LOADER_ID_PORT_DETAIL			= 5;
	public static final int	LOADER_ID_CUSTOMER_SERVICE		= 6;
	public static final int	LOADER_ID_OFFICE				= 7;
	public static final int	LOADER_ID_PERSON				= 8;
	public static final int	LOADER_ID_OFFICE_SERVICE		= 9;
	public static final int	LOADER_ID_CUSTOMER_SERVICE_MAP	= 10;

}
