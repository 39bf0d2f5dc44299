/*
 * Displays the terms and conditions HTML from a string resource in a WebView. A progress bar
 * stands in for the page until the WebView reports that loading has finished. The toolbar's up
 * arrow acts as Back, and the base context goes through the shared attachBaseContext helper.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.attachBaseContext
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf

class TermsAndConditionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
        // The loading state is set before loading starts, so the empty WebView stays hidden until
        // onPageFinished clears it.
        showLoading(true)
        showToolbarArrow()
        loadTermsAndConditions()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // This return exits the function directly, so the when branch never yields a value
                // of its own.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The helper gets a lambda that reaches the superclass method, letting it pass on a
        // context of its own choosing.
        attachBaseContext(newBase) { super.attachBaseContext(it) }
    }

    private fun showToolbarArrow() {
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun loadTermsAndConditions() {
        findViewById<WebView>(R.id.webview).apply {
            // A custom client is needed only to learn when the page finishes, so the loading
            // indicator can be hidden then.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    showLoading(false)
                }
            }
            // The HTML comes from a string resource, so it follows the app's resource
            // configuration; the base URL is empty and the history URL is null.
            loadDataWithBaseURL("", getString(R.string.terms_and_conditions), "text/html", "UTF-8", null)

        }
    }

    private fun showLoading(loadingIndicatorVisibility: Boolean) {
        // The same flag goes to both helpers, so the indicator and the page switch together.
        findViewById<ProgressBar>(R.id.loading_indicator).onlyShowIf(loadingIndicatorVisibility)
        findViewById<WebView>(R.id.webview).onlyHideIf(loadingIndicatorVisibility)
    }
}
