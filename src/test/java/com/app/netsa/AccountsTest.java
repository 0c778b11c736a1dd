package com.app.netsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.app.netsa.activity.ActivityHomepage;
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashLoadsMasterDataAndOpensHomepageWhenLoggedOut() {
        Splash splash = Screens.start(Splash.class, new Intent());
        Intent next = Screens.nextStarted(splash);
        assertEquals(ActivityHomepage.class.getName(), next.getComponent().getClassName());
        assertFalse(AppUtils.getMasterData(context).isEmpty());
    }

    @Test
    public void splashOpensLandingWhenLoggedIn() throws Exception {
        Screens.logIn("3");
        Splash splash = Screens.start(Splash.class, new Intent());
        assertEquals(LandingActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
    }
}
