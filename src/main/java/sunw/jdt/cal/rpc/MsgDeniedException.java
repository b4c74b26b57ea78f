/*
 * A HardErrorException, and so an IOException, carrying only a message.
 */
package sunw.jdt.cal.rpc;

public class MsgDeniedException extends HardErrorException {
    public MsgDeniedException(String s) {
	super(s);
    }
}
