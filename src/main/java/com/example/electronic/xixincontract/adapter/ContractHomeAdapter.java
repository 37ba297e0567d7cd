/*
 * Builds the rows of one contract list: a BaseRecyclerAdapter fills each row and LoadMoreAdapter
 * wraps it. Every row shows the same status, taken from listType rather than from the item,
 * because one list holds contracts of a single status.
 */
package com.example.electronic.xixincontract.adapter;

import android.content.Context;

import com.example.electronic.xixincontract.bean.ContractHomeBean;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.base.RecyclerViewHolder;
import com.gj.base.lib.adapter.loadmore.LoadMoreAdapter;

import java.util.List;

/**
 * Rows of one contract list: name, creator, time and the list's status (its server tab value).
 */
public class ContractHomeAdapter extends LoadMoreAdapter<ContractHomeBean.ListBean> {

    public ContractHomeAdapter(Context context, List<ContractHomeBean.ListBean> list, final String listType) {
        super(new BaseRecyclerAdapter<ContractHomeBean.ListBean>(context, R.layout.item_contract_home, list) {
            @Override
            protected void convert(RecyclerViewHolder holder, ContractHomeBean.ListBean item, int position) {
                holder.setText(R.id.tv_contract_name, item.getContractName());
                holder.setText(R.id.tv_contract_user, "发起人：" + item.getUserName());
                holder.setText(R.id.tv_contract_time, item.getAddTime());
                // Looked up for each bound row; listType is final so the anonymous adapter can
                // read it.
                holder.setText(R.id.tv_contract_status, statusName(listType));
            }
        });
    }

    /** The status shown for a server tab value. */
    public static String statusName(String listType) {
        // Example: "3" gives "已完成" and "11" gives "已拒签". Any value not listed, null included,
        // gives an empty string, because equals is called on the literal.
        if ("0".equals(listType)) {
            return "待我签署";
        } else if ("1".equals(listType)) {
            return "待他人签署";
        } else if ("3".equals(listType)) {
            return "已完成";
        } else if ("5".equals(listType)) {
            return "已撤销";
        } else if ("8".equals(listType)) {
            return "草稿";
        } else if ("11".equals(listType)) {
            return "已拒签";
        }
        return "";
    }
}
