/**
 * Stand-in for the fixed-point helper of the game's original compiler runtime library, written
 * from its callers: numbers with 12 fraction bits.
 */
public class F {

    /** The whole number a. */
    public static int fI(int a) {
        return a << 12;
    }

    /** The whole number a plus b 4096ths. */
    public static int fI(int a, int b) {
        return (a << 12) + b;
    }

    /** a divided by b. */
    public static int D(int a, int b) {
        return (int) (((long) a << 12) / b);
    }

    /** The whole part of x. */
    public static int tI(int x) {
        return x >> 12;
    }
}
