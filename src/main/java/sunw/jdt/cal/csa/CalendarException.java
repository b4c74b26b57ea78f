package sunw.jdt.cal.csa;

/**
 * An exception is thrown whenever there is an error from the CSA calendar
 * functions
 */

public class CalendarException extends Exception
		    	     implements ErrorCode {

	int mcode; 

	/**
	 * With this constructor the message is null; only the error code is set.
	 */
	public CalendarException(int code) {
		mcode = code;
	}

	public CalendarException(int code, String s) {
		super(s);
		mcode = code;
	}

	/**
	 * Gets the calendar function error code
	 * @return the error code
	 */

	public int getErrorCode() {
		return mcode;
	}
}
