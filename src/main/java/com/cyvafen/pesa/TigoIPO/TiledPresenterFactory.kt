/*
 * Creates a new PlanPresenter on each call, using RxAndroid's main-thread scheduler.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

object TiledPresenterFactory : () -> PlanPresenter {
    override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())
}
