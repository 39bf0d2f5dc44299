/*
 * Shows the re-registration screen as a grid of tiles inside the main activity, under the money
 * tab. The base fragment drives it through the overridden members. grid supplies the inflated
 * layout's grid, and apiTileNames reads the visible menu items from the cached parameters.
 * createPresenter returns one lazily built TiledPresenter, wired to the main-thread scheduler, the
 * activity navigator and the cached parameters. deserializeState turns saved state JSON back into
 * a list of strings.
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

import kotlinx.android.synthetic.main.rereg_fragment.*

class ReRegFragment: TiledFragment() {

    // Built on first access, so the activity and service lookups run only when createPresenter is
    // first invoked; later calls reuse this instance.
    private val tiledPresenter by lazy(::createTiledPresenter)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.rereg_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {

        super.onResume()

        inMainActivity {
            // This runs on every resume, so the toolbar always shows the re-registration title
            // with a back arrow, tied to the money tab.
            setUpToolbar(ToolbarSetup(false, R.string.re_registeration, showBackArrow = true), Navigator.MONEY_TAB)
        }

    }

    // This resolves through synthetic view binding, so it is usable only after onCreateView has
    // inflated rereg_fragment.
    override val grid : GridLayout
        get() = rereg_grid

    override val gridTigoPesa: GridLayout
        get() {
            TODO("not implemented")
        }

    override val gridMobileSetting: GridLayout
        get() {
            TODO("not implemented")
        }

    override val gridHelpCenter: GridLayout
        get() {
            TODO("not implemented")
        }

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    private fun createTiledPresenter() =
            TiledPresenter(
                    AndroidSchedulers.mainThread(),
                    TiledInteractor(
                            fromMainActivity { navigator },
                            fromServices { getCachedParameters }
                    ),
                    apiTileNames
            )

    // The anonymous TypeReference keeps the List<String> element type for Jackson, which erasure
    // would otherwise lose.
    override val deserializeState: (String) -> List<String>
        get() = { stateJson -> ParserProvider
                .getInstance()
                .readValue(stateJson, object : TypeReference<List<String>>() {})
        }

    // The incoming state list is ignored; every call yields the same presenter.
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    // Both !! assertions throw if services or cached parameters are null.
    override val apiTileNames: List<String>
        get() = fromServices {
            cachedParameters!!
                    .visibleMenuItems
        }!!
                .map { it }

    companion object {
        private const val TAG = "ReRegFragment"
    }

}
