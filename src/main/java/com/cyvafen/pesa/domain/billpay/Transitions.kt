/*
 * Builds the bill-pay screen's state transitions. Each factory wraps a copy-based transformation
 * of BillPayViewState in a described BillPayStateTransition, and the transition's plus applies it
 * to a given state. The usual payment path runs in this order: companySelected fills in the input
 * fields, then intendedPayment prepares confirmation, then feeFetched moves to confirmation, then
 * paymentConfirmed and paymentSucceeded advance the payment status. The field-validation
 * transitions change nothing while their nested state is null, so a payment or company transition
 * has to come first.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.billpay.BillPayStep.BACK_OUT_OF_SCREEN
import com.cyvafen.pesa.domain.billpay.BillPayStep.CONFIRM_PAYMENT
import com.cyvafen.pesa.domain.billpay.BillPayStep.INPUT_PAYMENT
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField

import java.util.Locale

import unnamed.createIconUrl
import unnamed.obfuscatePin
import unnamed.toAbbreviatedString

// Wraps a view state transformation into a described transition.
private fun stateTransition(description: String, transformation: BillPayViewState.() -> BillPayViewState) =
    object : BillPayStateTransition(description) {
        // Runs the stored lambda with main as its receiver, so each description is paired with
        // exactly the transformation it labels.
        override fun plus(main: BillPayViewState): BillPayViewState = main.transformation()
    }


/**
 * Shared single value that steps back one step and clears transient data: the search query, the
 * payment status (reset to NONE), the confirmation fee (reset to none) and the API state (reset to
 * IDLE). Nested states that are null stay null.
 */
val BACKPRESSED = stateTransition("Handling backpress") {
    // Logs every step change through logError, whatever the outcome.
    logError(Tag(Layer.INTERACTOR, this)) { "Changing $currentStep to ${currentStep.previous()}" }
    copy(
        currentStep = currentStep.previous(),
        searchQuery = "",
        paymentViewState = paymentViewState?.copy(status = PaymentStatus.NONE),
        confirmationViewState = confirmationViewState?.copy(fee = Fetchable.none()),
        apiState = IDLE,
        StopBackPress = BACK_OUT_OF_SCREEN
    )
}

/**
 * Only raises the flag for showing category selection; the fetch itself happens elsewhere.
 */
fun fetchingCategoriesRequired() = stateTransition("Signalling the need to request categories (if not done yet)") {
    copy(showCategorySelection = true)
}

fun categoriesFetched(currentLanguage: Locale, fallbackCategoryName: String, allCategoriesName: String, favoriteCategoryName: String, baseIconUrl: String?, categories: List<Category>) = stateTransition("Categories have been fetched and are about to be displayed (${categories.toAbbreviatedString()})") {
    // The synthetic "all" and "favorite" entries always come first, followed by the fetched
    // categories in their received order, so three fetched categories give a list of five.
    val allAndFavoriteCategories = listOf(SelectableCategory.all(allCategoriesName)) + listOf(SelectableCategory.favorite(favoriteCategoryName))
    copy(categories = allAndFavoriteCategories + categories.map { SelectableCategory.fromCategory(it, baseIconUrl, currentLanguage, fallbackCategoryName) }, showCategorySelection = true)
}

fun searchCompanies(searchQuery: String) = stateTransition("Searching companies (for '$searchQuery' - empty string would indicate filtering dismissed)") {
    copy(searchQuery = searchQuery)
}

fun selectedCategory(category: SelectableCategory?) = stateTransition("Selected category") {
    // A null category only closes the selection and keeps the previously selected category.
    if (category != null) copy(selectedCategory = category, showCategorySelection = false) else copy(showCategorySelection = false)
}

/**
 * An existing payment state keeps its other fields, such as status and name, and takes the company
 * id from selectedCompany. Without one, a new state is built with no company id.
 */
fun intendedPayment(payment: ValidatedPayment, formatter: AmountFormatter) = stateTransition("Intended payment '$payment'") {
    copy(
        currentStep = INPUT_PAYMENT,
        paymentViewState = paymentViewState?.copy(
            referenceNumber = payment.referenceNumber,
            amount = payment.amount,
            description = payment.description,
            selectedCompanyId = selectedCompany.id
        ) ?: PaymentViewState(payment.referenceNumber, payment.amount, payment.description),

        confirmationViewState = if (payment.valid) {
            // Rebuilt only for a valid payment, so a stale fee is not reused. The amount is
            // parsed, with "12.50" giving 12.5 and unparsable text like "abc" giving 0.0. The fee
            // becomes requiring and the PIN restarts empty.
            ConfirmationViewState(
                payment.amount.content.toDoubleOrNull() ?: 0.0,
                fee = Fetchable.requiring(),
                pin = UnvalidatedField(""),
                amountFormatter = formatter
            )
        } else confirmationViewState
    )
}

/**
 * Same as intendedPayment, except the company id comes from the QR tag's shortCode instead of
 * selectedCompany.
 */
fun govtIntendedPayment(payment: ValidatedPayment, formatter: AmountFormatter, govtqrcode: GovermentQRCodeTag) = stateTransition("GovtIntended payment '$payment'") {

    copy(
        currentStep = INPUT_PAYMENT,
        paymentViewState = paymentViewState?.copy(
            referenceNumber = payment.referenceNumber,
            amount = payment.amount,
            description = payment.description,
            selectedCompanyId = govtqrcode.shortCode
        ) ?: PaymentViewState(payment.referenceNumber, payment.amount, payment.description),

        confirmationViewState = if (payment.valid) {
            ConfirmationViewState(
                payment.amount.content.toDoubleOrNull() ?: 0.0,
                fee = Fetchable.requiring(),
                pin = UnvalidatedField(""),
                amountFormatter = formatter
            )
        } else confirmationViewState
    )
}

/**
 * Does nothing while paymentViewState is null; the same holds for the description and
 * reference-number transitions.
 */
fun amountValidated(amount: ValidatedField<String>) = stateTransition("Amount was validated: $amount") {
    copy(paymentViewState = paymentViewState?.copy(amount = amount))
}

/**
 * Does nothing while confirmationViewState is null, unlike paymentConfirmed, which falls back to
 * EMPTY.
 */
fun pinValidated(pin: ValidatedField<String>) = stateTransition("PIN was validated: ${pin.obfuscatePin()}") {
    copy(confirmationViewState = confirmationViewState?.copy(pin = pin))
}

fun descriptionValidated(description: ValidatedField<String>) = stateTransition("Description was validated: $description") {
    copy(paymentViewState = paymentViewState?.copy(description = description))
}

fun referenceNumberValidated(referenceNumber: ValidatedField<String>) = stateTransition("Reference number was validated: $referenceNumber") {
    copy(paymentViewState = paymentViewState?.copy(referenceNumber = referenceNumber))
}

fun fetchingCompaniesRequired() = stateTransition("Signalling a need for fetching companies from the backend") {
    // Derives the new value from the current company Fetchable through needed() instead of
    // replacing it.
    copy(allCompanies = allCompanies.needed())
}

fun companiesFetched(companies: List<FavoritableCompany>) = stateTransition("Fetched companies that are ready for display now: (${companies.toAbbreviatedString()})") {
    copy(allCompanies = Fetchable.fetched(companies))
}

fun apiStateChangedTo(state: ApiState) = stateTransition("API state changes to: '$state'") {
    // Sets apiStateChanged to true; paymentConfirmed clears it again.
    copy(apiStateChanged = true, apiState = state)
}

fun companySelected(baseIconUrl: String?, company: FavoritableCompany) = stateTransition("Selected company as payment recipient: '$company'") {
    // Always builds a fresh payment state, which drops earlier input. Fields are prefilled from
    // the favorite item when there is one; otherwise they start as empty strings, and the amount
    // is formatted from a possibly null value.
    copy(
        currentStep = INPUT_PAYMENT,
        selectedCompany = company,
        selectedCompanyIcon = createIconUrl(baseIconUrl, company.iconUrl),
        paymentViewState = PaymentViewState(
            referenceNumber = UnvalidatedField(company.favoriteItem?.referenceNumber ?: ""),
            amount = UnvalidatedField(AmountFormatter.formatForInput(company.favoriteItem?.amount)),
            description = UnvalidatedField(company.favoriteItem?.description ?: ""),
            selectedCompanyId = company.id,
            selectedCompanyName = company.companyName
        )
    )
}

/**
 * Marks the payment REQUIRED and resets apiStateChanged, so the next apiStateChangedTo is the one
 * that follows this confirmation.
 */
fun paymentConfirmed(pin: ValidatedField<String>) = stateTransition("Payment confirmed with PIN '${pin.obfuscatePin()}'") {
    copy(
        paymentViewState = paymentViewState?.copy(status = PaymentStatus.REQUIRED),
        confirmationViewState = confirmationViewState?.copy(pin = pin) ?: ConfirmationViewState.EMPTY.copy(pin = pin),
        apiStateChanged = false
    )
}

/**
 * Moves to CONFIRM_PAYMENT even without a prior confirmation state, building on EMPTY in that
 * case.
 */
fun feeFetched(fee: Double) = stateTransition("Payment fee obtained ($fee)") {
    copy(
        currentStep = CONFIRM_PAYMENT,
        confirmationViewState = (confirmationViewState ?: ConfirmationViewState.EMPTY).copy(
            fee = Fetchable.fetched(fee)
        )
    )
}

/**
 * A null transaction id or description is stored as null.
 */
fun paymentSucceeded(transactionId: String?, description: String?) = stateTransition("Payment has succeeded") {
    copy(
        paymentViewState = paymentViewState?.copy(status = PaymentStatus.SUCCEEDED),
        transactionId = transactionId,
        successfulTransactionDescription = description
    )
}

fun showRemoveFavoriteConfirmation(favorite: FavoritableCompany) = stateTransition("Got remove favorite intentions for ($favorite)") {
    copy(showRemoveFavorite = favorite)
}

fun removeFavoriteConfirmed(userResponse: Boolean, favoriteToRemove: FavoritableCompany?) = stateTransition("Got confirmation on remove favorite dialog ($userResponse)") {
    if (userResponse) {
        // A favorite is removed only when the user agreed, company data exists and
        // favoriteToRemove is non-null; in every other case the list stays unchanged. The dialog
        // is dismissed either way.
        copy(allCompanies = allCompanies.data?.let { if (favoriteToRemove != null) Fetchable.fetched(this.allCompanies.data!!.minus(favoriteToRemove)) else null }
                ?: this.allCompanies, showRemoveFavorite = null)
    } else
        copy(showRemoveFavorite = null)
}
