/*
 * Lists the reading intervals a usage query can use, each with a two-letter code.
 */
package usage;

public enum UsageInterval {
    DAILY("DA"),
    HOURLY("HH"),
    MONTHLY("MO"),
    INTERVAL("IN");

    private final String code;

    UsageInterval(String str) {
        this.code = str;
    }

    public final String getCode() {
        return this.code;
    }
}
