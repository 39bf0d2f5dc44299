/*
 * Builds a new PlanPresenter on each call, passing Android's main-thread scheduler as its
 * computationScheduler argument.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Lambda

internal object ReportsFragmentTiledPresenter2 : Lambda<PlanPresenter>(0), Function0<PlanPresenter> {
    override fun invoke() = PlanPresenter(computationScheduler = AndroidSchedulers.mainThread())
}
