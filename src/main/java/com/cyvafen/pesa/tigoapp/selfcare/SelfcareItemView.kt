/*
 * Row view for one selfcareMenu: its layout is inflated into this LinearLayout at construction,
 * then render fills in the icon, title and short description. The icon URL is the self-care icon
 * base URL from fromServices with the item's icon appended.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage

import kotlinx.android.synthetic.main.tigoapp_selfcare_item.view.*

class SelfcareItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<selfcareMenu> {
    init {
        // The root is this, so the inflated children attach here and the synthetic view references
        // resolve.
        LayoutInflater.from(context).inflate(R.layout.tigoapp_selfcare_item, this)
    }

    override fun render(viewState: selfcareMenu) {
        img_icon_selfcare.setImage(context.fromServices {
            getCachedParameters.baseUrls?.selfcareIcons
        } + viewState.icon)
        // A null or empty value shows the placeholder dashes; both text fields follow this rule.
        txt_selfcare_menu_name.text = if (viewState.title != null && viewState.title != "") viewState.title else "-----"
        txt_shortdesc.text = if (viewState.shortDesc != null && viewState.shortDesc != "") viewState.shortDesc else "-----"

    }

    private fun ImageView.setImage(url: String?) {
        loadImage(url, null)
    }
}
