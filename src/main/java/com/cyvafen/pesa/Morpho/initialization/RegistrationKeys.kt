package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

/** The registration values the user-details confirmation reads by key ([Services.byKey]), each one the flow state that holds it. */
class RegistrationKeys(private val services: Services) {

    /** The SIM card number scanned from the SIM pack. */
    val iccidno: String
        get() = services.SMSICCID

    /** The customer's number scanned from the SIM pack. */
    val msisdnnum: String
        get() = services.SMSMSISDN

    /** The national-ID number scanned or typed. */
    val nidanumber: String
        get() = services.getScannedNIDABardcode

    /** The temporary id of the last national-ID check. */
    val acessTokenTempId: String
        get() = services.tempID ?: ""

    /** The agent's own number. */
    val retailermsisdn: String
        get() = services.cachedRetailerMsisdn

    /** The code of the number reserved for the customer. */
    val reserveNNIMCode: String
        get() = services.getReservCode

    /** The finger chosen for the national-ID capture (R1…L5). */
    val rightFelded: String
        get() = services.cachedSelectedFinger

    /** The interactor of the national-ID and SIM calls. */
    val fpResponse: FingerPrintInterator
        get() = services.fingerPrintInterator

    /** The interactor of the number reservation calls. */
    val nnimAccount: AddModifyEmailInterator
        get() = services.addModifyEmailInterator

    val firstName: String? get() = services.userNidaDetails.firstName
    val middleName: String? get() = services.userNidaDetails.middleName
    val lastName: String? get() = services.userNidaDetails.lastName
    val dob: String? get() = services.userNidaDetails.dob
    val gender: String? get() = services.userNidaDetails.gender
    val city: String? get() = services.userNidaDetails.city
    val district: String? get() = services.userNidaDetails.district
    val region: String? get() = services.userNidaDetails.region
    val ward: String? get() = services.userNidaDetails.residentWard
    val village: String? get() = services.userNidaDetails.residentVillage
    val street: String? get() = services.userNidaDetails.residentStreet
    val houseNumber: String? get() = services.userNidaDetails.residentHouseNmber
    val postaladdress: String? get() = services.userNidaDetails.residentPostalAddr
    val postalcode: String? get() = services.userNidaDetails.residentPostCode

    /** The PB and Mantra reader switches of the server's agent app configuration; null when none came. */
    val pbEnable: Boolean? get() = services.getPbKillSwitch()
    val sbEnable: Boolean? get() = services.getMantraKillSwitch()

    /** Whether a new number was reserved for the customer (NNIM), not a pre-packaged SIM. */
    val isreserveNNIM: Boolean get() = services.getReservCode.isNotEmpty()
    val nimiEnable: Boolean get() = isreserveNNIM

    /** Whether an agent (retailer) is being onboarded, and whether the agent registers their own SIM. */
    val retailerFlow: Boolean get() = services.onboardRegisteration
    val selfRegisterFlow: Boolean get() = services.selfreRegisteration

    /** The customer's ID number, for a reserved (NNIM) and a pre-packaged number alike. */
    val idproofparams: String get() = services.getIDProofNumber
    val idproofparamsPrepackage: String get() = services.getIDProofNumber

    /** The device's IP address and place the registration is sent with. */
    val nidacaptureimage: String get() = services.preferences.retrieveIPAddress()
    val validityDate: String get() = services.preferences.retrieveLongitude()
    val birthdayNida: String get() = services.preferences.retrieveLatitude()

    /** The agent's session token the number reservation calls go with. */
    val sessionTokenNNIM: String get() = services.preferences.retrieveToken()

    /** The customer's number the SIM details message is sent to. */
    val messageParameters: String get() = services.SMSMSISDN
}
