package app.validation;

/** The outcome of an account validation that carries a message for the user. */
public final class AccountValidationResult {
    private final String message;

    public AccountValidationResult(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }
}
