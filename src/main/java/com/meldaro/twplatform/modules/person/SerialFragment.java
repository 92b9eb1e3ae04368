/*
 * Shows the user's gift serials in a paging list inside the shared sub-page layout, with a title
 * and a close button that finishes the activity. It reads the token from cached member info and
 * asks the presenter for page currentPage on setup and again each time the list requests more.
 * setGiftMyGifts appends each successful page, advances currentPage and switches paging off after
 * the last page. Rows collect in mGiftBeans, which is passed to the adapter on every update.
 */
package com.meldaro.twplatform.modules.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.person.adapter.GiftSerialAdapter;
import com.meldaro.twplatform.modules.person.bean.GiftMyGifts;
import com.meldaro.twplatform.widget.PagingListView;

import java.util.ArrayList;

/**
 * ==================================
 * 序列号中心
 * ==================================
 */
public class SerialFragment extends PersonBaseFragment {

    private TextView mTitle;
    private ImageView mClose;
    private PagingListView mList;
    private FrameLayout mContent;
    private GiftSerialAdapter mAdapter;
    /**
     * Created on the first successful page and only grows; each later page is appended after the
     * earlier ones.
     */
    private ArrayList<GiftMyGifts.ResultBean> mGiftBeans;

    /**
     * Next page to request, sent as a string. It starts at 0 and rises only after a "1000"
     * response, so a failed page is requested again on the next paging call.
     */
    private int currentPage = 0;
    /**
     * Stays null when no cached member result exists; the requests are still sent with it.
     */
    private String mToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = v.findViewById(R.id.sub_close);
        mTitle = v.findViewById(R.id.sub_title);
        mContent = v.findViewById(R.id.base_sub_content);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        if (memberInfo != null && memberInfo.getResult() != null) {
            mToken = memberInfo.getResult().getToken();
        }

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_serial);

        initView();
    }

    private void initView() {
        // 添加viewGroup
        View inflate = LinearLayout.inflate(getContext(), R.layout.m_twpf_person_giftserial, null);
        // The serial list layout is placed inside the sub-page content frame under the shared
        // title bar.
        mContent.addView(inflate);

        mList = inflate.findViewById(R.id.paging_listview);
        mAdapter = new GiftSerialAdapter(getContext());
        mList.setAdapter(mAdapter);

        // The first request uses currentPage 0.
        mPersonPresenter.giftMyGifts(mToken, currentPage + "");
        mList.setOnPagingListener(new PagingListView.OnPagingListener() {
            @Override
            public void onPaging() {
                // Reads currentPage when paging fires, so it asks for whatever page the last
                // successful response moved it to.
                mPersonPresenter.giftMyGifts(mToken, currentPage + "");
            }
        });
    }

    @Override
    public void setGiftMyGifts(GiftMyGifts giftMyGifts) {
        super.setGiftMyGifts(giftMyGifts);
        // A null result or any code other than "1000" leaves the list, the page counter and the
        // paging switch unchanged.
        if (giftMyGifts == null) return;
        if ("1000".equals(giftMyGifts.getCode())) {
            if (mGiftBeans == null) {
                mGiftBeans = new ArrayList<>();
            }
            // Rows are appended, not replaced, so page 1 follows page 0 in the same list.
            mGiftBeans.addAll(giftMyGifts.getResult());
            mAdapter.setGifts(mGiftBeans);
            mAdapter.notifyDataSetChanged();
            mList.completePaging();
            // Advanced only here, after the rows are shown, so the next paging request asks for
            // the following page.
            currentPage++;

            // Paging stays on only while pageIndex < totalPage. For example, with page 2 of 2 it
            // is turned off, so loading stops.
            mList.setEnable(giftMyGifts.getPageIndex() < giftMyGifts.getTotalPage());
        }
    }
}
