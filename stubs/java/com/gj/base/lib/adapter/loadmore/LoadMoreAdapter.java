// Stand-in for com.gj.base.lib.adapter.loadmore.LoadMoreAdapter of the project's com.gj.base.lib module, which no
// registry serves: pages a list shown by a BaseRecyclerAdapter by adding a "loading" footer row after its rows.
//
// API (an app adapter such as MyApplyAdapter extends it and passes its row adapter to the constructor):
//   LoadMoreAdapter(BaseRecyclerAdapter<T> rows)
//   RecyclerView.Adapter getAdapter()          the adapter to set on the RecyclerView: the rows, then the footer
//   void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<T>)   taps on rows (positions in the list)
//   void setLoadMoreListener(OnLoadMoreListener)   onLoadMore() runs (posted on the main thread) when the footer
//                                                  comes into view while load-more is enabled and no load is running
//   void setLoadMoreEnabled(boolean)           true: more pages may follow, the footer shows; false: no footer
//   void notifyLoadComplete()                  the requested page arrived (or failed): the next onLoadMore may run;
//                                              also redraws. On failure call setLoadMoreEnabled(false) too, or the
//                                              footer, still in view, asks again at once.
//   void notifyDataSetChanged()                redraws the rows and the footer after the list changed
// Load-more starts disabled.
package com.gj.base.lib.adapter.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gj.base.lib.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.base.RecyclerViewHolder;

public class LoadMoreAdapter<T> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final BaseRecyclerAdapter<T> rows;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            return position < rows.getItemCount() ? rows.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.gj_load_more_footer, parent, false);
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < rows.getItemCount()) {
                rows.onBindViewHolder((RecyclerViewHolder) holder, position);
            } else if (loadMoreEnabled && !loading && loadMoreListener != null) {
                loading = true;
                // not while the RecyclerView lays out: the listener may change the list
                holder.itemView.post(() -> loadMoreListener.onLoadMore());
            }
        }

        @Override
        public int getItemCount() {
            return rows.getItemCount() + (loadMoreEnabled ? 1 : 0);
        }
    };
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;

    public LoadMoreAdapter(BaseRecyclerAdapter<T> rows) {
        this.rows = rows;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<T> listener) {
        rows.setOnItemClickListener(listener);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    public void notifyLoadComplete() {
        loading = false;
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
