/*
 * Implements statement purchase by building request parameters from the stored token and the
 * caller's input, then sending them through a user-interactive wrapper around the raw API. Error
 * reactions and API states are forwarded to that same wrapper instance. PIN and email checks go to
 * validators created once at construction.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class eStatementPurchaseInteractorclass(api: TigoApi, private val preferences: UserPreferences, context: Context) :
    eStatementPurchaseInteractor {

    /**
     * This shadows the constructor's raw api parameter, so every call below goes through the
     * wrapper, which also receives the preferences.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The required PIN length comes from the pinLength integer resource, read once when this
     * object is built.
     */
    private val pinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))
    private val emailValidator = EmailValidator()

    /**
     * The token is read from preferences on each call, not cached. StatementPurchaseParameters
     * takes pinCode fourth, after emailId and chooseFileType, so its argument order differs from
     * this method's.
     */
    override fun planeStatementPurchase(
        pinCode: String,
        emailId: String,
        chooseFileType: String,
        requestType: String
    ): Observable<TigoappeStatementpurchaseResponse> = api.geteStatementPurchase(StatementPurchaseParameters(preferences.retrieveToken(),
        emailId, chooseFileType, pinCode, requestType))



    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) =
        api.subscribeToApiErrorReactions(apiErrorReactions)

    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates
    override fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)
    override fun validateEmail(email: String): ValidationResult = emailValidator.validate(email)

}
