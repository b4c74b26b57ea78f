/*
 * IOException subtype adding only a distinct type, carrying the caller's message.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class ProgNotRegException extends IOException {
    public ProgNotRegException(String s) {
	super(s);
    }
}
