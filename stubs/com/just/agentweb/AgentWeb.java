// Stand-in for the AgentWeb library (com.just.agentweb), not served here: a framework WebView
// placed into a parent view, with loading, web-history back and JavaScript interfaces.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView mWebView;
    private final JsInterfaceHolder mJsInterfaceHolder;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(Builder builder) {
        mWebView = new WebView(builder.activity);
        // The pages are script apps that keep state in web storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Any client keeps links inside this WebView instead of handing them to a browser.
        mWebView.setWebViewClient(builder.client != null ? builder.client : new WebViewClient());
        builder.parent.addView(mWebView, builder.layoutParams);
        mJsInterfaceHolder = new JsInterfaceHolder(mWebView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Loads the url into the WebView. */
    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /** Goes one page back in the web history; false when there is no page to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebViewClient client;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    /** Registers Java objects that page scripts reach under a name. */
    public static class JsInterfaceHolder {
        private final WebView mWebView;

        JsInterfaceHolder(WebView webView) {
            mWebView = webView;
        }

        /** Only methods marked @JavascriptInterface are visible to scripts; pages loaded afterwards see the object. */
        @SuppressLint("JavascriptInterface")
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }
}
