/*
 * Merges an entities response and a device list into one AccountInformation, serving as an RxJava
 * BiFunction.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.settings.AccountInformation
import io.reactivex.functions.BiFunction

internal object AccountInformationCombiner :
        BiFunction<EntitiesResponse, DeviceListResponse, AccountInformation> {

    override fun apply(entities: EntitiesResponse,
                       deviceList: DeviceListResponse): AccountInformation {

        // Only the first entity is read, and a null or empty list yields an empty string.
        val tigoName = entities.tigoEntities?.getOrNull(0)?.tigoName ?: ""
        val msisdn = entities.tigoEntities?.getOrNull(0)?.msisdn ?: ""
        // The comparison with true treats a null in-use flag as not current.
        val registrationDate = deviceList.devices?.firstOrNull { it.isCurrentlyInUse == true }?.registrationDate ?: ""

        return AccountInformation(tigoName, msisdn, registrationDate)
    }
}
