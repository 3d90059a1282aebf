/*
 * Launches the app's first screen under Robolectric with the stub service running and prints its
 * visible text, so the screen can be inspected from the console.
 */
package com.alvevex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app here: the stand-in web service, then the manifest's launcher activity under
 * Robolectric, and prints what its first screen shows. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends MeterServiceCase {

    @Test
    public void start() throws Exception {
        // Looks up the launcher activity from the manifest instead of naming a class, so it
        // follows whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Web service stand-in: " + stub.url());
        System.out.println("Screen: " + first.getClass().getSimpleName() + " (" + first.getTitle() + ")");
        print(first.getWindow().getDecorView());
    }

    static void print(View view) {
        // Returning here skips the whole subtree of a hidden view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so it must be tested first; it prints its hint in brackets, not
        // its typed text.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
