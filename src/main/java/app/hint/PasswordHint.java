package app.hint;

/** One password rule shown under a password field, and whether the typed text meets it. */
public final class PasswordHint {
    private final String hint;
    private final boolean valid;

    public PasswordHint(String hint, boolean valid) {
        this.hint = hint;
        this.valid = valid;
    }

    public final String getHint() {
        return hint;
    }

    public final boolean isValid() {
        return valid;
    }
}
