/*
 * Watches a WebView that shows a CAPTCHA challenge. It reports URLs through urlCallback and
 * main-frame load failures through errorCallback, and it reports URLs that start with the
 * request's callbackURLPrefix instead of loading them.
 */
package fi.rallanix.ui.screens

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import fi.rallanix.generated.http.models.ChallengeCaptchaRequest

class CaptchaWebViewClient(
    private val urlCallback: (String) -> Unit,
    private val request: ChallengeCaptchaRequest,
    private val errorCallback: () -> Unit,
) : WebViewClient() {
    // Callback URLs are handed to the caller instead of being loaded.
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // With no request URL there is nothing to match, so returning false lets the WebView load
        // normally.
        val url = request?.url?.toString() ?: return false
        if (url.startsWith(this.request.callbackURLPrefix)) {
            urlCallback(url)
            return true
        }
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (url != null) {
            urlCallback(url)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // A null request returns early, and subresource failures are ignored, so only a failed
        // main page calls errorCallback.
        if (request?.isForMainFrame ?: return) {
            errorCallback()
        }
    }
}
