/*
 * Builds a BillPayPresenter for the fragment and forwards the optional previous view state
 * unchanged, where null means none. It wires in the main-thread scheduler, localized labels, the
 * live search delay, base URLs and an interactor created from services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.billpay.BillPayPresenter
import com.cyvafen.pesa.domain.billpay.BillPayViewState

import com.cyvafen.pesa.fromservices.*
import io.reactivex.android.schedulers.AndroidSchedulers

internal class PresenterCreator(val fragment: BillPayFragment) : (BillPayViewState?) -> BillPayPresenter {
    override fun invoke(state: BillPayViewState?) : BillPayPresenter {
        val uiScheduler = AndroidSchedulers.mainThread()
        // Passes this creator to the factory, which reads the PIN length from this same fragment's
        // resources.
        val interactor = fragment.fromServices(CreatePresenterInteractorFactory(this))
        val unknownText = fragment.getString(R.string.unknown)
        val allText = fragment.getString(R.string.all)
        val favoritesText = fragment.getString(R.string.favorites)
        // Base URLs may be null when the cached parameters lack them.
        val baseUrls = fragment.fromServices(BaseUrlsProvider)
        val liveSearchDelayMs = fragment.resources.getInteger(R.integer.liveSearchDelayMs)

        return BillPayPresenter(
                uiScheduler,
                state,
                unknownText,
                allText,
                favoritesText,
                interactor,
                baseUrls,
                liveSearchDelayMs)
    }
}
