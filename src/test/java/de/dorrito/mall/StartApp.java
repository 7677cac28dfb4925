package de.dorrito.mall;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric creates the manifest's application App, the host starts
 * the launcher SplashActivity, and the app runs until it settles. Prints the screen it reached and
 * saves a screenshot to target/screen.png. With -Dstart.mall=NAME a first start goes on through
 * onboarding as a user would, choosing that mall, and the main screen is printed and saved too
 * (target/screen-main.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        show(host, new File("target/screen.png"));
        String mall = System.getProperty("start.mall");
        if (mall != null && !mall.isEmpty()) {
            host.onboardFromWelcome(mall);
            show(host, new File("target/screen-main.png"));
        }
    }

    private static void show(AppHost host, File png) throws Exception {
        System.out.println("---- screen ----");
        System.out.print(host.describe());
        host.screenshot(png);
        System.out.println("screenshot: " + png.getPath());
    }
}
