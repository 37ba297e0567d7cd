/*
 * Wires the pull-to-refresh frame and the load-more adapter to one paging state, pageNum and
 * isRefresh, which the subclass reads through getPageNum. Each gesture sets that state first and
 * then calls loadApiDatas. The subclass answers with showListDatas, showEmptyClick or showNetWork,
 * and each of these ends in loadDone so the refresh header and the load-more footer stop.
 */
package com.example.electronic.sealsignbao.base;

import android.os.Bundle;
import android.view.View;

import com.gj.base.lib.adapter.loadmore.LoadMoreAdapter;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Base of a screen with one paged list: pull to refresh loads page 1 again, reaching the list's end
 * loads the next page. The subclass requests page getPageNum() in loadApiDatas() and hands the rows
 * to showListDatas, which replaces the list on a refresh or page 1 and appends otherwise.
 */
public abstract class BaseActivityList extends BaseActivity {
    /** The page size the subclass requests: a full page means more may follow. */
    protected int pageSize = 30;
    /**
     * One-based page number.
     */
    protected int pageNum = 1;
    /**
     * While true, the next showListDatas replaces the list instead of appending to it.
     */
    protected boolean isRefresh = true;

    public abstract void _init(Bundle savedInstanceState);

    public abstract PtrDefaultFrameLayout getPtrDefaultFrameLayout();

    public abstract LoadMoreAdapter getLoadMoreAdapter();

    public abstract void loadApiDatas();

    public abstract List getListDatas();

    public abstract View getCheckCanDoRefreshView();

    @Override
    public void init(Bundle savedInstanceState) {
        // Runs before the getters below are called, so _init must leave getPtrDefaultFrameLayout()
        // and getLoadMoreAdapter() returning non-null objects.
        _init(savedInstanceState);
        getPtrDefaultFrameLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when getCheckCanDoRefreshView() is scrolled to its top,
                // not when the frame's own content is.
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
                // Moves to the next page; isRefresh false makes its rows append.
                pageNum++;
                isRefresh = false;
                loadApiDatas();
            }
        });
    }

    public int getPageNum() {
        return pageNum;
    }

    @SuppressWarnings("unchecked")
    public void showListDatas(List list) {
        // After the list is replaced, isRefresh is cleared so that later pages append.
        if (isRefresh || pageNum == 1) {
            getListDatas().clear();
            isRefresh = false;
        }
        getListDatas().addAll(list);
        // list must be non-null. With pageSize 30, a page of 30 rows keeps load-more on, while 12
        // rows, or an empty page, turns it off.
        getLoadMoreAdapter().setLoadMoreEnabled(list.size() >= pageSize);
        loadDone();
    }

    @Override
    public void showEmptyClick(String msg, View.OnClickListener listener) {
        super.showEmptyClick(msg, listener);
        // An empty or error state also stops paging and ends any running refresh.
        getLoadMoreAdapter().setLoadMoreEnabled(false);
        loadDone();
    }

    @Override
    public void showNetWork(View.OnClickListener retry) {
        super.showNetWork(retry);
        getLoadMoreAdapter().setLoadMoreEnabled(false);
        loadDone();
    }

    private void loadDone() {
        getPtrDefaultFrameLayout().refreshComplete();
        getLoadMoreAdapter().notifyLoadComplete();
    }
}
