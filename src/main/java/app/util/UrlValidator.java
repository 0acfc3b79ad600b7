/*
 * Returns true when the string builds a java.net.URL that also converts to a URI; any exception,
 * null input included, gives false.
 */
package app.util;

import java.net.URL;

public final class UrlValidator {
    public static final UrlValidator INSTANCE = new UrlValidator();

    private UrlValidator() {
    }

    public final boolean isValidUrl(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }
}
