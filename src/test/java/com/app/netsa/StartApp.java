package com.app.netsa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host, the way a phone's launcher does: the manifest's
 * launcher activity first, then each screen it goes on to by itself, printing every screen it
 * reaches (the activity, its title and the texts it shows). Run by scripts/start.sh.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            while (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Screens.start(screen, intent);
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                CharSequence title = bar != null ? bar.getTitle() : activity.getTitle();
                System.out.println("Screen: " + screen.getName() + " - " + title);
                for (String text : Screens.texts(activity)) {
                    System.out.println("    " + text);
                }
                intent = Screens.nextStarted(activity);
            }
        }
    }
}
