package sunw.jdt.cal.rpc;

/** Svc_info is used just as an abstract container: it doesn't implement
    any methods.*/

class svc_info {
  /**
   * Plain holder pairing a program and version with its handler. It has no behaviour.
   */
  long prog ;
  long vers ;
  svc_upcall_priv handler ;
}
