/*
 * Robolectric tests that drive the account screens and the home banners, making requests through
 * the Screens helpers. They then check which activity each screen starts and what AppUtils holds
 * in SharedPreferences. Logging in, signing up and logging out show up as the stored user id and
 * role, which is how each test checks them. The tests use the application context the screens run
 * in, so within a test the data a screen stores is visible to the assertions and to the next
 * screen started.
 */
package com.app.netsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.app.netsa.activity.ActivityHomepage;
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.fragment.FragmentHome;
import com.app.netsa.login.Login;
import com.app.netsa.login.SignUp;
import com.app.netsa.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * The same application the screens run in, so AppUtils reads here what the screens stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashLoadsMasterDataAndOpensHomepageWhenLoggedOut() {
        // Each Robolectric test starts with empty preferences, so the splash sees no user and must
        // pick the homepage while keeping the master data it loaded.
        Splash splash = Screens.start(Splash.class, new Intent());
        Intent next = Screens.nextStarted(splash);
        assertEquals(ActivityHomepage.class.getName(), next.getComponent().getClassName());
        assertFalse(AppUtils.getMasterData(context).isEmpty());
    }

    @Test
    public void signUpLeavesTheNewUserLoggedIn() {
        SignUp signUp = Screens.start(SignUp.class, new Intent());
        // The nanoTime suffix gives each run a new address, so the sign-up is not refused as a
        // repeat of an account already on the server.
        String email = "new" + System.nanoTime() + "@example.com";
        Screens.type(signUp, R.id.edt_name, "Asha Rao");
        Screens.type(signUp, R.id.edt_email, email);
        Screens.type(signUp, R.id.edt_mobile, "9876543210");
        Screens.type(signUp, R.id.edt_password, "secret1");
        ((RadioGroup) signUp.findViewById(R.id.radio_role)).check(R.id.radio_institute);
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals(LandingActivity.class.getName(), Screens.nextStarted(signUp).getComponent().getClassName());
        assertEquals(email, AppUtils.getUseremail(context));
        // Signing up with the institute radio button is expected to store role 4.
        assertEquals("4", AppUtils.getUserRole(context));
    }

    @Test
    public void loginStoresTheUserAndAWrongPasswordIsRefused() {
        // A wrong password must show a Toast, store no user id and leave the login screen open. A
        // fresh login screen with the right password must then store role 3.
        Login login = logInAs("pro@example.com", "wrong");
        assertTrue(Screens.waitFor(toastShown()));
        assertEquals("", AppUtils.getUserId(context));
        assertFalse(login.isFinishing());

        login = logInAs("pro@example.com", "pro123");
        assertEquals(LandingActivity.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
        assertEquals("3", AppUtils.getUserRole(context));
    }

    @Test
    public void landingShowsTheRolesCardsAndLogoutClearsTheUser() throws Exception {
        Screens.logIn("4");
        LandingActivity landing = Screens.start(LandingActivity.class, new Intent());
        // With role 4 stored by Screens.logIn, the post-job card is hidden and the training
        // section is shown.
        assertEquals(View.GONE, landing.findViewById(R.id.card_view_postjob).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.ll_training).getVisibility());

        // The logout menu item must clear the user, open the homepage and finish the landing
        // screen.
        Shadows.shadowOf(landing).clickMenuItem(R.id.action_logout);
        assertEquals(ActivityHomepage.class.getName(), Screens.nextStarted(landing).getComponent().getClassName());
        assertEquals("", AppUtils.getUserId(context));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void homeShowsEachBannerOnceAfterOpeningAndResumingAndIgnoresALateFailure() throws Exception {
        Screens.logIn("3");
        // The expected banner count comes straight from the advertisement request for role 3, so
        // the check holds however many banners exist.
        int banners = Screens.post("advertisement", "user_role", "3").getJSONObject("data")
                .getJSONArray("advertisementList").length();
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class, new Intent());
        // A one-element array, so the anonymous listener below can increment the count.
        final int[] loads = {0};
        // Counts each banner load from the moment the home's pager exists, before any answer can come in.
        landing.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                ((ViewPager) view.findViewById(R.id.viewpager)).addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                    @Override
                    public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                        loads[0]++;
                    }
                });
            }
        }, false);
        landing.setup();
        // Opening loads the banners twice (view created, resumed), and each resume once more.
        assertTrue(Screens.waitFor(loaded(loads, 2)));
        // One pause and resume must add exactly one load, taking the count from 2 to 3.
        landing.pause().resume();
        assertTrue(Screens.waitFor(loaded(loads, 3)));
        // After three loads the pager still holds one page per banner, so each load replaces the
        // adapter instead of appending to it.
        assertEquals(banners, ((ViewPager) landing.get().findViewById(R.id.viewpager)).getAdapter().getCount());

        Fragment home = landing.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The failure callback arrives after the screen is destroyed; the test passes only if
        // handling it does not throw.
        landing.pause().stop().destroy();
        ((FragmentHome) home).onPostRequestFailed(1, "");
    }

    @Test
    public void splashOpensLandingWhenLoggedIn() throws Exception {
        Screens.logIn("3");
        Splash splash = Screens.start(Splash.class, new Intent());
        // With a user stored, the same splash goes to LandingActivity instead of the homepage.
        assertEquals(LandingActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
    }

    private Login logInAs(String email, String password) {
        Login login = Screens.start(Login.class, new Intent());
        Screens.type(login, R.id.edt_email, email);
        Screens.type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The wait helpers take Callables. This one is true only at the exact count, so an extra load
     * keeps it false.
     */
    private static Callable<Boolean> loaded(final int[] loads, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loads[0] == count;
            }
        };
    }

    /**
     * True once any Toast has been shown in the current test.
     */
    private static Callable<Boolean> toastShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        };
    }
}
