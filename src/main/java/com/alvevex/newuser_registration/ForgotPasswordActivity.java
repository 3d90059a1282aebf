/*
 * Resets a forgotten password in two steps, keyed by a mobile number. The screen opens with the
 * number form visible and the OTP panel hidden. Submit checks the number and, after a connectivity
 * check, runs AsyncWebService with the "FORGOTPASSWORD" operation; an "@ACK@" reply swaps the form
 * for the OTP panel. Btn_RegisterUser then checks the OTP and the new password pair and runs
 * RegisterUser_AsyncWebService with "RESETPASSWORD", sending the number, the OTP and the new
 * password. Its "@ACK@" reply clears the number and OTP and swaps the panels back. Both tasks read
 * the activity's fields directly and report outcomes through AlertMessage.
 */
package com.alvevex.newuser_registration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;
import com.alvevex.utils.AlertMessage;
import com.alvevex.utils.GPRSTest;
import com.alvevex.webservice.WebServiceUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    EditText ET_MobileNumber,ET_OTP,ET_Newpassword,ET_ReEnterPassword ;
    Button Btn_Submit, Btn_Clear,Btn_RegisterUser;
    ImageView IV_home;
    LinearLayout LL_UserregisrationOTP,LL_userRegisratonForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);

        ET_MobileNumber = findViewById(R.id.ET_MobileNumber);
        Btn_Submit = findViewById(R.id.Btn_Submit);
        Btn_Clear = findViewById(R.id.Btn_Clear);
        IV_home = findViewById(R.id.IV_home);


        LL_UserregisrationOTP = findViewById(R.id.LL_UserregisrationOTP);
        LL_userRegisratonForm = findViewById(R.id.LL_userRegisratonForm);

        ET_OTP = findViewById(R.id.ET_OTP);
        Btn_RegisterUser = findViewById(R.id.Btn_RegisterUser);

        // In this start state the OTP and new-password fields stay hidden until the first request
        // succeeds.
        LL_UserregisrationOTP.setVisibility(View.GONE);


        LL_userRegisratonForm.setVisibility(View.VISIBLE);

        ET_ReEnterPassword = findViewById(R.id.ET_ReEnterPassword);
        ET_Newpassword = findViewById(R.id.ET_Newpassword);


        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clear empties only the mobile number field; the OTP and password fields are not touched.
        Btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ET_MobileNumber.setText("");
            }
        });

        Btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks count characters only. A 9-character entry gets "Invalid Mobile
                // Number.", an empty one gets the ValidateEditText message, and exactly 10
                // characters proceed.
                if(ET_MobileNumber.getText().length()>0){

                    if(ET_MobileNumber.getText().length()==10){
                        // The request runs only when gprsTest() returns true. Otherwise a
                        // non-cancelable dialog with one OK button appears, and its color is set
                        // after show() because the button exists only then.
                        if(new GPRSTest(ForgotPasswordActivity.this).gprsTest()){
                            new AsyncWebService().execute();
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                            builder.setMessage("DATA CONNECTION NOT AVAILABLE . ").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            button.setTextColor(Color.BLUE);
                        }
                    }else{
                        ET_MobileNumber.setError("Invalid Mobile Number.");
                    }
                }else{
                    ValidateEditText(ET_MobileNumber);
                }
            }
        });

        // Second step, checked in the order OTP, new password, re-entry, match, stopping at the
        // first failure. An empty OTP is flagged here directly instead of through
        // ValidateEditText.
        Btn_RegisterUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ET_OTP.getText().toString().length()>0){
                    if(ET_Newpassword.getText().length()>0){
                        if(ET_ReEnterPassword.getText().length()>0){
                            // The comparison is exact, letter case included.
                            if (ET_Newpassword.getText().toString().equals(ET_ReEnterPassword.getText().toString())){
                                // This uses the same connectivity gate as Submit, but starts the
                                // reset task instead of the OTP request.
                                if(new GPRSTest(ForgotPasswordActivity.this).gprsTest()){
                                    new RegisterUser_AsyncWebService().execute();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                                    builder.setMessage("DATA CONNECTION NOT AVAILABLE . ").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    button.setTextColor(Color.BLUE);
                                }

                            }else {
                                // A mismatch is flagged on the re-entry field, and both typed
                                // passwords are kept.
                                ET_ReEnterPassword.setError("Re-Enter Correct password.");
                            }
                        }else {
                            ValidateEditText(ET_ReEnterPassword);
                        }
                    }else {
                        ValidateEditText(ET_Newpassword);
                    }
                }else {
                    ET_OTP.setError("Re-Enter Correct OTP.");
                }
            }
        });
    }

    /**
     * Chooses the error text by comparing the argument's reference with the activity's fields; any
     * other EditText gets no error.
     */
    public void ValidateEditText( EditText ET_Object) {
        if (ET_Object == ET_MobileNumber) {
            ET_MobileNumber.setError("Enter Mobile Number ");
        }else if (ET_Object == ET_OTP) {
            ET_OTP.setError("Enter Mobile Number ");
        }else if (ET_Object == ET_Newpassword) {
            ET_Newpassword.setError("Enter new Password. ");
        }else if (ET_Object == ET_ReEnterPassword) {
            ET_ReEnterPassword.setError("Re Enter new Password Again. ");
        }
    }


    /**
     * Completes the reset. It sends the number still held in ET_MobileNumber, so that field must
     * keep the number used for the OTP request. The first task's success branch leaves it filled
     * for this reason.
     */
    public class RegisterUser_AsyncWebService extends AsyncTask<String, String, String> {
        /**
         * Non-cancelable progress dialog, shown in onPreExecute and dismissed first in
         * onPostExecute.
         */
        ProgressDialog dialog;
        /**
         * Stays null if building the JSON or the call throws, and onPostExecute receives that
         * null.
         */
        String result = null;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ForgotPasswordActivity.this);

            dialog.setTitle("Password Reset in progress ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            // Runs on the UI thread before doInBackground
        }
        @Override
        protected String doInBackground(String... arg0) {
            String json = null;
            try {
                // For a number "1234567890", OTP "1234" and password "p", the body is
                // {"mobileNumber":"1234567890","otp":"1234","newPassword":"p"}.
                json = new JSONObject().put("mobileNumber", ET_MobileNumber.getText().toString())
                        .put("otp", ET_OTP.getText().toString())
                        .put("newPassword", ET_Newpassword.getText().toString()).toString();
                // The number is passed both inside the JSON and as the second argument, with
                // "RESETPASSWORD" as the operation name.
                result = new WebServiceUtil().prepaidMeterConsumerComplaintRegister("RESETPASSWORD", ET_MobileNumber.getText().toString(), json);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            System.out.println(json);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground
            // The parameter is the value returned by doInBackground
            dialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);

                // optString returns "" for a missing "response", which reaches the final else and
                // its generic retry message.
                String response = jsonObject.optString("response");
                // Matched ignoring case. Success shows a fixed message rather than the server's
                // reason, clears the number and OTP, and swaps back to the number form so the flow
                // can start again.
                if(response.equalsIgnoreCase("@ACK@")){
                    jsonObject.optString("reason");
                    new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info","Password reset Successully.\n");
                    ET_MobileNumber.setText("");
                    ET_OTP.setText("");

                    LL_UserregisrationOTP.setVisibility(View.GONE);
                    LL_userRegisratonForm.setVisibility(View.VISIBLE);

                }else if(response.equalsIgnoreCase("@NCK@")){
                    String reason = jsonObject.optString("reason");
                    new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info",reason+".\n");
                }else {
                    new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info","Please try after sometime .\n");
                }

            } catch (JSONException e) {
                // A parse failure gets the generic retry message and the visible layout is left
                // unchanged.
                e.printStackTrace();
                new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info","Please try after sometime .\n");
            }

        }
    }


    /**
     * First step: sends only the mobile number, and its reply decides whether the OTP panel
     * appears.
     */
    public class AsyncWebService extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed at the start of onPostExecute. It cannot be
         * cancelled, so the screen is blocked until the reply arrives.
         */
        ProgressDialog dialog;
        /**
         * Remains null when the JSON build or the call throws, and is then passed as-is to
         * onPostExecute.
         */
        String result = null;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ForgotPasswordActivity.this);

            dialog.setTitle("Forgot password Request Processing ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            // Runs on the UI thread before doInBackground
        }

        @Override
        protected String doInBackground(String... arg0) {

            String json = null;
            try {
                // For "1234567890", the body is {"mobileNumber":"1234567890"}. The same number
                // also goes as the second argument, with "FORGOTPASSWORD" as the operation.
                json = new JSONObject().put("mobileNumber", ET_MobileNumber.getText().toString()).toString();
                result = new WebServiceUtil().prepaidMeterConsumerComplaintRegister("FORGOTPASSWORD", ET_MobileNumber.getText().toString(), json);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            System.out.println(json);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground
            // The parameter is the value returned by doInBackground
            dialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);

                // A missing "response" yields "", which takes the final else and shows the generic
                // retry message.
                String response = jsonObject.optString("response");

                // This is the only path that reveals the OTP panel after onCreate. The number
                // field is left filled because the reset task reads it again.
                if(response.equalsIgnoreCase("@ACK@")){
                    new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info","OTP will be received shortly..\n");

                    LL_userRegisratonForm.setVisibility(View.GONE);
                    LL_UserregisrationOTP.setVisibility(View.VISIBLE);
                }else if(response.equalsIgnoreCase("@NCK@")){

                    // The server's reason is shown with a period appended, and the number form
                    // stays visible for another try.
                    String reason = jsonObject.optString("reason");
                    new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info",reason+".\n");

                }else {
                    new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info","Please try after sometime .\n");
                }

            } catch (JSONException e) {
                // A parse failure gets the generic retry message and the user stays on the number
                // form.
                e.printStackTrace();
                new AlertMessage().alertMessage(ForgotPasswordActivity.this,"Info","Please try after sometime .\n");
            }

        }
    }


}
