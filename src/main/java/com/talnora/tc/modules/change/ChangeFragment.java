/*
 * Full-page version of the change-password form inside the fragment stack. Unlike ChangeDialog,
 * the account field is pre-filled from DataHelper.getLastAccount but left editable, and all four
 * fields are read on confirm and passed to ChangePresenter. On success a toast is shown, and the
 * page pops itself only after that toast ends. The presenter is attached in initViews and detached
 * in onDestroy.
 */
package com.talnora.tc.modules.change;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;

/**
 * 修改密码页
 */
public class ChangeFragment extends BaseFragment implements ChangeContract.View {
    /**
     * Tag returned by getFlag.
     */
    public static final String FLAG = "Flag_Change";

    private ChangePresenter mChangePresenter = new ChangePresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_change;
    }

    @Override
    protected void initViews() {
        mChangePresenter.attachView(this);
        View title = mLayout.findViewById(R.id.change_title);
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_change_password"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((EditText) mLayout.findViewById(R.id.change_account).findViewById(R.id.account))
                .setText(DataHelper.getLastAccount(getContext()));
        ((TextView) mLayout.findViewById(R.id.change_password_old).findViewById(R.id.hint)).setText(getString("e_twui4_change_old_pass"));
        ((TextView) mLayout.findViewById(R.id.change_password_new).findViewById(R.id.hint)).setText(getString("e_twui4_new_pass"));
        ((TextView) mLayout.findViewById(R.id.change_password_again).findViewById(R.id.hint)).setText(getString("e_twui4_confirm_new_pass"));
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.change_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangePresenter.changePassword(text(R.id.change_account, R.id.account),
                        text(R.id.change_password_old, R.id.password),
                        text(R.id.change_password_new, R.id.password),
                        text(R.id.change_password_again, R.id.password));
            }
        });
    }

    /**
     * Looks up the row layout first and then the EditText inside it, because the rows reuse the
     * same inner ids, such as R.id.password. Returns the trimmed text.
     */
    private String text(int layoutId, int editId) {
        return ((EditText) mLayout.findViewById(layoutId).findViewById(editId)).getText().toString().trim();
    }

    @Override
    public void changeSucceed(String account, String password) {
        // The pop waits for the toast callback. By then the fragment may have been left or
        // detached, so the manager is null-checked and only a resumed fragment pops the stack.
        toast(getString("e_twui4_t_change_success"), new ToastCallback() {
            @Override
            public void callback() {
                if (getFragmentManager() != null && isResumed()) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mChangePresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
