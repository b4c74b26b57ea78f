/*
 * Turns numeric CSA server return codes into CalendarException objects. toCalendarException gives
 * null on success. Otherwise it builds an exception whose error code and message come from two
 * parallel switches over the same code. A code not listed falls to ErrorCode.FAILED and "operation
 * failed".
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

/**
 * The CsaReturnCode class provides an interface between the
 * CSA service error code and its own CalendarException error codes
 *
 */
	
public class CsaReturnCode {

	public static final int CSA_SUCCESS = 0;
	public static final int CSA_E_CALENDAR_EXISTS = 2;
	public static final int CSA_E_CALENDAR_NOT_EXIST = 3;
	/**
	 * No switch case lists this value, so 6 reaches the default branches and becomes
	 * ErrorCode.FAILED.
	 */
	public static final int CSA_E_FAILURE = 6;
	public static final int CSA_E_INSUFFICIENT_MEMORY = 9;
	public static final int CSA_E_INVALID_ATTRIBUTE = 10;
	public static final int CSA_E_INVALID_ATTRIBUTE_VALUE = 11;
	public static final int CSA_E_INVALID_DATE_TIME = 15;
	public static final int CSA_E_INVALID_PARAMETER = 22;
	public static final int CSA_E_NO_AUTHORITY = 27;
	public static final int CSA_X_DT_E_BACKING_STORE_PROBLEM = 150994975;

	/**
	 * Callers must check for null: 0 returns null, 27 gives NO_AUTHORITY with "no authority", and
	 * 6 gives FAILED with "operation failed".
	 */
	public static CalendarException toCalendarException(int code) {
		if (code == CSA_SUCCESS)
			return null;
		else
			return new CalendarException(toErrorCode(code), toString(code));
	}

	//********************** private ********************************
	
	private static int toErrorCode(int code) {
		// Keep these cases in step with those in toString; a code added to only one switch gets a
		// specific error code with the generic message, or the reverse.
		switch (code) {
		case CSA_X_DT_E_BACKING_STORE_PROBLEM:
			return ErrorCode.BACKING_STORE_PROBLEM;
		case CSA_E_CALENDAR_NOT_EXIST:
			return ErrorCode.CALENDAR_NOT_EXISTS;
		case CSA_E_CALENDAR_EXISTS:
			return ErrorCode.CALENDAR_EXISTS;
		case CSA_E_INVALID_PARAMETER:
			return ErrorCode.INVALID_PARAMETER;
		case CSA_E_INVALID_ATTRIBUTE:
			return ErrorCode.INVALID_ATTRIBUTE;
		case CSA_E_INVALID_ATTRIBUTE_VALUE:
			return ErrorCode.INVALID_ATTRIBUTE_VALUE;
		case CSA_E_INVALID_DATE_TIME:
			return ErrorCode.INVALID_DATE_TIME;
		case CSA_E_INSUFFICIENT_MEMORY:
			return ErrorCode.NO_MEMORY;
		case CSA_E_NO_AUTHORITY:
			return ErrorCode.NO_AUTHORITY;
			      
		default:
			// Both switches run for every failure, so with debugging on an unknown code is
			// reported twice.
			if (Debug.on) {
				System.out.println("CSA_return_code " + code
					+ " not recognized");
			}
			return ErrorCode.FAILED;
		}
	}

	private static String toString(int code) {
		switch (code) {
		case CSA_X_DT_E_BACKING_STORE_PROBLEM:
			return "backing store problem";
		case CSA_E_CALENDAR_NOT_EXIST:
			return "Calendar not exist";
		case CSA_E_CALENDAR_EXISTS:
			return "Calendar exists";
		case CSA_E_INVALID_PARAMETER:
			return "invalid parameter";
		case CSA_E_INVALID_ATTRIBUTE:
			return "Invalid attribute";
		case CSA_E_INVALID_ATTRIBUTE_VALUE:
			return "invalid attribute value";
		case CSA_E_INVALID_DATE_TIME:
			return "invalid date time";
		case CSA_E_INSUFFICIENT_MEMORY:
			return "no memory";
		case CSA_E_NO_AUTHORITY:
			return "no authority";
		default:
			if (Debug.on) {
				System.out.println("CSA_return_code " + code
					+ " not recognized");
			}
			return "operation failed";
		}
	}
}
