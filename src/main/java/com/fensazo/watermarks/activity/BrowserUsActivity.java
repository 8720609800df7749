/*
 * Shows a web page in an in-app WebView under a toolbar with a back button and a title. initViews
 * reads an optional "url" and "title" from the launching intent, falls back to a bundled asset
 * page, sets up the WebView and loads the page; links then open in the same WebView. Both the
 * toolbar back button and the hardware back key step back through the WebView history first, and
 * leave the screen only when there is nothing to go back to.
 */
package com.fensazo.watermarks.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fensazo.watermarks.R;

public class BrowserUsActivity extends BaseActivity {

    public WebView bWebView; //加载页面加载网址
    public ImageView bReturn;
    /**
     * Default page, replaced in initViews by a non-empty "url" extra; an empty or missing extra
     * keeps it.
     */
    public String URL = "file:///android_asset/conceal2.html";
    public TextView bTitleTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browcer;
    }

    @Override
    public void initViews() {
        bReturn = findViewById(R.id.toolbar_return);
        bWebView = findViewById(R.id.wv_help);
        bTitleTv = findViewById(R.id.toolbar_title);

        //返回键
        bReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onKeyDown: go back in history first, and finish only when the
                // WebView is on its first page.
                if (bWebView.canGoBack()) {
                    bWebView.goBack();
                } else {
                    finish();
                }

            }
        });

        //读取传入的网址和标题
        try {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                URL = url;
            }
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                bTitleTv.setText(title);
            }
        } catch (Exception error) {
            URL = "file:///android_asset/conceal2.html";
        }


        bWebView.getSettings().setUseWideViewPort(true);
        bWebView.getSettings().setJavaScriptEnabled(true);  //设置js交互的权限
        bWebView.getSettings().setSupportZoom(true);   //设置是否支持缩放
        bWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); //设置默认加载文页的大小
        bWebView.loadUrl(URL);   //调用loadUrl方法为WebViews添加所需展示网页的链接
        bWebView.setWebChromeClient(new WebChromeClient());
        bWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link that is followed also swaps in a fresh WebChromeClientProgress, which
                // replaces the plain WebChromeClient set for the first page.
                view.loadUrl(url);
                view.setWebChromeClient(new WebChromeClientProgress());
                return true;
            }
        });    //不使用系统浏览器，而是在本地界面响应超链接

    }


    // 点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && bWebView.canGoBack()) {
            bWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Progress hook that only passes the call on to the default WebChromeClient; it is attached
     * once a link has been followed.
     */
    public class WebChromeClientProgress extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
