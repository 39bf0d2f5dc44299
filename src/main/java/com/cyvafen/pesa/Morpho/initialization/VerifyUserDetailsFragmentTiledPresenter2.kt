/*
 * Creates a new PlanPresenter on every invocation, passing the AndroidSchedulers main-thread
 * scheduler as its only constructor argument.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.android.schedulers.AndroidSchedulers

internal object VerifyUserDetailsFragmentTiledPresenter2 : () -> com.cyvafen.pesa.shop.plandetail.PlanPresenter {
    override fun invoke(): com.cyvafen.pesa.shop.plandetail.PlanPresenter {
        return com.cyvafen.pesa.shop.plandetail.PlanPresenter(AndroidSchedulers.mainThread())
    }

}
