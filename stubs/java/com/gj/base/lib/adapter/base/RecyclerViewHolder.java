// Stand-in for com.gj.base.lib.adapter.base.RecyclerViewHolder of the project's com.gj.base.lib module, which no
// registry serves: the holder BaseRecyclerAdapter hands to convert; its setters are ViewHolder's.
package com.gj.base.lib.adapter.base;

import android.view.View;

public class RecyclerViewHolder extends ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
