/*
 * Forwards each SIM registration, re-registration, swap, NIDA, OTP, entity and line-status request
 * to a single UserInteractiveApiService and returns that service's Observable to the caller. The
 * service is built once from the TigoApi and the preferences. Each method then passes its
 * parameter object straight to the matching service call, so request data flows from the caller
 * through this class to the service, and responses come back on the returned stream. Every stream
 * gets an empty doOnNext, so items and errors reach subscribers exactly as the service emits them.
 * getApiStates exposes a state stream read from that same service instance.
 */
package com.cyvafen.pesa.Morpho.Interactor

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.CsisNinVerificationParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReRegGetOTPParameters
import com.cyvafen.pesa.domain.api.requests.ReRegNIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.requests.SIMReRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMSwapParamters
import com.cyvafen.pesa.domain.api.requests.StaffActivityListParameters
import com.cyvafen.pesa.domain.api.requests.SubscriberListParameters
import com.cyvafen.pesa.domain.api.requests.TigoMSISDNBlacklistParameters
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParametersRequest
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseCsisNinVerification
import com.cyvafen.pesa.domain.api.responses.ResponseDiplomatStatusSIMSwap
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGetEntityListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseLineStatusUpdate
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseReRegGetOTP
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStaffActivityList
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAutoBarMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDiplomatCheck
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMReRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoMSISDNBlacklist
import com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor.FingerPringInterator
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * The TigoApi argument is a plain constructor parameter, not a property: it is used only to build
 * the service below. The preferences, by contrast, are kept as a field and also handed to that
 * service.
 */
class FingerPrintInterator(api: TigoApi, private val preferences: UserPreferences) : FingerPringInterator {


    /**
     * Inside this initializer, api still means the constructor parameter. In the member functions
     * below, the name resolves to this private property instead, so every api.x call goes to the
     * service rather than to the raw TigoApi.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)

    /**
     * Sends the NIDA validation through nidaValidate. The doOnNext hook runs no code, so the
     * caller's subscription receives the service's items unaltered.
     */
    override fun VerifyNIDA(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA?> {
        return api.nidaValidate(parameters).doOnNext {
        }

    }


    /**
     * Registration submission goes to the service's SIMNumberRegister; the method names differ,
     * but the parameters pass through as given.
     */
    override fun SubmitSIMDetails(parameters: SIMRegistrationParameters): Observable<ResponseStatusSIMRegistration?> {
        return api.SIMNumberRegister(parameters).doOnNext {
        }

    }

    /**
     * Eligibility check built from a typed parameter object. The map-based variant below returns
     * the same ResponseStatusSIMEligibility type.
     */
    override fun SIMElibilityCheck(parameters: SIMEligibilityCheckParamters): Observable<ResponseStatusSIMEligibility?> {
        return api.SIMElibilityCheck(parameters).doOnNext {
        }

    }

    /**
     * Kotlin's Map and MutableMap both compile to java.util.Map, so this cast succeeds even for a
     * read-only map and makes no copy. The service receives the caller's own map object.
     */
    override fun SIMEligibilityCheckWithAnswers(parameters: Map<String, String?>): Observable<ResponseStatusSIMEligibility?> {
        // The service's map type is non-null; the answers go to it unchanged, nulls included.
        @Suppress("UNCHECKED_CAST")
        return api.SIMEligibilityCheckWithAnswers(parameters as MutableMap<String, String>).doOnNext {
        }

    }

    /**
     * Swap for regular customers. DiplomatSimSwap further down uses its own parameter and response
     * types.
     */
    override fun SIMSwap(parameters: SIMSwapParamters): Observable<ResponseStatusSIMSwap?> {
        return api.SIMSwap(parameters).doOnNext {
        }

    }

    /**
     * Checks a SIM against NIDA through the service's SIMNidaCheck, with no change to the
     * parameters or the result.
     */
    override fun SIMNidaCheck(parameters: SIMNidaCheckParameters): Observable<ResponseStatusSIMNidaCheck?> {
        return api.SIMNidaCheck(parameters).doOnNext {
        }

    }


    /**
     * Re-registration submission goes to SIMNumberReRegister, the re-registration counterpart of
     * SubmitSIMDetails.
     */
    override fun SubmitReSIMDetails(parameters: SIMReRegistrationParameters): Observable<ResponseStatusSIMReRegistration?> {
        return api.SIMNumberReRegister(parameters).doOnNext {
        }

    }

    /**
     * Subscriber list query, passed straight to the service call of the same name.
     */
    override fun SubscriberList(parameters: SubscriberListParameters): Observable<ResponseStatusSubscriberList?> {
        return api.SubscriberList(parameters).doOnNext {
        }
    }

    /**
     * Staff activity list query, passed straight to the service call of the same name.
     */
    override fun StaffActivityList(parameters: StaffActivityListParameters): Observable<ResponseStaffActivityList?> {
        return api.StaffActivityList(parameters).doOnNext {
        }
    }

    /**
     * Unlike every other method here, the declared element type is non-nullable.
     */
    override fun NidaDetails(parameters: RegistrationNidaDetailsParameters): Observable<ResponseRegistrationNidaDetails> {
        return api.nidaDetails(parameters).doOnNext {
        }

    }

    /**
     * Diplomat customer lookup goes to the service's DiplomatCustomerCheck.
     */
    override fun DiplomatDetails(parameters: DiplomatCustomerCheckParameters): Observable<ResponseStatusDiplomatCheck?> {
        return api.DiplomatCustomerCheck(parameters).doOnNext {
        }

    }

    override fun getEntityList(parameters: GetEntityListDetailsParam): Observable<ResponseGetEntityListDetails?> {
        return api.getEntityList(parameters).doOnNext {

        }
    }

    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN?> {
        return api.getMSISDNList(parameters).doOnNext {

        }
    }

    override fun getTigoMSISDNBlacklist(parameters: TigoMSISDNBlacklistParameters): Observable<ResponseTigoMSISDNBlacklist?> {
        return api.getTigoMSISDNBlacklist(parameters).doOnNext {

        }
    }

    override fun getCsisNinVerification(parameters: CsisNinVerificationParameters): Observable<ResponseCsisNinVerification?> {
        return api.getCsisNinVerification(parameters).doOnNext {

        }
    }

    /**
     * Requesting and verifying a re-registration OTP share ReRegGetOTPParameters and
     * ResponseReRegGetOTP. They differ only in which service method is called.
     */
    override fun getReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP?> {
        return api.getReRegOTP(parameters).doOnNext {

        }
    }

    /**
     * Verification counterpart of getReRegOTP; it calls getVerifyReRegOTP with the same parameter
     * type.
     */
    override fun getVerifyReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP?> {
        return api.getVerifyReRegOTP(parameters).doOnNext {

        }
    }

    /**
     * Returns the same ResponseStatusNIDA type as VerifyNIDA, but takes
     * ReRegNIDAValidateRequestParameters and calls reRegNidaValidate.
     */
    override fun ReRegVerifyNIDA(parameters: ReRegNIDAValidateRequestParameters): Observable<ResponseStatusNIDA?> {
        return api.reRegNidaValidate(parameters).doOnNext {

        }
    }

    /**
     * Auto-bar request for an MSISDN, forwarded to the service without changes.
     */
    override fun autoBarMSISDN(parameters: AutoBarMSISDNParameters): Observable<ResponseStatusAutoBarMSISDN?> {
        return api.autoBarMSISDN(parameters).doOnNext {

        }
    }

    /**
     * Line status update, forwarded to the service without changes.
     */
    override fun lineStatusUpdate(parameters: UpdateLineStatusParametersRequest): Observable<ResponseLineStatusUpdate?> {
        return api.lineStatusUpdate(parameters).doOnNext {

        }
    }

    /**
     * Create and update both emit ResponseCreateEntityDetails, so callers can handle both results
     * with one type.
     */
    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails?> {
        return api.createEntityDetails(parameters).doOnNext {

        }
    }

    override fun getEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails?> {
        return api.getEntityDetails(parameters).doOnNext {

        }
    }

    override fun DiplomatSimSwap(parameters: DiplomatSIMSWAPParameters): Observable<ResponseDiplomatStatusSIMSwap?> {
        return api.DiplomatSimSwap(parameters).doOnNext {
        }
    }

    /**
     * Update call whose response shares the type used by createEntityDetails.
     */
    override fun updateEntityDetails(parameters: EntityDetailsUpdateParameters): Observable<ResponseCreateEntityDetails?> {
        return api.updateEntityDetails(parameters).doOnNext {

        }
    }

    /**
     * A custom getter with no backing field, so each access asks the service for its stream again
     * instead of holding one here.
     */
    val getApiStates: Observable<ApiState>
        get() = api.getApiStates


}
