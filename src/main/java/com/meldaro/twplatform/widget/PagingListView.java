/*
 * A ListView with the same bottom-reached paging as GridListView. When scrolling goes idle with
 * the last item visible, it sets isPaging and calls onPaging once, and further requests wait for
 * completePaging. It also rescales every padding set on it by a dimension resource.
 */
package com.meldaro.twplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meldaro.twplatform.R;

/**
 * 滑动到底部时触发分页的ListView
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {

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

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOnScrollListener(this);
        enable = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (enable && !isPaging && scrollState == SCROLL_STATE_IDLE) {
            // An empty list also matches here, since both sides are -1.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if (onPagingListener != null) {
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

    /**
     * Treats each argument as a count of R.dimen.m_twpf_dimen_1dp units: it is multiplied by that
     * resource's pixel value and truncated to int. With a value of 2.625 and a start of 5, the
     * start padding becomes (int) 13.125 = 13. If the lookup throws, the factor stays 1 and the
     * arguments are used as pixels.
     */
    @Override
    public void setPadding(int start, int top, int end, int bottom) {
        float ext_density = 1;
        try {
            ext_density = this.getResources().getDimension(R.dimen.m_twpf_dimen_1dp);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        int defPadding_start = (int) (start * ext_density);
        int defPadding_top = (int) (top * ext_density);
        int defPadding_end =  (int) (end * ext_density);
        int defPadding_bottom = (int) (bottom * ext_density);
        super.setPadding(defPadding_start, defPadding_top, defPadding_end, defPadding_bottom);
    }
}
