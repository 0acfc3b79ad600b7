/*
 * Starts the app through AppRunner, prints the screen it settles on and saves a PNG of it. It then
 * walks the usual first-start path: terms first, then log-in. Each step prints the screen that
 * follows once the app settles again.
 */
package com.pelnelio.scm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the app, lets it run, prints the screen it settles on and saves its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppRunner app = new AppRunner().start();
        System.out.println("=== screen ===\n" + app.screen());
        // The path is relative to the working directory. screenshot creates its parent folders.
        app.screenshot("app/target/start-screen.png");
        System.out.println("=== picture: app/target/start-screen.png ===");
        if (app.current.getClass().getSimpleName().equals("ActTermsAndCondition")) {
            ((android.widget.CompoundButton) app.current.findViewById(com.pelnelio.swg.R.id.acceptSwitch)).setChecked(true);
            app.current.findViewById(com.pelnelio.swg.R.id.acceptButton).performClick();
            System.out.println("=== terms accepted ===\n" + app.settle().screen());
        }
        // Checked after the terms branch, so it also covers the log-in screen that acceptance
        // leads to.
        if (app.current.getClass().getSimpleName().equals("LoginActivity")) {
            AppRunner.type(app.current.findViewById(com.pelnelio.swg.R.id.usernameInput), "pat.doe");
            AppRunner.type(app.current.findViewById(com.pelnelio.swg.R.id.passwordInput), "Sunny#2024");
            app.current.findViewById(com.pelnelio.swg.R.id.loginButton).performClick();
            System.out.println("=== logged in as pat.doe ===\n" + app.settle().screen());
        }
    }
}
