/*
 * Shows a screen of merchant-type buttons and sends the user on to merchant details after
 * recording which type was picked. When the white-list status is present, each button is shown or
 * hidden by whether its label appears in the merchantOnboarding list. The Individual and Machinga
 * buttons each set two service flags before navigating, so the next screen can read the choice.
 * The tile presenter is built lazily from the navigator, the cached parameters and apiTileNames,
 * and each onResume re-applies the toolbar.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.support.v7.widget.GridLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class NewMerchantFragment : TiledFragment() {

    /**
     * Built on first access and kept, so every call to createPresenter returns this one instance,
     * and apiTileNames is read only at that moment.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(AndroidSchedulers.mainThread(), TiledInteractor(
            fromMainActivity { navigator },
            fromServices { getCachedParameters }), apiTileNames)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_merchant_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only show the merchant types enabled by the white list
        if(fromServices { getWhiteListData.Status } != null) {
            // Matching is exact per string: with ["Individual", "Machinga"] the first two buttons
            // are shown and the other two hidden. When Status is null none of these visibilities
            // are touched, so the layout defaults stay.
            if (fromServices { getWhiteListData.whiteList!!.merchantOnboarding!!.contains("Individual") }) {
                (requireView().findViewById(R.id.individual) as Button).visibility = View.VISIBLE
            } else {
                (requireView().findViewById(R.id.individual) as Button).visibility = View.GONE
            }

            if (fromServices { getWhiteListData.whiteList!!.merchantOnboarding!!.contains("Machinga") }) {
                (requireView().findViewById(R.id.machinga) as Button).visibility = View.VISIBLE
            } else {
                (requireView().findViewById(R.id.machinga) as Button).visibility = View.GONE
            }

            if (fromServices { getWhiteListData.whiteList!!.merchantOnboarding!!.contains("Registered Company") }) {
                (requireView().findViewById(R.id.registered_company) as Button).visibility = View.VISIBLE
            } else {
                (requireView().findViewById(R.id.registered_company) as Button).visibility = View.GONE
            }

            if (fromServices { getWhiteListData.whiteList!!.merchantOnboarding!!.contains("Non Profit Entity") }) {
                (requireView().findViewById(R.id.non_profit_entity) as Button).visibility = View.VISIBLE
            } else {
                (requireView().findViewById(R.id.non_profit_entity) as Button).visibility = View.GONE
            }
        }

        (requireView().findViewById(R.id.individual) as Button).setOnClickListener {
            // The two flags are always written as a pair, so exactly one is true after either
            // button: Individual gives true/false, Machinga false/true.
            fromServices { merchantIndividual = true }
            fromServices { merchantMachinga= false }
            // clearStack = false keeps this screen under merchant details, so back returns here;
            // no payload is passed because the choice travels in the flags.
            fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_details),payload = null, clearStack = false) }
        }

        (requireView().findViewById(R.id.machinga) as Button).setOnClickListener {
            fromServices { merchantIndividual = false }
            fromServices { merchantMachinga= true }
            fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_details),payload = null, clearStack = false) }
        }

        (requireView().findViewById(R.id.registered_company) as Button).setOnClickListener {
        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume rather than onViewCreated so the title and Money tab are restored each
        // time the fragment comes back to the front.
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.new_merchant, showBackArrow = true), tab = Navigator.MONEY_TAB) }
    }

    override val grid: GridLayout
        get() = TODO("not implemented")
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")
    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")
    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")
    override val getTab: Int
        get() = Navigator.MONEY_TAB
    /**
     * Turns saved state text into a list with Jackson, e.g. a JSON array ["a","b"] becomes the
     * list a, b.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }

    /**
     * The incoming state list is not used; the lazily created presenter is returned instead.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    /**
     * Copies the visible menu items into a new list on every read, so callers do not share the
     * cached collection.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.toList()
}
