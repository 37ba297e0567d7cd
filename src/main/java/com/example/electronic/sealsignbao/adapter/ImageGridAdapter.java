/*
 * Binds each ImageBean to a grid cell in one of two ways. A bean without a path becomes the
 * add-more cell. Any other bean shows a downsampled thumbnail, decoded once and cached on the
 * bean, with a percentage label shown until its upload reaches 100.
 */
package com.example.electronic.sealsignbao.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.example.electronic.sealsignbao.bean.ImageBean;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.base.RecyclerViewHolder;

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
        // A null path marks the add cell; the early return skips the thumbnail and progress
        // binding entirely.
        if (bean.getPath() == null) {
            image.setImageResource(R.drawable.pic_add);
            holder.setVisible(R.id.tv_progress, View.VISIBLE);
            holder.setText(R.id.tv_progress, mContext.getString(R.string.create_add_photo));
            return;
        }
        // Only the first bind decodes; later binds reuse the cached bitmap. If decodeFile returns
        // null, the next bind tries again.
        if (bean.getBitmap() == null) {
            // a thumbnail, kept in the bean (the screen recycles it when it closes)
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is divided by 4, so a 4000x3000 photo decodes as 1000x750, a sixteenth of
            // the pixels.
            options.inSampleSize = 4;
            bean.setBitmap(BitmapFactory.decodeFile(bean.getPath(), options));
        }
        image.setImageBitmap(bean.getBitmap());
        // At 100 the label is gone; below it the label shows, for example, "40%".
        holder.setVisible(R.id.tv_progress, bean.getUrlProgress() < 100 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_progress, bean.getUrlProgress() + "%");
    }
}
