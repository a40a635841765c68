/*
 * Shows a web translation page in a WebView with JavaScript, DOM storage, file access and content
 * access turned on, and hides the progress bar once a page finishes loading. When the page asks
 * for a file, the WebChromeClient stores the WebView's callback and opens a system chooser.
 * onActivityResult later passes the picked Uri, or null, back to that callback.
 */
package com.lanlevio.language.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanlevio.language.databinding.ActivityWebBinding
import com.lanlevio.language.utils.other.DarkLightTheme

class WebActivity : BaseActivity() {

    /**
     * The pending file chooser callback. It is set in onShowFileChooser and cleared after one
     * result is delivered.
     */
    private var mUploadMessage: ValueCallback<Array<Uri>>? = null
    private val FILECHOOSER_RESULTCODE = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, or a result that arrives with no pending callback, go to the
        // superclass.
        if (requestCode == FILECHOOSER_RESULTCODE && null != mUploadMessage) {
            // A cancelled chooser returns no data; the callback then gets null
            val result = data?.dataString?.let { Uri.parse(it) }
            Log.d("LSKDFHLSKF", "!!  -->  $result")

            mUploadMessage?.onReceiveValue(result?.let { arrayOf(it) })
            // Cleared so that each chooser result reaches at most one request.
            mUploadMessage = null
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DarkLightTheme.statusBarColor(this)
        
        initAd()

        binding.back.setOnClickListener { onBackPressed() }

        val webSettings = binding.webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.allowContentAccess = true
        webSettings.setAllowFileAccess(true)

        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                binding.webProgress.visibility = View.INVISIBLE
            }
        }

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                mUploadMessage = filePathCallback
                val intent: Intent? = fileChooserParams?.createIntent()
                startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    FILECHOOSER_RESULTCODE
                )
                // Returning true tells the WebView that the app handles the chooser and will
                // answer through filePathCallback.
                return true
            }
        }

        binding.webview.loadUrl("https://translate.google.com/#view=home&op=docs&sl=auto&tl=en")
    }
}
