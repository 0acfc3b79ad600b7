package app.util;

/**
 * Gives XorCipher the two key shares of the app's hidden strings. Those shares are key material of the maker's build,
 * which this project does not recreate, so asking for them fails.
 */
public final class SCMUIUtils {
    public static final SCMUIUtils INSTANCE = new SCMUIUtils();

    public final String[] randomKey() {
        throw new UnsupportedOperationException("the key shares of the hidden strings are not part of this project");
    }
}
