/*
 * Drives the customer-service reply screen through mCsPresenter, whose results come back into the
 * setMemberInfo, setQuestionList, setQuestionDetail and setReplyCreateResult overrides. A token
 * from the member info is needed first: onViewCreated uses the cached one or requests it, and
 * initView runs once a token is known. Two paged lists, new questions (type "0") and history (type
 * "1"), share one result handler. Tapping a question fetches its detail, which swaps the list body
 * for a detail body with reply items, rating buttons and a follow-up box. A successful reply
 * reloads both the detail and the two lists from page 0.
 */
package com.meldaro.twplatform.modules.cs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.cs.adapter.ReplyNewAdapter;
import com.meldaro.twplatform.modules.cs.adapter.ReplyOldAdapter;
import com.meldaro.twplatform.modules.cs.bean.BaseResult;
import com.meldaro.twplatform.modules.cs.bean.QuestionDetail;
import com.meldaro.twplatform.modules.cs.bean.QuestionList;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.widget.PagingListView;

import java.util.ArrayList;

/**
 * 客服回覆：新问题与历史问题列表；点开一个问题可查看回覆、追问及对客服回覆评分
 */
public class ReplyFragment extends CsBaseFragment {
    /**
     * Tag for the log line written when member info cannot be obtained.
     */
    private static final String LOG_TAG = "ReplyFragment";
    /**
     * Not sent to the server; setQuestionList compares each page's row count with it to decide
     * whether more pages exist.
     */
    private static final int PAGE_SIZE = 10;
    /** 评分：满意 / 不满意 */
    private static final String SCORE_GOOD = "5";
    /**
     * Scores are sent as strings through csReplyScore together with the reply's tcspid.
     */
    private static final String SCORE_BAD = "1";

    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private View mContentLayout;
    private LinearLayout mListBody;
    private LinearLayout mDetailBody;
    private LinearLayout mDetailItems;
    private TextView mDetailTitle;
    private EditText mReplyEdit;
    private PagingListView mNewList;
    private PagingListView mOldList;
    private ReplyNewAdapter mNewAdapter;
    private ReplyOldAdapter mOldAdapter;
    /**
     * Each list accumulates every loaded page, and the whole list is handed to its adapter after
     * each page.
     */
    private final ArrayList<QuestionList.ResultBean> mNewBeans = new ArrayList<>();
    private final ArrayList<QuestionList.ResultBean> mOldBeans = new ArrayList<>();
    /**
     * Index of the next page to request. It is advanced after each accepted page and reset by
     * loadQuestions; after the first page arrives it is 1, so scrolling requests page "1".
     */
    private int mNewPage = 0;
    private int mOldPage = 0;
    /**
     * Every presenter call in this screen passes this token.
     */
    private String mToken;
    /**
     * The question currently shown in detail, and the target of sendReply and the rating buttons.
     * It is null until a question is tapped, so sending does nothing before that.
     */
    private QuestionList.ResultBean mCurrentQuestion;

    public ReplyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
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
        mTitle.setText(R.string.m_twpf_cs_reply);
        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        // 没有会员信息时先获取，拿到 token 后再建列表
        if (memberInfo == null || memberInfo.getResult() == null) {
            // Assumes the host activity is a PlatformActivity; the answer arrives in
            // setMemberInfo, which then builds the view.
            mCsPresenter.getMemberInfo(((PlatformActivity) getActivity()).getPlatformEntity());
        } else {
            mToken = memberInfo.getResult().getToken();
            initView();
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        super.setMemberInfo(memberInfo);
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e(LOG_TAG, "memberInfo is null");
            // Without member info there is no token, so the screen closes instead of showing empty
            // lists.
            getActivity().finish();
            return;
        }
        // Caches the member info so the next opening of this screen takes the direct path in
        // onViewCreated.
        PlatformManager.getInstance().setMemberInfo(memberInfo);
        mToken = memberInfo.getResult().getToken();
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added to mContent by hand on the next line.
        mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_cs_reply, null);
        mContent.addView(mContentLayout);
        mListBody = mContentLayout.findViewById(R.id.cs_reply_list_body);
        mDetailBody = mContentLayout.findViewById(R.id.cs_reply_detail_body);
        mDetailItems = mContentLayout.findViewById(R.id.cs_reply_detail_items);
        mDetailTitle = mContentLayout.findViewById(R.id.cs_reply_detail_title);
        mReplyEdit = mContentLayout.findViewById(R.id.cs_reply_ed_content);

        mNewList = mContentLayout.findViewById(R.id.cs_reply_new_list);
        mNewAdapter = new ReplyNewAdapter(getContext());
        mNewAdapter.setCallback(new ReplyNewAdapter.Callback() {
            @Override
            public void onItemClick(QuestionList.ResultBean result) {
                openQuestion(result);
            }
        });
        mNewList.setAdapter(mNewAdapter);
        mNewList.setOnPagingListener(new PagingListView.OnPagingListener() {
            @Override
            public void onPaging() {
                // Requests the new-question list (type "0") at the current page counter, converted
                // to a string.
                mCsPresenter.getNewOldQuestionList(mNewPage + "", "0", mToken);
            }
        });

        mOldList = mContentLayout.findViewById(R.id.cs_reply_old_list);
        mOldAdapter = new ReplyOldAdapter(getContext());
        mOldAdapter.setmCallback(new ReplyOldAdapter.Callback() {
            @Override
            public void onItemClick(QuestionList.ResultBean result) {
                openQuestion(result);
            }
        });
        mOldList.setAdapter(mOldAdapter);
        mOldList.setOnPagingListener(new PagingListView.OnPagingListener() {
            @Override
            public void onPaging() {
                // Same as the new list but with type "1", so the result is routed to the history
                // list.
                mCsPresenter.getNewOldQuestionList(mOldPage + "", "1", mToken);
            }
        });

        mContentLayout.findViewById(R.id.cs_reply_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        mContentLayout.findViewById(R.id.cs_reply_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
        // Lists are loaded only here, after the token is set, because every request needs it.
        loadQuestions();
    }

    /**
     * 从第一页重新加载新、旧两个列表
     */
    private void loadQuestions() {
        // Clearing the lists and resetting both counters makes the next accepted page of each list
        // be page 0 again.
        mNewBeans.clear();
        mOldBeans.clear();
        mNewPage = 0;
        mOldPage = 0;
        // Passing the now-empty lists clears the rows shown before the fresh first pages arrive.
        mNewAdapter.appendDatas(mNewBeans);
        mOldAdapter.appendDatas(mOldBeans);
        // Both first pages are requested at once; setQuestionList uses isOld to route each answer,
        // so their arrival order does not matter.
        mCsPresenter.getNewOldQuestionList("0", "0", mToken);
        mCsPresenter.getNewOldQuestionList("0", "1", mToken);
    }

    @Override
    public void setQuestionList(QuestionList questionList, boolean isOld) {
        super.setQuestionList(questionList, isOld);
        // Any response other than code "1000" is dropped without touching the lists or page
        // counters.
        if (questionList == null || !"1000".equals(questionList.getCode())) {
            return;
        }
        // isOld picks the bean list and view of the history list; otherwise those of the
        // new-question list.
        ArrayList<QuestionList.ResultBean> beans = isOld ? mOldBeans : mNewBeans;
        PagingListView list = isOld ? mOldList : mNewList;
        // A null result counts as zero rows.
        int size = questionList.getResult() == null ? 0 : questionList.getResult().size();
        if (size > 0) {
            beans.addAll(questionList.getResult());
        }
        if (isOld) {
            mOldAdapter.appendDatas(beans);
            // The counter advances even for an empty page.
            mOldPage++;
        } else {
            mNewAdapter.appendDatas(beans);
            mNewPage++;
        }
        // Paging stays enabled only while a full page arrives. Ten rows keeps it on; seven rows
        // turns it off. A total that is a multiple of 10 therefore costs one extra request, which
        // returns zero rows and then disables paging.
        list.completePaging();
        // 不满一页说明已经到底
        list.setEnable(size >= PAGE_SIZE);
    }

    private void openQuestion(QuestionList.ResultBean question) {
        // Remembered right away so the question is known before its detail returns.
        mCurrentQuestion = question;
        // The answer arrives in setQuestionDetail.
        mCsPresenter.getDetailById(mToken, question);
    }

    @Override
    public void setQuestionDetail(QuestionList.ResultBean parentBean, QuestionDetail questionDetail) {
        super.setQuestionDetail(parentBean, questionDetail);
        // A null detail is ignored silently. A non-"1000" code or a missing result shows the
        // server message and leaves the list on screen.
        if (questionDetail == null) {
            return;
        }
        if (!"1000".equals(questionDetail.getCode()) || questionDetail.getResult() == null) {
            toast(questionDetail.getMessage());
            return;
        }
        // The bean comes back with the response, so the current question always matches the detail
        // being shown.
        mCurrentQuestion = parentBean;
        mListBody.setVisibility(View.GONE);
        mDetailBody.setVisibility(View.VISIBLE);
        mDetailTitle.setText(parentBean.getQuestionsTitle());
        // Old items are cleared so reopening or refreshing a question does not append duplicates.
        mDetailItems.removeAllViews();

        QuestionDetail.ResultBean result = questionDetail.getResult();
        // The original question is always the first item, labelled as from the user and never
        // rateable.
        addDetailItem(getString(R.string.m_twpf_cs_reply_from_user), result.getTheQuestions(), result.getCreatedTime(), null);
        if (result.getReplies() != null) {
            for (QuestionDetail.ReplyBean reply : result.getReplies()) {
                // Only replyFrom "cs" is labelled as customer service; any other value, including
                // null, is labelled as from the user.
                boolean fromCs = "cs".equals(reply.getReplyFrom());
                // A rating id is passed only for customer-service replies whose score is empty;
                // every other reply gets null, which hides the rating buttons.
                addDetailItem(getString(fromCs ? R.string.m_twpf_cs_reply_from_cs : R.string.m_twpf_cs_reply_from_user),
                        reply.getReplyContent(), reply.getCreatedTime(),
                        // 只有尚未评分的客服回覆可以评分
                        fromCs && TextUtils.isEmpty(reply.getScore()) ? reply.getTcspid() : null);
            }
        }
    }

    /**
     * A non-null scoreTcspid shows two buttons that rate that reply of the current question 5 or
     * 1; null hides the rating row. The parameter is final so the click listeners can capture it.
     */
    private void addDetailItem(String from, String content, String time, final String scoreTcspid) {
        // The parent is given so the item's layout parameters apply, but it is not attached;
        // addView does that at the end.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_cs_reply_detail_item, mDetailItems, false);
        ((TextView) item.findViewById(R.id.cs_detail_from)).setText(from);
        ((TextView) item.findViewById(R.id.cs_detail_content)).setText(content);
        ((TextView) item.findViewById(R.id.cs_detail_time)).setText(time);
        View scoreLayout = item.findViewById(R.id.cs_detail_score_layout);
        if (scoreTcspid != null) {
            scoreLayout.setVisibility(View.VISIBLE);
            item.findViewById(R.id.cs_detail_score_good).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCurrentQuestion is read at click time, not when the item was built.
                    mCsPresenter.csReplyScore(mToken, mCurrentQuestion, SCORE_GOOD, scoreTcspid);
                }
            });
            item.findViewById(R.id.cs_detail_score_bad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCsPresenter.csReplyScore(mToken, mCurrentQuestion, SCORE_BAD, scoreTcspid);
                }
            });
        } else {
            // Hidden explicitly, so items without a rating id never show the buttons.
            scoreLayout.setVisibility(View.GONE);
        }
        mDetailItems.addView(item);
    }

    private void sendReply() {
        if (mCurrentQuestion == null) {
            return;
        }
        // The text is trimmed, so input that is only whitespace counts as empty.
        String content = mReplyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(R.string.m_twpf_cs_toast_empty_content);
            return;
        }
        // The result arrives in setReplyCreateResult.
        mCsPresenter.csReplyCreate(mToken, mCurrentQuestion, content);
    }

    @Override
    public void setReplyCreateResult(QuestionList.ResultBean parentBean, BaseResult baseResult) {
        super.setReplyCreateResult(parentBean, baseResult);
        if (baseResult == null) {
            return;
        }
        // The server message is shown whether or not the call succeeded.
        toast(baseResult.getMessage());
        // 追问或评分成功后刷新详情和列表
        if ("1000".equals(baseResult.getCode())) {
            // The input is cleared only on success, so text from a failed send stays for another
            // try.
            mReplyEdit.setText("");
            // Refreshes the open detail and reloads both lists from page 0, so the new reply and
            // changed times show up.
            mCsPresenter.getDetailById(mToken, parentBean);
            loadQuestions();
        }
    }

    private void showList() {
        // Only visibility changes; mCurrentQuestion still holds the last opened question.
        mDetailBody.setVisibility(View.GONE);
        mListBody.setVisibility(View.VISIBLE);
    }
}
