/*
 * Signs a consumer in against the meter web service and opens the main menu on success. The login
 * button checks, in order, that the user id and password fields are filled and that GPRSTest finds
 * a data connection; only then does login() send doUserExist through a Retrofit client. The call
 * runs asynchronously, and APIClient hands its callbacks to the main thread, so the callback may
 * dismiss the spinner and show dialogs. An @ACK reply stores the id and finishes this screen, @NCK
 * shows the server's reason, and any other reply or a failed call shows a retry message.
 */
package com.alvevex.aanil.tgspdcl_prepaidmeter_consumer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvevex.newuser_registration.ForgotPasswordActivity;
import com.alvevex.newuser_registration.NewUserRegistrationActivity;
import com.alvevex.pojo.ResponseVo;
import com.alvevex.utils.AlertMessage;
import com.alvevex.utils.GPRSTest;
import com.alvevex.webservice.APIClient;
import com.alvevex.webservice.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen, the app's start. The user id is the consumer's service number, so a successful
 * sign-in stores it both as the user id and as the service number that the other screens read.
 */
public class LoginActivity extends AppCompatActivity {

    EditText ET_Userid, ET_Password;
    Button Btn_Login, Btn_NewUser, Btn_ForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // These lookups must come after setContentView, since they search the layout it inflates;
        // done earlier they would return null.
        ET_Userid = findViewById(R.id.ET_Userid);
        ET_Password = findViewById(R.id.ET_Password);
        Btn_Login = findViewById(R.id.Btn_Login);
        Btn_NewUser = findViewById(R.id.Btn_NewUser);
        Btn_ForgotPassword = findViewById(R.id.Btn_ForgotPassword);

        // The registration and forgot-password screens open on top without finishing this one, so
        // Back returns to sign-in.
        Btn_NewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, NewUserRegistrationActivity.class));
            }
        });

        Btn_ForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });

        Btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks nest, so only the first failure is reported: with both fields empty
                // only the user id gets an error. Any non-empty text passes, including a single
                // space.
                if (ET_Userid.getText().length() > 0) {
                    if (ET_Password.getText().length() > 0) {
                        if (new GPRSTest(LoginActivity.this).gprsTest()) {
                            login();
                        } else {
                            new AlertMessage().alertMessage(LoginActivity.this, "Alert", "DATA CONNECTION NOT AVAILABLE .\n");
                        }
                    } else {
                        ET_Password.setError("Enter Password ");
                    }
                } else {
                    ET_Userid.setError("Enter Userid ");
                }
            }
        });
    }

    public void login() {
        // Read once into a final local so the callback stores exactly the id that was sent, even
        // if the field changes while the request runs.
        final String userId = ET_Userid.getText().toString();
        Call<ResponseVo> call = APIClient.getClient().create(APIInterface.class)
                .doUserExist(userId, ET_Password.getText().toString());

        final ProgressDialog progressDoalog = new ProgressDialog(LoginActivity.this);
        progressDoalog.setTitle("Signing in ");
        progressDoalog.setMessage("Please wait....");
        // Not cancelable, so the user cannot dismiss the spinner and tap again mid-request; both
        // callbacks dismiss it.
        progressDoalog.setCancelable(false);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();

        call.enqueue(new Callback<ResponseVo>() {
            @Override
            public void onResponse(Call<ResponseVo> call, Response<ResponseVo> response) {
                progressDoalog.dismiss();
                ResponseVo responseVo = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP status, so null maps to an
                // empty code and falls to the generic message.
                String responseCode = responseVo == null ? "" : responseVo.response;
                if ("@ACK".equalsIgnoreCase(responseCode)) {
                    // commit() writes synchronously, so the preferences hold the id before the
                    // main menu's screens start reading them.
                    getSharedPreferences("userCredentials_Key", Context.MODE_PRIVATE).edit()
                            .putString("userId_Key", userId).commit();
                    getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE).edit()
                            .putString("serivceNumber_Key", userId).commit();
                    startActivity(new Intent(LoginActivity.this, MainMenuActivity.class));
                    // Finishing removes sign-in from the back stack, so Back from the main menu
                    // leaves the app instead of returning here.
                    finish();
                } else if ("@NCK".equalsIgnoreCase(responseCode)) {
                    new AlertMessage().alertMessage(LoginActivity.this, "Info", responseVo.reason + ".\n");
                } else {
                    new AlertMessage().alertMessage(LoginActivity.this, "Info", "Please try after sometime .\n");
                }
            }

            @Override
            public void onFailure(Call<ResponseVo> call, Throwable t) {
                call.cancel();
                progressDoalog.dismiss();
                new AlertMessage().alertMessage(LoginActivity.this, "Info", "Some thing went wrong. Please try after sometime .\n");
            }
        });
    }
}
