/*
 * Holds two fixed SHA-256 pin strings behind one shared instance; getPins returns that same array
 * on every call.
 */
package app.base;

public final class CertificatePins {
    public static final CertificatePins INSTANCE = new CertificatePins();
    private static final String[] PINS = new String[]{"sha256/q3c4/CQ7FddauaB+UcK1Th42+zDBgd6gF+eKjtVC/Yo=", "sha256/Q+LPG/Wgy10B+Oib3QscrZ/5B1fSi9rJItqAX+eUj58="};

    private CertificatePins() {
    }

    public final String[] getPins() {
        return PINS;
    }
}
