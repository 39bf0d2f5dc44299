/*
 * Shows the financial services screen, whose IPO tile opens the IPO details destination through
 * the main activity's navigator. A single PlanPresenter, built lazily on the Android main-thread
 * scheduler, is handed out as the presenter. Saved state strings are parsed back into
 * ChapChapViewState by the shared parser. Each resume sets the main activity toolbar with the
 * money tab.
 */
package com.cyvafen.pesa.TigoIPO

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class FianancialFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Ignores the restored state argument and returns the same lazily built presenter on every
     * call.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue<ChapChapViewState>(it, object : TypeReference<ChapChapViewState>() {})
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fianancialservice_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Tile>(R.id.tigoipo).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_ipo_details), null)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private var isDataUpdate = false

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // This runs on every resume, so the toolbar is set again whenever this fragment comes
            // back to the foreground.
            setUpToolbar(ToolbarSetup(false, R.string.financial_services, null, true), Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }
}
