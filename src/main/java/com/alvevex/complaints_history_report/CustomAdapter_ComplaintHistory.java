/*
 * Binds a list of complaint-history records into RecyclerView cards. onCreateViewHolder inflates
 * one card layout, and MyViewHolder looks up its six text views once. onBindViewHolder then copies
 * the six string fields of the record at the given position into those views. getItemCount reports
 * the list size, so the adapter shows the records of the list it was given, which it keeps by
 * reference.
 */
package com.alvevex.complaints_history_report;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevex.aanil.tgspdcl_prepaidmeter_consumer.R;

import java.util.ArrayList;

public class CustomAdapter_ComplaintHistory extends RecyclerView.Adapter<CustomAdapter_ComplaintHistory.MyViewHolder> {

    /**
     * The constructor's list, shared with the caller, so later changes to it show up on the next
     * count or bind, but nothing here notifies the RecyclerView of them.
     */
    private ArrayList<DataModel_ComplaintHistory> dataSet;

    /**
     * Holds the card's text views so binding a recycled card reuses them instead of calling
     * findViewById for every row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView TV_acno;
        TextView TV_complaintDescription;
        TextView TV_complaintId;
        TextView TV_complaintType;
        TextView TV_status;
        TextView TV_updatedDateTimeStr;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.TV_acno = itemView.findViewById(R.id.TV_acno);
            this.TV_complaintDescription = itemView.findViewById(R.id.TV_complaintDescription);
            this.TV_complaintId = itemView.findViewById(R.id.TV_complaintId);
            this.TV_complaintType = itemView.findViewById(R.id.TV_complaintType);
            this.TV_status = itemView.findViewById(R.id.TV_status);
            this.TV_updatedDateTimeStr = itemView.findViewById(R.id.TV_updatedDateTimeStr);


        }
    }

    public CustomAdapter_ComplaintHistory(ArrayList<DataModel_ComplaintHistory> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the parent but leaves attaching the
        // card to the RecyclerView, which requires that.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.compaints_history_cards_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        TextView TV_acno = holder.TV_acno;
        TextView TV_complaintDescription = holder.TV_complaintDescription;
        TextView TV_complaintId = holder.TV_complaintId;
        TextView TV_complaintType = holder.TV_complaintType;
        TextView TV_status = holder.TV_status;
        TextView TV_updatedDateTimeStr = holder.TV_updatedDateTimeStr;


        // Every field is read from the same record at listPosition, so a card always shows one
        // complaint's data.
        TV_acno.setText(dataSet.get(listPosition).getAcno());
        TV_complaintDescription.setText(dataSet.get(listPosition).getComplaintDescription());
        TV_complaintId.setText(dataSet.get(listPosition).getComplaintId());
        TV_complaintType.setText(dataSet.get(listPosition).getComplaintType());
        TV_status.setText(dataSet.get(listPosition).getStatus());
        TV_updatedDateTimeStr.setText(dataSet.get(listPosition).getUpdatedDateTimeStr());


    }

    @Override
    public int getItemCount() {
        // Binding uses the same list, so each position from zero to size minus one indexes a real
        // record; an empty list shows no cards.
        return dataSet.size();
    }
}
