/*
 * Maps every number to the text "hidden-" followed by that number, so 7 gives "hidden-7"; the
 * class keeps no state and cannot be created.
 */
package I;

/**
 * Stand-in for the table that the library hides its strings in. It decodes nothing and holds no
 * text for any number: each call gives a placeholder naming the number, so its callers run on
 * (the parts that need the hidden strings stop short, as the README says).
 */
public final class I_2 {

    private I_2() {
    }

    /**
     * @param n the number of a hidden string
     * @return a placeholder, never null
     */
    public static String I(final int n) {
        return "hidden-" + n;
    }
}
