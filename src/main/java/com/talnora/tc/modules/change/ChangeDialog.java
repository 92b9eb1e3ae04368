/*
 * Dialog form for changing the password of an account fixed at construction. The constructor
 * builds the whole view and attaches a ChangePresenter. The confirm button hands the account and
 * the three trimmed password fields to that presenter, which answers through changeSucceed or a
 * toast. Closing the dialog, whether by the back button, on success or otherwise, goes through
 * cancel, which also detaches the presenter.
 */
package com.talnora.tc.modules.change;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.modules.base.BaseDialog;

/**
 * 会员中心里的修改密码框，帐号固定为当前帐号
 */
public class ChangeDialog extends BaseDialog implements ChangeContract.View {
    private final String mAccount;
    private View mRoot;
    /**
     * Created with the dialog, attached in init and detached in cancel.
     */
    private ChangePresenter mChangePresenter = new ChangePresenter();

    public ChangeDialog(Activity activity, String account) {
        super(activity);
        mAccount = account;
        init();
    }

    private void init() {
        mChangePresenter.attachView(this);
        setCanceledOnTouchOutside(false);
        // Transparent background and no title, so only the inflated layout's own frame shows.
        // requestFeature must run before setContentView below, or Android throws.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The size comes from the same dimension resources that the fragment pages use and is
        // applied as fixed layout params.
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_fragment_change, null);
        setContentView(mRoot, new ViewGroup.LayoutParams(width, height));

        View title = mRoot.findViewById(R.id.change_title);
        ((TextView) title.findViewById(R.id.title)).setText(getResourceString("e_twui4_change_password"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The account field shows the constructor's account and is disabled, and its clear button
        // is hidden, so the form can only change that one account.
        EditText account = (EditText) mRoot.findViewById(R.id.change_account).findViewById(R.id.account);
        account.setText(mAccount);
        account.setEnabled(false);
        mRoot.findViewById(R.id.change_account).findViewById(R.id.clear).setVisibility(View.GONE);
        ((TextView) mRoot.findViewById(R.id.change_password_old).findViewById(R.id.hint)).setText(getResourceString("e_twui4_change_old_pass"));
        ((TextView) mRoot.findViewById(R.id.change_password_new).findViewById(R.id.hint)).setText(getResourceString("e_twui4_new_pass"));
        ((TextView) mRoot.findViewById(R.id.change_password_again).findViewById(R.id.hint)).setText(getResourceString("e_twui4_confirm_new_pass"));

        mRoot.findViewById(R.id.change_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangePresenter.changePassword(mAccount, text(R.id.change_password_old),
                        text(R.id.change_password_new), text(R.id.change_password_again));
            }
        });
    }

    /**
     * Reads the password EditText inside the given included row and trims it. Spaces the user
     * typed at either end are dropped before the presenter validates the value.
     */
    private String text(int layoutId) {
        return ((EditText) mRoot.findViewById(layoutId).findViewById(R.id.password)).getText().toString().trim();
    }

    @Override
    public void changeSucceed(String account, String password) {
        // Shows the success toast and then closes the dialog. cancel() also detaches the
        // presenter.
        toast(getResourceString("e_twui4_t_change_success"));
        cancel();
    }

    /**
     * Overridden so that every close goes through detachView as well as the normal dialog cancel.
     */
    @Override
    public void cancel() {
        super.cancel();
        mChangePresenter.detachView();
    }
}
