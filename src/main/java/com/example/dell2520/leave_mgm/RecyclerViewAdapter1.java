/*
 * Lists GetDataAdapter1 records in menu_list_item rows, each with three text fields and a "+" or
 * "-" toggle text. Taps on the toggle go through OnItemClickListener1 back to the owner, which may
 * call changeImage to mark that record and redraw only its row. The listener must be set before
 * rows are created, because each ViewHolder captures whatever listener is present when
 * onCreateViewHolder runs.
 */
package com.example.dell2520.leave_mgm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerViewAdapter1.ViewHolder> {

    List<GetDataAdapter1> getDataAdapter;

    Context context;

    private OnItemClickListener1 mListener1;

    public interface OnItemClickListener1{
        void onDetailClick1(int position);
    }

    public void setOnItemClickListener1(OnItemClickListener1 listener){
        mListener1 = listener;

    }

    public RecyclerViewAdapter1(List<GetDataAdapter1> getDataAdapter, Context context){

        super();

        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item, parent, false);

        return new ViewHolder(v, mListener1);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        GetDataAdapter1 getDataAdapter1 =  getDataAdapter.get(position);
        Viewholder.name.setText(getDataAdapter1.getImageText());
        Viewholder.mobile.setText(getDataAdapter1.getImageDiscount());
        Viewholder.id.setText(getDataAdapter1.getImagePrice());

        // The flag only moves one way in this class: changeImage only sets it to true, so a row
        // shows "+" until changed and "-" after.
        if(getDataAdapter.get(position).isImageChanged()){
            Viewholder.rank_id.setText("-");
        } else{
            Viewholder.rank_id.setText("+");
        }



    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }

    /**
     * index must be a valid list position or get throws; notifyItemChanged rebinds only that row.
     */
    public void changeImage(int index){

        getDataAdapter.get(index).setImageChanged(true);
        notifyItemChanged(index);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView rank_id;
        public TextView name;
        public TextView mobile;
        public TextView id;

        public ViewHolder(View itemView,final OnItemClickListener1 listener1) {

            super(itemView);

            rank_id = itemView.findViewById(R.id.rank_id);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            id = itemView.findViewById(R.id.id);


            rank_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener1 != null){
                        // The position is read at click time, so the callback gets the row's
                        // current position; NO_POSITION, as during a pending removal, is skipped.
                        int position =  getAdapterPosition();
                        if( position != RecyclerView.NO_POSITION){
                            listener1.onDetailClick1(position);
                        }
                    }
                }
            });

        }
    }
}
