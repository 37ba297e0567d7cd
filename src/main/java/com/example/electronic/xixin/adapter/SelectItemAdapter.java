/*
 * Shows a list of account strings, each row with a delete button. Taps on a row or on its delete
 * button go to listeners the caller sets, identified by row position. The last row has a white
 * background and every other row grey #e0e0e0.
 */
package com.example.electronic.xixin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xixinelectronic.R;

import java.util.ArrayList;

/**
 * 账户列表ListView控件适配器类
 */
public class SelectItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener deleteListener;
    /**
     * The empty list here is replaced in the constructor: the adapter keeps the caller's list
     * object, not a copy, so after changing it the caller has to call notifyDataSetChanged.
     */
    private ArrayList<String> items = new ArrayList<>();

    public SelectItemAdapter(Context context, ArrayList<String> items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.input_selectitem, null);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.input_selectitem_item);
            holder.accountText = (TextView) convertView
                    .findViewById(R.id.input_selectitem_account);
            holder.deleteButton = (ImageButton) convertView
                    .findViewById(R.id.input_selectitem_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last row is white: with three accounts, rows 0 and 1 are grey and row 2 is
        // white.
        if (position == items.size() - 1) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }

        // Concatenating with "" turns a null entry into the text "null" instead of failing.
        holder.accountText.setText("" + items.get(position));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check, so setOnItemClickListener has to be called before the
                // user can tap a row.
                itemClickListener.onItemClick(position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same holds for setOnItemDeleteListener. The position passed is the one bound
                // when the row was last drawn.
                deleteListener.onItemDelete(position);
            }
        });

        return convertView;
    }

    /**
     * 供上层调用，处理选项点击事件
     * @param listener 上层传入的点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 供上层调用，处理选项删除事件
     * @param listener 上层传入的删除事件监听
     */
    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * 选项点击事件监听器
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 选项删除事件监听器
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    private static class ViewHolder {
        RelativeLayout itemLayout;
        TextView accountText;
        ImageButton deleteButton;
    }

}
