// Stand-in for the outside library lansaren.dfp, written from this project's callers: only the
// members that they use.
package lansaren.dfp;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Converts between decimal text and the raw long of an IEEE 754 decimal64 in binary integer
 * decimal form: a sign bit, an exponent biased by 398 and a coefficient of up to 16 digits.
 */
public final class Decimal64Utils {
    private static final int BIAS = 398;
    private static final int MAX_BIASED_EXPONENT = 767;
    private static final long SIGN = Long.MIN_VALUE;
    private static final long NAN = 0x7C00000000000000L;
    private static final long INFINITY = 0x7800000000000000L;
    private static final long LARGE = 0x6000000000000000L;
    private static final MathContext DIGITS = new MathContext(16, RoundingMode.HALF_EVEN);

    private Decimal64Utils() {
    }

    public static long parse(String text) {
        switch (text) {
            case "NaN":
                return NAN;
            case "Infinity":
                return INFINITY;
            case "-Infinity":
                return SIGN | INFINITY;
            default:
                break;
        }
        BigDecimal value = new BigDecimal(text).round(DIGITS);
        long exponent = BIAS - (long) value.scale();
        if (exponent < 0 || exponent > MAX_BIASED_EXPONENT) {
            throw new NumberFormatException("Exponent out of range: " + text);
        }
        long sign = value.signum() < 0 ? SIGN : 0;
        long coefficient = value.unscaledValue().abs().longValueExact();
        if (coefficient < (1L << 53)) {
            return sign | exponent << 53 | coefficient;
        }
        return sign | LARGE | exponent << 51 | (coefficient & ((1L << 51) - 1));
    }

    public static String toString(long value) {
        if ((value & NAN) == NAN) {
            return "NaN";
        }
        if ((value & NAN) == INFINITY) {
            return value < 0 ? "-Infinity" : "Infinity";
        }
        long exponent;
        long coefficient;
        if ((value & LARGE) == LARGE) {
            exponent = (value >>> 51) & 0x3FF;
            coefficient = (1L << 53) | (value & ((1L << 51) - 1));
        } else {
            exponent = (value >>> 53) & 0x3FF;
            coefficient = value & ((1L << 53) - 1);
        }
        BigDecimal decimal = BigDecimal.valueOf(value < 0 ? -coefficient : coefficient, (int) (BIAS - exponent));
        return decimal.stripTrailingZeros().toPlainString();
    }
}
