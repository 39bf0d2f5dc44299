/*
 * Wraps another TigoApi and forwards each call to it, adding state signalling and user-driven
 * retry for some endpoints. Calls reach the wrapped apiService in one of three ways. Some are
 * forwarded as is. Some are forwarded and passed through
 * consideringUserReactionsAndSignallingStates. The rest go through ensuringFreshTokenIn, which
 * first reads the session token from UserPreferences, puts it into the parameters and then applies
 * the same wrapper. The wrapper pushes ONGOING, an ErrorState or IDLE into one BehaviorSubject
 * that all wrapped calls share, and observers read it through getApiStates. Error reactions come
 * in through subscribeToApiErrorReactions and are only relayed to UserInitiatedRetryBehavior once
 * that method has been called.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.UserInitiatedRetryBehavior
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentValidateAuthIDRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentWhitelistedParameters
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.BarSubscriberParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParametersTigoShop
import com.cyvafen.pesa.domain.api.requests.CancelNNIMReservedNumberParameters
import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.ContainingSessionToken
import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.requests.CreateSubscriberNumberParameters
import com.cyvafen.pesa.domain.api.requests.CsisNinVerificationParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.FetchNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.OLDAgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.OnBoardRetailerParameters
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReRegGetOTPParameters
import com.cyvafen.pesa.domain.api.requests.ReRegNIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReportsRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.ReserverNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.requests.SIMReRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMSwapParamters
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSForSIMDetails
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoShopParameters
import com.cyvafen.pesa.domain.api.requests.StaffActivityListParameters
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.SubscriberListParameters
import com.cyvafen.pesa.domain.api.requests.TigoMSISDNBlacklistParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParametersRequest
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.retailerDeviceDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable
import io.reactivex.exceptions.CompositeException
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import retrofit2.HttpException

/**
 * Implements TigoApi itself and delegates to apiService, so it can be used wherever a TigoApi is
 * expected. userPreferences is read only for the session token inside ensuringFreshTokenIn.
 */
class UserInteractiveApiService(private val apiService: TigoApi,
                                private val userPreferences: UserPreferences) : TigoApi {
  /**
   * Logging tag for the network layer, bound to this instance. It is internal rather than private,
   * so other code in the same module can also log under it.
   */
  internal val tag = Tag(Layer.NETWORK, this)

  /**
   * Relay for user reactions to API errors. It is fed by subscribeToApiErrorReactions and handed
   * to each UserInitiatedRetryBehavior created below. As a PublishSubject, it passes a reaction
   * only to the observers subscribed at that moment and keeps nothing for later ones.
   */
  private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
  /**
   * Single state holder shared by all wrapped calls. A BehaviorSubject gives each new observer the
   * latest state at once, so a screen that subscribes mid-request still sees ONGOING. With
   * overlapping requests the last emitted state wins: if call A completes (IDLE) while call B is
   * still running, IDLE is what observers see.
   */
  private val apiStates = BehaviorSubject.create<ApiState>()

  /**
   * Exposes the states as a plain Observable through hide(), so callers cannot cast it back to the
   * subject and push states themselves.
   */
  val getApiStates: Observable<ApiState>
    get() = apiStates.hide()

    /**
     * Makes the subject an observer of the given source. The returned Disposable is dropped, so
     * the link lasts until the source terminates. Each call adds another source. If any source
     * completes or errors, the subject terminates and stops relaying reactions from every source.
     */
    fun subscribeToApiErrorReactions(reactions: Observable<ApiErrorReaction>) {
        reactions.subscribe(apiErrorReactions)
    }

  /**
   * Skips the token step. The call goes straight to apiService and only gains the state and retry
   * wrapper, tagged NON_TRANSACTION for any ErrorState.
   */
  override fun getParameters() =
    apiService.getParameters()
      .consideringUserReactionsAndSignallingStates(NON_TRANSACTION)

  /**
   * testMsisdn may be null and is passed on unchanged, together with the URL the caller supplies.
   */
  override fun sendGuid(headersEnrichmentUrl: String, parameters: HeadersEnrichmentGuidRequestParameters, testMsisdn: String?) =
    apiService.sendGuid(headersEnrichmentUrl, parameters, testMsisdn)
      .consideringUserReactionsAndSignallingStates(NON_TRANSACTION)

  override fun register(parameters: RegistrationRequestParameters) =
    apiService.register(parameters)
      .consideringUserReactionsAndSignallingStates(NON_TRANSACTION)

    /**
     * Wrapped, unlike agentValidateOnboard below, which calls the same apiService.agentValidate
     * without any state or retry handling.
     */
    override fun agentValidate(parameters: AgentValidateRequestParameters) =
            apiService.agentValidate(parameters)
                    .consideringUserReactionsAndSignallingStates(NON_TRANSACTION)

  /**
   * Forwarded bare. A failure here emits no ErrorState, leaves apiStates untouched and offers no
   * user retry. OLDagentValidateRegister calls the same endpoint with the wrapper.
   */
  override fun OLDagentValidate(parameters: OLDAgentValidateRequestParameters) =
          apiService.OLDagentValidate(parameters)


  /**
   * The delegate is apiService.OLDagentValidate, the same as in the method above; the two differ
   * only in the added wrapper.
   */
  override fun OLDagentValidateRegister(parameters: OLDAgentValidateRequestParameters) =
          apiService.OLDagentValidate(parameters)
                  .consideringUserReactionsAndSignallingStates(NON_TRANSACTION)

  /**
   * Same endpoint as agentValidate but forwarded bare, so observers of getApiStates see nothing
   * for this call.
   */
  override fun agentValidateOnboard(parameters: AgentValidateRequestParameters) =
          apiService.agentValidate(parameters)

  /**
   * Starts a run of plain forwards. Each returns the delegate's Observable as is, with no token
   * refresh, no state signal and no retry, so any token these parameters carry is sent exactly as
   * the caller built it.
   */
  override fun agentauthid(parameters: AgentValidateAuthIDRequestParameters) =apiService.agentauthid(parameters)

  override fun StaffActivityList(parameters: StaffActivityListParameters)=apiService.StaffActivityList(parameters)
  override fun getEntityList(parameters: GetEntityListDetailsParam)=apiService.getEntityList(parameters)

    override fun getMSISDNList(parameters: ListOfMSISDNParameters)=apiService.getMSISDNList(parameters)
  override fun getTigoMSISDNBlacklist(parameters: TigoMSISDNBlacklistParameters)=apiService.getTigoMSISDNBlacklist(parameters)
  override fun getCsisNinVerification(parameters: CsisNinVerificationParameters)=apiService.getCsisNinVerification(parameters)

  override fun autoBarMSISDN(parameters: AutoBarMSISDNParameters)=apiService.autoBarMSISDN(parameters)
  override fun lineStatusUpdate(parameters: UpdateLineStatusParametersRequest)=apiService.lineStatusUpdate(parameters)
  override fun createEntityDetails(parameters: EntityDetailsParameters)=apiService.createEntityDetails(parameters)
  override fun updateEntityDetails(parameters: EntityDetailsUpdateParameters)=apiService.updateEntityDetails(parameters)
  override fun getEntityDetails(parameters: GetEntityDetailsParameters)=apiService.getEntityDetails(parameters)
  override fun getReRegOTP(parameters: ReRegGetOTPParameters)=apiService.getReRegOTP(parameters)
  override fun getVerifyReRegOTP(parameters: ReRegGetOTPParameters)=apiService.getVerifyReRegOTP(parameters)
    override fun createRetailer(parameters: CreateRetailerParameters)=apiService.createRetailer(parameters)
  override fun onBoardRetailer(parameters: OnBoardRetailerParameters)=apiService.onBoardRetailer(parameters)
  override fun retailerDeviceDetails(parameters:retailerDeviceDetailsParameters)=apiService.retailerDeviceDetails(parameters)
  override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters) =apiService.agentScreenLabels(parameters)

  override fun nidaValidate(parameters: NIDAValidateRequestParameters)=apiService.nidaValidate(parameters)
  override fun reRegNidaValidate(parameters: ReRegNIDAValidateRequestParameters)=apiService.reRegNidaValidate(parameters)

  override fun nidaDetails(parameters: RegistrationNidaDetailsParameters)=apiService.nidaDetails(parameters)

    override fun SIMNumberRegister(parameters: SIMRegistrationParameters) = apiService.SIMNumberRegister(parameters)

    override fun SIMElibilityCheck(parameters: SIMEligibilityCheckParamters) = apiService.SIMElibilityCheck(parameters)

    override fun DiplomatCustomerCheck(parameters: DiplomatCustomerCheckParameters) =apiService.DiplomatCustomerCheck(parameters)

    override fun DiplomatSimSwap(parameters: DiplomatSIMSWAPParameters) =apiService.DiplomatSimSwap(parameters)

    /**
     * Takes a raw MutableMap rather than a parameter class and forwards that same map object to
     * apiService.
     */
    override fun SIMEligibilityCheckWithAnswers(parameters: MutableMap<String, String>) =apiService.SIMEligibilityCheckWithAnswers(parameters)

    override fun SIMNidaCheck(parameters: SIMNidaCheckParameters) = apiService.SIMNidaCheck(parameters)

    override fun SIMSwap(parameters: SIMSwapParamters) = apiService.SIMSwap(parameters)

    override fun SIMNumberReRegister(parameters: SIMReRegistrationParameters) = apiService.SIMNumberReRegister(parameters)

    override fun saveDeviceInfo(parameters: DeviceInfoParameters) = apiService.saveDeviceInfo(parameters)
    override fun setIPOKYC(parameters: SetKYCInfoParameters) = apiService.setIPOKYC(parameters)

    override fun OrderListIPO(parameters: UserInfoParameters) = apiService.OrderListIPO(parameters)

    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters) = apiService.AllocateAndUnAllocateList(parameters)

    override fun LUKUTransactionList(parameters: UserInfoParameters) = apiService.LUKUTransactionList(parameters)

    override fun VerifyCSD(parameters: VerifyCSDParameters) = apiService.VerifyCSD(parameters)

    override fun LUKUToken(parameters: GetLukuTokenParameters) = apiService.LUKUToken(parameters)

    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters) = apiService.VerifyCSDOTP(parameters)

    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters) = apiService.ResendCSDOTP(parameters)

    override fun SendSMSQuote(parameters: SendSMSQuoteParameters) = apiService.SendSMSQuote(parameters)

  /**
   * Routed through ensuringFreshTokenIn. On subscription, fromCallable calls
   * userPreferences.retrieveToken, withUpdatedToken receives the result, and the lambda calls
   * apiService with the parameters it returns; the chain is then wrapped with TRANSACTION as the
   * request type. Because the read sits inside fromCallable, nothing runs until subscription. Any
   * re-subscription, including one made from inside the retry transformer, reads the token again
   * instead of reusing the one from the first attempt. If retrieveToken throws, the chain errors
   * before apiService is called, and the wrapper publishes that error as an ErrorState.
   */
  override fun getHbbNumber(parameters: HBBMappingRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.getHbbNumber(params) }

    /**
     * Reuses DeviceInfoParameters, the type saveDeviceInfo takes, and is forwarded bare.
     */
    override fun ResendOTP(parameters: DeviceInfoParameters) = apiService.ResendOTP(parameters)

  override fun verify(parameters: RegistrationVerifyRequestParameters) =
    apiService.verify(parameters)
      .consideringUserReactionsAndSignallingStates(NON_TRANSACTION)

  /**
   * Unlike verify just above, verifyOTP is forwarded bare, so it neither signals state nor takes
   * part in user retry.
   */
  override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters) =
    apiService.verifyOTP(parameters)

  /**
   * Gets the wrapper but not the token step, so the parameters go out exactly as the caller built
   * them.
   */
  override fun authenticate(parameters: AuthenticateRequestParameters) =
    apiService.authenticate(parameters)
      .consideringUserReactionsAndSignallingStates(NON_TRANSACTION)

  /**
   * payBill passes TRANSACTION and getBillPaymentFee passes NON_TRANSACTION. In this class the
   * value is used only to build ErrorState: a failed payBill publishes ErrorState(error,
   * TRANSACTION), while a failed getBillPaymentFee publishes ErrorState(error, NON_TRANSACTION).
   */
  override fun payBill(parameters: BillPaymentRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.payBill(params) }

  override fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getBillPaymentFee(params) }

  override fun getLogBillPayments(parameters: LogPaymentParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getLogBillPayments(params) }

  /**
   * A bare SessionToken also satisfies ContainingSessionToken, so the method reference
   * TigoApi::getCategories fits the (TigoApi, T) -> Observable<R> operation directly, with the
   * refreshed token as its only argument.
   */
  override fun getCategories(token: SessionToken) =
    token.ensuringFreshTokenIn(NON_TRANSACTION, TigoApi::getCategories)

  override fun getCompanies(token: SessionToken) =
    token.ensuringFreshTokenIn(NON_TRANSACTION, TigoApi::getCompanies)

  override fun checkBalance(parameters: CheckBalanceRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.checkBalance(params) }

  override fun getDeviceList(parameters: DeviceListRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getDeviceList(params) }

  override fun getEntities(parameters: EntitiesRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getEntities(params) }

  /**
   * msisdn is captured by the lambda and sent unchanged; only the token argument is refreshed
   * before the call.
   */
  override fun getAccountInformation(msisdn: String, token: SessionToken) =
    token.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getAccountInformation(msisdn, params) }

  override fun deregisterDevice(parameters: DeregisterDeviceParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.deregisterDevice(params) }

  override fun changePin(parameters: ChangePinParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.changePin(params) }

  override fun changeLanguage(parameters: ChangeLanguageParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.changeLanguage(params) }

  override fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.deregisterAllDevices(params) }

  override fun getCashOutFee(parameters: CashOutFeeRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getCashOutFee(params) }

  override fun cashOut(parameters: CashOutRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.cashOut(params) }

  override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getSendMoneyFee(params) }

  override fun sendMoney(parameters: SendMoneyRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.sendMoney(params) }

  override fun getActivityLog(parameters: ActivityLogParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getActivityLog(params) }

  /**
   * Forwarded bare, unlike the token-refreshing calls around it, so a failure here publishes no
   * ErrorState.
   */
  override fun SubscriberList(parameters: SubscriberListParameters) =
    apiService.SubscriberList(parameters)

  override fun getTopUpFee(parameters: TopUpFeeRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getTopUpFee(params) }

  override fun topUp(parameters: TopUpRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.topUp(params) }

  /**
   * Shares TopUpRequestParameters and the TRANSACTION tag with topUp; only the apiService method
   * differs.
   */
  override fun sellAirTime(parameters: TopUpRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.sellAirTime(params) }

  override fun bankTransfer(parameters: BankTransferRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.bankTransfer(params) }

  override fun getBankTransferFee(parameters: BankTransferFeeRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getBankTransferFee(params) }

  override fun getBanks(token: SessionToken) =
    token.ensuringFreshTokenIn(NON_TRANSACTION, TigoApi::getBanks)

  override fun getLastTransactions(parameters: LogPaymentParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getLastTransactions(params) }

  override fun getCouponFee(parameters: CreateCouponFeeRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getCouponFee(params) }

  override fun createCoupon(parameters: CreateCouponRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.createCoupon(params) }

  override fun payWithQrCode(parameters: QrCodePaymentRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.payWithQrCode(params) }

  override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.PlaceOrderIPO(params) }

  override fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.OrderRefundIPO(params) }

  override fun getMerchantInfo(parameters: MerchantLookupRequestParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getMerchantInfo(params) }

  override fun getTigoShop(parameters: TigoShopParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getTigoShop(params) }

  override fun getHBBDetail(parameters: HBBBalanceParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getHBBDetail(params) }

  override fun getmenulist(parameters: TigoShopParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getmenulist(params) }

  override fun getChapChap(parameters: TigoShopParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getChapChap(params) }

  override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.planPayWithTigoPesa(params) }

  override fun planPayWithTigoShop(parameters: ShopPaywithTigoShopParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.planPayWithTigoShop(params) }

  override fun getBuyBundleDetails(parameters: BuybundleParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getBuyBundleDetails(params) }

  override fun getBuyBundleDetailsTigoShop(parameters: BuybundleParametersTigoShop) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getBuyBundleDetailsTigoShop(params) }

  override fun getHBBBuyBundleDetails(parameters: BuybundleParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getHBBBuyBundleDetails(params) }

  override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters) =
    parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.OfferPurchasewithContact(params) }

  override fun getUserInformation(parameters: UserInfoParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getUserInformation(params) }

  /**
   * getIPOKYC, getSelfcareMenusDetails and getIPOMenu take UserInfoParameters, like
   * getUserInformation, but skip ensuringFreshTokenIn. They therefore send whatever token the
   * caller put in and publish no state.
   */
  override fun getIPOKYC(parameters: UserInfoParameters) =
    apiService.getIPOKYC(parameters)

  override fun getSelfcareMenu(parameters: UserInfoParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getSelfcareMenu(params) }

  override fun getSelfcareMenusDetails(parameters: UserInfoParameters) =
          apiService.getSelfcareMenusDetails(parameters)

  override fun getIPOMenu(parameters: UserInfoParameters) =
          apiService.getIPOMenu(parameters)

  override fun geteStatement(parameters: UserInfoParameters) =
          parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.geteStatement(params) }

    override fun geteStatementPurchase(parameters: StatementPurchaseParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.geteStatementPurchase(params) }

    override fun getLastTrans(parameters: LastTransParameters) =
    parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getLastTrans(params) }

  /**
   * Same pattern as its neighbours, written with a block body and an explicit
   * Observable<ResponseStatus> return type, which fixes R of ensuringFreshTokenIn to
   * ResponseStatus.
   */
  override fun changeEmail(parameters: ChangeEmailParameters): Observable<ResponseStatus> {
    return parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.changeEmail(params) }
  }

  override fun getTransReverse(parameters: UserInfoParameters)=	
  parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getTransReverse(params) }
 
  override fun getTransReverseByID(parameters: TransactionReverseParamenetes) =
  parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getTransReverseByID(params) }

  /**
   * The reverse and approve lookups (getTransReverse, getTransReverseByID, getTransApprove,
   * getTransApproveByID) are tagged NON_TRANSACTION. The two initiate calls, this one and
   * getApproveInitiate, are tagged TRANSACTION.
   */
  override fun getReverseInitiate(parameters: ReverseInitiateParamenetes) =
  parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.getReverseInitiate(params) }

  override fun getPersonalInfoData(parameters: UserInfoParameters) =
  parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getPersonalInfoData(params) }

  override fun getAppInfo(parameters: UserInfoParameters) =
  parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getAppInfo(params) }

  override fun getTransApprove(parameters: UserInfoParameters) =
  parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getTransApprove(params) }

  override fun getTransApproveByID(parameters: TransactionReverseParamenetes)=
  parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getTransApproveByID(params) }

  override fun getApproveInitiate(parameters: ApproveInitiateParamenetes) =
  parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.getApproveInitiate(params) }
  override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters) =
  parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.ScratchCardTopUp(params) }

  override fun getBanners(parameters: UserInfoParameters) =
  parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getBanners(params) }

  override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters)=
          parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getGovermentBillPaymentFee(params) }

  override fun getOffersDetails(parameters: OffersRequestParameters)=
          parameters.ensuringFreshTokenIn(NON_TRANSACTION) { api, params -> api.getOffersDetails(params) }

  /**
   * Another run of bare forwards. The only exception is transferMainBalance, which refreshes the
   * token and is tagged TRANSACTION.
   */
  override fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters)=apiService.getReferalCodeDetails(parameters)
  override fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters)=apiService.getVerifyReferalCodeDetails(parameters)
  override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters)=apiService.getInterNetSettingDetails(parameters)
  override fun getRegistrationStatus(parameters: InterNetSettingRequestParameters)=apiService.getRegistrationStatus(parameters)
  override fun getSubscriberStatus(parameters: InterNetSettingRequestParameters)=apiService.getSubscriberStatus(parameters)
  override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter) =
          parameters.ensuringFreshTokenIn(TRANSACTION) { api, params -> api.transferMainBalance(params) }
  override fun changeLanguageDetails(parameters: ChangeLanguageParameters)=apiService.changeLanguageDetails(parameters)
  override fun addModifyEmail(parameters: AddModifyEmailParameters)=apiService.addModifyEmail(parameters)
  override fun TLresendotp(parameters: SendResendOffersRequestParameters)=apiService.TLresendotp(parameters)
  override fun TLsendotp(parameters: SendResendOffersRequestParameters)=apiService.TLsendotp(parameters)
  override fun TLverifyotp(parameters: VerifyOffersRequestParameters)=apiService.TLverifyotp(parameters)

  override fun fetchnnimnumbers(parameters: FetchNNIMRequestParameters) = apiService.fetchnnimnumbers(parameters)

  override fun ReserveNNIMNumber(parameters: ReserverNNIMRequestParameters) = apiService.ReserveNNIMNumber(parameters)

    override fun CancelNNIMReservedNumber(parameters: CancelNNIMReservedNumberParameters)=apiService.CancelNNIMReservedNumber(parameters)
  override fun SendSMSDetailstoUser(parameters: SendSMSForSIMDetails)=apiService.SendSMSDetailstoUser(parameters)

  override fun CreateNewSubscriber(parameters: CreateSubscriberNumberParameters)=apiService.CreateNewSubscriber(parameters)
  override fun TotalInfoIPO(parameters: UserInfoParameters)=apiService.TotalInfoIPO(parameters)
  override fun GetReportsData(parameters: ReportsRequestParameters)=apiService.GetReportsData(parameters)

  /**
   * Forwards the list as given. An empty list is passed on unchanged, since nothing here checks
   * its size.
   */
  override fun AppLogData(parameters: List<AppLogConfigParametersObject>)=apiService.AppLogData(parameters)

  override fun BarSubscriberMSISDN(parameters: BarSubscriberParameters)=apiService.BarSubscriberMSISDN(parameters)

  override fun LinkQRwithEAN(parameters: LinkQREANParameters)=apiService.LinkQRwithEAN(parameters)

  override fun UpdateQRwithEAN(parameters: UpdateQREANParameters)=apiService.UpdateQRwithEAN(parameters)
  override fun AgentWhitelistedDetalis(parameters: AgentWhitelistedParameters)=apiService.AgentWhitelistedDetalis(parameters)

  // Publishes ongoing / error / idle states and lets the user retry failed calls.
  private fun <T> Observable<T>.consideringUserReactionsAndSignallingStates(requestType: RequestType) =
    doOnSubscribe {
      // Runs on each subscription to the wrapped chain, before the request starts. Because it sits
      // upstream of the compose, any re-subscription made by the retry transformer emits ONGOING
      // again.
      val ongoing = ONGOING
      logDebug(tag) { "API state: $ongoing" }
      apiStates.onNext(ongoing)
    }.doOnError {
      // HttpException, which Retrofit raises for a non-2xx response, and CompositeException take a
      // guarded path. Both branches build and publish the same ErrorState and differ only in the
      // try.
      if (it is HttpException || it is CompositeException) {
        // If building or publishing the state throws IOException or CompositeException, the stack
        // trace is printed and no state is published, so apiStates keeps its previous value. The
        // original error still flows downstream to the retry transformer.
        try {
          val state = ErrorState(it, requestType)
          logError(tag) { "API state: $state" }
          apiStates.onNext(state)
        } catch (e: IOException) {
          e.printStackTrace()
        } catch (e: CompositeException) {
          e.printStackTrace()
        }
      } else {
        // Other errors, such as an IOException from the network layer, are published without a
        // guard. If ErrorState throws here, RxJava's doOnError combines that exception with the
        // original into a CompositeException and sends it downstream.
        val state = ErrorState(it, requestType)
        logError(tag) { "API state: $state" }
        apiStates.onNext(state)
      }
    }.compose(UserInitiatedRetryBehavior(DEFAULT_NETWORK_SCHEDULER, apiErrorReactions))
      .doOnComplete {
        // Placed after the compose, so IDLE is sent only when the composed stream completes. A
        // call that finally fails leaves its ErrorState as the current value. A call disposed
        // before finishing sends nothing more, so the last state stays current.
        val idle = IDLE
        logDebug(tag) { "API state: $idle" }
        apiStates.onNext(idle)
      }

  // Reads the current session token, puts it into the parameters and runs the call with them.
  private fun <T : ContainingSessionToken<T>, R> T.ensuringFreshTokenIn(requestType: RequestType,
                                                                        apiOperation: (TigoApi, T) -> Observable<R>) =
    Observable.fromCallable(userPreferences::retrieveToken)
      .doOnNext { logDebug(tag) { "Using a fresh session token for ${this.javaClass.simpleName}" } }
      .concatMap { apiOperation(apiService, withUpdatedToken(it)) }
      .consideringUserReactionsAndSignallingStates(requestType)
}
