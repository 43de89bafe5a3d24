/*
 * Shows a web page whose URL comes from the fragment arguments through WebViewModel. onAttach
 * takes the view model and requires the host to be a HomeActivity. onViewCreated subscribes to the
 * model's loaded flag, configures the WebView with JavaScript and DOM storage, wires the back
 * image to ClickHandler and then asks the model to read the arguments. The URL loads only when the
 * flag becomes true. The inner client lets the WebView follow links itself, hides the progress bar
 * when a page finishes and logs load, HTTP and SSL errors.
 */
package home.web

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.core.Logger2
import app.core.gone
import app.databinding.WebPageBinding2
import app.launch.viewModel
import com.network.eight.ui.home.HomeActivity

class WebViewFragment : Fragment() {
    lateinit var mContext: Context
    /**
     * Inflated once per fragment instance, so later onCreateView calls return the same root view.
     */
    val binding: WebPageBinding2 by lazy {
        WebPageBinding2.inflate(layoutInflater)
    }
    lateinit var webVm: WebViewModel
    lateinit var parentActivity: HomeActivity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        webVm = viewModel(WebViewModel()) as WebViewModel
        // A host that is not a HomeActivity fails here with ClassCastException.
        parentActivity = (mContext as HomeActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A false value (no "data" argument) loads nothing, and the progress bar stays visible.
        webVm.loadedState.observe(viewLifecycleOwner) { isLoaded ->
            if (isLoaded) {
                binding.webView.loadUrl(webVm.getWebUrl())
            }
        }

        with(binding) {
            with(webView) {
                // The client and settings are set before any URL can be loaded through the
                // observer.
                webViewClient = WebClient()
                with(settings) {
                    loadsImagesAutomatically = true
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
                setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
            }
        }

        // Action 0 makes ClickHandler pop the parent activity's fragment stack.
        binding.imageView.setOnClickListener(ClickHandler(this, 0))

        // Sets the loaded flag that the observer above reacts to.
        webVm.loadFromBundle(arguments)
    }

    private inner class WebClient : WebViewClient() {
        /**
         * Returning false lets the WebView follow the requested URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
            false.also {
                Logger2.i("URL LOADING ${request?.url}")
            }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger2.i("Loading page finished")
            // Hidden after each finished page, and nothing in this fragment shows it again.
            binding.pbWebProgress.gone()
        }


        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            (error?.description ?: Logger2.i("onReceivedError")).run {
                Logger2.i(toString())
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Logs the reason phrase when the response has one, and a bare message otherwise.
            errorResponse?.reasonPhrase?.run {
                Logger2.i("onReceivedHttpError $this")
            } ?: run {
                Logger2.i("onReceivedHttpError")
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Only adds a log and leaves the handler to the default WebViewClient handling.
            super.onReceivedSslError(view, handler, error)
            Logger2.i("onReceivedSslError:: ${error?.primaryError}")
        }
    }
}
