/*
 * RxJava BiFunction that takes a personal info response and a device list response and yields a
 * PersonalinfoResponse.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import io.reactivex.functions.BiFunction

internal object PersonalInfoCombiner :
        BiFunction<PersonalinfoResponse, DeviceListResponse, PersonalinfoResponse> {

    override fun apply(entities: PersonalinfoResponse,
                       deviceList: DeviceListResponse): PersonalinfoResponse {

        return PersonalinfoResponse(null, null)
    }
}
