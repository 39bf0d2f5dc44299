/*
 * A card view that inflates the shop offer layout into itself and fills it from a BundleOfferData
 * when render is called. The constructor can narrow the offer box for a "more" listing. render
 * then applies backgrounds, a header built from HTML, tag images, price and validity texts, and
 * one extra line for each offer entry. It runs in a fixed order: base styling, offerTag,
 * kinaraOffer, videoOffer, then the "Video" header case. Later steps overwrite what earlier ones
 * set.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.shop.URLParcer.URLImageParser

class BuybundleOffersRowItemViewMore : LinearLayout {
    @JvmOverloads
    constructor(context: Context, isMore: Boolean? = false, attrs: AttributeSet? = null) : super(context, attrs) {
        var mContext = context
        LayoutInflater.from(mContext).inflate(R.layout.shop_offer_child_item, this, true)
        orientation = LinearLayout.VERTICAL
        // isMore must not be null, because the !! throws on null; the default is false.
        if (isMore!!) {
            val mRlt_offers_data=findViewById<RelativeLayout>(R.id.rlt_offers_data)
            val param = mRlt_offers_data.layoutParams
            // Converts 100dp to pixels, rounded to the nearest pixel: at density 2.0 this is
            // 200.5, which becomes 200; at density 1.5 it is 150.5, which becomes 150.
            param.width = (100 * mContext.resources.displayMetrics.density + 0.5f).toInt()
            findViewById<RelativeLayout>(R.id.rlt_offers_data).layoutParams = param
        }
    }

    fun render(mModel: BundleOfferData) {
        // isBluebackground must be non-null. The kinaraOffer branch below may replace this
        // background with its own.
        if (mModel.isBluebackground!!) {
            val mRlt_offers_data=findViewById<RelativeLayout>(R.id.rlt_offers_data)
            mRlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_purple_background))
        } else {
            val mRlt_offers_data=findViewById<RelativeLayout>(R.id.rlt_offers_data)
            mRlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_white_background))
        }
        // The video container starts hidden on every render. Only the normal offer box is used
        // here.
        findViewById<RelativeLayout>(R.id.rlt_offers_data_video).visibility = GONE
        val mTxt_offer_header=findViewById<TextView>(R.id.txt_offer_header)
        mTxt_offer_header.text = mModel.productNameHTML
        // INVISIBLE keeps the bonus image's space in the layout. It becomes visible only when
        // offerTag is present.
        findViewById<ImageView>(R.id.image_bonus).visibility = View.INVISIBLE
        var lsTempHeader: String
        Log.e("OfferTag-Render", "" + mModel.kinaraOffer)
        if (mModel.offerTag != null) {
            findViewById<ImageView>(R.id.image_bonus).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_offer_header).ellipsize = TextUtils.TruncateAt.END
            findViewById<TextView>(R.id.txt_offer_header).isSingleLine = true
            val mImageView=findViewById<ImageView>(R.id.image_bonus)
            mImageView.loadImage(mModel.offerTag,null, false)
            // Keeps the header text before the first literal "+", so "1GB+50 SMS" becomes "1GB".
            // The tag image shows the rest.
            lsTempHeader = mModel.productNameHTML!!.split("+").toTypedArray()[0]
        } else {
            lsTempHeader = mModel.productNameHTML!!
            findViewById<ImageView>(R.id.image_bonus).visibility = View.INVISIBLE
        }
        // Kinara styling sets white header and validity text, a dark blue price, and its own
        // backgrounds. It shows image_bonus_3 loaded from kinaraOffer.
        if (mModel.kinaraOffer != null) {
            val scale = context.resources.displayMetrics.density
            findViewById<TextView>(R.id.txt_offer_header).setTextSize(13f)
            findViewById<RelativeLayout>(R.id.rlt_offers_data).setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_dark_blue_kinara_background))
            findViewById<TextView>(R.id.txt_offer_header).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.txt_offer_validity).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.txt_offer_price).setTextColor(resources.getColor(R.color.kinara_dark_blue))
            findViewById<LinearLayout>(R.id.lnr_bottom).setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_blue_kinara_background))
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.VISIBLE
            if (mModel.offerTag != null) {
                findViewById<TextView>(R.id.txt_offer_header).ellipsize = TextUtils.TruncateAt.END
                findViewById<TextView>(R.id.txt_offer_header).isSingleLine = true
                lsTempHeader = mModel.productNameHTML!!.split("+").toTypedArray()[0]
            } else {
                lsTempHeader = mModel.productNameHTML!!
                val strValue = lsTempHeader.split(" ").toTypedArray()
                // Only headers with three or more space-separated pieces get rewrapped. Shorter
                // headers keep the untrimmed productNameHTML.
                if (strValue.size > 2) {
                    // Rejoin the non-empty words, breaking the line before the third one
                    var i = 0
                    // Empty pieces from repeated spaces are skipped and do not advance i. For
                    // example, "1  GB daily bundle" splits into [1, "", GB, daily, bundle] and
                    // becomes "1 GB\ndaily bundle".
                    for (lsTemp in strValue) {
                        lsTemp.trim()
                        if (lsTemp.isNotEmpty()){
                        if (i == 0) {
                            lsTempHeader = lsTemp
                        } else if (i == 2) {
                            lsTempHeader = "$lsTempHeader\n$lsTemp"
                        } else {
                            lsTempHeader = "$lsTempHeader $lsTemp"
                        }
                        i++
                    }
                }
            }
            }

            val param2 = findViewById<TextView>(R.id.txt_offer_header).layoutParams
            // Narrows the header to 67dp, so the image beside it fits on the same row.
            param2.width = (67 * scale + 0.5f).toInt()
            findViewById<TextView>(R.id.txt_offer_header).layoutParams = param2
            findViewById<ImageView>(R.id.image_bonus_3).loadImage(mModel.kinaraOffer, null, false)
        }
        // Runs after the kinara block. When both offers are set, this block recomputes
        // lsTempHeader and reloads image_bonus_3 with videoOffer, so the video image is what
        // remains.
        if (mModel.videoOffer != null) {
            val scale = context.resources.displayMetrics.density
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.VISIBLE
            if (mModel.offerTag != null) {
                findViewById<TextView>(R.id.txt_offer_header).ellipsize = TextUtils.TruncateAt.END
                findViewById<TextView>(R.id.txt_offer_header).isSingleLine = true
                lsTempHeader = mModel.productNameHTML!!.split("+").toTypedArray()[0]
            } else {
                lsTempHeader = mModel.productNameHTML!!
                val strValue = lsTempHeader.split(" ").toTypedArray()
                if (strValue.size > 2) {
                    // Rejoin the non-empty words, breaking the line before the third one
                    var i = 0
                    for (lsTemp in strValue) {
                        lsTemp.trim()
                        if (lsTemp.isNotEmpty()){
                        if (i == 0) {
                            lsTempHeader = lsTemp
                        } else if (i == 2) {
                            lsTempHeader = "$lsTempHeader\n$lsTemp"
                        } else {
                            lsTempHeader = "$lsTempHeader $lsTemp"
                        }
                        i++
                    }
                }}
            }
            val param2 = findViewById<TextView>(R.id.txt_offer_header).layoutParams
            param2.width = (67 * scale + 0.5f).toInt()
            findViewById<TextView>(R.id.txt_offer_header).layoutParams = param2
            findViewById<ImageView>(R.id.image_bonus_3).loadImage(mModel.videoOffer, null, false)
        }
        // With neither overlay image, image_bonus_3 stays invisible but still keeps its space.
        if (mModel.kinaraOffer == null && mModel.videoOffer == null) {
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.INVISIBLE
        }
        // headerName "Video" is matched ignoring case. This path first hides image_bonus_3, then
        // shows it again only when videoOffer is set.
        if (mModel.headerName.equals("Video", ignoreCase = true)) {
            val mTxt_offer_header=findViewById<TextView>(R.id.txt_offer_header)
            mTxt_offer_header.setTextSize(14f)
            findViewById<RelativeLayout>(R.id.rlt_offers_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlt_offers_data_video).visibility = View.GONE
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.GONE
            if (mModel.videoOffer == null) {
                findViewById<ImageView>(R.id.image_bonus_3).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.image_bonus_3).visibility = View.VISIBLE
                val mImageView1: ImageView = findViewById<ImageView>(R.id.image_bonus_3)
                mImageView1.loadImage(mModel.videoOffer, null, false)
            }
        }
        // The parser is the ImageGetter used for any img tags in the header HTML. The raw
        // productNameHTML set earlier is replaced by the parsed result below.
        val imageParser = URLImageParser(findViewById(R.id.txt_offer_header))
        var lsHeader: Spannable? = null
        // On API 24 and above, the flags overload is used with 0, which is FROM_HTML_MODE_LEGACY.
        // This matches the older two-argument call.
        lsHeader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(lsTempHeader, 0, imageParser, null) as Spannable
        } else {
            Html.fromHtml(lsTempHeader, imageParser, null) as Spannable
        }
        findViewById<TextView>(R.id.txt_offer_header) .text=lsHeader
        val linesBefore = mModel.mainBalance!!.split(" ").toTypedArray()
        // The VIP layout is only ever made visible here, never hidden. The match ignores case, so
        // "vip" also counts.
        if (mModel.mainBalance!!.contains("VIP", ignoreCase = true)) {
            findViewById<LinearLayout>(R.id.lyt_vip_video).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.txt_offer_header_video).text = linesBefore[0] + " " + linesBefore[1]
        // Price and validity are written to both the normal and the video views, so either
        // container shows the same values.
        findViewById<TextView>(R.id.txt_offer_price).text =mModel.title
        findViewById<TextView>(R.id.txt_offer_validity).text =mModel.validity
        findViewById<TextView>(R.id.txt_offer_price_vide).text =mModel.title
        findViewById<TextView>(R.id.txt_offer_validity_video).text =mModel.validity
        if (mModel.offerData != null) {
            var text: TextView
            for (i in mModel.offerData!!.indices) {
                // Only entries exactly equal to "SMS" are left out. Each other entry becomes a
                // 14sp blue TextView appended to the sub-header.
                if (mModel.offerData!![i] != "SMS") {
                    text = TextView(context)
                    text.text = mModel.offerData!![i]
                    text.setTextColor(resources.getColor(R.color.blue))
                    text.textSize = 14f
                    findViewById<LinearLayout>(R.id.lnr_offer_sub_header).addView(text)
                }
            }
        }
    }

}
