package format;

public final class NumberFormatter {
    /** Appends the number to the prefix, e.g. "tithi_" and 5 give "tithi_5". */
    public static String join(String prefix, int n) {
        return prefix + n;
    }
}
