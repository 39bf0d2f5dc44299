/*
 * A LinearLayout that inflates a row layout into itself and fills it from one OffersResponseItems.
 * render sets the title, description and button text, with each falling back to four dashes when
 * its value is null or empty, and then passes the image URL to loadImage.
 */
package com.cyvafen.pesa.ReferEarn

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

class SuccessreferralItemView constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<OffersResponseItems> {

    init {

        LayoutInflater.from(context).inflate(R.layout.refer_earn_success_referrals_items, this)

    }


    override fun render(viewState: OffersResponseItems) {


        findViewById<TextView>(R.id.offer_title).text = if(viewState!!.offerName != null && viewState.offerName != ""){viewState.offerName}else{"----"}

        findViewById<TextView>(R.id.offer_description).text = if(viewState!!.offerDesc != null && viewState.offerDesc != ""){viewState.offerDesc}else{"----"}

        findViewById<Button>(R.id.offer_button).text = if(viewState!!.offerButtonText != null && viewState.offerButtonText != ""){viewState.offerButtonText}else{"----"}

        findViewById<ImageView>(R.id.offer_image_view).setImage(viewState.offerImageURL)

    }

    /**
     * Wraps the shared loadImage extension so render passes only the URL, with the two trailing
     * arguments fixed here.
     */
    private fun ImageView.setImage(url :String?){

        loadImage(url, null, false)
    }



}
