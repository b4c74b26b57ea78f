package sunw.jdt.cal.util;

/**
 * Static class that provides several useful functions that give information and
 * debugging abilities to the jdt developer. Output is produced only while
 * the on flag is set.
 */
public class Debug
{
    public static boolean      on            = false;

    public static final boolean  dumpStack     = false;


    // Use this function whenever the program should never get to a particular
    // point in a piece of code, if you think a possible error condition is higher
    // up in the stack.

    /**
     * outputs assertion failed message and dumps current stack,
     * if debugging is on.
     */
    public static void assert_(boolean b)
    {
        if (on) {
            if (!b) {
                System.err.println("#### ASSERTION FAILED #####");
                Thread.dumpStack();
                System.err.println("###########################");
            }
        }
    }

    public static void assertPrint(boolean b, String str)
    {
        if (on) {
            if (!b) {
                System.err.println("#### ASSERTION FAILED: " + str);
            }
        }
    }

    public static void print(String str)
    {
        if (on) {
            System.err.println(str);
        }
    }

    public static void dumpException(Exception e)
    {
        if (!on) return;
        dumpException(e, "Unspecified Exception");
    }

    public static void dumpException(Exception e, String str)
    {
        if (!on) return;
        System.err.println("####### Exception Caught #######");
        System.err.println(str);
        e.printStackTrace();
        System.err.println("###########################");
    }


    public static Thread findGC()
    {
        ThreadGroup     pre = Thread.currentThread().getThreadGroup();
        ThreadGroup     post;
        while ((post = pre.getParent()) != null)
            pre = post;

        Thread          tarray[] = new Thread[pre.activeCount()];
        int             count = pre.enumerate(tarray, true);

        for (int i = 0; i < count; i++) {
            Thread      t = tarray[i];
            String      name = t.getName();

            if (name.equals("Async Garbage Collector"))
                return(t);
        }
        return(null);
    }

    public static long gc()
    {
        Runtime rt = Runtime.getRuntime();
        long    memoryLeft = rt.freeMemory();
        long    difference = 10000;

        while (difference > 100 || difference < -100) {
            rt.gc();
            long after = rt.freeMemory();
            difference = memoryLeft - after;
            memoryLeft = after;
        }
        return(memoryLeft);
    }

    public static void dumpThreads(boolean current)
    {
        ThreadGroup     pre = Thread.currentThread().getThreadGroup();
        ThreadGroup     post;
        if (!current)   {
            while ((post = pre.getParent()) != null)
                pre = post;
        }
            
        Thread          tarray[] = new Thread[pre.activeCount()];
        int             count = pre.enumerate(tarray, true);

        for (int i = 0; i < count; i++) {
            Thread      t = tarray[i];
            dumpThread(t);
        }
    }

    public static void dumpThread(Thread t)
    {
        System.out.println( t.getName() + "  " +
                            "P" + t.getPriority() + "  " +
                            "G" + '(' + t.getThreadGroup().getName() + ')' + "  " +
                            '[' + t.getStackTrace().length + ']' + "  " +
                            (t.isDaemon() ? "Daemon" : "User") + "  " +
                            (t.isInterrupted() ? "Interrupted" : "Executing") + "  " +
                            (t.isAlive() ? "Alive" : "NotAlive") );
    }
}
