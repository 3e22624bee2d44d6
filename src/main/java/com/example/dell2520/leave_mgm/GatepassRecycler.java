/*
 * Shows a list of gatep_detail records in a RecyclerView using the gatepass_list row layout. The
 * constructor stores the list reference it is given, so changes to that list appear once the
 * adapter is notified or set again. Each row's ViewHolder finds its four TextViews once.
 * onBindViewHolder then fills them with the record's date, type, purpose and status whenever a row
 * is bound or recycled.
 */
package com.example.dell2520.leave_mgm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class GatepassRecycler extends RecyclerView.Adapter<GatepassRecycler.ViewHolder> {


    List<gatep_detail> getDataAdapter;
    Context context;

    public GatepassRecycler(List<gatep_detail> getDataAdapter, Context context){
        super();
        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gatepass_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {
        // get throws IndexOutOfBoundsException for a position past the list's end, so the list may
        // only shrink together with a matching notification to the adapter.
        gatep_detail gatep_detail1 =  getDataAdapter.get(position);
        Viewholder.gatepassdate.setText(gatep_detail1.getgatedate());
        Viewholder.gatetype.setText(gatep_detail1.getgatetype());
        Viewholder.gatepurpose.setText(gatep_detail1.getgatepurpose());
        Viewholder.gatestatus.setText(gatep_detail1.getgatestatus());
    }

    @Override
    public int getItemCount() {
        return getDataAdapter.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView gatepassdate;
        public TextView gatetype;
        public TextView gatepurpose;
        public TextView gatestatus;


        public ViewHolder(View itemView) {
            super(itemView);

            gatepassdate = itemView.findViewById(R.id.gatepassdate);
            gatetype = itemView.findViewById(R.id.gatetype);
            gatepurpose = itemView.findViewById(R.id.gatepurpose);
            gatestatus = itemView.findViewById(R.id.gatestatus);
        }
    }
}
