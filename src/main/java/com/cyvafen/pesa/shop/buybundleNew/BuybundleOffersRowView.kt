/*
 * Renders one section of bundle offers as a vertical LinearLayout inflated from a layout, with a
 * header, a "more" link and a row of item views. Callers fill it through addItems for a product's
 * sub-offers or through addChapchapData for a list of offers. Each fill method picks either the
 * horizontal scroll row or the grid, tags every offer with a header name and background flag,
 * renders one item view per offer and appends it. Existing children are never removed, so repeated
 * calls add to the section.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.content.Context
import android.support.v7.widget.GridLayout
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

import kotlinx.android.synthetic.main.new_shop_offer_layout.view.*

import kotlin.jvm.JvmOverloads

class BuybundleOffersRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * The callbacks default to no-ops. Click listeners read them only when tapped, so assigning
     * them after filling still takes effect.
     */
    var onbyebundleRowclicked: (BundleOfferData) -> Unit = { }
    var onMoreclicked: (BundleOffer) -> Unit = { }
    var onChapchapRowclicked: (BundleOfferData) -> Unit = { }

    /**
     * Passing true attaches the layout's children to this view, which the synthetic accessors
     * below depend on.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.new_shop_offer_layout, this, true)
        orientation = VERTICAL
    }

    fun addItems(mOffer: BundleOffer, isMore: Boolean? = false) {
        txt_offer_main_header.text = mOffer.sub_prod_name
        // The "more" link appears only when there are more than three sub-offers.
        if (mOffer.sub_data != null && mOffer.sub_data!!.size > 3) {
            txt_offer_row_more.show()
        }
        // isMore must not be null. In expanded mode the header and link are hidden, which
        // overrides the show above.
        if (isMore!!) {
            txt_offer_row_more.hide()
            txt_offer_main_header.hide()
        }
        if (isMore) {
            horizontalScrollView.visibility = View.GONE
            myoffers_grid.visibility = View.VISIBLE
        } else {
            horizontalScrollView.visibility = View.VISIBLE
            myoffers_grid.visibility = View.GONE
        }

        txt_offer_row_more.setOnClickListener(OnClickListener {
            onMoreclicked(
                mOffer
            )
        })

        // Null sub_data renders nothing. Each offer object is modified in place before rendering.
        for (data in mOffer.sub_data.orEmpty()) {
            data.isBluebackground = true
            val view = BuybundleOffersRowItemViewMore(context = context, isMore = isMore)
            data.headerName = mOffer.sub_prod_name
            view.render(data)
            view.setOnClickListener(OnClickListener { onbyebundleRowclicked(data) })
            if (isMore) {
                myoffers_grid.layoutParams
                // 340dp converted to pixels; narrower screens get two columns
                val reqSize = (340 * getContext().getResources().getDisplayMetrics().density + 0.5f).toInt()
                val metrics = DisplayMetrics()
                val wm = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.getDefaultDisplay().getMetrics(metrics)
                val width = metrics.widthPixels
                if (width < reqSize){
                    myoffers_grid.setColumnCount(2);

                }else{
                    myoffers_grid.setColumnCount(3);

                }
                myoffers_grid.addView(view)
            } else {
                lnr_offer_horizantal.addView(view)
            }
        }
    }

    /**
     * isMyoffer must not be null. With a null list, only the header and visibility change.
     */
    fun addChapchapData(listoffers: List<BundleOfferData>?, isMyoffer: Boolean? = false) {
        txt_offer_main_header.text = resources.getString(R.string.my_offers)
        if (isMyoffer!!) {
            horizontalScrollView.visibility = View.GONE
            myoffers_grid.visibility = View.VISIBLE

        } else {
            horizontalScrollView.visibility = View.VISIBLE
            myoffers_grid.visibility = View.GONE
        }

        if (listoffers != null) {
            for (data in listoffers) {
                val view = BuybundleOffersRowItemView(context)
                // Items here get false, unlike the true set in addItems.
                data.isBluebackground = false
                data.headerName = resources.getString(R.string.my_offers)
                view.render(data)
                view.setOnClickListener(OnClickListener { onChapchapRowclicked(data) })
                if (isMyoffer) {
                    myoffers_grid.addView(view)

                } else {
                    lnr_offer_horizantal.addView(view)
                }
            }
        }
    }
}
