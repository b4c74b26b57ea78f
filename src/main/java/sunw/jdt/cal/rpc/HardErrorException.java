/*
 * An IOException subtype carrying only a message; MsgDeniedException extends it.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class HardErrorException extends IOException {
    public HardErrorException(String s) {
	super(s);
    }
}
