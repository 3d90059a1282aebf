/*
 * Shows, as cards, the billing history of the service number saved in shared preferences. onCreate
 * reads that number into value_serviceNumber, shows it in a disabled field and sets up the
 * RecyclerView. When the number is non-empty and GPRSTest's check returns true, it calls
 * consumerBillingHistory. That method sends a Retrofit request, and its callback re-serializes the
 * body with Gson, parses it with org.json, fills data and installs a new
 * CustomAdapter_billingHistory. An @ACK reply with records fills the list, an empty array gives a
 * no-records dialog, @NCK gives an invalid-number message, and anything else a retry message. The
 * inner AsyncTask parses a raw WebServiceUtil reply the same way.
 */
package com.alvevex.billinghistory_report;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.MainMenuActivity;
import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;
import com.alvevex.pojo.BillingHistoryVO;
import com.alvevex.utils.AlertMessage;
import com.alvevex.utils.GPRSTest;
import com.alvevex.webservice.APIClient;
import com.alvevex.webservice.APIInterface;
import com.alvevex.webservice.WebServiceUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Recycle_BillingHistory extends AppCompatActivity {

    EditText ET_USCNumber;
    Button Btn_GetDetails;
    Button Btn_Clear;
    ImageView IV_home;
    /**
     * Set only in onCreate from shared preferences. It is the number appended to the request
     * header and the one checked before fetching.
     */
    String value_serviceNumber = "";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private ArrayList<DataModel_billingHistory> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_history_recycle);

        IV_home = findViewById(R.id.IV_home);
        ET_USCNumber = findViewById(R.id.ET_USCNumber);
        Btn_GetDetails = findViewById(R.id.Btn_GetDetails);
        Btn_Clear = findViewById(R.id.Btn_Clear);

        // The number is empty when nothing was saved under this key. Both key names must match the
        // ones used where they are written, spelling included.
        SharedPreferences serviceNumber = getSharedPreferences("serivceNumberPref_Key", MODE_PRIVATE);
        value_serviceNumber = serviceNumber.getString("serivceNumber_Key", "");

        // With no saved number, the field stays empty. The check further down uses
        // value_serviceNumber, not the field text.
        ET_USCNumber.setText(""+value_serviceNumber);
        // The number can only come from preferences here: the field is read-only and both buttons
        // are GONE. Their listeners below can run only if the buttons are made visible.
        ET_USCNumber.setEnabled(false);
        Btn_Clear.setVisibility(View.GONE);
        Btn_GetDetails.setVisibility(View.GONE);


        Btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh copy of this activity and finishes the current one. The new
                // instance reads the saved number again and fetches again if it is non-empty and
                // the check passes.
                Intent intent = new Intent(Recycle_BillingHistory.this,Recycle_BillingHistory.class);
                startActivity(intent);
                finish();
            }
        });

        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so Back from the main menu does not return to it.
                Intent intent = new Intent(Recycle_BillingHistory.this,MainMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Btn_GetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the field text, while the request sends value_serviceNumber. Both hold
                // the same number because the field is filled from it and cannot be edited.
                if(ET_USCNumber.getText().length() >0)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the view that currently
                    // has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The check runs before any request or progress dialog. A false result shows
                    // only the alert, and nothing is sent.
                    Boolean gprsTest = new GPRSTest(Recycle_BillingHistory.this).gprsTest();
                    if (gprsTest == true) {
                        consumerBillingHistory();
                    }else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Recycle_BillingHistory.this);
                        builder.setMessage("DATA CONNECTION NOT AVAILABLE . ").setCancelable(
                                false).setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        arg0.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                        // The dialog's positive button can be fetched only after show(), which is
                        // why the colour is set last.
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(Color.BLUE);
                    }
                }

            }
        });

        // The recycler and its layout manager are set up before the fetch below starts, because
        // the response callback sets its adapter on this field.
        recyclerView = findViewById(R.id.my_recycler_view);

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying out its parent.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // An empty saved number skips the network entirely and shows the validation alert.
        // Otherwise the same check and alert as in the button handler follow.
        if(value_serviceNumber != null && value_serviceNumber.length() >0)
        {
            Boolean gprsTest = new GPRSTest(Recycle_BillingHistory.this).gprsTest();
            if (gprsTest == true) {
                consumerBillingHistory();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Recycle_BillingHistory.this);
                builder.setMessage("DATA CONNECTION NOT AVAILABLE . ").setCancelable(
                        false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                arg0.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(Color.BLUE);
            }
        }
        else {

            new AlertMessage().alertMessage(Recycle_BillingHistory.this, "Validation", "Please Enter Valid USC Number.");
        }

    }

    /**
     * Starts an asynchronous Retrofit request and returns at once; the callback later fills the
     * list. Each call creates its own request and its own progress dialog, so calling it again
     * while one is pending stacks a second spinner.
     */
    public void consumerBillingHistory()
    {
        try
        {
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            // The header is the literal prefix "machineId|" followed by the number, e.g. a saved
            // "1234" gives "machineId|1234".
            String header = "machineId|"+value_serviceNumber;

            Call<BillingHistoryVO> call = apiService.prepaidMeterConsumerBillingHistory("CONSUMERBILLINGHISTORY", header);
            // The dialog cannot be cancelled by the user. It closes in onResponse once a body
            // arrives, or in onFailure, which the null-body case also reaches.
            ProgressDialog progressDoalog = new ProgressDialog(Recycle_BillingHistory.this);
            progressDoalog.setTitle("Fetchinig Billing History ");
            progressDoalog.setMessage("Please wait....");
            progressDoalog.setCancelable(false);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            call.enqueue(new Callback<BillingHistoryVO>() {
                @Override
                public void onResponse(Call<BillingHistoryVO> call, Response<BillingHistoryVO> response) {

                    BillingHistoryVO responseBillingHistoryVO = response.body();
                    // Retrofit gives a null body for unsuccessful responses. An HTTP 500, for
                    // example, goes to onFailure, which closes the dialog and shows the generic
                    // message. The return keeps the code below from using the null body.
                    if (responseBillingHistoryVO == null) {
                        onFailure(call, new Exception("HTTP " + response.code()));
                        return;
                    }
                    String responseResult = responseBillingHistoryVO.response;
                    Log.v("onSuccess", response.body().toString());
                    String jsonInString = "";
                    String billingHistoryList = "";

                    Gson gson = new Gson();
                    // The typed body is turned back into JSON text so org.json can read it as in
                    // the AsyncTask path. With Gson's default settings, null fields are left out
                    // of this text.
                    jsonInString = gson.toJson(response.body());
                    Log.v("TAG", "response 33: " + jsonInString);

                    progressDoalog.dismiss();

                    try {
                        JSONObject obj = new JSONObject("" + jsonInString);
                        // A missing or null response field becomes "" through optString. That
                        // reply then falls through to the @NCK test and ends at the retry message.
                        // The comparison ignores case, so "@ack" also counts.
                        if (obj.optString("response").equalsIgnoreCase("@ACK")) {

                            // When the serialized body has no billingHistoryList key, optString
                            // yields "" and new JSONArray("") throws. The catch below turns that
                            // into the retry message.
                            billingHistoryList = obj.optString("billingHistoryList");
                            JSONArray array = new JSONArray(billingHistoryList);

                            // A fresh list for each reply. The previous adapter keeps its own list
                            // until setAdapter replaces it.
                            data = new ArrayList<>();

                            if (array.length() > 0) {

                                for (int x = 0; x < array.length(); x++) {
                                    String element = array.get(x).toString();
                                    // getString throws when any of the sixteen keys is missing.
                                    // One incomplete record therefore drops the whole list: the
                                    // catch below shows the retry message, and no adapter is set.
                                    JSONObject jsonObject = new JSONObject(element);

                                    data.add(new DataModel_billingHistory(
                                            jsonObject.getString("approximateDays"),
                                            jsonObject.getString("avgUnits"),
                                            jsonObject.getString("billingDate"),
                                            jsonObject.getString("calculatedDate"),
                                            jsonObject.getString("ccCharges"),
                                            jsonObject.getString("closedBalance"),
                                            jsonObject.getString("consumption"),
                                            jsonObject.getString("cumRcAmount"),
                                            jsonObject.getString("ec"),
                                            jsonObject.getString("ed"),
                                            jsonObject.getString("fixedCharges"),
                                            jsonObject.getString("meterNumber"),
                                            jsonObject.getString("mf"),
                                            jsonObject.getString("openBalance"),
                                            jsonObject.getString("openReading"),
                                            jsonObject.getString("presentReading")
                                    ));

                                }
                                // A new adapter replaces the old one instead of notifying it, so
                                // the list shows exactly this reply's records.
                                adapter = new CustomAdapter_billingHistory(data);
                                recyclerView.setAdapter(adapter);
                            }
                            else
                            {
                                // An empty array sets no adapter and shows only this dialog. The
                                // OK handler is empty because a neutral button closes the dialog
                                // on its own.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Recycle_BillingHistory.this);
                                builder.setMessage("No records Available for  "+ET_USCNumber.getText().toString());
                                builder.setCancelable(false);
                                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                                builder.create().show();

                            }

                        }
                        else if ("@NCK".equalsIgnoreCase(responseResult))
                        {
                            AlertMessage alertMessage = new AlertMessage();
                            alertMessage.alertMessage(Recycle_BillingHistory.this,"Info","Invalid Service Number..\n");
                        }
                        else
                        {
                            AlertMessage alertMessage = new AlertMessage();
                            alertMessage.alertMessage(Recycle_BillingHistory.this,"Info","Please try after sometime .\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new AlertMessage().alertMessage(Recycle_BillingHistory.this, "Info", "Please try after sometime .\n");

                    }

                }

                @Override
                public void onFailure(Call<BillingHistoryVO> call, Throwable t) {
                    // Reached when Retrofit reports a failed call, and also from onResponse when
                    // the body is null. The user sees the same message in both cases.
                    call.cancel();

                    progressDoalog.dismiss();
                    AlertMessage alertMessage = new AlertMessage();
                    alertMessage.alertMessage(Recycle_BillingHistory.this,"Info","Some thing went wrong. Please try after sometime .\n");

                }

            });
        }catch (Exception e){
            // Catches only errors raised while building the call or showing the dialog. The
            // callbacks run later, so exceptions inside them are not caught here.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the same history through WebServiceUtil on a background thread and parses the raw
     * reply with the same rules as consumerBillingHistory. As with any AsyncTask, it must be
     * started from the main thread, so that onPreExecute and onPostExecute can touch views.
     */
    public class  GetBillingHistory_AsyncWebService extends AsyncTask<String, String, String> {

        /**
         * Stays null when the encoding exception is caught, and that null is what doInBackground
         * returns to onPostExecute.
         */
        String result=null;

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(Recycle_BillingHistory.this);

            dialog.setTitle("Fetchinig Billing History ");

            dialog.setMessage("Please wait....");

            dialog.setCancelable(false);

            dialog.show();

        }
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {

            try
            {
                // Reads the field text on the background thread. It is the number filled in from
                // preferences in onCreate.
                result = new WebServiceUtil().prepaidMeterConsumerBillDetails("CONSUMERBILLINGHISTORY",ET_USCNumber.getText().toString());
            }
            catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }

            System.out.println(result);

            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed first, so every outcome below, including a parse error, leaves no spinner
            // on screen.
            dialog.dismiss();

            String billingHistoryList = "";

            try {
                // The reply text is parsed as received, so the @NCK test below reads the same JSON
                // object as the @ACK test.
                JSONObject obj = new JSONObject(result);
                String response = obj.optString("response");
                if (response.equalsIgnoreCase("@ACK"))
                {
                    billingHistoryList = obj.optString("billingHistoryList");
                    JSONArray array = new JSONArray(billingHistoryList);

                    data = new ArrayList<>();

                    if(array.length()>0)
                    {

                        for(int i=0; i<array.length(); i++){
                            String element = array.get(i).toString();
                            JSONObject jsonObject = new JSONObject(element);

                            // Same keys and argument order as in consumerBillingHistory. A missing
                            // key throws and lands in the catch below, and no adapter is set.
                            data.add(new DataModel_billingHistory(
                                    jsonObject.getString("approximateDays"),
                                    jsonObject.getString("avgUnits"),
                                    jsonObject.getString("billingDate"),
                                    jsonObject.getString("calculatedDate"),
                                    jsonObject.getString("ccCharges"),
                                    jsonObject.getString("closedBalance"),
                                    jsonObject.getString("consumption"),
                                    jsonObject.getString("cumRcAmount"),
                                    jsonObject.getString("ec"),
                                    jsonObject.getString("ed"),
                                    jsonObject.getString("fixedCharges"),
                                    jsonObject.getString("meterNumber"),
                                    jsonObject.getString("mf"),
                                    jsonObject.getString("openBalance"),
                                    jsonObject.getString("openReading"),
                                    jsonObject.getString("presentReading")
                            ));

                        }
                        adapter = new CustomAdapter_billingHistory(data);
                        recyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Recycle_BillingHistory.this);
                        builder.setMessage("No records Available for  "+ET_USCNumber.getText().toString());
                        builder.setCancelable(false);
                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                        builder.create().show();

                    }

                }
                else if (response.equalsIgnoreCase("@NCK"))
                {
                    AlertMessage alertMessage = new AlertMessage();
                    alertMessage.alertMessage(Recycle_BillingHistory.this,"Info","Invalid Service Number..\n");
                }
                else
                {
                    AlertMessage alertMessage = new AlertMessage();
                    alertMessage.alertMessage(Recycle_BillingHistory.this,"Info","Please try after sometime .\n");
                }

            } catch(JSONException e){
                // Any malformed reply or incomplete record ends here with the generic retry
                // message and no list.
                e.printStackTrace();
                new AlertMessage().alertMessage(Recycle_BillingHistory.this, "Info", "Please try after sometime .\n");
            }
        }

    }
}
