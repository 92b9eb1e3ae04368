/*
 * Shows the gift packs the member can claim as a paged grid, and lets them claim one and copy its
 * serial. A token is taken from the member info cached in PlatformManager, or fetched through
 * mPersonPresenter first, and initView runs only after that so each request carries it. The
 * presenter answers through setAppGetGifts, which appends a page to mGiftBeans and advances
 * currentPage, and through setGiftSerial, which updates the claimed row found by the position
 * passed along from getGiftSerial.
 */
package com.meldaro.twplatform.modules.person;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.person.adapter.GameGiftAdapter;
import com.meldaro.twplatform.modules.person.bean.AppGetGifts;
import com.meldaro.twplatform.modules.person.bean.GiftSerial;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.widget.GridListView;

import java.util.ArrayList;

/**
 * <p> 功能概述 : 礼包领取页面 </p>
 *
 */
public class GiftFragment extends PersonBaseFragment {
    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private String mToken;
    private GameGiftAdapter adapter;
    private GridListView mList;
    /**
     * Index of the next page to request; the first request uses 0 and each delivered page adds
     * one.
     */
    private int currentPage = 0;
    /**
     * All gifts loaded so far across pages, in arrival order, so adapter positions index into it;
     * stays null until the first page arrives.
     */
    private ArrayList<AppGetGifts.ResultBean> mGiftBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = rootView.findViewById(R.id.sub_close);
        mTitle = rootView.findViewById(R.id.sub_title);
        mContent = rootView.findViewById(R.id.base_sub_content);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_gift);

        MemberInfo mMemberInfo = PlatformManager.getInstance().getMemberInfo();

        // With no cached member info there is no token yet, so the view is built later in
        // setMemberInfo once the presenter answers.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mPersonPresenter.getMemberInfo(((PlatformActivity) getActivity()).getPlatformEntity());
        } else {
            mToken = mMemberInfo.getResult().getToken();
            initView();
        }
    }

    // 获取个人信息回调
    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        super.setMemberInfo(memberInfo);
        if (memberInfo != null && memberInfo.getResult() != null) {
            mToken = memberInfo.getResult().getToken();
            initView();

            // 更新本地个人信息数据
            PlatformManager.getInstance().setMemberInfo(memberInfo);
        } else {
            LogUtil.e("memberInfo == null");
            // The list is still built without member info; mToken then keeps whatever value it
            // had, null on a first load.
            initView();
        }
    }

    private void initView() {
        // Each call adds a new content view to mContent, so initView builds one list per call.
        View contentView = LinearLayout.inflate(getContext(), R.layout.m_twpf_person_giftcenter, null);
        mContent.addView(contentView);

        mList = contentView.findViewById(R.id.grid_listview);
        adapter = new GameGiftAdapter(getContext(), new GameGiftAdapter.giftGetNowOnClick() {
            @Override
            public void onClickItem(int position) {
                getGiftSerial(position);
            }
        });
        // Paging restarts from page 0 and stays enabled until a response reports the last page.
        currentPage = 0;
        mList.setEnable(true);
        mList.setAdapter(adapter);
        // Loads the first page at once; onPaging later sends currentPage as setAppGetGifts has
        // advanced it.
        mPersonPresenter.giftAppGetGifts(mToken, currentPage + "");
        mList.setOnPagingListener(new GridListView.OnPagingListener() {
            @Override
            public void onPaging() {
                mPersonPresenter.giftAppGetGifts(mToken, currentPage + "");
            }
        });
    }

    /**
     * Asks for the serial of the tapped gift; position travels with the request so setGiftSerial
     * can find the same row. Does nothing before any page has loaded.
     */
    private void getGiftSerial(int position) {
        if (mGiftBeans == null) {
            return;
        }
        AppGetGifts.ResultBean bean = mGiftBeans.get(position);
        if (bean == null) {
            return;
        }
        mPersonPresenter.getGiftSerial(mToken, bean.getCategory(), bean.getGameCode(), bean.getGoodsType(), position);
    }

    @Override
    public void setAppGetGifts(AppGetGifts giftsBean) {
        super.setAppGetGifts(giftsBean);

        if (giftsBean == null) {
            return;
        }

        if (mGiftBeans == null) {
            mGiftBeans = new ArrayList<>();
        }
        // Pages are appended, never replaced, so the adapter always gets the whole accumulated
        // list.
        mGiftBeans.addAll(giftsBean.getResult());

        adapter.refresh(mGiftBeans);
        adapter.notifyDataSetChanged();

        mList.completePaging();
        // After page 0 arrives currentPage becomes 1, which the next onPaging call requests.
        currentPage++;

        // With totalPage 3, a response with pageIndex 2 keeps paging on and one with pageIndex 3
        // turns it off.
        if (giftsBean.getPageIndex() < giftsBean.getTotalPage()) {
            mList.setEnable(true);
        } else {
            mList.setEnable(false);
        }

    }

    @Override
    public void setGiftSerial(GiftSerial giftSerialBean, int position) {
        super.setGiftSerial(giftSerialBean, position);

        if (giftSerialBean == null) {
            return;
        }
        toast(giftSerialBean.getMessage());
        // The message is shown whatever the code; only "1000" updates the row and opens the serial
        // dialog.
        if ("1000".equals(giftSerialBean.getCode())) {
            // Claiming takes one from the remaining count and marks the gift as taken, e.g. total
            // 10 becomes 9 and userHasGot becomes 1.
            int currentNum = mGiftBeans.get(position).getTotal();  // 当前剩余
            mGiftBeans.get(position).setTotal(currentNum - 1);
            mGiftBeans.get(position).setUserHasGot(1);
            adapter.refresh(mGiftBeans);
            adapter.notifyDataSetChanged();

            if (getObserver() != null) {
                getObserver().onEven("serial_red");
            }
            createGetGiftRewardToast(giftSerialBean.getSerial());
        }
    }

    /**
     * Builds and shows a cancelable dialog with the serial; close and cancel dismiss it, while
     * copy puts the serial on the clipboard and leaves it open.
     */
    public Dialog createGetGiftRewardToast(final String serial) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_dialog_two_btn, null);
        ImageView close = dialogView.findViewById(R.id.dialog_close);
        TextView tv_serial = dialogView.findViewById(R.id.dialog_content);
        TextView cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
        TextView copy = dialogView.findViewById(R.id.dialog_btn_copy);
        final Dialog dialog = new Dialog(getContext(), R.style.m_twpf_cs_dialog);
        dialog.setCancelable(true);

        tv_serial.setText(serial);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(dialogView, layoutParams);
        dialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(serial);
            }
        });

        return dialog;
    }

    /**
     * Replaces the clipboard text with the serial through the android.text ClipboardManager, then
     * confirms with a toast.
     */
    private void copy(String serial) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(serial);
        toast("複製成功！");
    }
}
