/*
 * Creates a new PlanPresenter bound to the Android main thread each time it is invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

object TiledPresenterFactory :  Function0<PlanPresenter> {
    override fun invoke(): PlanPresenter = PlanPresenter(AndroidSchedulers.mainThread())

}
