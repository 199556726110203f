package com.veltera.networkdirectory.util;

/**
 * Event names passed to the analytics library. The strings are the names that show up in reports,
 * so renaming one starts a new event and splits its history from the old one.
 */
public class FlurryUtil {
	
	/**
	 * Release API key for the analytics session.
	 */
	public static final String FLURRY_KEY_RELEASE = "YOUR_FLURRY_API_KEY";
	
	public static final String EVENT_CUSTOMER_SERVICE = "Customer services";
	
	public static final String EVENT_SERVICE_DETAIL = "Service detail";
	
	public static final String EVENT_CUSTOMER_SERVICE_DETAIL = "Customer service detail";
	
	public static final String EVENT_OFFICES = "Offices";
	
	public static final String EVENT_SORT_OFFICES_ALPHABETICALLY = "Sort offices alphabetically";
	
	public static final String EVENT_SORT_OFFICES_BY_COUNTRY = "Sort offices by country";
	
	public static final String EVENT_OFFICE_DETAIL = "Office detail";
	
	public static final String EVENT_PORTS = "Ports";
	
	public static final String EVENT_SORT_PORTS_ALPHABETICALLY = "Sort ports alphabetically";
	
	public static final String EVENT_SORT_PORTS_BY_COUNTRY = "Sort ports by country";
	
	public static final String EVENT_PORT_DETAIL = "Port detail";
	
	public static final String EVENT_PERSONS = "Contacts";
	
	public static final String EVENT_SORT_PERSON_BY_SURNAME = "Sort persons by surname";
	
	public static final String EVENT_SORT_PERSON_BY_FIRST_NAME = "Sort persons by firstname";
	
	public static final String EVENT_PERSON_DETAIL = "Person detail";
	
	public static final String EVENT_MAP_DETAILED = "Detailed map";
	
	public static final String EVENT_MAP_GLOBAL = "Global map";
	
	public static final String EVENT_CALL = "Call number";
	
	public static final String EVENT_SEND_EMAIL = "Send email";

}
