/*
 * Streams SMS texts, which SmsCodeProcessor parses whole, and is disposable.
 */
package com.cyvafen.pesa.domain.onboarding

import io.reactivex.Observable

interface SmsCodeRetriever {

    fun retrievedSmsCodes(): Observable<String>

    fun dispose()
}
