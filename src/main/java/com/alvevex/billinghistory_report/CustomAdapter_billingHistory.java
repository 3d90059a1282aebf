/*
 * Shows each billing-history record as one card in a RecyclerView list. The adapter keeps the list
 * it is given and inflates one card layout per view holder. The holder looks up the card's
 * fourteen TextViews once, so each bind only copies record strings into them. The list's size sets
 * how many positions the RecyclerView binds, and each bind reads the record at the requested
 * position.
 */
package com.alvevex.billinghistory_report;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;

import java.util.ArrayList;

public class CustomAdapter_billingHistory extends RecyclerView.Adapter<CustomAdapter_billingHistory.MyViewHolder> {

    /**
     * Kept as passed in, not copied, and read directly by getItemCount and every bind. It must be
     * non-null because getItemCount calls size() on it.
     */
    private ArrayList<DataModel_billingHistory> dataSet;

    /**
     * Caches the card's views, so lookups happen once per inflated card rather than on every bind.
     * A recycled holder keeps these references while it shows a different record.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView TV_MeterNumber;
        TextView TV_BillDate;
        TextView TV_PreviousReading;
        TextView TV_PresentReading;
        TextView TV_AvgUnits;
        TextView TV_BillingDate;
        TextView TV_CalculatedDate;
        TextView TV_EC;
        TextView TV_ED;
        TextView TV_MF;
        TextView TV_FixedCharges;
        TextView TV_ConsumtionUnits;
        TextView TV_CumRcAmount;
        TextView TV_ccCharges;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in the card layout. findViewById returns null for a missing id,
            // and the later setText on that field would throw.
            this.TV_MeterNumber = itemView.findViewById(R.id.TV_MeterNumber);
            this.TV_BillDate = itemView.findViewById(R.id.TV_BillDate);
            this.TV_PreviousReading = itemView.findViewById(R.id.TV_PreviousReading);
            this.TV_PresentReading = itemView.findViewById(R.id.TV_PresentReading);
            this.TV_AvgUnits = itemView.findViewById(R.id.TV_AvgUnits);
            this.TV_BillingDate = itemView.findViewById(R.id.TV_BillingDate);
            this.TV_CalculatedDate = itemView.findViewById(R.id.TV_CalculatedDate);
            this.TV_EC = itemView.findViewById(R.id.TV_EC);
            this.TV_ED = itemView.findViewById(R.id.TV_ED);
            this.TV_MF = itemView.findViewById(R.id.TV_MF);
            this.TV_FixedCharges = itemView.findViewById(R.id.TV_FixedCharges);
            this.TV_ConsumtionUnits = itemView.findViewById(R.id.TV_ConsumtionUnits);
            this.TV_CumRcAmount = itemView.findViewById(R.id.TV_CumRcAmount);
            this.TV_ccCharges = itemView.findViewById(R.id.TV_ccCharges);
        }
    }

    public CustomAdapter_billingHistory(ArrayList<DataModel_billingHistory> data)
    {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the card to itself. The parent is
        // still passed so the layout's own width and height parameters are applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.billing_history_cards_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {

        TextView TV_MeterNumber = holder.TV_MeterNumber;
        TextView TV_BillDate = holder.TV_BillDate;
        TextView TV_PreviousReading = holder.TV_PreviousReading;
        TextView TV_PresentReading = holder.TV_PresentReading;
        TextView TV_AvgUnits = holder.TV_AvgUnits;
        TextView TV_BillingDate = holder.TV_BillingDate;
        TextView TV_CalculatedDate = holder.TV_CalculatedDate;
        TextView TV_EC = holder.TV_EC;
        TextView TV_ED = holder.TV_ED;
        TextView TV_MF = holder.TV_MF;
        TextView TV_FixedCharges = holder.TV_FixedCharges;
        TextView TV_ConsumtionUnits = holder.TV_ConsumtionUnits;
        TextView TV_CumRcAmount = holder.TV_CumRcAmount;
        TextView TV_ccCharges = holder.TV_ccCharges;

        // Each view shows the getter's String unchanged, with no formatting. The position is
        // always below dataSet.size() because getItemCount bounds what the RecyclerView asks for.
        // TV_PreviousReading receives openReading and TV_ConsumtionUnits receives consumption, so
        // renaming a model field means changing it here too.
        TV_MeterNumber.setText(dataSet.get(listPosition).getMeterNumber());
        TV_BillDate.setText(dataSet.get(listPosition).getBillingDate());
        TV_PreviousReading.setText(dataSet.get(listPosition).getOpenReading());
        TV_PresentReading.setText(dataSet.get(listPosition).getPresentReading());
        TV_AvgUnits.setText(dataSet.get(listPosition).getAvgUnits());
        TV_BillingDate.setText(dataSet.get(listPosition).getBillingDate());
        TV_CalculatedDate.setText(dataSet.get(listPosition).getCalculatedDate());
        TV_EC.setText(dataSet.get(listPosition).getEc());
        TV_ED.setText(dataSet.get(listPosition).getEd());
        TV_MF.setText(dataSet.get(listPosition).getMf());
        TV_FixedCharges.setText(dataSet.get(listPosition).getFixedCharges());
        TV_ConsumtionUnits.setText(dataSet.get(listPosition).getConsumption());
        TV_CumRcAmount.setText(dataSet.get(listPosition).getCumRcAmount());
        TV_ccCharges.setText(dataSet.get(listPosition).getCcCharges());
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so no cards are created. The activity shows a dialog instead of
        // setting an adapter when the reply array is empty.
        return dataSet.size();
    }
}
