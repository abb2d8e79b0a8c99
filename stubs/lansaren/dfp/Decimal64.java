// Stand-in for the outside library lansaren.dfp, written from this project's callers: only the
// members that they use.
package lansaren.dfp;

/**
 * A stand-in decimal value that wraps its raw decimal64 bits (see Decimal64Utils).
 */
public final class Decimal64 {
    private final long underlying;

    private Decimal64(long underlying) {
        this.underlying = underlying;
    }

    public static Decimal64 fromUnderlying(long underlying) {
        return new Decimal64(underlying);
    }

    public static long toUnderlying(Decimal64 decimal) {
        return decimal.underlying;
    }
}
