package de.dorrito.mall;

import android.content.Intent;

import de.dorrito.mall.activities.SplashActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric creates the manifest's application App, the host starts
 * the launcher SplashActivity, and the app runs until it settles. Prints the screen it reached and
 * saves a screenshot to target/screen.png. Not part of the test run.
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
        host.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.settle(60000, 3000);
        System.out.println("---- screen ----");
        System.out.print(host.describe());
        File png = new File("target/screen.png");
        host.screenshot(png);
        System.out.println("screenshot: " + png.getPath());
    }
}
