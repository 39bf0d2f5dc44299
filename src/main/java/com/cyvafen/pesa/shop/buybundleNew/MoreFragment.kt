/*
 * Lists the sub-offers of a cached bundle item and, when one is tapped, caches that offer and
 * opens the plan details screen. When the view is created, the fragment reads the cached item from
 * the services holder and fills the container with one row view holding all its items. The row's
 * click handler writes the chosen offer and flags into shared services before navigating. onResume
 * titles the toolbar from the same cached item. A single lazily built PlanPresenter on the
 * main-thread scheduler serves as presenter.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class MoreFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Restores saved state by parsing the string with the shared parser; the TypeReference carries
     * the full target type.
     */
    override val deserializeState: (String) -> ChapChapViewState = { str ->
        ParserProvider.getInstance().readValue<ChapChapViewState>(
                str,
                object : TypeReference<ChapChapViewState>() {}
        )
    }

    /**
     * Any restored state is ignored, and every call returns the same lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.more_data_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fromServices {
            // The list is built only when both the cached item and its sub_data exist; otherwise
            // the container stays as inflated.
            if (this.getcachedMoreitem != null && this.getcachedMoreitem?.sub_data != null) {
                setupMore(this.getcachedMoreitem)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupMore(mdata: BundleOffer?) {
        // Clearing first keeps a repeated call from stacking a second row view.
        requireView().findViewById<LinearLayout>(R.id.shop_view_more_container).removeAllViews()
        val c = BuybundleOffersRowView(requireContext())
        c.onbyebundleRowclicked = { offer ->
            offer.isBuybundle = true
            // Remember the origin and the chosen offer before opening the plan details
            fromServices {
                this.preferences.saveCalledFromTigoShop(true)
            }
            fromServices {
                this.cachedBuybundleitem = offer
                this.cachedisbuybundle = true
            }
            fromMainActivity { this.navigator }.goTo(getString(R.string.api_name_plan_details_with_contact), null)
        }
        // The assertion holds because the only caller checks the item first; the true flag is
        // passed straight to addItems.
        c.addItems(mdata!!, true)
        requireView().findViewById<LinearLayout>(R.id.shop_view_more_container).addView(c)

    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            val mSetup = ToolbarSetup(
                    title = fromServices {
                        // The title is the sub_prod_name of the same cached item whose offers are
                        // listed.
                        this.getcachedMoreitem.sub_prod_name
                    },
                    showBackArrow = true
            )
            this.setUpToolbar(mSetup, Navigator.MONEY_TAB)
        }

        fromServices {
            // Reports the screen name on every resume, not only on first display.
            this.firebaseConfig.setCurrentScreen(requireContext(), "Package Detail")
        }
    }

}
