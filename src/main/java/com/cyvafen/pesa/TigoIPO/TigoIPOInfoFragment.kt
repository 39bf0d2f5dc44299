/*
 * Shows a static information screen inside the main activity, where an OK button navigates back.
 * It plugs into RxFragment by supplying a JSON deserializer for ChapChapViewState and a presenter
 * factory backed by one lazily built PlanPresenter. Each resume reapplies the activity toolbar for
 * the money tab.
 */
package com.cyvafen.pesa.TigoIPO

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.youtube.player.YouTubePlayer
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class TigoIPOInfoFragment: RxFragment<ChapChapView, ChapChapViewState>() {
    private var YPlayer: YouTubePlayer? = null
    // ======================== RxPresenter ========================
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    /**
     * The factory ignores the restored state it receives and always returns the same lazily built
     * presenter instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Built on first access, with the Android main thread passed as its scheduler.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    private var isDataUpdate = false

    /**
     * Method for creating the top view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the inflated layout to the fragment manager.
        return inflater?.inflate(R.layout.tigo_ipo_information, container, false)
    }

    /**
     * Method that is called on view creation, handles views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The view is already set here because onCreateView has returned the inflated layout.
        this.view!!.findViewById<Button>(R.id.btn_ipo_info_ok).setOnClickListener {
            fromMainActivity {
                navigator.goBack()
            }

        }
    }

    /**
     * Method invoked when fragment becomes active. Part of fragment lifecycle.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Runs on every resume, so the toolbar is restored when returning to this screen from
            // another one.
            setUpToolbar(ToolbarSetup(false, R.string.ipo, null, true), Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }
}
