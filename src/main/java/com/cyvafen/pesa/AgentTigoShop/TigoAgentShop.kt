/*
 * Shows an agent shop screen as a fragment: it inflates its own layout under a shop theme, then
 * makes visible only the tiles whose API names appear in the cached visible-menu list. A
 * TiledPresenter, built lazily on the main-thread scheduler with a TiledInteractor over the
 * activity's navigator and the cached parameters, is handed to the TiledFragment base through
 * createPresenter. The check-balance row feeds its API name into the inherited tileClicks stream.
 * onResume sets the toolbar, and back press returns to the money tab root.
 */
package com.cyvafen.pesa.AgentTigoShop

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TileMultiLine
import com.cyvafen.pesa.main.TileTigoShop
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class TigoAgentShop : TiledFragment() {
    override val gridTigoPesa: GridLayout get() {
        TODO("not implemented")
    }

    override val gridMobileSetting: GridLayout get() {
        TODO("not implemented")
    }

    override val gridHelpCenter: GridLayout get() {
        TODO("not implemented")
    }

    /**
     * Lazy, so every createPresenter call gets this one instance, and apiTileNames and the
     * services are read only on first access.
     */
    private val tiledPresenter by lazy {

        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(
                fromMainActivity { navigator },
                fromServices { getCachedParameters }
            ),
            apiTileNames
        )
    }

    /**
     * Parses saved state as a JSON array of strings with the shared Jackson mapper.
     */
    override val deserializeState: (String) -> List<String>
        get() = { it -> ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }
    /**
     * The restored list argument is ignored, and the same lazy presenter is always returned.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }
    /**
     * Both non-null assertions throw NullPointerException if the cached parameters or their
     * visibleMenuItems are missing; map produces a new list.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }
    /**
     * Valid only while the fragment has a view, between onCreateView and onDestroyView.
     */
    override val grid: GridLayout
        get() = view!!.findViewById<GridLayout>(R.id.tigo_mobile_grid)
    override val getTab: Int
        get() = Navigator.MONEY_TAB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The theme is applied before inflating so the layout's views pick up the shop style.
        context!!.setTheme(R.style.AppThemeTigoShop)

        return inflater?.inflate(R.layout.tigo_agent_shop_fragment, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the services' from-shop flag to true each time the view is created.
        fromServices { setCachedCallFromTigoShop(true) }

        // Throws when the fragment has no activity; the activity must be an AppCompatActivity.
        val supportActionBar = ((activity ?: throw TypeCastException("null cannot be cast to non-null type android.support.v7.app.AppCompatActivity")) as AppCompatActivity).supportActionBar

        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(ColorDrawable(requireContext().resources.getColor(R.color.purple)))
        }

        // Each name is matched against string resources. For example, a list holding only the
        // bill-pay name shows just tigo_shop_billpay. Unmatched names change nothing, and tiles
        // not named keep their layout visibility.
        apiTileNames.forEach {
            when (it) {

                resources.getString(R.string.api_name_tigo_shop_sell_airtime) -> this.view!!.findViewById<TileTigoShop>(R.id.sell_airtime).visibility =
                        View.VISIBLE

                resources.getString(R.string.api_name_tigo_shop_sell_tigo_packages) -> this.view!!.findViewById<TileTigoShop>(R.id.sell_tigo_package).visibility =
                        View.VISIBLE

                resources.getString(R.string.api_name_tigo_shop_sell_tigo_packages_others) -> this.view!!.findViewById<TileMultiLine>(R.id.buy_other_nw_package).visibility =
                        View.VISIBLE

                resources.getString(R.string.api_name_tigo_shop_bill_pay) -> this.view!!.findViewById<Tile>(R.id.tigo_shop_billpay).visibility =
                        View.VISIBLE

                resources.getString(R.string.api_name_tigo_shop_transfer_to_bank) -> this.view!!.findViewById<Tile>(R.id.tigo_shop_transfer_bank).visibility =
                        View.VISIBLE

                resources.getString(R.string.api_name_tigo_shop_request_statement) -> this.view!!.findViewById<Tile>(R.id.tigo_shop_request_statement).visibility =
                        View.VISIBLE
            }
        }
        // The check-balance row is wired on every view creation, regardless of the menu list.
        this.view!!.findViewById<LinearLayout>(R.id.check_balance)
            .setOnClickListener { tileClicks.onNext(resources.getString(R.string.api_name_check_balance)) }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    false,
                    R.string.tigo_agent_shop,
                    null,
                    true,
                    false,
                    false,
                    false,
                    { }
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goToRoot(Navigator.MONEY_TAB) }
        // Returning true marks the back press as handled after navigating to the money tab root.
        return true
    }

}
