/*
 * Combines the paging of BaseActivityList with its own copy of BaseActivity's state-view swap, for
 * use inside a fragment. onCreateView inflates the layout, binds it, runs _init and then wires
 * refresh and load-more to pageNum and isRefresh. onViewCreated then starts the first load, so the
 * views set up in _init exist before loadApiDatas runs. onDestroyView unbinds and forgets the
 * state view, so a recreated view gets a fresh one.
 */
package com.example.electronic.sealsignbao.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.loadmore.LoadMoreAdapter;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Base of a fragment with one paged list, like BaseActivityList: pull to refresh loads page 1 again,
 * reaching the list's end loads the next page, and loadData() makes the first load once the view
 * exists. Loading, empty and network-error states are shown in place of getReplaceView() until
 * restore().
 */
public abstract class BaseFragmentList extends Fragment {
    /** The page size the subclass requests: a full page means more may follow. */
    protected int pageSize = 100;
    /**
     * One-based page number.
     */
    protected int pageNum = 1;
    /**
     * While true, the next showListDatas replaces the list instead of appending.
     */
    protected boolean isRefresh = true;
    protected Activity mActivity;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    private Unbinder unbinder;
    /**
     * Lives inside the current view hierarchy only; it is dropped in onDestroyView.
     */
    private View stateView;

    public abstract int getLayoutId();

    public abstract void _init(View view, Bundle savedInstanceState);

    public abstract View getReplaceView();

    public abstract PtrDefaultFrameLayout getPtrDefaultFrameLayout();

    public abstract LoadMoreAdapter getLoadMoreAdapter();

    public abstract void loadApiDatas();

    public abstract List getListDatas();

    public abstract View getCheckCanDoRefreshView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        _init(view, savedInstanceState);
        getPtrDefaultFrameLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when getCheckCanDoRefreshView() is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckCanDoRefreshView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                isRefresh = true;
                loadApiDatas();
            }
        });
        getLoadMoreAdapter().setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page; its rows append.
                pageNum++;
                isRefresh = false;
                loadApiDatas();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only after onCreateView has finished, so every getter already
        // works.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields no longer refer to the old views after this.
        unbinder.unbind();
        // The old state view belonged to the destroyed hierarchy; the next showState inflates a
        // new one.
        stateView = null;
    }

    /** The first load: page 1 behind the loading view. */
    protected void loadData() {
        pageNum = 1;
        isRefresh = true;
        // The loading view covers the list before the request starts and stays until the subclass
        // calls restore.
        showLoading();
        loadApiDatas();
    }

    public int getPageNum() {
        return pageNum;
    }

    @SuppressWarnings("unchecked")
    public void showListDatas(List list) {
        // After replacing the list, isRefresh is cleared so that later pages append.
        if (isRefresh || pageNum == 1) {
            getListDatas().clear();
            isRefresh = false;
        }
        getListDatas().addAll(list);
        // With pageSize 100, a page of 100 rows keeps load-more on, while 40 rows turns it off.
        getLoadMoreAdapter().setLoadMoreEnabled(list.size() >= pageSize);
        loadDone();
    }

    /** A list shows no progress dialog: this only ends a pull to refresh. */
    public void dismissDialog() {
        // Only the refresh header is stopped; the load-more footer is left as it is.
        if (getPtrDefaultFrameLayout() != null) {
            getPtrDefaultFrameLayout().refreshComplete();
        }
    }

    public void showLoading() {
        // Uses the string resource directly, not a field, unlike BaseActivity.
        showState(true, getString(R.string.common_loading), null);
    }

    public void showEmptyClick(String msg, View.OnClickListener listener) {
        showState(false, msg, listener);
        getLoadMoreAdapter().setLoadMoreEnabled(false);
        loadDone();
    }

    public void showNetWork(View.OnClickListener retry) {
        showState(false, getString(R.string.common_network_error), retry);
        getLoadMoreAdapter().setLoadMoreEnabled(false);
        loadDone();
    }

    /** Takes the state view away and shows getReplaceView() again. */
    public void restore() {
        // Removing only when attached lets restore run repeatedly without effect.
        if (stateView != null && stateView.getParent() != null) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        if (getReplaceView() != null) {
            getReplaceView().setVisibility(View.VISIBLE);
        }
    }

    private void loadDone() {
        getPtrDefaultFrameLayout().refreshComplete();
        getLoadMoreAdapter().notifyLoadComplete();
    }

    private void showState(boolean loading, String text, View.OnClickListener listener) {
        View replaceView = getReplaceView();
        // Without a replace view that sits in a layout, the call returns silently.
        if (replaceView == null || replaceView.getParent() == null) {
            return;
        }
        if (stateView == null) {
            // Needs the fragment to be attached, since the inflater comes from getActivity().
            stateView = LayoutInflater.from(getActivity()).inflate(R.layout.common_state_view, null);
        }
        stateView.findViewById(R.id.common_state_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) stateView.findViewById(R.id.common_state_text)).setText(text);
        stateView.setOnClickListener(listener);
        // Clickability follows the listener, so a loading view does not take taps.
        stateView.setClickable(listener != null);
        if (stateView.getParent() == null) {
            ViewGroup parent = (ViewGroup) replaceView.getParent();
            // Inserted at replaceView's index with its params, so the state view takes
            // replaceView's place while replaceView is hidden.
            parent.addView(stateView, parent.indexOfChild(replaceView), replaceView.getLayoutParams());
            replaceView.setVisibility(View.GONE);
        }
    }
}
