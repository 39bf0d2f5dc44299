/*
 * Fills a balance screen from a cached shop response and rebuilds the view-state from JSON. After
 * the layout is inflated, updateUIData copies summary values for balance, data, SMS, voice and
 * bonus into fixed text views. It then calls addDynamicView once for each detail entry to append
 * rows to that category's container. Every cached value is read through fromServices, and the
 * toolbar is set again on each resume.
 */
package com.cyvafen.pesa.shop

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.subplanData
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class ShopBalanceFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Created on first use. createPresenter returns this same instance on every call and ignores
     * the state argument it is given.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Parses the saved JSON string with the shared parser, passing a TypeReference so the result
     * is read as a ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.shop_balance_fragment, container, false)
    }

    /**
     * The view from onCreateView is already attached here, so the view!! calls in updateUIData do
     * not fail, and the fields are filled before the superclass setup runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateUIData()
        super.onViewCreated(view, savedInstanceState)
    }


    private fun updateUIData() {
        // Hide the bonus section when there is no bonus plan
        if(fromServices { getcachedTigoShopResponse.shopbonus } == null)view!!.findViewById<LinearLayout>(R.id.lnr_bonus).visibility= View.GONE
        // The label and the value are joined with a space; a null main_bal is printed by the
        // string template as the text "null".
        view!!.findViewById<TextView>(R.id.txt_detail_balance).text =
            "${getString(R.string.tigo_shop_balance)} ${fromServices { getcachedTigoShopResponse.main_bal }}"
        view!!.findViewById<TextView>(R.id.txt_detail_data).text =
            fromServices { getcachedTigoShopResponse.shopdata?.main }
        view!!.findViewById<TextView>(R.id.txt_detail_sms).text =
            fromServices { getcachedTigoShopResponse.shopsms?.main }
        view!!.findViewById<TextView>(R.id.txt_detail_voice).text =
            fromServices { getcachedTigoShopResponse.shopvoice?.main }
        view!!.findViewById<TextView>(R.id.txt_detail_bonus).text =
            fromServices { getcachedTigoShopResponse.shopbonus?.main }
        // A missing section or a missing detail list skips that category. Rows are appended
        // without clearing the container, so this runs once for each freshly inflated layout.
        fromServices { getcachedTigoShopResponse.shopdata?.planDatadetails }?.forEach {
            addDynamicView(
                it,
                view!!.findViewById<LinearLayout>(R.id.lnr_detail_data)
            )
        }
        fromServices { getcachedTigoShopResponse.shopvoice?.planDatadetails }?.forEach {
            addDynamicView(
                it,
                view!!.findViewById<LinearLayout>(R.id.lnr_detail_voice)
            )
        }
        fromServices { getcachedTigoShopResponse.shopsms?.planDatadetails }?.forEach {
            addDynamicView(
                it,
                view!!.findViewById<LinearLayout>(R.id.lnr_detail_sms)
            )
        }
        fromServices { getcachedTigoShopResponse.shopbonus?.planDatadetails }?.forEach {
            addDynamicView(
                it,
                view!!.findViewById<LinearLayout>(R.id.lnr_detail_bonus)
            )
        }

    }

    /**
     * Appends one block to lnrview: a bold 16sp title, one 14sp row for each string in data, then
     * a divider. For example, a title with two data entries adds four children: title, two rows
     * and divider.
     */
    private fun addDynamicView(mdata: subplanData, lnrview: LinearLayout) {
        val t1 = TextView(context)
        t1.text = mdata.title
        t1.setTextColor(resources.getColor(R.color.blue))
        t1.setTypeface(null, Typeface.BOLD);
        t1.textSize=16f
        var layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels: 10 above and below the title, and a 10 left indent on each data
        // row.
        layoutParams.setMargins(0, 10, 0, 10)
        lnrview?.addView(t1, layoutParams)
        mdata.data?.forEach {
            val t1 = TextView(context)
            t1.text = it
            t1.setTextColor(resources.getColor(R.color.blue))
            t1.textSize=14f
            var layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(10, 0, 0, 0)
            lnrview?.addView(t1, layoutParams)
        }
        // The divider spans the full width at 3 pixels high and separates this block from the next
        // one in the same container.
        val t2 = View(context)
        t2.setBackgroundColor(Color.parseColor("#f0f2f5"));
        var layoutParams2 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            3
        )
        layoutParams2.setMargins(0, 10, 0, 10)
        lnrview?.addView(t2, layoutParams2)

    }
    /**
     * Runs on every resume, so the toolbar is reset whenever the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity { setUpToolbar(ToolbarSetup(false, R.string.tigo_shop_balance, null, true), Navigator.MONEY_TAB) }
    }
}
