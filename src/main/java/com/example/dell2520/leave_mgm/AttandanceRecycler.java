/*
 * Shows a list of attan_detail records in a RecyclerView, one attandance_list row per record. The
 * adapter keeps the list reference the caller passes in, so getItemCount and onBindViewHolder
 * always read its current contents. onCreateViewHolder inflates a row, and the ViewHolder looks up
 * its four TextViews once. onBindViewHolder then copies the record's punch date, time, time-out
 * and day strings into them each time a row is shown or reused.
 */
package com.example.dell2520.leave_mgm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AttandanceRecycler extends RecyclerView.Adapter<AttandanceRecycler.ViewHolder> {

    List<attan_detail> getDataAdapter;
    Context context;

    public AttandanceRecycler(List<attan_detail> getDataAdapter, Context context){
        super();
        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the row itself; the parent is given
        // only so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attandance_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {
        attan_detail attan_detail1 =  getDataAdapter.get(position);
        Viewholder.punchdate.setText(attan_detail1.getpunchDate());
        Viewholder.punchtime.setText(attan_detail1.getpunchTime());
        Viewholder.punchtimeout.setText(attan_detail1.getPunchTimeout());
        Viewholder.punchday.setText(attan_detail1.getPunchday());

    }

    @Override
    public int getItemCount() {
        return getDataAdapter.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView punchdate;
        public TextView punchtime;
        public TextView punchtimeout;
        public TextView punchday;


        public ViewHolder(View itemView) {
            super(itemView);

            punchdate = itemView.findViewById(R.id.punch_date);
            punchtime = itemView.findViewById(R.id.punch_time);
            punchtimeout = itemView.findViewById(R.id.punchtimeout);
            punchday = itemView.findViewById(R.id.punchday);
        }
    }
}
