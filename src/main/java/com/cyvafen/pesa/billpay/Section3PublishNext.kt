/*
 * Pushes each company it receives into a PublishSubject, which delivers it only to current
 * subscribers; later subscribers miss it.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.FavoritableCompany

import io.reactivex.subjects.PublishSubject

internal class Section3PublishNext(
    private val subject: PublishSubject<FavoritableCompany>
) : Function1<FavoritableCompany, Unit> {

    override fun invoke(company: FavoritableCompany) {
        subject.onNext(company)
    }
}
