package com.example.electronic.sealsignbao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.electronic.sealsignbao.bean.ImageBean;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.base.RecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo contract's pictures with their upload progress; the last cell (no picture) adds more.
 */
public class ImageGridAdapter extends BaseRecyclerAdapter<ImageBean> {

    public ImageGridAdapter(Context context, ArrayList<ImageBean> list) {
        super(context, R.layout.item_image_grid, list);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ImageBean bean, int position) {
        ImageView image = (ImageView) holder.getView(R.id.iv_image);
        if (bean.getPath() == null) {
            Glide.clear(image);
            image.setImageResource(R.drawable.pic_add);
            holder.setVisible(R.id.tv_progress, View.GONE);
            return;
        }
        Glide.with(mContext).load(new File(bean.getPath())).into(image);
        holder.setVisible(R.id.tv_progress, bean.getUrlProgress() < 100 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_progress, bean.getUrlProgress() + "%");
    }
}
