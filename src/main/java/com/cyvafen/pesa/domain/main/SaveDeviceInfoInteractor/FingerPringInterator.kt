/*
 * Groups the subscriber registration, SIM, entity and re-onboarding calls behind one interface.
 * Each method takes a single request object, or a string map in one case, and returns an RxJava
 * Observable of the matching response type. Results arrive when the caller subscribes. Nothing
 * here fixes threading or any order between calls, so sequencing is left to callers and
 * implementations. Every method except NidaDetails declares a nullable item type. Several methods
 * share response types, so callers can reuse one result handler across them.
 */
package com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor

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

import io.reactivex.Observable

interface FingerPringInterator {
    /**
     * Emits ResponseStatusNIDA. ReRegVerifyNIDA further down emits the same response type from a
     * different request class, so one handler can serve both verification paths.
     */
    fun VerifyNIDA(parameters:NIDAValidateRequestParameters): Observable<ResponseStatusNIDA?>
    fun SubmitSIMDetails(parameters:SIMRegistrationParameters): Observable<ResponseStatusSIMRegistration?>
    fun SIMNidaCheck(parameters:SIMNidaCheckParameters): Observable<ResponseStatusSIMNidaCheck?>
    fun SubscriberList(parameters:SubscriberListParameters): Observable<ResponseStatusSubscriberList?>
    fun autoBarMSISDN(parameters:AutoBarMSISDNParameters): Observable<ResponseStatusAutoBarMSISDN?>
    /**
     * Returns the same response type as SIMElibilityCheck, but takes a free-form map instead of a
     * typed request. Keys are unconstrained and values may be null, so the map contents must match
     * what the implementation reads.
     */
    fun SIMEligibilityCheckWithAnswers(parameters:Map<String,String?>): Observable<ResponseStatusSIMEligibility?>
    fun SIMElibilityCheck(parameters:SIMEligibilityCheckParamters):  Observable<ResponseStatusSIMEligibility?>
    fun SIMSwap(parameters: SIMSwapParamters): Observable<ResponseStatusSIMSwap?>
    fun StaffActivityList(parameters: StaffActivityListParameters): Observable<ResponseStaffActivityList?>
    /**
     * This is the only Observable in the interface with a non-null item type, so Kotlin
     * subscribers receive ResponseRegistrationNidaDetails without a null check.
     */
    fun NidaDetails(parameters: RegistrationNidaDetailsParameters): Observable<ResponseRegistrationNidaDetails>
    /**
     * Parallels SubmitSIMDetails, but re-registration has its own request and response classes, so
     * its results are handled apart from first-time registration.
     */
    fun SubmitReSIMDetails(parameters: SIMReRegistrationParameters): Observable<ResponseStatusSIMReRegistration?>
    fun DiplomatDetails(parameters: DiplomatCustomerCheckParameters): Observable<ResponseStatusDiplomatCheck?>
    /**
     * Emits ResponseDiplomatStatusSIMSwap, a type declared separately from SIMSwap's
     * ResponseStatusSIMSwap.
     */
    fun DiplomatSimSwap(parameters: DiplomatSIMSWAPParameters): Observable<ResponseDiplomatStatusSIMSwap?>
    /**
     * createEntityDetails and updateEntityDetails take different request classes, yet both emit
     * ResponseCreateEntityDetails.
     */
    fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails?>
    fun updateEntityDetails(parameters: EntityDetailsUpdateParameters): Observable<ResponseCreateEntityDetails?>
    /**
     * The list call and getEntityDetails each have their own request and response classes. The
     * list result is not typed as the single-entity detail response.
     */
    fun getEntityList(parameters: GetEntityListDetailsParam): Observable<ResponseGetEntityListDetails?>
    fun getEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails?>
    fun getTigoMSISDNBlacklist(parameters: TigoMSISDNBlacklistParameters): Observable<ResponseTigoMSISDNBlacklist?>

    fun getCsisNinVerification(parameters: CsisNinVerificationParameters): Observable<ResponseCsisNinVerification?>
    /**
     * Takes UpdateLineStatusParametersRequest and emits ResponseLineStatusUpdate. Neither type is
     * shared with any other method here.
     */
    fun lineStatusUpdate(parameters: UpdateLineStatusParametersRequest): Observable<ResponseLineStatusUpdate?>
    fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN?>

    //-------RE-ONBOARDINGS--------

    fun getReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP?>
    /**
     * Takes the same ReRegGetOTPParameters and emits the same ResponseReRegGetOTP as getReRegOTP.
     * The signature alone does not separate requesting an OTP from verifying one, so the caller's
     * choice of method is what selects the operation.
     */
    fun getVerifyReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP?>
    /**
     * Uses the re-onboarding request class but shares VerifyNIDA's ResponseStatusNIDA result type.
     */
    fun ReRegVerifyNIDA(parameters: ReRegNIDAValidateRequestParameters): Observable<ResponseStatusNIDA?>
}
