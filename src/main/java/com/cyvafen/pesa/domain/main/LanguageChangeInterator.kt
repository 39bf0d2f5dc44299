/*
 * Declares two operations that both take ChangeLanguageParameters and emit a ResponseStatus
 * through an RxJava Observable; the interface imposes no calling order between them.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

interface LanguageChangeInterator{
    fun languageChangeDetails(languageRequest: ChangeLanguageParameters):Observable<ResponseStatus>
    fun ChangelanguageSession(languagechangesesssion:ChangeLanguageParameters):Observable<ResponseStatus>
}
