package sunw.jdt.cal.csa;

/**
 * Used by RPC callbacks to notify the client.
 */
public interface RpcCBHandler
{
    /**
     * ProxyClient implements this, and its single shared instance is the one handed to CalServer.
     */
    public void handleEvent(CalEvent evt);
}
