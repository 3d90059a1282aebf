/*
 * Lets a user change their password. onCreate prefills the user id from stored preferences. The
 * submit listener requires all four fields to be filled and the two new entries to match, then, if
 * a connectivity check passes, runs AsyncWebService. That task shows a blocking progress dialog
 * and sends the user id with the old and new passwords as JSON under the "CHANGEPASSWORD"
 * operation. Back on the UI thread it turns the reply's "response" value into a message. The task
 * takes its values straight from the activity's fields, not from execute() arguments.
 */
package com.alvevex.newuser_registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;
import com.alvevex.utils.AlertMessage;
import com.alvevex.utils.GPRSTest;
import com.alvevex.webservice.WebServiceUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    EditText ET_Userid,ET_OldPassword, ET_Password,ET_ReenterPassword ;
    Button Btn_Submit, Btn_Clear;
    ImageView IV_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ET_Userid = findViewById(R.id.ET_Userid);
        ET_OldPassword = findViewById(R.id.ET_OldPassword);
        ET_Password = findViewById(R.id.ET_Password);
        ET_ReenterPassword = findViewById(R.id.ET_ReenterPassword);




        Btn_Submit = findViewById(R.id.Btn_Submit);
        Btn_Clear = findViewById(R.id.Btn_Clear);
        IV_home = findViewById(R.id.IV_home);


        // The user id comes from the private "userCredentials_Key" file under "userId_Key". The ""
        // default keeps userId non-null, so the concatenation below never writes the text "null".
        SharedPreferences sharedPreferences_userCredentials = getSharedPreferences("userCredentials_Key", Context.MODE_PRIVATE );
        String userId = sharedPreferences_userCredentials.getString("userId_Key","");
        sharedPreferences_userCredentials.getString("password_Key",null);
        sharedPreferences_userCredentials.getString("machineId_Key",null);

        // The field stays empty when no user id is stored.
        ET_Userid.setText(""+userId);



        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clear resets only the three password fields; the prefilled user id is kept.
        Btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ET_OldPassword.setText("");
                ET_Password.setText("");
                ET_ReenterPassword.setText("");
            }
        });

        // Checks run in field order and stop at the first failure, so each tap sets at most one
        // error marker. For example, with both the old and new password empty, only the
        // old-password field is flagged.
        Btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ET_Userid.getText().length()>0){
                    if(ET_OldPassword.getText().length()>0){
                        if(ET_Password.getText().length()>0){
                            if(ET_ReenterPassword.getText().length()>0){
                                // The comparison is exact, letter case included.
                                if (ET_Password.getText().toString().equals(ET_ReenterPassword.getText().toString())){
                                    // The request starts only when gprsTest() returns true.
                                    // Otherwise a non-cancelable dialog with a single OK button is
                                    // shown and nothing is sent.
                                    if(new GPRSTest(ChangePasswordActivity.this).gprsTest()){
                                        new AsyncWebService().execute();
                                    }else{
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
                                        builder.setMessage("DATA CONNECTION NOT AVAILABLE . ").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        // An AlertDialog's buttons exist only once it has been
                                        // shown, which is why the color is set after alert.show().
                                        Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        button.setTextColor(Color.BLUE);
                                    }

                                }else {
                                    // A mismatch is flagged on the re-entry field only, and both
                                    // typed values are left in place.
                                    ET_ReenterPassword.setError("Re-Enter Correct password.");
                                }
                            }else {
                                ValidateEditText(ET_ReenterPassword);
                            }
                        }else {
                            ValidateEditText(ET_Password);
                        }
                    }else {
                        ValidateEditText(ET_OldPassword);
                    }
                }else {
                    ValidateEditText(ET_Userid);
                }

            }
        });
    }

    /**
     * Picks the error text by reference identity with the activity's fields; an EditText that is
     * none of the four gets no error set.
     */
    public void ValidateEditText( EditText ET_Object) {
        if (ET_Object == ET_Userid) {
            ET_Userid.setError("Enter Userid ");
        }else if (ET_Object == ET_OldPassword) {
            ET_OldPassword.setError("Enter Old Name ");
        }else if (ET_Object == ET_Password) {
            ET_Password.setError("Enter Password ");
        }else if (ET_Object == ET_ReenterPassword) {
            ET_ReenterPassword.setError("Enter Re-Enter Password. ");
        }
    }


    /**
     * No execute() arguments are used and no progress is published. The String result is the raw
     * server reply handed from doInBackground to onPostExecute.
     */
    public class AsyncWebService extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed at the start of onPostExecute. Because it is not
         * cancelable, it blocks the screen for the whole request.
         */
        ProgressDialog dialog;
        /**
         * Stays null if building the JSON or the web-service call throws, and that null is what
         * onPostExecute receives.
         */
        String result = null;


        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ChangePasswordActivity.this);

            dialog.setTitle("Change password in progress ");
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            // Runs on the UI thread before doInBackground
        }

        @Override
        protected String doInBackground(String... arg0) {

            String json = null;
            try {
                // Builds a body such as {"userId":"u1","oldPassword":"a","newPassword":"b"}. The
                // user id is also passed separately as the second argument, with "CHANGEPASSWORD"
                // as the operation name.
                json = new JSONObject().put("userId", ET_Userid.getText().toString())
                        .put("oldPassword", ET_OldPassword.getText().toString())
                        .put("newPassword", ET_Password.getText().toString()).toString();
                result = new WebServiceUtil().prepaidMeterConsumerComplaintRegister("CHANGEPASSWORD", ET_Userid.getText().toString(), json);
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
                // The reply must be a JSON object. optString returns "" when "response" is
                // missing, which falls through to the final else.
                JSONObject jsonObject = new JSONObject(result);

                String response = jsonObject.optString("response");

                // The match ignores case, so "@ack@" also lands here. The server's "reason" is
                // shown with a period appended, and the three password fields are cleared while
                // the user id stays.
                if(response.equalsIgnoreCase("@ACK@")){

                    String reason = jsonObject.optString("reason");

                    new AlertMessage().alertMessage(ChangePasswordActivity.this,"Info",reason+".\n");
                    ET_OldPassword.setText("");
                    ET_Password.setText("");
                    ET_ReenterPassword.setText("");

                }else if(response.equalsIgnoreCase("@NCK@")){

                    // On this branch the fields are left as typed, so the user can edit and
                    // resubmit after reading the server's reason.
                    String reason = jsonObject.optString("reason");

                    new AlertMessage().alertMessage(ChangePasswordActivity.this,"Info",reason+".\n");

                }else {
                    new AlertMessage().alertMessage(ChangePasswordActivity.this,"Info","Please try after sometime .\n");
                }

            } catch (JSONException e) {
                // A parse failure gets the generic retry message. The progress dialog is already
                // dismissed.
                e.printStackTrace();
                new AlertMessage().alertMessage(ChangePasswordActivity.this,"Info","Please try after sometime .\n");
            }

        }
    }


}
