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
        app.screenshot("app/target/start-screen.png");
        System.out.println("=== picture: app/target/start-screen.png ===");
    }
}
