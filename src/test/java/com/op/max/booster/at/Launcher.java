/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent limited to this package, then
 * builds it through its full start-up with that intent. It walks the window's view tree and prints
 * one line for each visible toolbar, RAM dial and non-empty text. The browser content provider is
 * registered first, so the home screen's reads from it resolve.
 */
package com.op.max.booster.at;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.op.max.booster.at.v.GraduationProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.browser.BrowserProvider;

/**
 * Starts the app in its host, Robolectric, as Android would: opens the manifest's launcher
 * activity, with the browser stand-in registered, and prints what the home screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Robolectric.setupContentProvider(BrowserProvider.class, "browser");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Setting the resolved component on the intent makes it explicit, as when Android starts
        // the activity.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity home = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Started " + info.activityInfo.name);
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Returns after the toolbar line, so the title and subtitle views inside the toolbar are
        // not printed a second time.
        if (view instanceof Toolbar) {
            System.out.println("Status: " + ((Toolbar) view).getTitle() + " - " + ((Toolbar) view).getSubtitle());
            return;
        } else if (view instanceof GraduationProcess) {
            // GraduationProcess is a plain View, so the walk below finds no children under it.
            System.out.println("RAM: " + ((GraduationProcess) view).getProcess() + "%");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
