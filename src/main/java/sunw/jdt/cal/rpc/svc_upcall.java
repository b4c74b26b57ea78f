package sunw.jdt.cal.rpc;

/** Interface allowing an object to be registered on the server side as a handler for a particular program/version service.*/
public interface svc_upcall extends svc_upcall_priv {
}
