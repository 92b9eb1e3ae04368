/*
 * Shows the account-management page, which has a back control, four menu entries and a version
 * label. initViews wires every click. The back control pops the fragment back stack, and each menu
 * entry logs its own TrackUtil event and then passes a new fragment to replaceFragment.
 * localization then swaps the entry texts for string resources on devices not using traditional
 * Chinese. initListener is empty, because all listeners are set in initViews.
 */
package com.talnora.tc.modules.manage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.bind.BindFragment;
import com.talnora.tc.modules.change.ChangeFragment;
import com.talnora.tc.modules.retrievepass.ConfirmAccountFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;

public class ManageFragment extends BaseFragment {
    /**
     * Returned by getFlag to identify this fragment.
     */
    public static final String FLAG = "Flag_Management";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_manage;
    }

    @Override
    protected void initViews() {
        // The back control and the title are looked up inside the title container, not in the
        // whole layout.
        RelativeLayout managementTitle = (RelativeLayout) mLayout.findViewById(R.id.management_title);

        managementTitle.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back relies on this fragment having been added to the back stack. If it
                // wasn't, popBackStack has nothing to pop.
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) managementTitle.findViewById(R.id.title)).setText(getString("e_twui4_account_manage"));

        // The four entries share one pattern: log the event name, then replace the page with a
        // freshly created fragment. Each click builds a new instance.
        mLayout.findViewById(R.id.management_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInAccountBind");
                replaceFragment(new ThirdFragment());
            }
        });

        mLayout.findViewById(R.id.retrieve_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInForgetPwd");
                replaceFragment(new ConfirmAccountFragment());
            }
        });

        mLayout.findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInPwdEdit");
                replaceFragment(new ChangeFragment());
            }
        });

        mLayout.findViewById(R.id.management_phone_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInPhoneBind");
                replaceFragment(new BindFragment());
            }
        });

        ((TextView) mLayout.findViewById(R.id.tv_manage_version)).setText("ver: 6.4.6");

        // This runs after the views are found, so it overwrites whatever text the layout gave
        // these entries.
        localization();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    private void localization() {
        // For traditional Chinese the layout's own texts stay as they are. Any other locale gets
        // the texts from the named string resources.
        if (!ResourceUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.management_third)).setText(getString("e_twui4_third_bind"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password)).setText(getString("e_twui4_forget_password"));
            ((TextView) mLayout.findViewById(R.id.change_password)).setText(getString("e_twui4_change_password"));
            ((TextView) mLayout.findViewById(R.id.management_phone_email)).setText(getString("e_twui4_phone_email_bind"));
        }
    }
}
