/*
 * Shows a bill-payment web page inside a WebView, with a confirmation dialog guarding the way out.
 * onCreate wires the home icon to a Yes/No dialog whose Yes closes the activity. It then turns on
 * JavaScript and image loading and starts the WebView on a fixed portal address. The inner
 * WebViewClient keeps each followed link in the same WebView, logs URLs, and turns certificate
 * failures into an explanatory dialog that cancels the load.
 */
package com.alvevex.aanil.tgspdcl_prepaidmeter_consumer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class BillpaymentWebviewActivity extends AppCompatActivity {

    private static final String TAG = "" ;
    ImageView IV_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        IV_home = findViewById(R.id.IV_home);
        // Leaving goes through a confirmation: Yes finishes this activity and returns to the
        // screen that started it, while No only dismisses the dialog.
        IV_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BillpaymentWebviewActivity.this);
                builder.setMessage("Are you sure, You wanted to Cancel the Billpayment process");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });

        WebView webView = findViewById(R.id.webview);
        String url = "https://www.tssouthernpower.com/CPDCL_Home.portal?_nfpb=true&_pageLabel=CPDCL_Home_portal_page_705";
        System.out.println("Url>>>>>" + url);

        // Installed before loadUrl so that the first page and every later navigation pass through
        // MyBrowser.
        webView.setWebViewClient(new MyBrowser());

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    /**
     * Handles navigation, logging and certificate errors for the payment WebView; as an inner
     * class it can use the activity as dialog context and look up the activity's views.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("responseurl>>>" + url);

            // Keep navigation inside this WebView
            view.getSettings().setJavaScriptEnabled(true);
            // Loading the URL here and returning true keeps links in this WebView rather than
            // handing them to an external browser, so the page is replaced in place.
            view.loadUrl(url);
            view.getSettings().setJavaScriptEnabled(true);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("response url>>>" + url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            // A page whose certificate fails is never loaded; the user is told why
            AlertDialog.Builder builder = new AlertDialog.Builder(BillpaymentWebviewActivity.this);
            String message = "SSL Certificate error.";

            // Only three primary errors get specific text, and any other keeps the generic
            // default; for SSL_EXPIRED the final message reads "The certificate has expired. The
            // payment page can't be opened safely."
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The payment page can't be opened safely.";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            // Both buttons cancel the handler, so the choice only decides what remains on screen
            // afterwards.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel also sets the WebView, looked up again from the activity layout, to
                    // GONE, which removes it from the layout.
                    handler.cancel();
                    WebView webview = findViewById(R.id.webview);
                    webview.setVisibility(View.GONE);
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
}
