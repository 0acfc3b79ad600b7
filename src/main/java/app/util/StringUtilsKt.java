package app.util;

/** Small text helpers of the request builders. */
public final class StringUtilsKt {
    private StringUtilsKt() {
    }

    /** True when the text holds something besides blanks. */
    public static boolean hasValue(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /** Bit 1 of mask: fallback omitted, "" is used. */
    public static String orDefault$default(String value, Object fallback, int mask, Object marker) {
        return orDefault(value, (mask & 1) != 0 || fallback == null ? "" : fallback.toString());
    }
}
