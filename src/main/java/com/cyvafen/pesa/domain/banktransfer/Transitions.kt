/*
 * Defines the bank transfer flow's state transitions, each a function that copies a
 * BankTransferViewState with some fields changed. stateTransition wraps each one, with a
 * description, as a BankTransferPartialState whose plus applies it to the current state.
 * Transitions move the step between bank selection, input, confirmation and succeeded, and record
 * fetched banks, validation results, the fee and the API state. intendedTransfer builds the
 * confirmation data. feeFetched, transferConfirmed and invalidPin then update it through
 * confirmation?.copy, so they leave it null when no transfer was intended first.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.BANK_SELECTION
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.CONFIRMATION
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.INPUT
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.SUCCEEDED
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.INDETERMINATE
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidatedField
import unnamed.createIconUrl
import unnamed.toAbbreviatedString

val CHOOSE_BANKS_FROM_LIST = stateTransition("Requested selecting a bank from a list") {
    copy(step = BANK_SELECTION, confirmation = null)
}

val CANCELLED_ON_CONFIRMATION = stateTransition("Transaction cancelled on confirmation step") {
    copy(step = INPUT, confirmation = null)
}

val BACKOUT = stateTransition("Backing off to the previous screen") {
    // Besides stepping back and dropping the confirmation, the amount is run through validatedBy
    // with a check that always yields VALID.
    copy(step = this.step.previous, confirmation = null, amount = amount.validatedBy { VALID })
}

fun switchFavoritesFilter(filterEnabled: Boolean) =
    stateTransition("${if (filterEnabled) "Enabling" else "Disabling"} favorites filter on bank selection") {
        copy(step = BANK_SELECTION, showFavorites = filterEnabled, confirmation = null)
    }

fun bankSelected(baseIconUrl: String?, bank: ValidatedField<FavoritableBank>) =
    stateTransition("Selected bank '$bank'") {
        // Each prefilled field comes from the favorite only when that value exists; otherwise the
        // current field is kept. For example, a favorite with amount 50.0 and no description
        // replaces the amount with its input-formatted string and leaves the description as typed.
        val favorite = bank.content?.favoriteItem

        val favoritesAmount = favorite?.amount?.let { UnvalidatedField(AmountFormatter.formatForInput(it)) }
        val accountId = favorite?.accountId?.let(::UnvalidatedField)
        val description = favorite?.description?.let(::UnvalidatedField)

        copy(
            step = INPUT,
            selectedBank = bank,
            selectedBankIcon = createIconUrl(baseIconUrl, bank.content?.bank?.lin),
            amount = favoritesAmount ?: amount,
            accountNumber = accountId ?: accountNumber,
            description = description ?: this.description
        )
    }

fun bankUpdated(bank: ValidatableField<FavoritableBank>) = stateTransition("Bank updated '$bank'") {
    copy(selectedBank = bank)
}

fun banksFetched(banks: List<FavoritableBank>) =
    stateTransition("Returning fetched banks: ${banks.toAbbreviatedString()}") {
        copy(selectableBanks = Fetchable.fetched(banks))
    }

fun intendedTransfer(amountFormatter: AmountFormatter, transfer: BankTransferView.IntendedTransfer) =
    stateTransition("Attempting to make a transfer: $transfer") {
        val parsedAmount = transfer.submittedAmount.content.toDoubleOrNull()
        require(parsedAmount != null) {
            "Submitted amount (${transfer.submittedAmount}) couldn't be parsed to a ${Double::class.java} instance. Serious implementation error: user input should have been validated prior to calling this function!"
        }
        // The step is not changed here. The fee starts as requiring and both display strings start
        // empty until feeFetched fills them and moves to CONFIRMATION.
        copy(
            intendedTransfer = transfer,
            accountNumber = transfer.accountNumber,
            amount = transfer.submittedAmount,
            confirmation = ConfirmationViewState(
                amountFormatter.format(parsedAmount),
                displayableTotalAmount = "",
                displayableFee = "",
                amount = parsedAmount,
                accountNumber = transfer.accountNumber.content,
                fee = Fetchable.requiring(),
                description = transfer.description.content,
                pin = "",
                pinValidationResult = INDETERMINATE
            )
        )
    }

/**
 * The PIN is stored only if a confirmation exists, and the network flag is cleared at the same
 * time.
 */
fun transferConfirmed(pin: String) = stateTransition("Confirmed intended transfer with a valid PIN") {
    copy(confirmation = confirmation?.copy(pin = pin), isNetworkActive = false)
}

fun feeFetched(amountFormatter: AmountFormatter, fee: Double) =
    stateTransition("Transaction fee fetched from the backend: $fee") {
        // The total is the parsed amount plus the fee, so 100.0 with a 1.5 fee shows 101.5 after
        // formatting. Without a confirmation the step still becomes CONFIRMATION but confirmation
        // stays null.
        copy(
            step = CONFIRMATION,
            confirmation = confirmation?.copy(
                fee = Fetchable.fetched(fee),
                displayableFee = amountFormatter.format(fee),
                displayableTotalAmount = amountFormatter.format(confirmation.amount + fee)
            )
        )
    }

/**
 * Any API state change also marks the network as active; only transferConfirmed in this file
 * resets that flag.
 */
fun apiStateChangedTo(state: ApiState) = stateTransition("API state changes to: '$state'") {
    copy(isNetworkActive = true, apiState = state)
}

fun paymentSucceeded(transactionId: String?, description: String?) =
    stateTransition("Payment has succeeded") {
        copy(step = SUCCEEDED, successfulTransactionId = transactionId, successfulTransactionDescription = description)
    }

fun amountValidated(validationResult: ValidatableField<String>) =
    stateTransition("Amount validated: $validationResult") {
        copy(amount = validationResult)
    }

fun descriptionValidated(validationResult: ValidatableField<String>) =
    stateTransition("Description validated: $validationResult") {
        copy(description = validationResult)
    }

fun accountNumberValidated(validationResult: ValidatableField<String>) =
    stateTransition("AccountNumber validated: $validationResult") {
        copy(accountNumber = validationResult)
    }

/**
 * Writes every submitted field back into the state, so the form shows each field's validation
 * result; the step stays where it is.
 */
fun validationFailures(intendedTransfer: BankTransferView.IntendedTransfer) =
    stateTransition("One or more form fields were validated negatively (form: $intendedTransfer)") {
        copy(
            intendedTransfer = intendedTransfer,
            selectedBank = intendedTransfer.selectedBank,
            accountNumber = intendedTransfer.accountNumber,
            amount = intendedTransfer.submittedAmount,
            description = intendedTransfer.description
        )
    }

fun invalidPin(validationFailure: Invalid<in String>) =
    stateTransition("PIN was validated negatively") {
        // Has no effect when no confirmation is present.
        copy(confirmation = confirmation?.copy(pinValidationResult = validationFailure))
    }

fun showRemoveFavoriteConfirmation(favorite: FavoritableBank) =
    stateTransition("Got remove favorite intentions for ($favorite)") {
        copy(showRemoveFavorite = favorite)
    }

fun removeFavoriteConfirmed(userResponse: Boolean, favoriteToRemove: FavoritableBank?) =
    stateTransition("Got confirmation on remove favorite dialog ($userResponse)") {
        // Keeps the current banks when there is nothing loaded, nothing to remove or the user declined
        val confirmedBanksRemaining = selectableBanks.data?.let { data ->
            favoriteToRemove?.takeIf { userResponse }?.let { Fetchable.fetched(data - it) }
        }

        // The dialog is always dismissed. `data - it` removes only the first bank equal to the
        // favorite.
        copy(selectableBanks = confirmedBanksRemaining ?: selectableBanks, showRemoveFavorite = null)
    }

/**
 * The lambda runs with the current state as its receiver, so the bare field names in each
 * transition read that state. The description goes to BankTransferPartialState.
 */
private fun stateTransition(
    description: String,
    transformation: BankTransferViewState.() -> BankTransferViewState
) = object : BankTransferPartialState(description) {
    // The returned state is a fresh copy; main itself is left unchanged by the copy calls.
    override fun plus(main: BankTransferViewState) = main.transformation()
}
