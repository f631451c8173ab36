/*
 * Shared constants: integer result codes, a web space name, and string keys for stored objects.
 */
package com.obvetor.gymnasium.application;

public class Constants {
	/**
	 * OK is positive and both failure codes are negative, with TOKENERR kept apart from ERR.
	 */
	public static final int OK = 1;
	public static final int TOKENERR=-2;
	public static final int ERR = -1;

    public static final String WEB_SPACENAME="obvetor";

	/* ----------save Object-------- */
	public static String UserLoginBeanObj = "UserLoginBeanObj";
	/**
	 * These keys are static but not final, so any code can reassign them.
	 */
	public static String UserAccount = "UserAccount";
	/**
	 * 保存的最后上完课的课程对象
	 */
	public static String CurrentCourse="CurrentCourse";


	public static String APP="app";

}
