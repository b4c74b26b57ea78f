/*
 * An IOException subtype that carries only its message string.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class MaxResendException extends IOException {
    public MaxResendException(String s) {
	super(s);
    }
}
