/*
 * Shows a one-button message dialog from the status_view layout, with the given header and text.
 */
package com.alvevex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;

public class AlertMessage {

	String ret=null;

	public void alertMessage(Context ctx,String header,String message){

		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.status_view);
		// Not cancelable, so back presses and outside taps are ignored; the OK button is the only
		// way to close it.
		dialog.setCancelable(false);

		TextView tv=dialog.findViewById(R.id.TV_displaydata);
		TextView tv_head=dialog.findViewById(R.id.Header_text);
		tv_head.setText(header);
		Button btnCancel = dialog.findViewById(R.id.btn_ok);
		
		tv.setText(message);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		// Returns right after showing, without waiting for the user to press OK.
		dialog.show();
	}



}
