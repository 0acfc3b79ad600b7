package app.messaging;

/**
 * Generic Id Provider interface
 */
public interface IdProvider {
    /**
     * Returns the implementation's integer code; no range is set here.
     */
    int getCode();
}
