/*
 * Shows the complaint history for a service number stored in shared preferences. onCreate puts the
 * number into a disabled field, hides the buttons and sets up the RecyclerView. If the number is
 * non-empty and GPRSTest reports a connection, it calls complaintHistory, which sends a Retrofit
 * request. An "@ACK" reply is parsed into DataModel_ComplaintHistory records and shown through a
 * new CustomAdapter_ComplaintHistory. "@NCK" shows the server's reason, and other replies, parse
 * errors and failures show a retry message. The inner AsyncTask parses the same reply format from
 * a WebServiceUtil call.
 */
package com.alvevex.complaints_history_report;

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
import com.alvevex.pojo.ComplaintHistoryVO;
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

public class Recycle_ComplaintHistory extends AppCompatActivity {
    ImageView IV_home;
    EditText ET_USCNumber;
    Button Btn_GetDetails;
    Button Btn_Clear;
    String value_serviceNumber="";

    /**
     * These fields are shared by onCreate and the reply handlers; each successful reply replaces
     * data and adapter.
     */
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private ArrayList<DataModel_ComplaintHistory> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complaint_history_recycle);

        IV_home=findViewById(R.id.IV_home);
        ET_USCNumber =findViewById(R.id.ET_USCNumber);
        Btn_GetDetails=findViewById(R.id.Btn_GetDetails);
        Btn_Clear=findViewById(R.id.Btn_Clear);

        // With the field disabled and both buttons GONE, the number shown can only come from
        // preferences, and the two buttons' handlers below can't be reached by touch.
        ET_USCNumber.setEnabled(false);
        Btn_Clear.setVisibility(View.GONE);
        Btn_GetDetails.setVisibility(View.GONE);

        // The preference file name and key must match, spelling included, the ones the number was
        // saved under. Otherwise getString returns "" and the validation alert appears.
        SharedPreferences serivceNumber_pref = getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE);
        value_serviceNumber= serivceNumber_pref.getString("serivceNumber_Key","");

        ET_USCNumber.setText(""+ value_serviceNumber );

        Btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restarts this screen with a new Intent and finishes the current one, so it
                // reloads the number from preferences and fetches again.
                Intent intent = new Intent(Recycle_ComplaintHistory.this, Recycle_ComplaintHistory.class);
                startActivity(intent);
                finish();
            }
        });

        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means Back from the main menu does not return to this screen.
                Intent intent = new Intent(Recycle_ComplaintHistory.this, MainMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Btn_GetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checks that the field is not empty; the request itself sends
                // value_serviceNumber, which matches the field because the field is filled from it
                // and disabled.
                if((ET_USCNumber.getText().length())>0) {

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the progress dialog and results appear.
                    imm.hideSoftInputFromWindow(Recycle_ComplaintHistory.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    boolean gprsStatus = new GPRSTest( Recycle_ComplaintHistory.this).gprsTest();
                    if (gprsStatus) {

                        complaintHistory();

                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( Recycle_ComplaintHistory.this);
                        alertDialogBuilder
                                .setMessage("DATA CONNECTION NOT AVAILABLE . ")
                                .setCancelable(false)
                                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        dialog.cancel();
                                    }
                                });
                        final AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                        // AlertDialog creates its buttons during show(), so the button can be
                        // looked up and recolored only after alert.show().
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(Color.BLUE);
                    }

                }
                else{
                    new AlertMessage().alertMessage( Recycle_ComplaintHistory.this,"Validation",
                            "Please Enter Valid USC Number.");
                }
            }
        });

        // The RecyclerView is set up before the fetch below starts, so recyclerView is non-null
        // when a reply handler sets its adapter.
        recyclerView = findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that changes to its items won't change its own size, which spares
        // a full layout pass when items change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Same connection check and dialog as the Get Details handler; an empty number shows the
        // validation alert instead of fetching.
        if(value_serviceNumber != null && (value_serviceNumber.length())>0) {

            boolean gprsStatus = new GPRSTest( Recycle_ComplaintHistory.this).gprsTest();
            if (gprsStatus) {

                complaintHistory();

            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( Recycle_ComplaintHistory.this);
                alertDialogBuilder
                        .setMessage("DATA CONNECTION NOT AVAILABLE . ")
                        .setCancelable(false)
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(Color.BLUE);
            }

        }
        else{
            new AlertMessage().alertMessage( Recycle_ComplaintHistory.this,"Validation",
                    "Please Enter Valid USC Number.");
        }

    }

    /**
     * The stages run in AsyncTask's order: the dialog is shown on the UI thread, the
     * WebServiceUtil call runs on a worker thread, and onPostExecute dismisses the dialog and
     * parses the reply on the UI thread.
     */
    public class GetComplaintHistory_AsyncWebService extends AsyncTask<String,String,String> {
        /**
         * Not read: doInBackground declares its own result, and onPostExecute receives its
         * parameter.
         */
        String result=null;

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog( Recycle_ComplaintHistory.this);
            dialog.setTitle("Fetchinig Complaints History ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Suppresses the lint warning for reading ET_USCNumber's text from the worker thread.
         */
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            try {
                result = new WebServiceUtil().prepaidMeterConsumerBillDetails("COMPLAINTHISTORY",
                        ET_USCNumber.getText().toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
            System.out.println(result);

            return result;
        }
        @Override
        protected void onPostExecute(String result) {

            dialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(result);
                String response = jsonObject.optString("response");
                // The "@ACK" check ignores case; a missing "response" key gives "" from optString
                // and falls through to the retry message.
                if(response.equalsIgnoreCase("@ACK")){

                    String complaintHistoryList=jsonObject.optString("complaintHistoryList");

                    // complaintHistoryList is read as text and parsed as an array; if the key is
                    // absent, optString gives "" and JSONArray throws, which shows the retry
                    // message.
                    JSONArray json= new JSONArray(complaintHistoryList);
                    data = new ArrayList<DataModel_ComplaintHistory>();

                    if( json.length() > 0 ){

                        for(int i=0;i<json.length();i++){

                            // getString throws JSONException if any of the six keys is missing in
                            // any element. For example, with three elements where the second lacks
                            // "status", the first is added to data, but the adapter is never set
                            // and the retry message appears.
                            JSONObject c = new JSONObject(json.get(i).toString());

                            data.add(new DataModel_ComplaintHistory(
                                    c.getString("acno"),
                                    c.getString("complaintDescription"),
                                    c.getString("complaintId"),
                                    c.getString("complaintType"),
                                    c.getString("status"),
                                    c.getString("updatedDateTimeStr")
                            ));

                        }

                        adapter = new CustomAdapter_ComplaintHistory(data);
                        recyclerView.setAdapter(adapter);

                    }
                    else{

                        // An empty array shows this dialog naming the number; the OK button has no
                        // action of its own, but the dialog closes on any button press.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder( Recycle_ComplaintHistory.this);
                        alertDialog.setMessage("No records Available for  "+ET_USCNumber.getText().toString());
                        alertDialog.setCancelable(false);
                        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.create().show();
                    }
                }

                else  if(response.equalsIgnoreCase("@NCK")){

                    // If "reason" is missing, optString gives "" and the message is just a period.
                    String reason=jsonObject.optString("reason");
                    new AlertMessage().alertMessage( Recycle_ComplaintHistory.this, "Info",

                            reason+".\n");
                }
                else{
                    new AlertMessage().alertMessage( Recycle_ComplaintHistory.this, "Info",

                            "Please try after sometime .\n");
                }
            }catch (JSONException e) {
                e.printStackTrace();
                new AlertMessage().alertMessage(Recycle_ComplaintHistory.this, "Info", "Please try after sometime .\n");

            }
        }

    }

    /**
     * Sends "COMPLAINTHISTORY" with "machineId|" prefixed to the number, so number 123 is sent as
     * "machineId|123". The call is enqueued, so this method returns at once, and Retrofit runs the
     * callbacks later on the main thread, where the views can be updated.
     */
    public void complaintHistory() {
        try {

            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<ComplaintHistoryVO> call = apiInterface.prepaidMeterConsumerComplaintHistory("COMPLAINTHISTORY","machineId|"+ value_serviceNumber);

            final ProgressDialog progressDoalog = new ProgressDialog( Recycle_ComplaintHistory.this);
            progressDoalog.setTitle("Fetchinig Complaint History ");
            progressDoalog.setMessage("Please wait....");
            progressDoalog.setCancelable(false);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            call.enqueue(new Callback<ComplaintHistoryVO>() {
                @Override
                public void onResponse(Call<ComplaintHistoryVO> call, Response<ComplaintHistoryVO> response) {

                    // A reply without a body, such as one with an error HTTP status, goes to
                    // onFailure, which dismisses the spinner. Returning here keeps the code below
                    // from running on a null body.
                    if (response.body() == null) {
                        onFailure(call, new Exception("HTTP " + response.code()));
                        return;
                    }
                    // The "@NCK" check below uses this field from the reply object, while the
                    // "@ACK" check uses the re-serialized JSON; both come from the same body.
                    String responseCode_str = response.body().response;

                    Log.v("onSuccess", response.body().toString());
                    Log.v("TAG", "response 33: " + new Gson().toJson(response.body()));
                    // The spinner is dismissed before parsing, so any alert shown next is not
                    // covered by it.
                    progressDoalog.dismiss();

                    try {
                        // The body is turned back into JSON with Gson so it can be parsed like the
                        // AsyncTask's reply. Gson leaves out null fields by default, so a null
                        // list becomes a missing key, and the parse ends in the retry message.
                        JSONObject jsonObject = new JSONObject("" + new Gson().toJson(response.body()));

                        if (jsonObject.optString("response").equalsIgnoreCase("@ACK")) {

                            String complaintHistoryList=jsonObject.optString("complaintHistoryList");

                            JSONArray json= new JSONArray(complaintHistoryList);
                            data = new ArrayList<DataModel_ComplaintHistory>();

                            if( json.length() > 0 ){

                                for(int i=0;i<json.length();i++){

                                    JSONObject c = new JSONObject(json.get(i).toString());

                                    data.add(new DataModel_ComplaintHistory(
                                            c.getString("acno"),
                                            c.getString("complaintDescription"),
                                            c.getString("complaintId"),
                                            c.getString("complaintType"),
                                            c.getString("status"),
                                            c.getString("updatedDateTimeStr")
                                    ));

                                }

                                // A new adapter replaces any earlier one, so the list shows only
                                // this reply's records.
                                adapter = new CustomAdapter_ComplaintHistory(data);
                                recyclerView.setAdapter(adapter);

                            }
                            else{

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder( Recycle_ComplaintHistory.this);
                                alertDialog.setMessage("No records Available for  "+ ET_USCNumber.getText().toString());
                                alertDialog.setCancelable(false);
                                alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.create().show();
                            }

                        } else if ("@NCK".equalsIgnoreCase(responseCode_str)) {


                            String reason = jsonObject.optString("reason");
                            new AlertMessage().alertMessage( Recycle_ComplaintHistory.this, "Info", reason + ".\n");
                        } else {
                            new AlertMessage().alertMessage( Recycle_ComplaintHistory.this, "Info", "Please try after sometime .\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new AlertMessage().alertMessage(Recycle_ComplaintHistory.this, "Info", "Please try after sometime .\n");
                    }
                }

                @Override
                public void onFailure(Call<ComplaintHistoryVO> call, Throwable t) {
                    // Handles network errors and the bodyless replies passed on from onResponse,
                    // dismissing the spinner before showing the generic message.
                    call.cancel();
                    progressDoalog.dismiss();
                    new AlertMessage().alertMessage( Recycle_ComplaintHistory.this, "Info", "Some thing went wrong. Please try after sometime .\n");


                }
            });
        } catch (Exception e) {
            // Only catches errors while building and enqueuing the call; exceptions thrown later
            // inside the callbacks are not caught here.
            e.printStackTrace();
        }
    }
}
