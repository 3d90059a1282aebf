/*
 * Runs a two-step user registration screen: a form of user details, then an OTP panel in the same
 * layout. Submit checks the required fields in a fixed order and, if they pass,
 * CheckUser_AsyncWebService posts the details as JSON under the "USERREGISTRATION" type; an
 * "@ACK@" reply hides the form and shows the OTP panel. Register User then sends the user id,
 * mobile number and OTP through AsyncWebService under "USERREGISTRATIONOTP", and an "@ACK@" reply
 * brings back an emptied form. The tasks read the EditText fields of this activity when
 * doInBackground runs, so the form values at that moment are what gets sent.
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

public class NewUserRegistrationActivity extends AppCompatActivity {

    /**
     * Form inputs. Middle name and email are sent but never checked, so they may be empty.
     */
    EditText ET_Userid,ET_FirstName,ET_MiddleName,ET_LastName,ET_MobileNumber,ET_EmailId,ET_Password,ET_ReenterPassword;
    Button Btn_Submit;
    Button Btn_Clear;
    ImageView IV_home;

    /**
     * The OTP panel and the form panel swap visibility. In the code below, each change sets one to
     * GONE and the other to VISIBLE, so only one is shown at a time.
     */
    LinearLayout LL_UserregisrationOTP,LL_userRegisratonForm;
    EditText ET_OTP;
    Button Btn_RegisterUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_registration);
        ET_Userid = findViewById(R.id.ET_Userid);
        ET_FirstName = findViewById(R.id.ET_FirstName);
        ET_MiddleName = findViewById(R.id.ET_MiddleName);
        ET_LastName = findViewById(R.id.ET_LastName);
        ET_MobileNumber = findViewById(R.id.ET_MobileNumber);
        ET_EmailId = findViewById(R.id.ET_EmailId);
        ET_Password = findViewById(R.id.ET_Password);
        ET_ReenterPassword = findViewById(R.id.ET_ReenterPassword);
        Btn_Submit = findViewById(R.id.Btn_Submit);
        Btn_Clear = findViewById(R.id.Btn_Clear);
        IV_home = findViewById(R.id.IV_home);
        LL_UserregisrationOTP = findViewById(R.id.LL_UserregisrationOTP);
        LL_userRegisratonForm = findViewById(R.id.LL_userRegisratonForm);
        ET_OTP = findViewById(R.id.ET_OTP);
        Btn_RegisterUser = findViewById(R.id.Btn_RegisterUser);


        // Start on the details form. The OTP panel appears only after the server acknowledges the
        // details.
        LL_UserregisrationOTP.setVisibility(View.GONE);
        LL_userRegisratonForm.setVisibility(View.VISIBLE);

        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Resets the eight form fields only. ET_OTP keeps its text, and the visible panel does not
        // change.
        Btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ET_Userid.setText("");
                ET_FirstName.setText("");
                ET_MiddleName.setText("");
                ET_LastName.setText("");
                ET_MobileNumber.setText("");
                ET_EmailId.setText("");
                ET_Password.setText("");
                ET_ReenterPassword.setText("");
            }
        });

        Btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks are nested and run in order, and only the first failing one reports.
                // For example, with the user id filled and the first name empty, only ET_FirstName
                // gets an error, and the later fields are not looked at. The request starts only
                // when every check passes.
                if (ET_Userid.getText().length() > 0) {
                    if (ET_FirstName.getText().length() > 0) {
                        if (ET_LastName.getText().length() > 0) {
                            if (ET_MobileNumber.getText().length() > 0) {
                                // This counts characters, not digits. A 9-character entry shows
                                // "Invalid Mobile Number.", and any 10 characters pass here.
                                if (ET_MobileNumber.getText().length() == 10) {
                                    if (ET_Password.getText().length() > 0) {
                                        if (ET_ReenterPassword.getText().length() > 0) {
                                            // The two passwords must match exactly, including
                                            // case. On a mismatch only the re-entry field is
                                            // marked.
                                            if (ET_Password.getText().toString().equals(ET_ReenterPassword.getText().toString())) {
                                                // The web request starts only if the GPRSTest check
                                                // returns true. Otherwise an OK-only dialog reports
                                                // that there is no data connection.
                                                if (new GPRSTest(NewUserRegistrationActivity.this).gprsTest()) {
                                                    new CheckUser_AsyncWebService().execute();
                                                }else
                                                {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(NewUserRegistrationActivity.this);
                                                    builder.setMessage("DATA CONNECTION NOT AVAILABLE . ")
                                                            .setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                    AlertDialog alert = builder.create();
                                                    alert.show();
                                                    // The positive button is fetched after show(),
                                                    // because an AlertDialog creates its buttons only
                                                    // when it is shown.
                                                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                                    nbutton.setTextColor(Color.BLUE);
                                                }
                                            } else {
                                                ET_ReenterPassword.setError("Re-Enter Correct password.");
                                            }
                                        }else
                                        {
                                            ValidateEditText(ET_ReenterPassword);
                                        }
                                    }else
                                    {
                                        ValidateEditText(ET_Password);
                                    }
                                }else
                                {
                                    ET_MobileNumber.setError("Invalid Mobile Number.");
                                }
                            }else
                            {
                                ValidateEditText(ET_MobileNumber);
                            }
                        }else
                        {
                            ValidateEditText(ET_LastName);
                        }
                    }else
                    {
                        ValidateEditText(ET_FirstName);
                    }
                }else
                {
                    ValidateEditText(ET_Userid);
                }

            }
        });


        Btn_RegisterUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any non-empty OTP is accepted here. Whether it is correct is left to the server
                // reply.
                if (ET_OTP.getText().toString().length()>0)
                {
                    if (new GPRSTest(NewUserRegistrationActivity.this).gprsTest()) {
                        new AsyncWebService().execute();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewUserRegistrationActivity.this);
                        builder.setMessage("DATA CONNECTION NOT AVAILABLE . ")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(Color.BLUE);
                    }
                }
                else
                {
                    ET_OTP.setError("Re-Enter Correct OTP.");
                }
            }
        });
    }

    /**
     * Matches the given field by reference against the required fields and sets that field's
     * "Enter ..." error. A field not listed, such as ET_MiddleName, ET_EmailId or ET_OTP, gets no
     * error and nothing happens.
     */
    public void ValidateEditText(EditText editText)
    {
        if (editText == ET_Userid)
        {
            ET_Userid.setError("Enter Userid ");
        }else if (editText == ET_FirstName)
        {
            ET_FirstName.setError("Enter First Name ");
        }else if (editText == ET_LastName)
        {
            ET_LastName.setError("Enter Last Name ");
        }else if (editText == ET_MobileNumber)
        {
            ET_MobileNumber.setError("Enter Mobile Number ");
        }else if (editText == ET_Password)
        {
            ET_Password.setError("Enter Password ");
        }else if (editText == ET_ReenterPassword)
        {
            ET_ReenterPassword.setError("Enter Re-Enter Password. ");
        }
    }

    public class CheckUser_AsyncWebService extends AsyncTask<String, String, String> {

        /**
         * A blocking, non-cancelable progress dialog that is shown before the request and
         * dismissed in onPostExecute.
         */
        ProgressDialog dialog;
        /**
         * Stays null if building the JSON or the web call throws, and that null is what
         * onPostExecute receives.
         */
        String result=null;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(NewUserRegistrationActivity.this);
            dialog.setTitle("User Registration in progress ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Seven keys are taken straight from the field text, so optional fields are sent
                // as empty strings. The password is sent as typed, and the re-entry field is not
                // included.
                String details = new JSONObject().put("userId", ET_Userid.getText().toString())
                        .put("firstName", ET_FirstName.getText().toString())
                        .put("middleName", ET_MiddleName.getText().toString())
                        .put("lastName", ET_LastName.getText().toString())
                        .put("mobileNumber", ET_MobileNumber.getText().toString())
                        .put("emailId", ET_EmailId.getText().toString())
                        .put("password", ET_Password.getText().toString()).toString();
                // The user id goes both inside the JSON details and as a separate argument to the
                // call.
                result = new WebServiceUtil().prepaidMeterConsumerComplaintRegister("USERREGISTRATION", ET_Userid.getText().toString(), details);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.out.println(result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes on every outcome, including a
            // parse failure.
            dialog.dismiss();

            try
            {
                // The reply is expected to be a JSON object with a "response" key and, for
                // "@NCK@", a "reason" key. optString returns an empty string when a key is
                // missing, so a reply without "response" falls through to the generic retry
                // message.
                JSONObject obj = new JSONObject(result);
                String response = obj.optString("response");
                // The match ignores case, so "@ack@" is also accepted.
                if(response.equalsIgnoreCase("@ACK@"))
                {
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","OTP will be received shortly..\n");

                    // The form fields are hidden but keep their text, because the OTP step reads
                    // the user id and mobile number from them again.
                    LL_userRegisratonForm.setVisibility(View.GONE);
                    LL_UserregisrationOTP.setVisibility(View.VISIBLE);

                }else if (response.equalsIgnoreCase("@NCK@"))
                {
                    // The server's rejection text is shown with a period added. If "reason" is
                    // missing, the message is just ".".
                    String reason = obj.optString("reason");
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info",reason+".\n");
                }else
                {
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","Please try after sometime .\n");
                }

            }catch (JSONException e) {
                // Reply text that is not valid JSON ends up here and shows the same retry message
                // as an unknown response.
                e.printStackTrace();
                new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","Please try after sometime .\n");
            }

        }
    }

    public class AsyncWebService extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        /**
         * Stays null if building the JSON or the web call throws, and onPostExecute then receives
         * null.
         */
        String result=null;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(NewUserRegistrationActivity.this);
            dialog.setTitle("User Registration in progress ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only three keys are sent. The user id and mobile number come from the hidden
                // form, so changing them between the two steps would send different values than
                // the first request.
                String otp = new JSONObject().put("userId", ET_Userid.getText().toString())
                        .put("mobileNumber", ET_MobileNumber.getText().toString())
                        .put("otp", ET_OTP.getText().toString()).toString();
                // Same call as the first step with a different request type. The user id is again
                // passed both inside the JSON and separately.
                result = new WebServiceUtil().prepaidMeterConsumerComplaintRegister("USERREGISTRATIONOTP", ET_Userid.getText().toString(), otp);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.out.println(result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            try
            {
                JSONObject obj = new JSONObject(result);
                String response = obj.optString("response");
                if(response.equalsIgnoreCase("@ACK@"))
                {
                    // On success the message is the server's "reason" text, not a fixed success
                    // string.
                    String reason = obj.optString("reason");
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info",reason+".\n");

                    // Switching back and clearing all nine fields, including ET_OTP, leaves the
                    // screen ready for a new registration with no values left over.
                    LL_UserregisrationOTP.setVisibility(View.GONE);
                    LL_userRegisratonForm.setVisibility(View.VISIBLE);

                    ET_Userid.setText("");
                    ET_FirstName.setText("");
                    ET_MiddleName.setText("");
                    ET_LastName.setText("");
                    ET_MobileNumber.setText("");
                    ET_EmailId.setText("");
                    ET_Password.setText("");
                    ET_ReenterPassword.setText("");
                    ET_OTP.setText("");

                }else if (response.equalsIgnoreCase("@NCK@"))
                {
                    // On "@NCK@" the OTP panel stays visible, so the user can correct the OTP and
                    // press Register User again.
                    String reason = obj.optString("reason");
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info",reason+".\n");
                }else
                {
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","Please try after sometime .\n");
                }

            }catch (JSONException e) {
                e.printStackTrace();
                new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","Please try after sometime .\n");
            }

        }
    }

    public class RegisterUser_AsyncWebService extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String result=null;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(NewUserRegistrationActivity.this);
            dialog.setTitle("User Registration in progress ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println(result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first, so it closes on every outcome.
            dialog.dismiss();

            try
            {
                // The result is parsed the same way as in the other tasks. A missing "response"
                // key or text that is not JSON leads to the retry message.
                JSONObject obj = new JSONObject(result);
                String response = obj.optString("response");
                if(response.equalsIgnoreCase("@ACK@"))
                {
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","User Registered successfully.\n");
                }else if (response.equalsIgnoreCase("@NCK@"))
                {
                    String reason = obj.optString("reason");
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info",reason+".\n");
                }else
                {
                    new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","Please try after sometime .\n");
                }

            }catch (JSONException e) {
                e.printStackTrace();
                new AlertMessage().alertMessage(NewUserRegistrationActivity.this,"Info","Please try after sometime .\n");
            }

        }
    }
}
