/*
 * Shows the sub-offers of a bundle cached in the services layer as a tappable row, and opens plan
 * details when one is chosen. onViewCreated reads the cached bundle and, if it has sub_data,
 * renders it before calling super.onViewCreated. A tap marks the offer, stores it with a flag in
 * the services cache, then navigates. onResume titles the toolbar from the same cached bundle.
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
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class NewBundleOptionsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access with the main-thread scheduler, so createPresenter hands back the same
     * instance on every call.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.more_data_layout, container, false)
    }


    /**
     * The anonymous TypeReference keeps the generic type so Jackson can build a ChapChapViewState
     * from the saved string.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fromServices {
            // Rows are added only when both the cached bundle and its sub_data are non-null;
            // otherwise the inflated layout stays as it is.
            if(getcachedMoreitem != null && getcachedMoreitem.sub_data != null){
                setupMore(getcachedMoreitem)

            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupMore(mdata:BundleOffer?) {
        // Clearing first means a repeat call replaces the row instead of stacking a second one.
        requireView().findViewById<LinearLayout>(R.id.shop_view_more_container).removeAllViews()

        val offersrv = BuybundleOffersRowView(requireContext()).apply {
            onbyebundleRowclicked = { offer ->
                offer.isBuybundle = true
                fromServices {
                    preferences.saveCalledFromTigoShop(true)
                }
                fromServices {
                    // Stored before navigating so the next screen can read the chosen offer from
                    // the cache.
                    cachedBuybundleitem= offer
                    cachedisbuybundle = true
                }
                fromMainActivity {
                    navigator
                }.goTo(getString(R.string.api_name_plan_details_with_contact), null)
            }

            // The !! relies on the null check made in onViewCreated before this method is called.
            addItems(mdata!!, true)

        }

        requireView().findViewById<LinearLayout>(R.id.shop_view_more_container).addView(offersrv)


    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(title = fromServices { getcachedMoreitem.sub_prod_name },showTitle = true), Navigator.MONEY_TAB)
        }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Package Detail")
        }
    }

}
