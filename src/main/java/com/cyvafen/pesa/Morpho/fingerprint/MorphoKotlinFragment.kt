package com.cyvafen.pesa.Morpho.fingerprint

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.fasterxml.jackson.core.type.TypeReference
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Base of the KYC screens that capture fingerprints: a ChapChap fragment (so MainActivity can start a scanner for it) with the capture error alert.
 */
abstract class MorphoKotlinFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /** The capture screens bind no intentions: their calls go to Services and the scanner presenters. */
    private val morphoPresenter by lazy {
        object : RxPresenter<ChapChapView, ChapChapViewState>(AndroidSchedulers.mainThread()) {
            override fun bindIntentions(view: ChapChapView) = Unit
        }
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { morphoPresenter }

    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /** Tells the user that a capture ended with an error (the scanner's code and its internal error). */
    open fun alert(errorCode: Int, internalError: Int, title: String) {
        val context = context ?: return
        AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("The fingerprint could not be captured (error $errorCode, internal error $internalError).")
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /** The view model a screen keeps, where it keeps one; none here. */
    open val viewModel: Any?
        get() = null

    // Members the kycb screens use.

    /** The layout a screen names as its own; 0 when the screen only inflates one in onCreateView. */
    open val fragmentLayout: Int = 0

    /** Takes the finger the user is to capture with; a screen without a finger choice keeps the default. */
    open fun initializeFingerUser(s: String?) {
    }

    /** Puts the screen's values into (or reads them from) a bundle; a screen without such values keeps the default. */
    open fun initializeFromBundle(b: Bundle) {
    }

    /** Restores the screen's values from its saved state; called when the view state is restored. */
    open fun initializeFromSaveInstance(b: Bundle) {
    }

    /** Saves the screen's values into its saved state; called from onSaveInstanceState. */
    open fun saveFragmentState(b: Bundle) {
    }

    /** Takes a view state the screen's presenter starts from. */
    open fun init(state: ChapChapViewState) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveFragmentState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { initializeFromSaveInstance(it) }
    }

    // Members the kycrest screens use.

    /** The enrolment modal a screen shows while the scanner runs; null while none shows. */
    var ModalMorphoDialog: Dialog? = null

    /** Stops the scanner's running capture command. */
    fun finishCommand() {
        ProcessInfo.getInstance()?.morphoDevice?.cancelLiveAcquisition()
    }

    /** Reports a failed enrolment to the KYC step log. */
    fun sendEnrollFailedReport() {
        fromServices { it.appLogs?.sendLog("${javaClass.simpleName}: enrolment failed") }
    }
}
