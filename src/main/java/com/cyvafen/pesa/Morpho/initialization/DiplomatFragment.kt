/*
 * Shows a grid of tiles on the money tab, with a presenter that gets its tile names from the
 * cached parameters. Calls to createPresenter return one presenter instance, built lazily on first
 * use; the restored list passed in is ignored. Only the main grid is backed by a view, and the
 * other three grid getters throw NotImplementedError if read. The toolbar is set in onResume, so
 * it is applied again each time the fragment returns to the foreground.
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

class DiplomatFragment : TiledFragment() {

    /**
     * Lazy, so apiTileNames reads the cached parameters only when the presenter is first
     * requested, not when the fragment is built.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
                AndroidSchedulers.mainThread(),
                TiledInteractor(
                        fromMainActivity { navigator },
                        fromServices { getCachedParameters }),
                apiTileNames
        )
    }

    /**
     * The !! throws if this is read before onCreateView or after the view is destroyed.
     */
    override val grid: GridLayout
        get() = view!!.findViewById(R.id.diplomat_grid)

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Parses a JSON array of strings, such as ["a","b"], into a List<String> by using a Jackson
     * TypeReference.
     */
    override val deserializeState: (String) -> List<String>
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {})
        }

    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false, so the container is used only for layout parameters.
        return inflater.inflate(R.layout.fragment_diplomat, container, false)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(false, R.string.diplomat, showBackArrow = true),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Each !! throws if cachedParameters or its visibleMenuItems is null. map { it } returns a new
     * list rather than the cached one.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }

    companion object {
        private const val TAG = "DiplomatFragment"
    }
}
