/*
 * Holds the property keys for window geometry and SAP connection fields, plus fixed texts.
 * AccessMainForm declares fields with the same names and values and its code refers to its own
 * copies, so changing a value here alone does not reach that form.
 */
package com.quarato.sapproxy.access;

/**
 * Constants used accross functions.
 */
public class AccessConstants
{
	/**
	 * Keys for the window size and position kept through SimpleProperties.
	 */
	public final static String WINDOW_WIDTH_KEY = "WINDOW_WIDTH_KEY";
	public final static String WINDOW_HEIGHT_KEY = "WINDOW_HEIGHT_KEY";
	public final static String WINDOW_LOCATION_X = "WINDOW_LOCATION_X";
	public final static String WINDOW_LOCATION_Y = "WINDOW_LOCATION_Y";

	public final static String FUNCTION_DOCUMENTATION_EXTENTION = ".txt";
	public final static String FINISHED_PROCESSING = "Finished processing";

	/**
	 * Keys for the connection fields.
	 */
	public final static String SAP_MODE = "SAP_MODE";
	public final static String SAP_CLIENT = "SAP_CLIENT";
	public final static String GROUP_NAME = "GROUP_NAME";
	public final static String HOST_NAME = "HOST_NAME";
	public final static String SYSTEM_NAME = "SYSTEM_NAME";
	public final static String USER_NAME = "USER_NAME";
}
