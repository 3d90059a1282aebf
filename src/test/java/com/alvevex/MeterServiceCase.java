/*
 * Base for the Robolectric tests that need the web service: before each test it starts a
 * MeterServiceStub and writes its URL as the app's URL setting, and after each test it stops it.
 * Subclasses share the stub and context, store a service number, and wait for asynchronous replies
 * with waitFor, which polls and also runs main-thread work, where APIClient delivers callbacks.
 */
package com.alvevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;
import com.alvevex.utils.AlvevexUtil;

import java.util.function.BooleanSupplier;

import meterws.MeterServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in meter web service on a free port and points the app's URL.txt setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeterServiceCase {

    protected MeterServiceStub stub;
    protected Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the stub pick a free port, so its URL is only known after start and must be
        // written each time.
        stub = new MeterServiceStub(0, MeterServiceStub.DATA);
        new AlvevexUtil().WriteURLtocard(stub.url(), "URL");
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected void storeServiceNumber(String number) {
        // Uses the same preference file and key as the sign-in screen, so screens can be opened
        // without signing in; commit() makes the value visible before the next activity starts.
        context.getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE).edit()
                .putString("serivceNumber_Key", number).commit();
    }

    protected static void waitFor(BooleanSupplier done) {
        // Polls about every 10 ms for up to 15 seconds, roughly 1500 rounds at most, then fails
        // with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs the callbacks APIClient posted to the main looper; without it a reply
            // would never reach the screen and the wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the reply's message dialog (AlertMessage or an AlertDialog) and returns its text. */
    protected static String waitForMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.TV_displaydata);
        // AlertMessage dialogs carry the text in TV_displaydata; a plain AlertDialog has none, so
        // its standard message view is read instead.
        return (text != null ? text : (TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens a history screen, waits for its list and lays out every card. */
    protected static RecyclerView list(Class<? extends Activity> screen) {
        Activity activity = Robolectric.setupActivity(screen);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // An exact 1000 by 20000 pixel size gives the list room to bind a view holder for every
        // record, so findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    protected static void assertTexts(View view, int[] ids, String... texts) {
        // Pairs ids and texts by index; texts must have at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) view.findViewById(ids[i])).getText().toString());
        }
    }
}
