/*
 * Pushes each company it receives into a BehaviorSubject, so the latest company is also replayed
 * to anyone who subscribes later.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.FavoritableCompany

import io.reactivex.subjects.BehaviorSubject

internal class Section2BehaviorNext(
    private val subject: BehaviorSubject<FavoritableCompany>
) : Function1<FavoritableCompany, Unit> {

    override fun invoke(company: FavoritableCompany) {
        subject.onNext(company)
    }
}
