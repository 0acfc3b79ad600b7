package app.config;

/** App-wide switches; features.enabled lets web screens show the HTTP error of a page instead of the offline message. */
public final class AppConfig {
    private final Features features = new Features();

    public Features getFeatures() {
        return features;
    }

    public static final class Features {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
