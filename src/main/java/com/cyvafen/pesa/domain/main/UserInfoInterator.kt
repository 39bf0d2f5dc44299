/*
 * Declares one operation that takes UserInfoParameters and emits a PersonalinfoResponse through an
 * RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters

import io.reactivex.Observable

interface UserInfoInterator {
    fun getUserInformation(userRequest: UserInfoParameters):Observable<PersonalinfoResponse>
}
