/*
 * Supplies the msisdn asynchronously as a single RxJava value or an error.
 */
package com.cyvafen.pesa.domain.onboarding.registration

import io.reactivex.Single

interface MsisdnRetriever {

    fun retrieve(): Single<String>

}
