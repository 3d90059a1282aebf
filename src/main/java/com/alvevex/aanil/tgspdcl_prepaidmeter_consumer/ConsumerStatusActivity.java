/*
 * Displays the prepaid meter status for the service number stored in shared preferences. onCreate
 * fills a read-only field with that number and hides the manual Get Details and Clear buttons. If
 * a number exists and a data connection is present, it calls consumerStatus, which sends an
 * asynchronous Retrofit request and reads the reply as JSON. An @ACK reply fills four text views
 * and reveals the Pay Bill button, which opens BillpaymentWebviewActivity; an @NCK reply shows the
 * server's reason. onResume clears the figures and reloads the field from preferences.
 */
package com.alvevex.aanil.tgspdcl_prepaidmeter_consumer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.pojo.ConsumerStatusVO;
import com.alvevex.utils.AlertMessage;
import com.alvevex.utils.GPRSTest;
import com.alvevex.webservice.APIClient;
import com.alvevex.webservice.APIInterface;
import com.alvevex.webservice.WebServiceUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsumerStatusActivity extends AppCompatActivity {


    ImageView IV_home;

    EditText ET_USCNumber;
    Button Btn_GetDetails,Btn_PayBill;
    LinearLayout LL_BillDetails;
    TextView TV_Servicenumber;
    TextView TV_currentBalance;
    TextView TV_currentSlabRate;
    TextView TV_relayStatus;
    /**
     * Set once in onCreate from preferences and used by consumerStatus to build the request;
     * onResume updates only the text field, not this value.
     */
    String value_serviceNumber="";
    Button Btn_Clear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_consumer_status);
        IV_home = findViewById(R.id.IV_home);
        ET_USCNumber = findViewById(R.id.ET_USCNumber);
        Btn_GetDetails = findViewById(R.id.Btn_GetDetails);
        Btn_PayBill = findViewById(R.id.Btn_PayBill);
        // Stays hidden until a reply containing @ACK arrives; onResume does not hide it again.
        Btn_PayBill.setVisibility(View.GONE);
        LL_BillDetails = findViewById(R.id.LL_BillDetails);
        TV_Servicenumber = findViewById(R.id.TV_Servicenumber);
        TV_currentBalance = findViewById(R.id.TV_currentBalance);
        TV_currentSlabRate = findViewById(R.id.TV_currentSlabRate);
        TV_relayStatus = findViewById(R.id.TV_relayStatus);
        Btn_Clear = findViewById(R.id.Btn_Clear);


        // Uses an empty default, so with no stored number the check at the end of onCreate shows
        // the validation alert instead of fetching.
        SharedPreferences preferences = getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE);
        value_serviceNumber = preferences.getString("serivceNumber_Key", "");
        ET_USCNumber.setText("" + value_serviceNumber);
        // The field is read-only and the Clear and Get Details buttons are hidden, so the number
        // can only come from preferences, and the Get Details handler below runs only if that
        // button is shown again.
        ET_USCNumber.setEnabled(false);
        Btn_Clear.setVisibility(View.GONE);
        Btn_GetDetails.setVisibility(View.GONE);

        // Clear empties only the four result views; the number field and the Pay Bill button are
        // left as they are.
        Btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TV_Servicenumber.setText("");
                TV_currentBalance.setText("");
                TV_currentSlabRate.setText("");
                TV_relayStatus.setText("");

            }
        });


        Btn_PayBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Opens the payment page on top of this screen without finishing it, so onResume
              // runs again when the user comes back.
              Intent intent = new Intent(ConsumerStatusActivity.this,BillpaymentWebviewActivity.class);
              startActivity(intent);

            }
        });


        // Home starts the main menu and finishes this screen, removing it from the back stack.
        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsumerStatusActivity.this, MainMenuActivity.class);
                startActivity(intent);
                finish();

            }
        });


        Btn_GetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires non-empty field text, then hides the keyboard and checks connectivity
                // before fetching; the fetch itself uses value_serviceNumber, not the field text.
                if(ET_USCNumber.getText().length()>0) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    GPRSTest gprsTest = new GPRSTest(ConsumerStatusActivity.this);
                    if(gprsTest.gprsTest()) {
                        consumerStatus();

                    }
                    else
                    {
                        AlertMessage message = new AlertMessage();
                        message.alertMessage(ConsumerStatusActivity.this,"Alert","DATA CONNECTION NOT AVAILABLE .\n");
                    }
                }else{
                    AlertMessage message = new AlertMessage();
                    message.alertMessage(ConsumerStatusActivity.this,"Alert","Please Enter the USC number .\n");
                }
            }
        });

        // Automatic fetch on creation; the connectivity check runs first, so a missing data
        // connection produces an alert instead of a failing request.
        if(value_serviceNumber.length()>0)
        {
            GPRSTest gprsTest = new GPRSTest(ConsumerStatusActivity.this);
            if(gprsTest.gprsTest()) {
                consumerStatus();
            }
            else
            {
                AlertMessage message = new AlertMessage();
                message.alertMessage(ConsumerStatusActivity.this,"Alert","DATA CONNECTION NOT AVAILABLE .\n");
            }
        }else {
            AlertMessage message = new AlertMessage();
            message.alertMessage(this, "Validation", "Please Enter Valid USC Number.");
        }
    }

    /**
     * Alternative fetch that calls WebServiceUtil synchronously on a background thread and parses
     * the raw reply string as JSON; unlike consumerStatus, it never reveals Pay Bill.
     */
    public class GetConsumerStatus_AsyncWebService extends AsyncTask<String,String,String> {

        ProgressDialog dialog;
        String result = null;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ConsumerStatusActivity.this);
            dialog.setTitle("Fetchinig Consumer Data ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * The lint suppression covers reading ET_USCNumber from this background thread; if the
         * encoding exception is thrown, result stays null and is returned as null.
         */
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... args) {
            try {
                WebServiceUtil webServiceUtil = new WebServiceUtil();
                // Sends the CONSUMERSTATUS request with the raw field text, without the
                // "machineId|" prefix that consumerStatus adds.
                result = webServiceUtil.prepaidMeterConsumerBillDetails("CONSUMERSTATUS", ET_USCNumber.getText().toString());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            System.out.println(result);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            JSONObject jsonObject = null;
            // An empty reply produces no alert at all; a reply containing @ACK anywhere is parsed,
            // and any missing key leaves that view empty.
            if (result.length() > 0) {

                if (result.contains("@ACK")) {

                    String balance = "";
                    String slab_rate = "";
                    String relay_status = "";
                    String service_number = "";
                    try {
                        jsonObject = new JSONObject(result);
                        service_number = ET_USCNumber.getText().toString();
                        if(jsonObject.has("currentBalance")) {
                            balance = jsonObject.getString("currentBalance");
                        }
                        if(jsonObject.has("currentSlabRate")) {
                            slab_rate = jsonObject.getString("currentSlabRate");
                        }
                        if(jsonObject.has("relayStatus")) {
                            relay_status = jsonObject.getString("relayStatus");
                        }
                        TV_Servicenumber.setText("" + service_number);
                        TV_currentBalance.setText("" + balance);
                        TV_currentSlabRate.setText("" + slab_rate);
                        TV_relayStatus.setText("" + relay_status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if(result.contains("@NCK")) {
                    String reason = "";
                    try {
                        jsonObject = new JSONObject(result);
                        jsonObject.has("response");
                        if(jsonObject.has("reason")) {
                            reason = jsonObject.getString("reason");
                        }
                        TV_Servicenumber.setText("");
                        TV_currentBalance.setText("");
                        TV_currentSlabRate.setText("");
                        TV_relayStatus.setText("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AlertMessage message = new AlertMessage();
                    message.alertMessage(ConsumerStatusActivity.this,"Info",""+ reason +".\n");
                }else {
                    AlertMessage message = new AlertMessage();
                    message.alertMessage(ConsumerStatusActivity.this, "Info", "Please try after sometime .\n");
                }

            }

        }
    }

    // Swallow back, menu, home, search and settings keys
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return false;
        }
        // All other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate and again on each return, for example from the payment page; the old
        // figures are cleared but not fetched again here, and Pay Bill keeps its visibility.
        TV_Servicenumber.setText("");
        TV_currentBalance.setText("");
        TV_currentSlabRate.setText("");
        TV_relayStatus.setText("");

        SharedPreferences preferences = getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE);
        String serviceNumber = preferences.getString("serivceNumber_Key", "");
        ET_USCNumber.setText(""+serviceNumber);
    }

    /**
     * Builds the CONSUMERSTATUS call with the argument "machineId|" followed by the stored number,
     * so a stored 1234 is sent as "machineId|1234". A non-cancelable spinner stays up until one of
     * the callbacks dismisses it.
     */
    public void consumerStatus(){
        try {
            Call<ConsumerStatusVO> call = APIClient.getClient().create(APIInterface.class)
                    .prepaidMeterConsumerBillDetails("CONSUMERSTATUS","machineId|"+value_serviceNumber);

            final ProgressDialog progressDoalog= new ProgressDialog(ConsumerStatusActivity.this);
            progressDoalog.setTitle("Fetchinig Consumer Data ");
            progressDoalog.setMessage("Please wait....");
            progressDoalog.setCancelable(false);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            // Retrofit runs these callbacks on the Android main thread, so they may update views
            // directly.
            call.enqueue(new Callback<ConsumerStatusVO>() {

                @Override
                public void onResponse(Call<ConsumerStatusVO> call, Response<ConsumerStatusVO> response) {

                    // A missing body, which Retrofit gives for unsuccessful HTTP statuses, is
                    // handed to onFailure so the dialog is dismissed and the generic alert is
                    // shown; the status text itself is never displayed.
                    if (response.body() == null) {
                        onFailure(call, new Exception("HTTP " + response.code()));
                        return;
                    }
                    Log.v("onSuccess", response.body().toString());
                    Log.v("TAG", "response 33: " + new Gson().toJson(response.body()));
                    progressDoalog.dismiss();
                    JSONObject jsonObject = null;
                    try {

                        // The response object is serialized back to JSON with Gson, so the lookups
                        // below work by the JSON names of ConsumerStatusVO's fields. Gson omits
                        // null fields by default, so has() is false for them and the matching view
                        // stays empty.
                        jsonObject = new JSONObject(""+new Gson().toJson(response.body()));

                        // optString gives an empty string when the key is absent, which matches
                        // neither marker and falls through to the retry alert. Markers are matched
                        // with contains, so "@ACK" may appear anywhere in the value.
                        String response_data = jsonObject.optString("response");
                        if (response_data.contains("@ACK")) {

                            String balance = "";
                            String slab_rate = "";
                            String relay_status = "";
                            String service_number = "";
                            try {
                                service_number = ET_USCNumber.getText().toString();
                                // Each value is optional: for example, a reply with currentBalance
                                // but no relayStatus shows the balance and leaves the relay view
                                // empty.
                                if(jsonObject.has("currentBalance")) {
                                    balance = jsonObject.getString("currentBalance");
                                }
                                if(jsonObject.has("currentSlabRate")) {
                                    slab_rate = jsonObject.getString("currentSlabRate");
                                }
                                if(jsonObject.has("relayStatus")) {
                                    relay_status = jsonObject.getString("relayStatus");
                                }
                                TV_Servicenumber.setText("" + service_number);
                                TV_currentBalance.setText("" + balance);
                                TV_currentSlabRate.setText("" + slab_rate);
                                TV_relayStatus.setText("" + relay_status);
                                // Pay Bill becomes available only after a successful status reply.
                                Btn_PayBill.setVisibility(View.VISIBLE);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if(response_data.contains("@NCK")) {
                            // A missing reason leaves this empty, so the alert then reads only
                            // ".".
                            String reason = "";
                            try {
                                jsonObject.has("response");
                                if(jsonObject.has("reason")) {
                                    reason = jsonObject.getString("reason");
                                }
                                TV_Servicenumber.setText("");
                                TV_currentBalance.setText("");
                                TV_currentSlabRate.setText("");
                                TV_relayStatus.setText("");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AlertMessage message = new AlertMessage();
                            message.alertMessage(ConsumerStatusActivity.this,"Info",""+ reason +".\n");
                        }else {
                            AlertMessage message = new AlertMessage();
                            message.alertMessage(ConsumerStatusActivity.this, "Info", "Please try after sometime .\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ConsumerStatusVO> call, Throwable t) {
                    // The dialog is dismissed here because onResponse returns before its own
                    // dismiss on a null body, and on network errors only this callback runs.
                    call.cancel();
                    progressDoalog.dismiss();
                    AlertMessage message = new AlertMessage();
                    message.alertMessage(ConsumerStatusActivity.this,"Info","Some thing went wrong. Please try after sometime .\n");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
