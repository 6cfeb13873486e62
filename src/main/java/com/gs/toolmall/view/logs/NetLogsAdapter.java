/*
 * Turns a list of network log entries into RecyclerView rows that show each entry's id and URL,
 * with one selected row highlighted. Every row uses this adapter as its click listener. Each bind
 * tags the row with its position. A click reads that tag back, moves the selection, redraws and
 * passes the position as a string to the registered item listener.
 */
package com.gs.toolmall.view.logs;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.NetLogsEntity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class NetLogsAdapter extends RecyclerView.Adapter<NetLogsAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * The same list the activity fills, so the activity's additions appear here after a notify.
     */
    private List<NetLogsEntity> dataLists;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Position of the highlighted row; it starts at 0 so the first entry is highlighted before any
     * click.
     */
    private int select = 0;

    public NetLogsAdapter(Context context, List<NetLogsEntity> list){
        this.context = context;
        this.dataLists = list;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.net_logs_list_item, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(rootView);
        // One listener serves all rows; the row is identified later by the tag set in
        // onBindViewHolder.
        rootView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // The number shown is the database id, not the row position.
        myViewHolder.no.setText(""+dataLists.get(i).getId());
        myViewHolder.url.setText(dataLists.get(i).getUrl());

        // The selected row gets a pink shade (250,160,250) and the others light grey
        // (229,229,229). Both branches set a colour because a recycled row may still carry the
        // other one.
        if(i==select){
            myViewHolder.itemView.setBackgroundColor(Color.rgb(250, 160, 250));
        }else{
            myViewHolder.itemView.setBackgroundColor(Color.rgb(229, 229, 229));
        }

        // The tag is reset on every bind, so a recycled row always reports its current position.
        myViewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the Integer tag from onBindViewHolder; the value is the position,
        // e.g. 3 for the fourth row.
        int viewType = (int) v.getTag();
        select = viewType;
        // Redraw so the highlight follows the selected row
        notifyDataSetChanged();
        if(mOnItemClickListener != null){
            // Sent as a string, which NetLogsActivity parses back to an int.
            mOnItemClickListener.onItemClick(v, viewType+"");
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView no;
        TextView url;

        public MyViewHolder(View itemView) {
            super(itemView);
            no = (TextView) itemView.findViewById(R.id.no);
            url = (TextView) itemView.findViewById(R.id.url);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * Optional; with no listener set, clicks still move the highlight.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        mOnItemClickListener = onRecyclerViewItemClickListener;
    }
}
