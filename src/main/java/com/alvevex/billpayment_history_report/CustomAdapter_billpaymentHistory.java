/*
 * Binds a list of payment-history records to cards in a RecyclerView. The constructor keeps the
 * caller's list by reference, so that list must not be null. onCreateViewHolder inflates one card
 * layout for each holder. MyViewHolder looks up the card's six text views once. onBindViewHolder
 * then copies the six string fields of the record at the given position into them, and the list's
 * size sets the row count.
 */
package com.alvevex.billpayment_history_report;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;

import java.util.ArrayList;

public class CustomAdapter_billpaymentHistory extends RecyclerView.Adapter<CustomAdapter_billpaymentHistory.MyViewHolder> {

    private ArrayList<DataModel_billpaymentHistory> dataSet;

    /**
     * Caches the six TextViews found in one inflated card, so binding a recycled row does not
     * search the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView TV_ServiceNumber,TV_MeterNumber,TV_PaidAmount,TV_PaymentMode,TV_PaymentDate,TV_ReceivedDate;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.TV_ServiceNumber = itemView.findViewById(R.id.TV_ServiceNumber);
            this.TV_MeterNumber = itemView.findViewById(R.id.TV_MeterNumber);
            this.TV_PaidAmount = itemView.findViewById(R.id.TV_PaidAmount);
            this.TV_PaymentMode = itemView.findViewById(R.id.TV_PaymentMode);
            this.TV_PaymentDate = itemView.findViewById(R.id.TV_PaymentDate);
            this.TV_ReceivedDate = itemView.findViewById(R.id.TV_ReceivedDate);
        }
    }

    public CustomAdapter_billpaymentHistory(ArrayList<DataModel_billpaymentHistory> data) {
        this.dataSet = data;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the card's layout parameters are built for it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_payment_history_cards_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        TextView textViewName_service = holder.TV_ServiceNumber ;
        TextView textViewName_meter = holder.TV_MeterNumber;
        TextView textViewName_paidAmount = holder.TV_PaidAmount;
        TextView textViewName_paymode = holder.TV_PaymentMode ;
        TextView textViewName_paymentDate = holder.TV_PaymentDate;
        TextView textViewName_receivedDate = holder.TV_ReceivedDate;

        // Every field comes from the same record at listPosition. A null string shows as empty
        // text.
        textViewName_service.setText(dataSet.get(listPosition).getServiceNumber());
        textViewName_meter.setText(dataSet.get(listPosition).getMeterNumber());
        textViewName_paidAmount.setText(dataSet.get(listPosition).getPaidAmount());
        textViewName_paymode.setText(dataSet.get(listPosition).getPayMode());
        textViewName_paymentDate.setText(dataSet.get(listPosition).getPaymentDate());
        textViewName_receivedDate.setText(dataSet.get(listPosition).getReceivedDate());
    }


    @Override
    public int getItemCount() {
        // Because the list is held by reference, this count follows whatever the owner of the list
        // adds or removes.
        return dataSet.size();
    }
}
