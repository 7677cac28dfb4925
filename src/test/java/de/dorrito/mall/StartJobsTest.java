package de.dorrito.mall;

import static org.junit.Assert.assertEquals;

import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.OnBoardingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void firstStartOnboardsIntoTheChosenMall() {
        AppHost host = new AppHost();
        assertEquals(OnBoardingActivity.class, host.launch().getClass());
        assertEquals(MainActivity.class, host.onboardFromWelcome("Nordpark Center").getClass());
    }
}
