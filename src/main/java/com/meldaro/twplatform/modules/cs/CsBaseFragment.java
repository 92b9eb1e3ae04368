/*
 * Shared base for the customer-service fragments: it owns one CsPresenter, hands it to
 * BaseFragment for attach and detach, and provides a lazily built loading dialog. Its result
 * callbacks (reply count, game/server/role, creation, question list and detail, reply creation,
 * image upload, member info) only log their argument, so subclasses override the ones they handle
 * and call super to keep the log.
 */
package com.meldaro.twplatform.modules.cs;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.base.BaseFragment;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.cs.bean.BaseResult;
import com.meldaro.twplatform.modules.cs.bean.CsCreateResult;
import com.meldaro.twplatform.modules.cs.bean.GameServerRole;
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.modules.cs.bean.QuestionDetail;
import com.meldaro.twplatform.modules.cs.bean.QuestionList;
import com.meldaro.twplatform.modules.cs.bean.ReplyCount;
import com.meldaro.twplatform.util.LogUtil;

public class CsBaseFragment extends BaseFragment {
    private static final String LOG_TAG = "CsBaseFragment";
    /**
     * Created with the fragment, so getPresenter returns the same instance for attach in
     * onViewCreated and detach in onDestroy; subclasses send their requests through it.
     */
    protected CsPresenter mCsPresenter = new CsPresenter();
    private Dialog loading;

    @Override
    public BasePresenter getPresenter() {
        return mCsPresenter;
    }

    /**
     * Builds the dialog on the first call only, a bare ProgressBar in the m_twpf_dialog style, and
     * reuses it on later calls.
     */
    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(getContext(), R.style.m_twpf_dialog);
            ProgressBar progressBar = new ProgressBar(getContext());
            loading.setContentView(progressBar);
        }
        loading.show();
    }

    /**
     * Does nothing if showLoading was never called.
     */
    public void hideLoading() {
        if (loading != null)
            loading.dismiss();
    }

    public void setReplyCount(ReplyCount replyCount) {
        LogUtil.d(LOG_TAG, "setReplyCount : " + replyCount);
    }

    public void setGameServerRole(GameServerRole gameServerRole) {
        LogUtil.d(LOG_TAG, "setGameServerRole : " + gameServerRole);
    }

    public void csCreateResult(CsCreateResult baseResult) {
        LogUtil.d(LOG_TAG, "csCreateResult : " + baseResult);
    }

    public void setQuestionList(QuestionList questionList, boolean isLoadMore) {
        LogUtil.d(LOG_TAG, "setQuestionList : " + questionList);
        LogUtil.d(LOG_TAG, "setQuestionList : " + isLoadMore);
    }

    public void setQuestionDetail(QuestionList.ResultBean parentBean, QuestionDetail questionDetail) {
        LogUtil.d(LOG_TAG, "setQuestionDetail : " + parentBean);
        LogUtil.d(LOG_TAG, "setQuestionDetail : " + questionDetail);
    }

    public void setReplyCreateResult(QuestionList.ResultBean parentBean, BaseResult baseResult) {
        LogUtil.d(LOG_TAG, "setReplyCreateResult : " + baseResult);
    }

    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        LogUtil.d(LOG_TAG, "setImageUpLoadResult : " + imageUpLoad);
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        LogUtil.d(LOG_TAG, "setMemberInfo : " + memberInfo);
    }
}
