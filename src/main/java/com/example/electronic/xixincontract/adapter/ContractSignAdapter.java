/*
 * Feeds the sign-process ListView of the contract detail. setProcessList swaps in a new row list
 * and redraws. getView fills each row's four texts, and for a row marked close it turns the status
 * into a tappable link that sends message 0 to the handler the screen passed in. The adapter never
 * changes the rows itself; expanding them is left to whoever owns the handler.
 */
package com.example.electronic.xixincontract.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.electronic.xixincontract.bean.ContractSignDetailBean;
import com.example.xixinelectronic.R;

import java.util.ArrayList;

/**
 * The sign-process rows of the contract detail. A folded row (close) shows its status as a link;
 * tapping it sends a message to the handler, which shows every row.
 */
public class ContractSignAdapter extends BaseAdapter {

    private final Context context;
    private final Handler handler;
    private ArrayList<ContractSignDetailBean.ProcessListBean> processList = new ArrayList<>();

    public ContractSignAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Keeps the given list itself, not a copy. It must not be null, because getCount calls size on
     * it.
     */
    public void setProcessList(ArrayList<ContractSignDetailBean.ProcessListBean> processList) {
        this.processList = processList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return processList.size();
    }

    @Override
    public Object getItem(int position) {
        return processList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts and listener until the lines below overwrite them,
        // which is why every field is set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract_sign, parent, false);
        }
        ContractSignDetailBean.ProcessListBean row = processList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_process_name)).setText(row.getProcessName());
        ((TextView) convertView.findViewById(R.id.tv_process_user)).setText(row.getHandleUserName());
        ((TextView) convertView.findViewById(R.id.tv_process_time)).setText(row.getHandleTime());
        TextView status = convertView.findViewById(R.id.tv_process_status);
        status.setText(row.getProcessStatus());
        // Folded rows are drawn blue, like a link; all other rows are gray.
        status.setTextColor(row.isClose() ? Color.parseColor("#1E88E5") : Color.GRAY);
        if (row.isClose()) {
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            // setOnClickListener makes a view clickable, so a row recycled from a folded one must
            // both drop the listener and be made unclickable again.
            status.setOnClickListener(null);
            status.setClickable(false);
        }
        return convertView;
    }
}
