package touchid;

/** Starts the fingerprint prompt. */
public interface TouchIdController {
    void start();

    void authenticate();
}
