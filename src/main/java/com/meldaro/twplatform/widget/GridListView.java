/*
 * A GridView that asks a listener for the next page when the user stops scrolling with the last
 * item visible. The view is its own scroll listener. isPaging is set when a page is requested and
 * stays set until the owner calls completePaging, so no further request fires in the meantime.
 * setEnable switches the trigger off entirely.
 */
package com.meldaro.twplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 滑动到底部时触发分页的GridView
 */
public class GridListView extends GridView implements AbsListView.OnScrollListener {

    /**
     * 触发分页事件
     */
    private OnPagingListener onPagingListener;

    /**
     * 正在请求数据
     */
    private boolean isPaging;

    /**
     * 是否开启加载更多功能
     */
    private boolean enable;

    public GridListView(Context context) {
        super(context);
        init();
    }

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Setting another scroll listener through setOnScrollListener would replace this one and stop
     * paging, because detection lives in this class's callbacks.
     */
    private void init() {
        this.setOnScrollListener(this);
        enable = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (enable && !isPaging && scrollState == SCROLL_STATE_IDLE) {
            // With no items both positions are -1, so an idle scroll on an empty grid also
            // requests a page.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if (onPagingListener != null) {
                    // The flag is set before onPaging, so a listener may call completePaging from
                    // inside onPaging.
                    isPaging = true;
                    onPagingListener.onPaging();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 分页事件接口
     */
    public interface OnPagingListener {
        public void onPaging();
    }

    /**
     * 设置分页事件
     */
    public void setOnPagingListener(OnPagingListener onPagingListener) {
        this.onPagingListener = onPagingListener;
    }

    /**
     * 完成分页
     */
    public void completePaging() {
        isPaging = false;
    }

    /**
     * 是否开启加载更多功能
     */
    public void setEnable(boolean flag) {
        enable = flag;
    }

}
