/*
 * Shows the bill-payment history for the service number saved in shared preferences. onCreate
 * reads that number, locks the input field, hides both buttons and sets up a vertical
 * RecyclerView. It then asks the server for the history at once when a number is present and a
 * data-connection test passes. consumerBillPayHistory sends the request through Retrofit and shows
 * a spinner while it runs. On an @ACK reply it turns each element of rechargeHistoryList into a
 * DataModel_billpaymentHistory and installs a new adapter; @NCK and any other reply end in an info
 * alert. GetBillPaymentHistory_AsyncWebService parses the same reply format from a string fetched
 * on a background thread, and both paths replace the shared data field whenever they parse an @ACK
 * reply.
 */
package com.alvevex.billpayment_history_report;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.alvevex.pojo.BillPayHistoryVO;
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

public class Recycle_BillPayHistory extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<DataModel_billpaymentHistory> data;

    EditText ET_USCNumber ;
    Button Btn_GetDetails,Btn_Clear ;
    /**
     * Service number loaded from preferences in onCreate and used as the request key. The empty
     * default keeps it non-null before loading.
     */
    String value_serviceNumber="";

    ImageView IV_home ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bill_payment_history_recycle);

        IV_home = findViewById(R.id.IV_home) ;
        ET_USCNumber = findViewById(R.id.ET_USCNumber);
        Btn_GetDetails = findViewById(R.id.Btn_GetDetails) ;
        // File and key names must stay spelled exactly as here. Any other name reads a different
        // file or key and yields an empty number.
        SharedPreferences servicePrefernce_ = getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE);
         value_serviceNumber = servicePrefernce_.getString("serivceNumber_Key", "");

        ET_USCNumber.setText(""+value_serviceNumber);

        Btn_Clear = findViewById(R.id.Btn_Clear) ;
        // Disabling the field and hiding both buttons leaves the saved number as the only lookup
        // key; a view set to GONE cannot be tapped.
        ET_USCNumber.setEnabled(false);
        Btn_Clear.setVisibility(View.GONE);
        Btn_GetDetails.setVisibility(View.GONE);

        Btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts this screen as a fresh instance. finish() drops the current one so Back
                // does not return to it.
                Intent intent = new Intent(Recycle_BillPayHistory.this, Recycle_BillPayHistory.class);
                startActivity(intent);
                finish();
            }
        });

        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main menu and finishes this screen so it does not stay on the back
                // stack.
                Intent intent = new Intent(Recycle_BillPayHistory.this, MainMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Btn_GetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This only checks that the field is non-empty. The request itself sends
                // value_serviceNumber, not the field text.
                if(ET_USCNumber.getText().length()>0){


                    // Closes the keyboard before the request starts.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // If the connectivity test fails, a non-cancelable alert is shown and no
                    // request is sent.
                    GPRSTest testing = new GPRSTest(Recycle_BillPayHistory.this);
                    boolean gprsTest = testing.gprsTest();
                    if (gprsTest) {

                        consumerBillPayHistory();

                    } else {

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Recycle_BillPayHistory.this);
                        builder.setMessage("DATA CONNECTION NOT AVAILABLE . ")
                                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });
                        android.support.v7.app.AlertDialog alert = builder.create();
                        alert.show();
                        // getButton is called only after show(), because the dialog creates its
                        // buttons when it is shown and returns null before that.
                        final Button okBT = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        okBT.setTextColor(Color.BLUE);

                    }

                }else {

                    new AlertMessage().alertMessage(Recycle_BillPayHistory.this, "Validation", "Please Enter Valid USC Number.");
                }

            }
        });

        recyclerView = findViewById(R.id.my_recycler_view);
        // Declares that the RecyclerView's own size does not depend on its contents, so swapping
        // adapters does not force it to re-measure itself.
        recyclerView.setHasFixedSize(true);

        // The layout manager is set before any reply can arrive, so the adapter installed in the
        // callback lands in a vertical list that is ready to lay it out.
        layoutManager = new LinearLayoutManager(this);
         recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // On entry the history is fetched automatically only when a saved number exists. Otherwise
        // the validation alert appears over an empty list.
        if(value_serviceNumber != null && value_serviceNumber.length()>0) {


            GPRSTest testing = new GPRSTest(Recycle_BillPayHistory.this);
            boolean gprsTest = testing.gprsTest();
            if (gprsTest) {

                consumerBillPayHistory() ;

            } else {

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Recycle_BillPayHistory.this);
                builder.setMessage("DATA CONNECTION NOT AVAILABLE . ")
                        .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
                android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();
                final Button okBT = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                okBT.setTextColor(Color.BLUE);

            }


        }else {

            new AlertMessage().alertMessage(Recycle_BillPayHistory.this, "Validation", "Please Enter Valid USC Number.");
        }

    }

    /**
     * Enqueues one history request and handles the reply in Retrofit's callbacks. A saved number
     * of 123 is sent as the text machineId|123 with the command CONSUMERPAYMENTHISTORY. The outer
     * catch covers only building the call, creating the dialog and enqueueing, because the
     * callbacks run later.
     */
    public void consumerBillPayHistory() {
        try {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<BillPayHistoryVO> call = apiInterface.prepaidMeterConsumerBillPayHistory("CONSUMERPAYMENTHISTORY", "machineId" + "|" + value_serviceNumber);

            // The spinner is non-cancelable, so it stays up until onResponse or onFailure
            // dismisses it.
            final ProgressDialog progressDoalog = new ProgressDialog(Recycle_BillPayHistory.this);

            progressDoalog.setTitle("Fetchinig Payment History ");
            progressDoalog.setMessage("Please wait....");
            progressDoalog.setCancelable(false);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDoalog.show();
            call.enqueue(new Callback<BillPayHistoryVO>() {
                @Override
                public void onResponse(Call<BillPayHistoryVO> call, Response<BillPayHistoryVO> response) {
                    // A reply without a body, such as a non-success HTTP status, goes to
                    // onFailure. The spinner is then dismissed and the generic error is shown from
                    // one place.
                    if (response.body() == null) {
                        onFailure(call, new Exception("HTTP " + response.code()));
                        return;
                    }
                    BillPayHistoryVO resource = response.body();
                    String responseCode = resource.response;

                    Log.v("onSuccess", response.body().toString());


                    Log.v("TAG", "response 33: " + new Gson().toJson(response.body()));

                    // The spinner is dismissed before parsing, so any alert raised below appears
                    // on its own.
                    progressDoalog.dismiss();
                    try {

                        // Parse Single Object
                        JSONObject obj = new JSONObject("" + new Gson().toJson(response.body()));

                        String status = obj.optString("response");
                        if (status.equalsIgnoreCase("@ACK")) {

                            // If the list key is missing, optString returns an empty string and
                            // the JSONArray constructor throws. That lands in the JSONException
                            // handler with the retry message.
                            String rechargeHistoryList = obj.optString("rechargeHistoryList");
                            JSONArray array = new JSONArray(rechargeHistoryList);

                            data = new ArrayList<DataModel_billpaymentHistory>();

                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {

                                    Object rowData = array.get(i);
                                    JSONObject row = new JSONObject(rowData.toString());
                                    // getString throws when any of the six keys is absent. A
                                    // single incomplete row therefore abandons the whole list and
                                    // shows the retry message instead.
                                    data.add(new DataModel_billpaymentHistory(
                                            row.getString("serviceNumber"),
                                            row.getString("meterNumber"),
                                            row.getString("paidAmount"),
                                            row.getString("payMode"),
                                            row.getString("paymentDate"),
                                            row.getString("receivedDate")));
                                }

                                // A new adapter is created for each reply instead of updating the
                                // old one. Setting it replaces whatever list was shown before.
                                adapter = new CustomAdapter_billpaymentHistory(data);


                                recyclerView.setAdapter(adapter);
                            } else {

                                // With zero rows no new adapter is set, so any list already shown
                                // stays in place and only this alert appears. Its empty OK handler
                                // relies on the dialog closing itself when a button is pressed.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Recycle_BillPayHistory.this);
                                builder.setMessage("No records Available for  " + ET_USCNumber.getText().toString())
                                        .setCancelable(false)
                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        } else if ("@NCK".equalsIgnoreCase(responseCode)) {
                            new AlertMessage().alertMessage(Recycle_BillPayHistory.this, "Info", "Invalid Service Number..\n");
                        } else {
                            new AlertMessage().alertMessage(Recycle_BillPayHistory.this, "Info", "Please try after sometime .\n");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parsing errors, including a missing list key or row key, end with the
                        // same retry message as an unknown status.
                        new AlertMessage().alertMessage(Recycle_BillPayHistory.this, "Info", "Please try after sometime .\n");
                    }

                }

                @Override
                public void onFailure(Call<BillPayHistoryVO> call, Throwable t) {
                    // Cancels the call and dismisses the spinner. This handler also runs for the
                    // empty-body case forwarded from onResponse, where the call has already
                    // completed.
                    call.cancel();
                    progressDoalog.dismiss();
                    new AlertMessage().alertMessage(Recycle_BillPayHistory.this, "Info", "Some thing went wrong. Please try after sometime .\n");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * An alternative fetch path: the web-service call runs in doInBackground on a worker thread,
     * and the reply string is parsed on the main thread under the same rules as
     * consumerBillPayHistory.
     */
    public class GetBillPaymentHistory_AsyncWebService extends AsyncTask<String,String,String> {

        /**
         * Holds the raw reply string. It stays null if the encoding step throws.
         */
        String result=null ;
        ProgressDialog dialog ;

        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the main thread before doInBackground, so the spinner is
            // visible for the whole request. onPostExecute dismisses it first thing.
            dialog = new ProgressDialog(Recycle_BillPayHistory.this);
            dialog.setTitle("Fetchinig Payment History ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);

            dialog.show();

        }

        /**
         * The lint suppression covers reading the EditText from this background thread.
         */
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {

            try {
                // Sends the field text as the key directly, without the machineId prefix used by
                // the Retrofit request.
                result = new WebServiceUtil().prepaidMeterConsumerBillDetails("CONSUMERPAYMENTHISTORY",ET_USCNumber.getText().toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            System.out.println(result);
            return  result ;

        }

        @Override
        protected void onPostExecute(String result) {
            // As in the Retrofit path, the spinner is dismissed before parsing so the alerts below
            // are not hidden behind it.
            dialog.dismiss();
            try {

                // Parse Single Object
                JSONObject obj = new JSONObject(result);

                String status = obj.optString("response");
                // @ACK and @NCK are matched ignoring case. Any other status gives the retry
                // message, including a missing one, which optString reads as an empty string.
                if(status.equalsIgnoreCase("@ACK"))
                {

                    String rechargeHistoryList = obj.optString("rechargeHistoryList");
                    JSONArray array = new JSONArray(rechargeHistoryList);

                    data = new ArrayList<DataModel_billpaymentHistory>();

                    if(array.length()>0) {
                        for (int i = 0; i < array.length(); i++) {

                            Object rowData = array.get(i);
                            JSONObject row = new JSONObject(rowData.toString());
                            // Each row must carry all six keys, or the whole reply falls through
                            // to the JSONException handler.
                            data.add(new DataModel_billpaymentHistory(
                                    row.getString("serviceNumber"),
                                    row.getString("meterNumber"),
                                    row.getString("paidAmount"),
                                    row.getString("payMode"),
                                    row.getString("paymentDate"),
                                    row.getString("receivedDate")));
                        }

                        adapter = new CustomAdapter_billpaymentHistory(data);


                        recyclerView.setAdapter(adapter);
                    }else {

                        // Zero rows leave the adapter already on the list untouched and only show
                        // this alert, which names the number in the field.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Recycle_BillPayHistory.this);
                        builder.setMessage("No records Available for  " + ET_USCNumber.getText().toString())
                                .setCancelable(false)
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                }else if(status.equalsIgnoreCase("@NCK"))
                {
                    new AlertMessage().alertMessage(Recycle_BillPayHistory.this,"Info","Invalid Service Number..\n");
                }
                else {
                    new AlertMessage().alertMessage(Recycle_BillPayHistory.this,"Info","Please try after sometime .\n");
                }

            }catch (JSONException e){
                e.printStackTrace();
                // Malformed JSON, a missing list or a missing row key all end with the same retry
                // message as an unknown status.
                new AlertMessage().alertMessage(Recycle_BillPayHistory.this, "Info", "Please try after sometime .\n");
            }


        }
    }


}
