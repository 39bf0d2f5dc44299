/*
 * Fragment that shows a tile grid driven by a TiledPresenter, whose tile names come from the
 * cached parameters' visible menu items. Creating the view resets two SIM registration flags in
 * Services, resuming sets the toolbar, and back goes to the money tab root. The overridden
 * properties give TiledFragment the grid, a state parser and the presenter.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.support.v7.widget.GridLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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

class RegFragment : TiledFragment() {
    /**
     * Built on first access and then reused, so apiTileNames is read only once and later changes
     * to the visible menu items do not reach it.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(
                fromMainActivity { navigator },
                fromServices { getCachedParameters }
            ),
            apiTileNames
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.reg_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so both flags are false again whenever this screen is
        // rebuilt.
        fromServices { registerASim = false }
        fromServices { additionalSIM = false }
    }

    override fun onResume() {
        super.onResume()

        // Applied on each resume, so the new_reg title, back arrow and money tab are restored
        // after returning from another screen.
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.new_reg, showBackArrow = true), Navigator.MONEY_TAB) }
    }

    /**
     * Looked up on each access; view!! throws if this is read before the view exists or after it
     * is destroyed.
     */
    override val grid: GridLayout
        get() = view!!.findViewById<GridLayout>(R.id.rereg_grid)

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    override val getTab: Int get() = Navigator.MONEY_TAB

    /**
     * Parses a saved state string with the shared Jackson parser; the anonymous TypeReference
     * keeps the List<String> element type.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }

    /**
     * Ignores the restored list and always returns the one lazily built presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    /**
     * Throws if cachedParameters or its visibleMenuItems is null; map { it } returns a new list of
     * the same names.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }

    override fun onBackPressed(): Boolean {
        // After sending navigation to the money tab root, always returns true.
        fromMainActivity { navigator.goToRoot(Navigator.MONEY_TAB) }
        return true
    }

    companion object {

        private const val TAG = "RegFragment"
    }
}
