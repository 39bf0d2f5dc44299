package com.cyvafen.pesa.Morpho.fingerprint

import android.app.AlertDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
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
}
