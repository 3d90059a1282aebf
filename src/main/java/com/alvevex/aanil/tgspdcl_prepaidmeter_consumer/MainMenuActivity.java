/*
 * Shows the main menu and binds each of its five buttons to one screen through open(). Every click
 * starts that screen on top of the menu without finishing it, so Back returns here; this class
 * reads and sends no data itself.
 */
package com.alvevex.aanil.tgspdcl_prepaidmeter_consumer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.alvevex.billinghistory_report.Recycle_BillingHistory;
import com.alvevex.billpayment_history_report.Recycle_BillPayHistory;
import com.alvevex.complaints_history_report.Recycle_ComplaintHistory;
import com.alvevex.newuser_registration.ChangePasswordActivity;

/**
 * Home screen that the IV_home icons return to: one button for each of the consumer's screens.
 */
public class MainMenuActivity extends AppCompatActivity {

    Button Btn_ConsumerStatus, Btn_BillingHistory, Btn_BillPayHistory, Btn_ComplaintHistory, Btn_ChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        Btn_ConsumerStatus = findViewById(R.id.Btn_ConsumerStatus);
        Btn_BillingHistory = findViewById(R.id.Btn_BillingHistory);
        Btn_BillPayHistory = findViewById(R.id.Btn_BillPayHistory);
        Btn_ComplaintHistory = findViewById(R.id.Btn_ComplaintHistory);
        Btn_ChangePassword = findViewById(R.id.Btn_ChangePassword);

        open(Btn_ConsumerStatus, ConsumerStatusActivity.class);
        open(Btn_BillingHistory, Recycle_BillingHistory.class);
        open(Btn_BillPayHistory, Recycle_BillPayHistory.class);
        open(Btn_ComplaintHistory, Recycle_ComplaintHistory.class);
        open(Btn_ChangePassword, ChangePasswordActivity.class);
    }

    /**
     * The screen parameter is final so the anonymous listener can capture it; each call sets one
     * listener, and calling it again for the same button replaces the earlier one.
     */
    void open(Button button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenuActivity.this, screen));
            }
        });
    }
}
