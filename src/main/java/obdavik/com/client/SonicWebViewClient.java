/*
 * Adds nothing to AgentWeb's middleware web client; every callback keeps the inherited behavior.
 */
package obdavik.com.client;

import com.just.agentweb.MiddlewareWebClientBase;

public class SonicWebViewClient extends MiddlewareWebClientBase {
}
