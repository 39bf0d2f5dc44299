/*
 * Shows the self-care tab as a grid of tiles and routes taps to a presenter. Its overrides give
 * the tiled base class the grid, tab id, tile names, a state parser and a presenter factory. The
 * presenter is built once, on first use, from the main-thread scheduler, an interactor over the
 * navigator and cached parameters, and the tile names. The mobile-app tile pushes its name into
 * tileClicks directly.
 */
package com.cyvafen.pesa.main.selfcare

import android.os.Bundle
import android.support.v7.widget.GridLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.selfcare_fragment.*

class SelfCareFragment : TiledFragment() {

    /* --------------------- *
     * region Vars & Vals
     * --------------------- */

    private val tiledPresenter by lazy { TiledPresenter(AndroidSchedulers.mainThread(), TiledInteractor(fromMainActivity { navigator }, fromServices { getCachedParameters }), apiTileNames) }

    // Synthetic view lookup, so this is valid only after onCreateView inflates the layout.
    override val grid: GridLayout get() = selfcare_grid
    override val getTab: Int get() = Navigator.SELFCARE_TAB
    // The anonymous TypeReference keeps the List<String> element type available to Jackson at
    // runtime.
    override val deserializeState: (String) -> List<String> get() = { ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }
    // The restored list is ignored, and every call returns the one lazily built presenter.
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>> get() = { tiledPresenter }
    // Read through getString on each access, so the fragment must be attached.
    override val apiTileNames: List<String> get() = listOf(R.string.api_name_settings, R.string.api_name_contact, R.string.api_name_estatement, R.string.api_name_faq, R.string.api_name_mobile_app).map { getString(it) }
    /* --------------------- *
     * endregion
     * --------------------- */

    override val gridTigoPesa: GridLayout get() = TODO("not implemented")
    override val gridMobileSetting: GridLayout get() = TODO("not implemented")
    override val gridHelpCenter: GridLayout get() = TODO("not implemented")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater?.inflate(R.layout.selfcare_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (BuildConfig.FLAVOR == "TigoApp") tigo_mobile_app.visibility = View.GONE
        // Emits the same name that apiTileNames lists last.
        tigo_mobile_app.setOnClickListener { tileClicks.onNext(resources.getString(R.string.api_name_mobile_app)) }
        fromServices { CalledFromTigo(false) }
        super.onViewCreated(view, savedInstanceState)
    }
}
