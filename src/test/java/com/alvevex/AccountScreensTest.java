/*
 * Drives the sign-in, registration, forgot-password and change-password screens under Robolectric
 * against the stub web service that MeterServiceCase starts. Helpers type into fields, read field
 * errors, open screens from the sign-in buttons and perform a whole sign-in; signIn also serves as
 * the check that a registration or password change reached the service, since it only succeeds
 * with the credentials the service currently holds.
 */
package com.alvevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.LoginActivity;
import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.MainMenuActivity;
import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;
import com.alvevex.newuser_registration.ChangePasswordActivity;
import com.alvevex.newuser_registration.ForgotPasswordActivity;
import com.alvevex.newuser_registration.NewUserRegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountScreensTest extends MeterServiceCase {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the field's error text, or null when none is set.
     */
    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Opens a screen through its button on the start screen. */
    static <T extends Activity> T openFromSignIn(int button, Class<T> screen) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(button).performClick();
        // The click only records the Intent; building the activity from that recorded Intent runs
        // the screen's create, start and resume as a real launch would.
        return Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Signs in from the start screen; true when it opened the main menu. */
    static boolean signIn(String userId, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.ET_Userid, userId);
        type(login, R.id.ET_Password, password);
        login.findViewById(R.id.Btn_Login).performClick();
        // Stops when sign-in finishes itself (the @ACK path) or the latest dialog is no longer the
        // progress spinner, meaning a reply or failure message replaced it. With no dialog at all,
        // as after a field error, the condition holds at once.
        waitFor(() -> login.isFinishing() || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // True only when the screen finished and its started Intent names MainMenuActivity; a
        // refused sign-in leaves the screen open and returns false.
        return login.isFinishing()
                && shadowOf(login).getNextStartedActivity().getComponent().getClassName().equals(MainMenuActivity.class.getName());
    }

    @Test
    public void signInStoresTheServiceNumber() {
        assertTrue(signIn("1001", "ravi@123"));
        // The same id lands in both preference files, which lets the other screens read the
        // service number without a separate entry.
        assertEquals("1001", context.getSharedPreferences("serivceNumberPref_Key", Context.MODE_PRIVATE)
                .getString("serivceNumber_Key", null));
        assertEquals("1001", context.getSharedPreferences("userCredentials_Key", Context.MODE_PRIVATE)
                .getString("userId_Key", null));
    }

    @Test
    public void signInRefusesWrongPasswordAndEmptyFields() {
        assertFalse(signIn("1001", "ravi"));
        // A wrong password takes the @NCK branch, whose message is the reply's reason followed by
        // a period and a newline.
        assertEquals("Invalid User Id or Password.\n", waitForMessage());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Both fields empty: only the user id error appears, because the password check is nested
        // inside it.
        login.findViewById(R.id.Btn_Login).performClick();
        assertEquals("Enter Userid ", error(login, R.id.ET_Userid).toString());
        type(login, R.id.ET_Userid, "1001");
        login.findViewById(R.id.Btn_Login).performClick();
        assertEquals("Enter Password ", error(login, R.id.ET_Password).toString());
    }

    @Test
    public void newUserRegistersThroughOtpAndSignsIn() {
        NewUserRegistrationActivity form = openFromSignIn(R.id.Btn_NewUser, NewUserRegistrationActivity.class);
        // The two arrays pair by index, so each value goes into the field at the same position.
        int[] fields = {R.id.ET_Userid, R.id.ET_FirstName, R.id.ET_LastName, R.id.ET_MobileNumber,
                R.id.ET_Password, R.id.ET_ReenterPassword};
        String[] values = {"1003", "Anil", "Rao", "987650003", "anil@123", "anil@123"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        form.findViewById(R.id.Btn_Submit).performClick();
        // The first mobile number has nine digits, so submission stops at the number check.
        assertEquals("Invalid Mobile Number.", error(form, R.id.ET_MobileNumber).toString());

        type(form, R.id.ET_MobileNumber, "9876500003");
        // Differing only in case from the password, this re-entry is still refused, so the match
        // is case-sensitive.
        type(form, R.id.ET_ReenterPassword, "Anil@123");
        form.findViewById(R.id.Btn_Submit).performClick();
        assertEquals("Re-Enter Correct password.", error(form, R.id.ET_ReenterPassword).toString());
        type(form, R.id.ET_ReenterPassword, "anil@123");
        form.findViewById(R.id.Btn_Submit).performClick();
        assertEquals("OTP will be received shortly..\n", waitForMessage());
        assertEquals(View.VISIBLE, form.findViewById(R.id.LL_UserregisrationOTP).getVisibility());

        form.findViewById(R.id.Btn_RegisterUser).performClick();
        // Registering with the OTP field still empty is refused at the field.
        assertEquals("Re-Enter Correct OTP.", error(form, R.id.ET_OTP).toString());
        // stub.otp returns the code the service issued for this mobile number.
        type(form, R.id.ET_OTP, stub.otp("9876500003"));
        form.findViewById(R.id.Btn_RegisterUser).performClick();
        assertEquals("User Registered successfully.\n", waitForMessage());
        // After a successful registration the stub no longer holds an OTP for the number, so
        // registration uses the code up.
        assertNull(stub.otp("9876500003"));

        assertTrue(signIn("1003", "anil@123"));
    }

    @Test
    public void forgottenPasswordIsResetThroughOtp() {
        ForgotPasswordActivity forgot = openFromSignIn(R.id.Btn_ForgotPassword, ForgotPasswordActivity.class);
        type(forgot, R.id.ET_MobileNumber, "9876500001");
        forgot.findViewById(R.id.Btn_Submit).performClick();
        assertEquals("OTP will be received shortly..\n", waitForMessage());

        type(forgot, R.id.ET_OTP, stub.otp("9876500001"));
        type(forgot, R.id.ET_Newpassword, "ravi@456");
        type(forgot, R.id.ET_ReEnterPassword, "ravi@456");
        forgot.findViewById(R.id.Btn_RegisterUser).performClick();
        assertEquals("Password reset Successully.\n", waitForMessage());

        // The old password now fails and the new one works, showing the reset reached the service.
        assertFalse(signIn("1001", "ravi@123"));
        assertTrue(signIn("1001", "ravi@456"));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        assertTrue(signIn("1002", "lakshmi@123"));
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        // The user id field comes pre-filled with the id stored by the preceding sign-in.
        assertEquals("1002", ((EditText) change.findViewById(R.id.ET_Userid)).getText().toString());
        type(change, R.id.ET_OldPassword, "lakshmi");
        type(change, R.id.ET_Password, "lakshmi@456");
        type(change, R.id.ET_ReenterPassword, "lakshmi@456");
        change.findViewById(R.id.Btn_Submit).performClick();
        assertEquals("Invalid User Id or Old Password.\n", waitForMessage());

        type(change, R.id.ET_OldPassword, "lakshmi@123");
        change.findViewById(R.id.Btn_Submit).performClick();
        assertEquals("Password changed successfully.\n", waitForMessage());

        assertTrue(signIn("1002", "lakshmi@456"));
    }
}
