/*
 * Holds one of three scope codes, ALL, ONE or FORWARD, checks it on construction and prints its
 * name.
 */
package sunw.jdt.cal.csa;

public class Scope
{
    public Scope(int value) throws CalendarException {
        // Accepts only 0 to 2, the contiguous range that the three constants span.
        if (value < ALL || value > FORWARD) {
            throw new CalendarException(ErrorCode.INVALID_PARAMETER,
                                        "wrong type");
        }
        mvalue = value;
    }

    public int getValue() {
        return mvalue;
    }

    public void print() {
        System.out.print("Scope: ");

        // There is no default branch, so a value set outside the range through the package-visible
        // field prints only "Scope: ".
        switch (mvalue)
        {
            case ALL:
                System.out.println("all");
                break;
            case ONE:
                System.out.println("one");
                break;
            case FORWARD:
                System.out.println("forward");
                break;
        }
    }

    public static final int ALL         = 0;
    public static final int ONE         = 1;
    public static final int FORWARD     = 2;

    /*package*/ int mvalue;
}
