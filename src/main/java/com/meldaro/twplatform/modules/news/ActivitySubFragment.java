/*
 * Shows one activity page inside the news screen. The page has a header title, a close button that
 * ends the host Activity, and a WebviewFragment child that loads the activity URL. onCreate reads
 * the title and URL from the arguments. onCreateView finds the views. onViewCreated wires the
 * close button, sets the title and calls init, which adds the web view only when the URL is not
 * empty.
 */
package com.meldaro.twplatform.modules.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.modules.webview.WebviewFragment;

public class ActivitySubFragment extends NewsBaseFragment {
    /**
     * Argument keys, filled by NewsFragment.initTab from the tapped activity's name and URL.
     */
    public static final String TITLE = "Activity_Title";
    public static final String URL = "activity_url";
    private String title;
    private String url;


    private FrameLayout mContent;
    private TextView mTitle;
    private ImageView mClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without arguments; the exception is
        // caught, title and url stay null, the header is blank and init adds no web view.
        try {
            title = getArguments().getString(TITLE);
            url = getArguments().getString(URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                // Ends the whole host Activity, not just this child page.
                getActivity().finish();
            }
        });
        mTitle.setText(title);

        init();
    }


    private void init() {
        if (!TextUtils.isEmpty(url)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            WebviewFragment fragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            // Passed under the literal key "url", the same key NewsSubFragment uses for
            // WebviewFragment.
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            transaction.replace(R.id.base_sub_content, fragment);
            // Commits even if the fragment state has already been saved, so the change may be
            // missing after state is restored.
            transaction.commitAllowingStateLoss();

        }
    }


}
