// Stand-in for AgentWeb's MiddlewareWebClientBase (com.just.agentweb): the WebViewClient that the
// app's own clients extend. Being set on the WebView keeps page links loading inside it.
package com.just.agentweb;

import android.webkit.WebViewClient;

public class MiddlewareWebClientBase extends WebViewClient {
}
