/*
 * Shows one app-information menu entry: the constructor inflates the item layout into this
 * LinearLayout, and render fills its icon, title and short description from an appInfoMenu. render
 * looks its views up by id on each call, so it relies on that inflation having run first.
 */
package com.cyvafen.pesa.tigoapp.information

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.appInfoMenu
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage

class informationitemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<appInfoMenu> {
    init {
        LayoutInflater.from(context).inflate(R.layout.tigoapp_information_item, this)
    }

    override fun render(viewState: appInfoMenu) {

        // The icon address is the cached selfcare-icons base URL with the entry's icon path
        // appended.
        setImage(findViewById(R.id.img_icon_statement), context.fromServices { getCachedParameters.baseUrls?.selfcareIcons } + viewState.icon)

        findViewById<TextView>(R.id.txt_estatement_name).text = when (viewState.title) {
            // A null or empty title shows a row of dashes instead of a blank line.
            null, "" -> "-----"
            else -> viewState.title
        }

        // The short description gets the same dash fallback.
        findViewById<TextView>(R.id.txt_shortdesc).text = when (viewState.shortDesc) {
            null, "" -> "-----"
            else -> viewState.shortDesc
        }

    }

    private fun setImage(view: ImageView, url: String?) {
        view.loadImage(url, null, false)
    }
}
