/*
 * Builds a fresh PlanPresenter on every invocation, bound to the Android main-thread scheduler.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object PlanPresenterProvider : () -> PlanPresenter {

    override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())

}
