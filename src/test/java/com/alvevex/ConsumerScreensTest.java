/*
 * Exercises the consumer screens against the stub web service: the status screen and its
 * bill-payment page, the three history lists, the messages for a missing, unknown or history-less
 * service number, the failure message on an error reply, and complaint registration. Screens read
 * the service number from preferences, so each case stores one first with storeServiceNumber. The
 * last case calls WebServiceUtil and the Retrofit interface directly, comparing raw JSON text with
 * typed Gson replies.
 */
package com.alvevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.BillpaymentWebviewActivity;
import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.ConsumerStatusActivity;
import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;
import com.alvevex.billinghistory_report.Recycle_BillingHistory;
import com.alvevex.billpayment_history_report.Recycle_BillPayHistory;
import com.alvevex.complaints_history_report.Recycle_ComplaintHistory;
import com.alvevex.pojo.MasterDownloadDataResponseVo;
import com.alvevex.pojo.ResponseVo;
import com.alvevex.utils.AlvevexUtil;
import com.alvevex.webservice.APIClient;
import com.alvevex.webservice.APIInterface;
import com.alvevex.webservice.WebServiceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ConsumerScreensTest extends MeterServiceCase {

    /**
     * Expected complaint values follow this order; the updated time view is checked on its own.
     */
    static final int[] COMPLAINT_VIEWS = {R.id.TV_acno, R.id.TV_complaintDescription, R.id.TV_complaintId,
            R.id.TV_complaintType, R.id.TV_status};

    @Test
    public void consumerStatusShowsTheMeterAndOpensBillPayment() {
        storeServiceNumber("1001");
        ConsumerStatusActivity status = Robolectric.setupActivity(ConsumerStatusActivity.class);
        TextView balance = status.findViewById(R.id.TV_currentBalance);
        // The balance view stays empty until the asynchronous reply is bound, so its first text
        // marks the screen as loaded.
        waitFor(() -> balance.length() > 0);
        assertTexts(status.findViewById(R.id.LL_BillDetails), new int[]{R.id.TV_Servicenumber,
                R.id.TV_currentBalance, R.id.TV_currentSlabRate, R.id.TV_relayStatus}, "1001", "412.75", "4.30", "CONNECTED");

        View payBill = status.findViewById(R.id.Btn_PayBill);
        assertEquals(View.VISIBLE, payBill.getVisibility());
        payBill.performClick();
        BillpaymentWebviewActivity payment = Robolectric.buildActivity(BillpaymentWebviewActivity.class,
                shadowOf(status).getNextStartedActivity()).setup().get();
        WebView page = payment.findViewById(R.id.webview);
        // The bill-payment screen is built from the Intent the Pay Bill click recorded, and its
        // page must load over HTTPS.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));

        // A handler made by Robolectric records whether proceed or cancel was called, so the test
        // can see how the page's client answered a certificate error.
        SslErrorHandler certificateCheck = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowOf(page).getWebViewClient().onReceivedSslError(page, certificateCheck,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, shadowOf(page).getLastLoadedUrl()));
        // The SSL error raises a dialog; its positive button must lead to cancel, not proceed,
        // once the main looper has run the posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(certificateCheck).wasProceedCalled());
        assertTrue(shadowOf(certificateCheck).wasCancelCalled());

        // The home icon asks first: the screen stays open until the dialog's positive button is
        // pressed and the looper idled.
        payment.findViewById(R.id.IV_home).performClick();
        assertFalse(payment.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(payment.isFinishing());
    }

    @Test
    public void historiesShowOneCardPerRecord() {
        storeServiceNumber("1001");
        RecyclerView billing = list(Recycle_BillingHistory.class);
        assertEquals(2, billing.getAdapter().getItemCount());
        // Position 1 is the second record; list() has laid out every card, so its view holder
        // exists.
        assertTexts(billing.findViewHolderForAdapterPosition(1).itemView, new int[]{R.id.TV_MeterNumber,
                        R.id.TV_BillDate, R.id.TV_PreviousReading, R.id.TV_PresentReading, R.id.TV_AvgUnits,
                        R.id.TV_BillingDate, R.id.TV_CalculatedDate, R.id.TV_EC, R.id.TV_ED, R.id.TV_MF,
                        R.id.TV_FixedCharges, R.id.TV_ConsumtionUnits, R.id.TV_CumRcAmount, R.id.TV_ccCharges},
                "PM-55001", "01-12-2026", "10642", "10816", "5.8", "01-12-2026", "02-12-2026", "748.20", "11.15", "1",
                "50.00", "174", "2500.00", "10.00");

        RecyclerView payments = list(Recycle_BillPayHistory.class);
        assertEquals(2, payments.getAdapter().getItemCount());
        assertTexts(payments.findViewHolderForAdapterPosition(1).itemView, new int[]{R.id.TV_ServiceNumber,
                        R.id.TV_MeterNumber, R.id.TV_PaidAmount, R.id.TV_PaymentMode, R.id.TV_PaymentDate, R.id.TV_ReceivedDate},
                "1001", "PM-55001", "500.00", "CASH", "03-12-2026", "04-12-2026");

        RecyclerView complaints = list(Recycle_ComplaintHistory.class);
        assertEquals(2, complaints.getAdapter().getItemCount());
        assertTexts(complaints.findViewHolderForAdapterPosition(0).itemView, COMPLAINT_VIEWS,
                "1001", "Display not working", "7001", "Meter", "Closed");
        assertEquals("20-11-2026 10:15:00", ((TextView) complaints.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.TV_updatedDateTimeStr)).getText().toString());
    }

    @Test
    public void missingOrUnknownNumberAndEmptyHistoryGetTheirMessages() {
        // No service number is stored yet, so the status screen shows its prompt for a valid
        // number.
        Robolectric.setupActivity(ConsumerStatusActivity.class);
        assertEquals("Please Enter Valid USC Number.", waitForMessage());

        storeServiceNumber("9999");
        Robolectric.setupActivity(ConsumerStatusActivity.class);
        // For an unknown number the status and complaint screens name the number, while the
        // billing and payment lists show a generic text ending in two periods.
        assertEquals("Invalid Service Number 9999.\n", waitForMessage());
        Robolectric.setupActivity(Recycle_BillingHistory.class);
        assertEquals("Invalid Service Number..\n", waitForMessage());
        Robolectric.setupActivity(Recycle_BillPayHistory.class);
        assertEquals("Invalid Service Number..\n", waitForMessage());
        Robolectric.setupActivity(Recycle_ComplaintHistory.class);
        assertEquals("Invalid Service Number 9999.\n", waitForMessage());

        storeServiceNumber("1003");
        for (Class<? extends Activity> screen : new Class[]{Recycle_BillingHistory.class,
                Recycle_BillPayHistory.class, Recycle_ComplaintHistory.class}) {
            Robolectric.setupActivity(screen);
            // The expected text has two spaces before the number; each history screen reports an
            // empty list the same way.
            assertEquals("No records Available for  1003", waitForMessage());
        }
    }

    @Test
    public void errorStatusFromTheServiceGetsTheFailureMessage() {
        // Rewriting the stored URL so its path no longer names the service makes every call get an
        // error reply; APIClient rereads the URL for each client, so the change applies to screens
        // opened afterwards.
        new AlvevexUtil().WriteURLtocard(stub.url().replace("MeterWs", "Missing"), "URL");
        storeServiceNumber("1001");
        for (Class<? extends Activity> screen : new Class[]{ConsumerStatusActivity.class, Recycle_BillingHistory.class,
                Recycle_BillPayHistory.class, Recycle_ComplaintHistory.class}) {
            Robolectric.setupActivity(screen);
            assertEquals("Some thing went wrong. Please try after sometime .\n", waitForMessage());
            // After the failure message, no progress dialog may still be showing.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            }
        }
    }

    @Test
    public void registeredComplaintShowsInHistory() throws Exception {
        // execute() runs the call synchronously on the test thread, so no callback or looper
        // idling is involved.
        ResponseVo reply = APIClient.getClient().create(APIInterface.class)
                .prepaidMeterConsumerComplaintRegister("COMPLAINTREGISTER", "machineId|1003", "Meter|Meter box broken")
                .execute().body();
        assertEquals("@ACK", reply.response);

        storeServiceNumber("1003");
        RecyclerView complaints = list(Recycle_ComplaintHistory.class);
        assertEquals(1, complaints.getAdapter().getItemCount());
        // The new complaint gets id 7004 and status Open, and it is the only record for service
        // number 1003.
        assertTexts(complaints.findViewHolderForAdapterPosition(0).itemView, COMPLAINT_VIEWS,
                "1003", "Meter box broken", "7004", "Meter", "Open");
    }

    @Test
    public void serviceCallsGetTheStandInsReplies() throws Exception {
        WebServiceUtil util = new WebServiceUtil();
        // WebServiceUtil methods return the reply body as JSON text, so each is parsed with
        // JSONObject before a field is read.
        assertEquals("-20.40", new JSONObject(util.prepaidMeterConsumerBillDetails("CONSUMERSTATUS", "1002"))
                .getString("currentBalance"));
        assertEquals(1, new JSONObject(util.meterCheck("CONSUMERPAYMENTHISTORY", "machineId|1002"))
                .getJSONArray("rechargeHistoryList").length());
        assertEquals("@ACK", new JSONObject(util.Login_WebseviceClient("1002", "lakshmi@123")).getString("response"));
        assertEquals("@NCK", new JSONObject(util.Login_WebseviceClient("1002", "lakshmi")).getString("response"));
        assertEquals("@ACK", new JSONObject(util.upDateDTR_Details_WebseviceClient("DTR-7|17.38|78.48")).getString("response"));
        assertEquals("@ACK", new JSONObject(util.prepaidMeterConsumerComplaintRegister("COMPLAINTREGISTER", "1002",
                "Supply|Low voltage")).getString("response"));

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // doUserExist yields a Gson-built ResponseVo, while doUserExists yields the raw text that
        // the scalars converter passes through.
        assertEquals("@ACK", api.doUserExist("1001", "ravi@123").execute().body().response);
        assertEquals("@NCK", new JSONObject(api.doUserExists("1001", "ravi").execute().body()).getString("response"));
        // masterDataDownload fills typed lists, so fields are read directly; masterDataDownloadStr
        // returns text that is parsed to count entries.
        MasterDownloadDataResponseVo master = api.masterDataDownload().execute().body();
        assertEquals("Central Division", master.hierarchy2List.get(0).level2Name);
        assertEquals("112", master.hierarchy4List.get(1).level3Id);
        assertEquals("Ravi Kumar", master.mobileUsersList.get(0).userName);
        assertEquals(2, new JSONObject(api.masterDataDownloadStr().execute().body()).getJSONArray("hierarchy3List").length());
    }
}
