/*
 * Adapter for companies in a pop-up list, bound to the same row layout as the other company
 * adapters. Each row shows the name with its id in grey after it. The remove icon is visible only
 * for favorites, and tapping it hands the row's company to deregisterClicked.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.BaseAdapter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.onlyShowIf

class FavPopUpCompaniesAdapter(
        context: Context,
        private val deregisterClicked: (FavoritableCompany) -> Unit
) : BaseAdapter<FavoritableCompany, String?>(context, R.layout.billpay_company_item) {

    override fun render(itemView: View, item: FavoritableCompany) {
        (itemView.findViewById<View>(R.id.company_name) as? TextView)?.apply {
            // For name "Water" and id "42" the text reads "Water ( 42 )", with the bracketed id in
            // grey.
            val html = "${item.name} <a><font color='#757575'>( ${item.id} ) </font> </a>"
            // Chooses the API 24+ flagged overload, else the older one-argument parser.
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(html)
            }
        }

        // Unlike the name lookup above, this cast is not safe-cast, so the layout must provide an
        // ImageView.
        with(itemView.findViewById<View>(R.id.remove_favorite) as ImageView) {
            onlyShowIf(item.isFavorite())

            setOnClickListener { deregisterClicked(item) }
        }
    }

    /**
     * Keyed by id, so each company has its own identity.
     */
    override fun recognizeItemIdentityBy(item: FavoritableCompany): String? {
        return item.id
    }
}
