/*
 * Row view that inflates bbc_item into itself and renders an HTML string into its hbb_amount text
 * view.
 */
package com.cyvafen.pesa.Luku.Adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.shop.URLParcer.URLImageParser

class BBCItem  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs) , RenderingView<String> {
     var MFSTransactionID:String=""
    init {
        LayoutInflater.from(context).inflate(R.layout.bbc_item, this)
    }
    override fun render(viewState: String) {
         // The image getter is built around the header text view, while the parsed text goes to
         // hbb_amount.
         val imgGette = URLImageParser( findViewById<TextView>(R.id.txt_offer_header) )
         val html = viewState
         // The flags overload needs API 24, so older releases use the two-argument form; both
         // results are cast to Spannable for setText.
         val htmlSpan = if (Build.VERSION.SDK_INT >= 24) {
             Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imgGette, null) as Spannable
         } else {
             Html.fromHtml(html, imgGette, null) as Spannable
         }
         findViewById<TextView>(R.id.hbb_amount).setText(htmlSpan)
    }
}
