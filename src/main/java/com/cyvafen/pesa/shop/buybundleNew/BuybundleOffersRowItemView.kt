/*
 * Renders one bundle offer card from a BundleOfferData into the inflated shop_offer_child_item
 * layout. The background follows isBluebackground, and an offer tag shows the bonus image and cuts
 * the title at the first "+". A kinara offer then restyles the card in dark blue, shows a second
 * image, narrows the header and may break the title across two lines. The final title is parsed as
 * HTML, then the price, validity and sub-header rows are filled.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.shop.URLParcer.URLImageParser
import kotlinx.android.synthetic.main.shop_offer_child_item.view.*

class BuybundleOffersRowItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun render(mModel: BundleOfferData) {

        // isBluebackground must be non-null, because a null throws NullPointerException before
        // anything is drawn.
        if (mModel.isBluebackground ?: throw NullPointerException()) {
            rlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_purple_background))
        } else {
            rlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_white_background))
        }

        var myOfferTitle = ""
        txt_offer_header.text = mModel.myOfferTitleHTML

        /*Check image tag for purchase*/
        image_bonus.visibility = View.INVISIBLE
        Log.e("OfferTag-Render", "" + mModel.offerTag)

        // With an offerTag the title keeps only the text before the first "+", so "5GB + 1GB
        // bonus" becomes "5GB ", and a title without "+" stays whole. A null myOfferTitleHTML
        // throws in either branch.
        myOfferTitle = if (mModel.offerTag != null) {
            image_bonus.visibility = View.VISIBLE
            txt_offer_header.ellipsize = TextUtils.TruncateAt.END
            txt_offer_header.setSingleLine(true)
            image_bonus.loadImage(mModel.offerTag, null, false)
            (mModel.myOfferTitleHTML ?: throw NullPointerException()).split("+")[0]
        } else {
            val title = mModel.myOfferTitleHTML ?: throw NullPointerException()
            image_bonus.visibility = View.INVISIBLE
            title
        }

        /*Image bonus*/
        if (mModel.kinaraOffer != null) {
            // A kinara offer replaces the background chosen above and switches the header and
            // validity text to white.
            val scale = context.resources.displayMetrics.scaledDensity
            txt_offer_header.textSize = 13f
            rlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_dark_blue_kinara_background))
            txt_offer_header.setTextColor(Color.WHITE)
            txt_offer_validity.setTextColor(Color.WHITE)
            txt_offer_price.setTextColor(resources.getColor(R.color.kinara_dark_blue))
            lnr_bottom.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_blue_kinara_background))

            image_bonus_3.visibility = View.VISIBLE

            myOfferTitle = if (mModel.offerTag != null) {
                txt_offer_header.ellipsize = TextUtils.TruncateAt.END
                txt_offer_header.setSingleLine(true)
                (mModel.myOfferTitleHTML ?: throw NullPointerException()).split("+")[0]
            } else {
                val words = (mModel.myOfferTitleHTML ?: throw NullPointerException()).split(" ")
                // Only titles of three or more space-separated words are rebuilt, so "10GB Data 30
                // Days" becomes "10GB Data", a newline, then "30 Days". Shorter titles keep the
                // full title set in the earlier branch.
                if (words.size > 2) {

                    // Rebuild the title with a line break before its third word
                    for ((pos, word) in words.withIndex()) {

                        word.trim()
                        myOfferTitle = if (pos == 0)
                            word
                        else if (pos == 2)
                            "$myOfferTitle\n$word"
                        else
                            "$myOfferTitle $word"
                    }
                }
                myOfferTitle
            }
            val layoutParams1 = txt_offer_header.layoutParams
            // Converts 67 dp to pixels with rounding, so at density 2.0 this gives 134.5, which
            // becomes 134.
            layoutParams1.width = (67 * context.resources.displayMetrics.density + 0.5f).toInt()
            txt_offer_header.layoutParams = layoutParams1
            image_bonus_3.loadImage(mModel.kinaraOffer, null, false)

        } else {
            image_bonus_3.visibility = View.INVISIBLE
        }

        val source: Spannable
        val imgParser = URLImageParser(txt_offer_header)
        // API 24 and later use the flags overload. Both calls pass imgParser as the image getter
        // for img tags in the title.
        source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(myOfferTitle, Html.FROM_HTML_MODE_LEGACY, imgParser, null) as Spannable
        } else {
            Html.fromHtml(myOfferTitle, imgParser, null) as Spannable
        }
        txt_offer_header.text = source

        /*Offer price*/
        txt_offer_price.text = mModel.title

        /*Offer validity*/
        txt_offer_validity.text = mModel.validity

        /*Add sub header*/
        val offerData = mModel.offerData
        if (offerData != null) {
            for (mSubHeader in offerData) {
                // Entries that equal exactly "SMS" get no row. Every other entry becomes a 14sp
                // blue TextView appended to lnr_offer_sub_header.
                if (mSubHeader != "SMS") {
                    /*Add text view for subheader value*/
                    val subHeaderTextView = TextView(context)
                    subHeaderTextView.text = mSubHeader
                    subHeaderTextView.setTextColor(resources.getColor(R.color.blue))
                    subHeaderTextView.textSize = 14f
                    lnr_offer_sub_header.addView(subHeaderTextView)
                }
            }
        }
    }

    // Runs at construction, before any render call, and inflates the layout into this view so that
    // the synthetic view properties used in render resolve.
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.shop_offer_child_item, this, true)
        this.orientation = LinearLayout.VERTICAL
    }
}
