package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Builds the [PaybyTigoPesaPresenter] on the main-thread scheduler, with an
 * interactor taken from the services of [fragment].
 */
internal class TiledPresenterFactory(val fragment: PaybyTigoPesaFragment) : () -> PaybyTigoPesaPresenter {
    /**
     * Each call builds a new presenter and interactor; passing this factory lets the interactor
     * factory reach the same fragment's context.
     */
    override operator fun invoke(): PaybyTigoPesaPresenter {
        val scheduler: Scheduler = AndroidSchedulers.mainThread()
        val interactor = fragment.fromServices(PaybyTigoPesaInteractorFactory(this))
        return PaybyTigoPesaPresenter(scheduler, interactor, fragment.requireContext())
    }
}

/** The presenter of [fragment], built by [TiledPresenterFactory]. */
internal fun createTiledPresenter(fragment: PaybyTigoPesaFragment): PaybyTigoPesaPresenter = TiledPresenterFactory(fragment)()
