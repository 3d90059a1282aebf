/*
 * Robolectric tests that need no web service: the main menu's navigation, a history screen opened
 * with no data connection, and the AlertMessage dialog.
 */
package com.alvevex.aanil.tgspdcl_prepaidmeter_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alvevex.billinghistory_report.Recycle_BillingHistory;
import com.alvevex.billpayment_history_report.Recycle_BillPayHistory;
import com.alvevex.complaints_history_report.Recycle_ComplaintHistory;
import com.alvevex.newuser_registration.ChangePasswordActivity;
import com.alvevex.utils.AlertMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        // Set up without a service number or stub; the buttons only start activities, so no
        // request is needed.
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        int[] buttons = {R.id.Btn_ConsumerStatus, R.id.Btn_BillingHistory, R.id.Btn_BillPayHistory,
                R.id.Btn_ComplaintHistory, R.id.Btn_ChangePassword};
        Class<?>[] screens = {ConsumerStatusActivity.class, Recycle_BillingHistory.class,
                Recycle_BillPayHistory.class, Recycle_ComplaintHistory.class, ChangePasswordActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the Intent it returns, so each pass checks only the
            // Intent from this button's click.
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void screenWithoutDataConnectionSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // A service number is stored so that a missing number is not what the screen reports.
        context.getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE).edit()
                .putString("serivceNumber_Key", "1001").commit();
        // With no active network GPRSTest returns false, which is the path under test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        Robolectric.setupActivity(Recycle_BillingHistory.class);

        Dialog alert = ShadowDialog.getLatestDialog();
        // This message is read from the standard AlertDialog message view, not AlertMessage's
        // layout, and ends in a space rather than a newline.
        assertEquals("DATA CONNECTION NOT AVAILABLE . ",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // the fetch would have shown its progress dialog first
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void alertMessageShowsAndClosesOnOk() {
        MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
        new AlertMessage().alertMessage(activity, "Info", "Balance low.\n");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertMessage puts the title in Header_text and the message in TV_displaydata unchanged,
        // newline included.
        assertEquals("Info", ((TextView) dialog.findViewById(R.id.Header_text)).getText().toString());
        assertEquals("Balance low.\n", ((TextView) dialog.findViewById(R.id.TV_displaydata)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
