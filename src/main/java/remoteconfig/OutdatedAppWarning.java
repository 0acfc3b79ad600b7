package remoteconfig;

/** The "outdatedAppWarning" Remote Config value (JSON): what the update-required alert shows. */
public final class OutdatedAppWarning {
    private String title;
    private String message;
    private String buttonText;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }
}
