/*
 * Shows one offer as a vertical-capable LinearLayout that inflates a fixed layout once and then
 * fills its title, description, button and image from an OffersResponseItems each time render is
 * called. Text fields fall back to a placeholder, and the image is handed to the shared loadImage
 * helper.
 */
package com.cyvafen.pesa.main.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.loadImage

class MainOffersItemView constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RenderingView<OffersResponseItems> {


    /**
     * Inflates the offer layout into this view
     */
    init {
        // Passing this as the parent attaches the inflated children to this view, which render's
        // findViewById lookups depend on.
        LayoutInflater.from(context).inflate(R.layout.money_fragment_offer_layout, this)
    }

    override fun render(viewState: OffersResponseItems) {
        findViewById<TextView>(R.id.offer_title).apply {
            // Both null and empty names show "----", so an offerName of "" renders as "----"
            // rather than a blank title.
            text = if (viewState.offerName != null && viewState.offerName != "") {
                viewState.offerName
            } else {
                "----"
            }
        }

        findViewById<TextView>(R.id.offer_description).apply {
            // Same null-or-empty fallback as the title, applied to the description.
            text = if (viewState.offerDesc != null && viewState.offerDesc != "") {
                viewState.offerDesc
            } else {
                "----"
            }
        }

        findViewById<Button>(R.id.offer_button).apply {
            text = if (viewState.offerButtonText != null && viewState.offerButtonText != ""){
                viewState.offerButtonText
            } else {
                "----"
            }
        }

        findViewById<ImageView>(R.id.offer_image_view).apply {
            // The URL is passed on unchecked, even when it is null.
            setImage(this, viewState.offerImageURL)
        }
    }

    /**
     * Set image from url
     */
    private fun setImage(thisSetImage: ImageView, url: String?){
        loadImage(thisSetImage, url, null, false)
    }

}
