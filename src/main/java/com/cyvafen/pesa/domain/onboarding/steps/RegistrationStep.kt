/*
 * Runs the registration step of onboarding: `execute` builds the first registration view, and the
 * submit handlers check the agent with the api before registering the device. `onRegistrationNext`
 * normalizes the typed MSISDN and calls `agentValidate`. On status SC0000 with LEVEL 3 or 2 and
 * status 1, it stores role, name, region, NIDA and onboarding values in user preferences, then
 * calls `finalRegistration`. On FL0200, for devices whose manufacturer is not the checked literal,
 * it compares a configured date with now and either fails or falls back to
 * `onOlderRegistrationNext`. `finalRegistration` calls `register`, and `onRegistrationSucceeded`
 * stores flags and emits the confirmation state or turns the error code into an `ApiError`. The
 * `parameters` field set by `execute` is read by the handlers, so `execute` must run first.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.OLDAgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingDependencies
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.domain.onboarding.states.credentialsSubmitted
import com.cyvafen.pesa.domain.onboarding.states.goToRegistration
import com.cyvafen.pesa.domain.onboarding.states.takeToRegistrationConfirmation
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import unnamed.generateGuid

/**
 * Step whose handlers write their results into `dependencies.userPreferences` and report progress
 * or failure through the inherited `emitPartialState`, `onFailure` and `onApiFailure`.
 */
class RegistrationStep(
  interactor: OnboardingInteractor,
  private val dependencies: OnboardingDependencies,
  private val api: TigoApi
) : OnboardingStep(interactor) {
  /**
   * Server parameters captured by `execute` and read again in the submit handlers and the FL0200
   * date check. Reading it before `execute` has run throws `UninitializedPropertyAccessException`.
   */
  private lateinit var parameters: Parameters

  private val tag = Tag(Layer.INTERACTOR, this)

  override fun execute(state: OnboardingState) {

    // The `!!` means this step requires the state to already carry parameters; a null value throws
    // here.
    parameters = state.parameters!!

    // Inverts the header-enrichment flag, treating null as "not enabled": null gives true, true
    // gives false, false gives true.
    val useCustomKeyboard: Boolean = state.parameters.headerEnrichmentAgentEnabled?.not() ?: true
    val msisdn = dependencies.userPreferences.retrieveMsisdn()

    // Pre-fills the MSISDN field with the stored value still unvalidated; the email field is shown
    // only when the server explicitly asks for it.
    val viewState = RegistrationViewState(
      emailVisible = state.parameters.askEmailOnRegistering ?: false,
      enablePhoneText = useCustomKeyboard,
      credentials = RegistrationCredentials(
        msisdn = UnvalidatedField(msisdn)
      )
    )
    emitPartialState(goToRegistration(viewState))
  }

  /**
   * Handles a valid form submission by validating the agent with the newer api call; every path
   * ends in `finalRegistration`, `onOlderRegistrationNext`, `onFailure` or `onApiFailure`.
   */
  fun onRegistrationNext(credentials: RegistrationCredentials) {

    logDebug(tag.method("onRegistrationNext")) { "Credentials '$credentials' submitted by the user" }
    emitPartialState(credentialsSubmitted(credentials))

    val imei: String
    val latitude: String
    val longitude: String
    val eventType: String
    val subscriberId: String
    val simOperator: String
    val networkOperator: String
    val iccid: String
    val phoneType: String
    val mobileOsVersion: String
    val appVersion: String
    val lineId: String

    // Stores the MSISDN exactly as typed, before the normalization below, so preferences keep the
    // raw form.
    dependencies.userPreferences.setMsisdnClearingOldPreferences(credentials.msisdn.content)
    // The email is saved only when the server requested it and the user supplied one; a null email
    // or null content skips the save.
    if (parameters.askEmailOnRegistering == true) credentials.email?.content?.let(dependencies.userPreferences::saveEmail)
    imei = dependencies.userPreferences.retrieveIMEI()
    latitude = dependencies.userPreferences.retrieveLatitude()
    longitude = dependencies.userPreferences.retrieveLongitude()
    eventType = dependencies.userPreferences.retrieveEventType()
    subscriberId = dependencies.userPreferences.retrieveSubscriberID()
    simOperator = dependencies.userPreferences.retrieveSIMOperator()
    networkOperator = dependencies.userPreferences.retrieveNetworkOperator()
    iccid = dependencies.userPreferences.retrieveICCID()
    lineId = dependencies.userPreferences.retrieveLineID()
    val guid = generateGuid()
    phoneType = "Android"
    mobileOsVersion = dependencies.userPreferences.retrieveMobileOSVersion()
    appVersion = dependencies.userPreferences.retrieveAppVersion()
    val myLanguage = dependencies.userPreferences.retrieveLanguage()
    val appIdleTime: String

    // The language is required to be non-null. The comparison is case-sensitive: "en" sends
    // languageId "1", and anything else, including "EN", sends "2".
    if (myLanguage!!.language.equals("en")) {
      appIdleTime = "1"
    } else {
      appIdleTime = "2"
    }

    // Marks outgoing traffic as agent requests; only the success callback below switches it back
    // to "App".
    this.dependencies.userPreferences.saveRequestType("Agent")

    // Normalization cases: "0123456789" (length 10, leading 0) becomes "123456789"; "123456789012"
    // (length 12) drops three characters to "456789012"; a string of nine or fewer characters is
    // sent unchanged; an empty input sends "".
    var myMSISDN: String? = ""
    myMSISDN = if (credentials.msisdn.content.length > 0) {
      val myStart = credentials.msisdn.content.substring(0, 1)
      if (credentials.msisdn.content.length > 9 && myStart == "0") {
        credentials.msisdn.content.substring(1, credentials.msisdn.content.length)
      } else {
        // Strip the three-digit country code prefix
        if (credentials.msisdn.content.length > 9) {
          credentials.msisdn.content.substring(3, credentials.msisdn.content.length)
        } else {
          credentials.msisdn.content
        }
      }
    } else {
      ""
    }
    // This local value shadows the `parameters` field, which is why the callback uses
    // `this.parameters` to reach the server configuration.
    val parameters = AgentValidateRequestParameters(
      agentMSISDN = myMSISDN!!,
      validationType = "RETAILER_VERIFICATION",
      manufacturer = dependencies.userPreferences.retrieveManufacturer(),
      languageId = appIdleTime,
      deviceId = dependencies.userPreferences.retrieveDeviceID()
    )
    api.agentValidate(parameters)
      .subscribe({ response: ResponseStatusAgent ->
        this.dependencies.userPreferences.saveRequestType("App")
        // Status codes are compared ignoring case; any other code goes to the else branch further
        // down.
        if (response.statusCode.equals("SC0000", true)) {

          // `status?.equals(1) == true` is false when status is null, so a missing status never
          // qualifies for either role.
          if (response.respData!!.LEVEL.equals("3", true) && response.respData!!.status?.equals(1) == true) {
            this.dependencies.userPreferences.saveUserName(response.respData!!.retailerFullName!!)
            this.dependencies.userPreferences.saveUserType("Agent")
            this.dependencies.userPreferences.saveRetailerType("FREELANCER")
            // These defaults are written first and then overwritten by the manufacturer check
            // below, so the last write decides the stored onboarding flags.
            this.dependencies.userPreferences.saveIsonBoarded(false)
            this.dependencies.userPreferences.saveOlderIsonBoarded(false)
            this.dependencies.userPreferences.saveRetailerNIDAID(response.respData!!.retailerNidaID!!)
            this.dependencies.userPreferences.saveIsNidaCheckRequire(response.respData!!.isNidaCheckRequired!!)
            // Stored as text; the `!!` makes a missing idle time throw inside the success
            // callback.
            this.dependencies.userPreferences.saveAppIdle(response.respData!!.appIdleTime!!.toString())
            if (response.respData!!.deviceRegionIMS != null) {
              this.dependencies.userPreferences.saveRegionName(response.respData!!.deviceRegionIMS!!)
            } else {
              this.dependencies.userPreferences.saveRegionName("")
            }
            // Only CYVANOR devices keep the server's onboarded flag, and a null flag counts as
            // false. Every other device is stored as not onboarded.
            if (dependencies.userPreferences.retrieveManufacturer().contains("cyvanor", true)) {
              if (response.respData!!.isOnboarded != null) {
                this.dependencies.userPreferences.saveIsonBoarded(response.respData!!.isOnboarded!!)
                this.dependencies.userPreferences.saveOlderIsonBoarded(response.respData!!.isOnboarded!!)
              } else {
                this.dependencies.userPreferences.saveIsonBoarded(false)
                this.dependencies.userPreferences.saveOlderIsonBoarded(false)
              }
            } else {
              this.dependencies.userPreferences.saveIsonBoarded(false)
              this.dependencies.userPreferences.saveOlderIsonBoarded(false)
            }
            // `finalRegistration` saves the MSISDN and emits `credentialsSubmitted` a second time
            // before calling register.
            this.finalRegistration(credentials)
          } else if (response.respData!!.LEVEL.equals("2", true) && response.respData!!.status?.equals(1) == true) {
            this.dependencies.userPreferences.saveUserName(response.respData!!.retailerFullName!!)
            this.dependencies.userPreferences.saveUserType("TL")
            this.dependencies.userPreferences.saveRetailerType("TEAM LEADER")
            if (response.respData!!.deviceRegionIMS != null) {
              this.dependencies.userPreferences.saveRegionName(response.respData!!.deviceRegionIMS!!)
            } else {
              this.dependencies.userPreferences.saveRegionName("")
            }
            if (dependencies.userPreferences.retrieveManufacturer().contains("cyvanor", true)) {
              if (response.respData!!.isOnboarded != null) {
                this.dependencies.userPreferences.saveIsonBoarded(response.respData!!.isOnboarded!!)
                this.dependencies.userPreferences.saveOlderIsonBoarded(response.respData!!.isOnboarded!!)
              } else {
                this.dependencies.userPreferences.saveIsonBoarded(false)
                this.dependencies.userPreferences.saveOlderIsonBoarded(false)
              }
            } else {
              this.dependencies.userPreferences.saveIsonBoarded(false)
              this.dependencies.userPreferences.saveOlderIsonBoarded(false)
            }
            this.dependencies.userPreferences.saveRetailerNIDAID(response.respData!!.retailerNidaID!!)
            this.dependencies.userPreferences.saveIsNidaCheckRequire(response.respData!!.isNidaCheckRequired!!)
            this.dependencies.userPreferences.saveAppIdle(response.respData!!.appIdleTime!!.toString())
            this.finalRegistration(credentials)
          } else {
            // Any other LEVEL, or LEVEL 3 or 2 without status 1, ends here; both inner branches
            // report the same text with the suffix " [AV: <appVersion> MC: App]".
            if (response.respData!!.LEVEL.equals("0", true)) {
              this.onFailure(
                type = ErrorType.AGENT_VALIDATION,
                message = dependencies.userPreferences.retrieveAgentNotAuthError() + " [AV: " + appVersion + " MC: App]"
              )
            } else {
              this.onFailure(
                type = ErrorType.AGENT_VALIDATION,
                message = dependencies.userPreferences.retrieveAgentNotAuthError() + " [AV: " + appVersion + " MC: App]"
              )
            }
          }

        } else {
          // This check uses whole-string equality ignoring case, whereas the success branches use
          // `contains`. A manufacturer value that only contains the literal therefore still takes
          // this path.
          if (response.statusCode.equals("FL0200", true) && !dependencies.userPreferences.retrieveManufacturer().equals("CYVANOR", true)) {
            // `CompareDates(configured, now)` is zero or positive once now is at or after the
            // configured date, and that case fails. A negative result means the date is still
            // ahead, so registration falls back to the older validation call.
            if (CompareDates(
                this.parameters.agentAppConfigs!!.tigoAgent_AllowNonNIDAVerifiedUserDate!!,
                currentTime
              ) >= 0
            ) {

              // Unlike the authorization failures, the message here comes from the server and
              // carries the real status code, for example " [AV: 2.1 MC: FL0200]".
              this.onFailure(
                type = ErrorType.AGENT_VALIDATION,
                message = response.message!! + " [AV: " + appVersion + " MC: " + response.statusCode + "]"
              )

            } else {
              this.onOlderRegistrationNext(credentials)
            }

          } else {
            this.onFailure(
              type = ErrorType.AGENT_VALIDATION,
              message = response.message!! + " [AV: " + appVersion + " MC: " + response.statusCode + "]"
            )
          }

        }
      }, { error: Throwable ->
        onApiFailure(error)
      })

  }

  /**
   * Fallback validation through the older api; it repeats the preference writes of
   * `onRegistrationNext` and emits `credentialsSubmitted` again.
   */
  fun onOlderRegistrationNext(credentials: RegistrationCredentials) {

    logDebug(tag.method("onRegistrationNext")) { "Credentials '$credentials' submitted by the user" }
    emitPartialState(credentialsSubmitted(credentials))

    val imei: String
    val latitude: String
    val longitude: String
    val eventType: String
    val subscriberId: String
    val simOperator: String
    val networkOperator: String
    val iccid: String
    val phoneType: String
    val mobileOsVersion: String
    val appVersion: String
    val lineId: String

    dependencies.userPreferences.setMsisdnClearingOldPreferences(credentials.msisdn.content)
    if (parameters.askEmailOnRegistering == true) credentials.email?.content?.let(dependencies.userPreferences::saveEmail)
    imei = dependencies.userPreferences.retrieveIMEI()
    latitude = dependencies.userPreferences.retrieveLatitude()
    longitude = dependencies.userPreferences.retrieveLongitude()
    eventType = dependencies.userPreferences.retrieveEventType()
    subscriberId = dependencies.userPreferences.retrieveSubscriberID()
    simOperator = dependencies.userPreferences.retrieveSIMOperator()
    networkOperator = dependencies.userPreferences.retrieveNetworkOperator()
    iccid = dependencies.userPreferences.retrieveICCID()
    lineId = dependencies.userPreferences.retrieveLineID()
    val guid = generateGuid()
    phoneType = "Android"
    mobileOsVersion = dependencies.userPreferences.retrieveMobileOSVersion()
    appVersion = dependencies.userPreferences.retrieveAppVersion()
    val myLanguage = dependencies.userPreferences.retrieveLanguage()
    val appIdleTime: String

    if (myLanguage!!.language.equals("en")) {
      appIdleTime = "1"
    } else {
      appIdleTime = "2"
    }

    this.dependencies.userPreferences.saveRequestType("Agent")
    var myMSISDN: String? = ""
    myMSISDN = if (credentials.msisdn.content.length > 0) {
      val myStart = credentials.msisdn.content.substring(0, 1)
      if (credentials.msisdn.content.length > 9 && myStart == "0") {
        credentials.msisdn.content.substring(1, credentials.msisdn.content.length)
      } else {
        // Strip the three-digit country code prefix
        if (credentials.msisdn.content.length > 9) {
          credentials.msisdn.content.substring(3, credentials.msisdn.content.length)
        } else {
          credentials.msisdn.content
        }
      }
    } else {
      ""
    }

    // Asks for page "1" with a page size of "4", and only the first element of the returned list
    // is read below.
    val parameters = OLDAgentValidateRequestParameters(
      freelancerPhoneNumber = myMSISDN!!,
      pageNumber = "1",
      PerPageCount = "4"
    )
    api.OLDagentValidateRegister(parameters)
      .subscribe({ response: ResponseStatusAgentOLDAPI ->
        this.dependencies.userPreferences.saveRequestType("App")
        if (response.statusCode.equals("SC0000", true)) {

          // The older response gives no NIDA, NIDA-check or idle data, so fixed values are stored:
          // an empty NIDA ID, no NIDA check and an idle time of "600".
          if (response.respData!![0].LEVEL.equals("3", true) && response.respData!![0].status?.equals(1) == true) {
            // The stored user name comes from `teamLeaderFullName` in this response for both
            // roles.
            this.dependencies.userPreferences.saveUserName(response.respData!![0].teamLeaderFullName!!)
            this.dependencies.userPreferences.saveUserType("Agent")
            this.dependencies.userPreferences.saveRetailerType("FREELANCER")
            this.dependencies.userPreferences.saveIsonBoarded(false)
            this.dependencies.userPreferences.saveRetailerNIDAID("")
            this.dependencies.userPreferences.saveIsNidaCheckRequire(false)
            this.dependencies.userPreferences.saveAppIdle("600")
            if (response.respData!![0].regionName != null) {
              this.dependencies.userPreferences.saveRegionName(response.respData!![0].regionName!!)
            } else {
              this.dependencies.userPreferences.saveRegionName("")
            }
            // Both branches store false, so this path never keeps a server onboarding flag and
            // never writes the older onboarded flag.
            if (dependencies.userPreferences.retrieveManufacturer().contains("cyvanor", true)) {
              this.dependencies.userPreferences.saveIsonBoarded(false)
            } else {
              this.dependencies.userPreferences.saveIsonBoarded(false)
            }
            this.finalRegistration(credentials)
          } else if (response.respData!![0].LEVEL.equals("2", true) && response.respData!![0].status?.equals(1) == true) {
            this.dependencies.userPreferences.saveUserName(response.respData!![0].teamLeaderFullName!!)
            this.dependencies.userPreferences.saveUserType("TL")
            this.dependencies.userPreferences.saveRetailerType("TEAM LEADER")
            if (response.respData!![0].regionName != null) {
              this.dependencies.userPreferences.saveRegionName(response.respData!![0].regionName!!)
            } else {
              this.dependencies.userPreferences.saveRegionName("")
            }
            if (dependencies.userPreferences.retrieveManufacturer().contains("cyvanor", true)) {
              this.dependencies.userPreferences.saveIsonBoarded(false)
            } else {
              this.dependencies.userPreferences.saveIsonBoarded(false)
            }
            this.dependencies.userPreferences.saveRetailerNIDAID("")
            this.dependencies.userPreferences.saveIsNidaCheckRequire(false)
            this.dependencies.userPreferences.saveAppIdle("600")
            this.finalRegistration(credentials)
          } else {
            if (response.respData!![0].LEVEL.equals("0", true)) {
              this.onFailure(
                type = ErrorType.AGENT_VALIDATION,
                message = dependencies.userPreferences.retrieveAgentNotAuthError() + " [AV: " + appVersion + " MC: App]"
              )
            } else {
              this.onFailure(
                type = ErrorType.AGENT_VALIDATION,
                message = dependencies.userPreferences.retrieveAgentNotAuthError() + " [AV: " + appVersion + " MC: App]"
              )
            }
          }

        } else {
          // Non-SC0000 codes from the older call use the local not-authorized text rather than the
          // server message, with the status code in the suffix.
          this.onFailure(
            type = ErrorType.AGENT_VALIDATION,
            message = dependencies.userPreferences.retrieveAgentNotAuthError() + " [AV: " + appVersion + " MC: " + response.statusCode + "]"
          )
        }
      }, { error: Throwable ->
        onApiFailure(error)
      })

  }

  /**
   * Registers the device after agent validation; the caller must already have stored role data,
   * because this method only reads device details and sends them.
   */
  fun finalRegistration(credentials: RegistrationCredentials) {

    // Resets the request type so the register call goes out marked as "App".
    dependencies.userPreferences.saveRequestType("App")
    logDebug(tag.method("onRegistrationNext")) { "Credentials '$credentials' submitted by the user" }
    emitPartialState(credentialsSubmitted(credentials))

    val imei: String
    val latitude: String
    val longitude: String
    val eventType: String
    val subscriberId: String
    val simOperator: String
    val networkOperator: String
    val iccid: String
    val phoneType: String
    val mobileOsVersion: String
    val appVersion: String
    val lineId: String

    dependencies.userPreferences.setMsisdnClearingOldPreferences(credentials.msisdn.content)
    if (parameters.askEmailOnRegistering == true) credentials.email?.content?.let(dependencies.userPreferences::saveEmail)
    imei = dependencies.userPreferences.retrieveIMEI()
    latitude = dependencies.userPreferences.retrieveLatitude()
    longitude = dependencies.userPreferences.retrieveLongitude()
    eventType = dependencies.userPreferences.retrieveEventType()
    subscriberId = dependencies.userPreferences.retrieveSubscriberID()
    simOperator = dependencies.userPreferences.retrieveSIMOperator()
    networkOperator = dependencies.userPreferences.retrieveNetworkOperator()
    iccid = dependencies.userPreferences.retrieveICCID()
    lineId = dependencies.userPreferences.retrieveLineID()
    // A fresh GUID is generated per attempt and passed both to the request and to
    // `onRegistrationSucceeded`, so the confirmation state carries the same value that was sent.
    val guid = generateGuid()
    phoneType = "Android"
    mobileOsVersion = dependencies.userPreferences.retrieveMobileOSVersion()
    appVersion = dependencies.userPreferences.retrieveAppVersion()

    // Arguments are positional, and `lineId` comes before `simOperator` here, unlike the retrieval
    // order above. The order must match `createRegistrationParameters`.
    api.register(
      dependencies.createRegistrationParameters(
        guid,
        credentials.msisdn.content,
        imei,
        latitude,
        longitude,
        eventType,
        subscriberId,
        lineId,
        simOperator,
        networkOperator,
        iccid,
        phoneType,
        mobileOsVersion,
        appVersion
      )
    ).subscribe({ responseStatus: ResponseStatusRegister ->
      this.onRegistrationSucceeded(
        responseStatus,
        credentials.msisdn.content,
        guid,
        responseStatus.newDevice ?: false,
        responseStatus.pinChangeStatus
      )
    }, { error: Throwable ->
      onApiFailure(error)
    })

  }

  /**
   * Called for a form that failed validation; it only logs and re-emits the submitted credentials
   * so the view can show field errors, with no network call.
   */
  fun onRegistrationFormInvalid(credentials: RegistrationCredentials) {
    logDebug(
      tag.method("onRegistrationFormInvalid")
    ) { "Credentials '$credentials' are invalid" }
    emitPartialState(credentialsSubmitted(credentials))
  }

  /**
   * Turns a register response into either the confirmation state or an API failure.
   */
  private fun onRegistrationSucceeded(
    responseStatus: ResponseStatusRegister,
    sentMsisdn: String,
    sentGuid: String,
    newDevice: Boolean,
    isPinChange: Boolean?
  ) {
    // This local tag shadows the field and adds the method name to log entries.
    val tag = tag.method("onRegistrationSucceeded")
    if (responseStatus.isSuccess) {
      this.dependencies.userPreferences.saveIsComingFromRegisteration(true)
      // A successful response is expected to carry a pin-change status; null throws here.
      dependencies.userPreferences.isPinChangeRequire(isPinChange!!)
      dependencies.userPreferences.saveNewDevice(newDevice)
      logDebug(tag) { "Registration succeeded (sent MSISDN '$sentMsisdn' and guid '$sentGuid'; " + "response '$responseStatus')" }
      emitPartialState(takeToRegistrationConfirmation(sentMsisdn, sentGuid))
    } else {
      // A failed response is expected to carry an error code; null error data is passed as an
      // empty string to `ApiError.fromCode`.
      val errorCode = responseStatus.errorCode!!
      val errorData = responseStatus.errorData

      val apiError = ApiError.fromCode(errorCode, errorData ?: "")

      logError(tag) { "Registration attempt failed. Response:\n$responseStatus\nError:\n$apiError)" }
      onApiFailure(apiError)
    }
  }

  class TestException(message: String) : Exception(message)

  /**
   * Formats the current moment in the same pattern that `CompareDates` parses, using the default
   * time zone and locale.
   */
  val currentTime: String
    get() {
      val formatter: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
      val date = Date()
      return formatter.format(date)
    }

  // Returns the time from starteDate to EndDate in seconds
  fun CompareDates(starteDate: String, EndDate: String): Long {
    // Parsing uses the pattern dd-MM-yyyy HH:mm:ss, so both arguments must be in that form.
    val format: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
    var date1: Date? = null
    var date2: Date? = null
    try {
      date1 = format.parse(starteDate)
      date2 = format.parse(EndDate)
    } catch (e: ParseException) {
      e.printStackTrace()
    }
    // The difference is in milliseconds and is negative when the end precedes the start.
    val difference = date2!!.time - date1!!.time
    // Splits the difference into parts with integer division. For example, 3,725,400 ms gives 5
    // seconds, 2 minutes and 1 hour, and the return value is 3,725. The 400 ms remainder is
    // dropped.
    val seconds: Long = difference / 1000 % 60
    val minutes: Long = difference / (60 * 1000) % 60
    val hours: Long = difference / (60 * 60 * 1000)
    println("Time in seconds: $seconds seconds.")
    println("Time in minutes: $minutes minutes.")
    println("Time in hours: $hours hours.")
    // Recombining the parts yields whole seconds. Because Kotlin division truncates toward zero,
    // every part of a negative difference is negative too, so the sign is kept.
    return (hours * (60 * 60) + minutes * 60 + seconds)
  }

}
