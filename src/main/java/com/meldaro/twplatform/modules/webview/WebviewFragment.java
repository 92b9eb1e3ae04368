/*
 * Shows a platform page in a PlatformWebView with a progress view and a close button that finishes
 * the host activity. onCreateView inflates the layout and initialises the web view with the host's
 * PlatformEntity. onViewCreated then attaches the progress view and a callback and loads the page,
 * so the page is requested only after init has run.
 */
package com.meldaro.twplatform.modules.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.widget.CustomProgressDialog;

public class WebviewFragment extends Fragment {
    private PlatformWebView mPlatformWebView;
    private CustomProgressDialog mCustomProgressDialog;
    private ImageView mCloseButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m_twpf_fragment_webview,container,false);
        mPlatformWebView = (PlatformWebView) root.findViewById(R.id.platform_webview);
        // The host must be a PlatformActivity, or this cast throws.
        mPlatformWebView.init(((PlatformActivity)getActivity()).getPlatformEntity());
        mCustomProgressDialog = (CustomProgressDialog) root.findViewById(R.id.custom_progres_dialog);
        mCloseButton = (ImageView) root.findViewById(R.id.iv_web_fragment_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments that hold a "url" string. The progress view
        // is attached before loadEfunUrl so that it can be shown during the load.
        final String url = getArguments().getString("url");
        mPlatformWebView.setCustomProgressDialog(mCustomProgressDialog);
        mPlatformWebView.setWebViewJsCallBack(new PlatformWebView.WebViewJsCallBack() {
            @Override
            public void jsCallBack(String msg) {

            }
        });
        mPlatformWebView.loadEfunUrl(url);
    }
}
