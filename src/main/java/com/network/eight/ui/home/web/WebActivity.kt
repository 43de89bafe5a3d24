/*
 * Shows a web page in a WebView and leaves the screen when the view model has no page to offer.
 * onCreate registers the loadedState observer first, then attaches PageWebClient and the WebView
 * settings, and only then passes the intent extras to the view model; the state that
 * loadFromBundle produces decides whether a URL is loaded or the screen goes back. PageWebClient
 * hides the progress bar once a page finishes and keeps link clicks inside the same WebView.
 */
package com.network.eight.ui.home.web

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.core.Logger2
import app.core.gone
import app.databinding.WebPageBinding2
import app.launch.viewModel
import home.web.WebViewModel

class WebActivity : AppCompatActivity() {

    companion object { const val NO_ID = 0 }

    val binding by lazy { WebPageBinding2.inflate(layoutInflater) }
    private val viewModel by lazy { viewModel(WebViewModel()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Values arrive only once the activity is started. true means load the view model's URL,
        // and false (no "data" URL) closes the screen.
        viewModel.loadedState.observe(this, ObserverFunctionWrapper { state ->
            if (state == true) {
                val webUrl = viewModel.getWebUrl()
                Logger2.i("NEW URL LOADING $webUrl")
                binding.webView.loadUrl(webUrl)
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        })
        binding.apply {
            // Without this client, onPageFinished below never runs, so the progress bar would stay
            // visible.
            webView.webViewClient = PageWebClient()
            webView.settings.apply {
                loadsImagesAutomatically = true
                // JavaScript and DOM storage are turned on so that pages depending on scripts or
                // localStorage render inside the WebView.
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            imageView.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }
        // Runs after the observer is registered and the WebView is configured, so whichever state
        // this sets is handled by a fully set-up view.
        viewModel.loadFromBundle(intent.extras)
    }

    inner class PageWebClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger2.i("Loading page finished")
            // Only hiding happens in this file, so after the first finished page the bar stays
            // hidden for later navigations.
            binding.pbWebProgress.gone()
        }

        // Every navigation loads the requested URL in this WebView.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request or URL returns false, which leaves the WebView to handle that
            // navigation itself.
            val url = request?.url?.toString() ?: return false
            Logger2.i("URL LOADING $url")
            view?.loadUrl(url)
            // True tells the WebView that the app handled the navigation, which it did by calling
            // loadUrl just above.
            return true
        }
    }
}
