/*
 * Shows the web page named by the "url" extra under the "title" extra. Back steps through the page
 * history first and leaves the screen only when there is no page left to go back to.
 */
package com.fensazo.watermarks.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.fensazo.watermarks.R;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.wv_help)
    public WebView wvHelp;

    @Override
    public void initViews() {
        String title=getIntent().getStringExtra("title");
        String url=getIntent().getStringExtra("url");
        initToolbar(true,title);
        wvHelp.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void onBackPressed() {
        if (wvHelp.canGoBack()){
            wvHelp.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
