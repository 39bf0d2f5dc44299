package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.functions.Function0

/**
 * Function0 initializer that creates the tiled PlanPresenter observing on the main thread
 */

internal object TiledPresenterInitializer : Function0<PlanPresenter> {
    /**
     * Each call builds a new presenter; no instance is cached or shared between callers.
     */
    override fun invoke(): PlanPresenter = PlanPresenter(AndroidSchedulers.mainThread())
}
