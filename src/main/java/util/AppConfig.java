package util;

/**
 * The bill screens' name for the app's configuration and text lookups (app.util.StringResources).
 */
public class AppConfig extends app.util.StringResources {
}
