/*
 * Builds the rows of an approval-task list: a BaseRecyclerAdapter over the item_contract_home
 * layout, wrapped in LoadMoreAdapter. Each row shows the contract name, the creator and the time.
 * tv_contract_status, which ContractHomeAdapter fills, is never written here, so it shows whatever
 * the layout sets.
 */
package com.example.electronic.xixincontract.adapter;

import android.content.Context;

import com.example.electronic.xixincontract.bean.MyApplyListData;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.base.RecyclerViewHolder;
import com.gj.base.lib.adapter.loadmore.LoadMoreAdapter;

import java.util.List;

/**
 * Rows of the approval tasks: contract name, creator and time. type is the kind of task list (1:
 * contract approvals, the only kind there is).
 */
public class MyApplyAdapter extends LoadMoreAdapter<MyApplyListData.ListBean> {

    public MyApplyAdapter(Context context, int type, List<MyApplyListData.ListBean> list) {
        super(new BaseRecyclerAdapter<MyApplyListData.ListBean>(context, R.layout.item_contract_home, list) {
            @Override
            protected void convert(RecyclerViewHolder holder, MyApplyListData.ListBean item, int position) {
                holder.setText(R.id.tv_contract_name, item.getContractName());
                // Uses the same creator prefix as ContractHomeAdapter, so both lists read alike.
                holder.setText(R.id.tv_contract_user, "发起人：" + item.getUserName());
                holder.setText(R.id.tv_contract_time, item.getAddTime());
            }
        });
    }
}
