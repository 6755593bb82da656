/*
 * Robolectric checks of app start-up. Every activity declared in the manifest must build through
 * its full start-up and place a view in its content frame. App.isFromBackground must turn true
 * only when every started screen was stopped before one comes back.
 */
package com.op.max.booster.at;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.op.max.booster.at.act.CleanMainActivity;
import com.op.max.booster.at.act.JunkCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void everyDeclaredScreenOpensWithItsLayout() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // At least 18 activities must be found, so a short list from the package manager fails
        // instead of passing trivially.
        assertTrue(activities.length >= 18);
        for (ActivityInfo info : activities) {
            // setup() runs create, start, post-create, resume and visible, so a screen that throws
            // in any of these steps fails the loop.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }

    @Test
    public void isFromBackgroundOnlyAfterAllScreensWereStopped() {
        ActivityController<CleanMainActivity> home = Robolectric.buildActivity(CleanMainActivity.class).setup();
        ActivityController<JunkCleanActivity> next = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        // Stopping home alone leaves next started, so the app is not yet in the background. Only
        // after next stops too does restarting home count as a return from the background.
        home.pause().stop();
        assertFalse(App.getInstance().isFromBackground());
        next.pause().stop();
        home.restart().start();
        assertTrue(App.getInstance().isFromBackground());
        assertNotNull(App.getContext());
    }
}
