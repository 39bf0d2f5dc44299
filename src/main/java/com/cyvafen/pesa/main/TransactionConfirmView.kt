/*
 * Shows the confirmation step of a transfer: it inflates a fixed layout, reads optional
 * placeholder and description attributes, then draws each TransactionConfirmViewState passed to
 * render. Confirm and cancel taps go to the transactionConfirmed and transactionDeclined
 * callbacks, which the owner assigns. payWithAirtime switches between the PIN flow and the airtime
 * flow, which hides the PIN field. Because render calls renderPin, every render also resets the
 * PIN input.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.loadImage
import kotlinx.android.synthetic.main.transfer_confirm_step.view.*

class TransactionConfirmView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attributeSet),RenderingView<TransactionConfirmViewState> {

    // The confirm listener reads this at tap time. Set it through payWithAirtime so that the PIN
    // field's visibility stays in step with it.
    var isAirtime: Boolean = false
    private val amountFormatter = AmountFormatter(context.fromServices { getCachedParameters })
    // orPlaceholder falls back to this when the recipient's full name is blank. It stays empty
    // until an XML attribute or setRecipientPlaceholder supplies text.
    private var recipientPlaceholder: String = ""
    @DrawableRes private var recipientIconPlaceholder: Int = R.drawable.user_placeholder

    var transactionConfirmed: (String) -> Unit = { }
    var transactionDeclined: () -> Unit = { }
    // The default shows the header number, and owners may replace it to show a different subtitle.
    var getRecipientNumber: (TransactionConfirmViewState) -> String = { it.recipientHeader.number }

    init {
        inflate(context, R.layout.transfer_confirm_step, this)
        val styles = context.theme.obtainStyledAttributes(attributeSet, R.styleable.TransactionConfirmView, defStyleAttr, 0)
        try {
            (0 until styles.indexCount).map { styles.getIndex(it) }.forEach {
                when (it) {
                    R.styleable.TransactionConfirmView_recipient_placeholder_icon -> recipientIconPlaceholder = styles.getResourceId(it, R.drawable.user_placeholder)
                    R.styleable.TransactionConfirmView_recipient_placeholder_text -> recipientPlaceholder = styles.getText(it).toString()
                    R.styleable.TransactionConfirmView_screen_description -> setScreenDescription(styles.getText(it))
                }
            }
        } finally {
            // The TypedArray is recycled in finally so that this happens even if a getter throws.
            styles.recycle()
        }

        // Airtime payments need no PIN, so a fixed marker is passed instead
        confirm_transaction.setOnClickListener {
            if(isAirtime==true) transactionConfirmed("airt")
            else transactionConfirmed(pin.getText())
        }
        cancel.setOnClickListener {
            transactionDeclined()
        }
    }

    override fun render(viewState: TransactionConfirmViewState) {
        confirm_transaction.isEnabled = viewState.enableConfirmButton

        recipient_title.text = viewState.recipientHeader.fullName.orPlaceholder()
        recipient_location.text = context.getString(R.string.location_x, viewState.recipientHeader.location)
        // The location string is formatted even when the location is empty, and it is then hidden,
        // so an empty location never shows.
        recipient_location.onlyHideIf(viewState.recipientHeader.location.isEmpty())
        recipient_subtitle.text = getRecipientNumber(viewState)
        recipient_icon.loadImage(viewState.recipientHeader.photo, recipientIconPlaceholder)

        // The separator and the amount, fee and total rows are hidden on every render, whatever
        // the state holds.
        separator_top.hide()
        amount_caption.hide()
        fee_caption.hide()
        total_caption.hide()
        amount.hide()
        fee.hide()
        total.hide()

        val amount = viewState.amount.toInt()
        // %,d groups digits by the default locale, so 12000 becomes "12,000 Tsh" in an English
        // locale.
        airtimeBalance.text = String.format("%,d",amount).plus(" Tsh")
        val commissionPercent = context.fromServices { getCachedParameters.agentAppConfigs?.sellAirtimeCommissionPercent }
        // Multiplying before dividing means integer division drops only the remainder: an amount
        // of 2500 at percent "4" gives 100, and 999 at "3" gives 29. With no configured percent,
        // commission is null and the profit text is empty.
        val commission = commissionPercent?.let { amount.times(Integer.parseInt(it)).div(100) }
        yourAirtimeProfit.text = commission?.let { String.format("%,d", it).plus(" Tsh") } ?: ""

        transaction_description.text = viewState.description ?: ""
        transaction_description_caption.onlyHideIf(viewState.description.isNullOrBlank())
        // A null sendAsVoucher hides both voucher views, while true or false shows them with Yes
        // or No.
        showSendAsVoucher(viewState.sendAsVoucher != null)
        viewState.sendAsVoucher?.let{
            send_as_voucher_label.setText(when(it) {
                true -> R.string.yes
                false -> R.string.no
            })
        }
        renderPin(viewState.pin)

        date.onlyShowIf(viewState.transactionDate.isNotEmpty())
        date_caption.onlyShowIf(viewState.transactionDate.isNotEmpty())
        separator_date.onlyShowIf(viewState.transactionDate.isNotEmpty())
        date.text = viewState.transactionDate
    }

    fun renderPin(field: ValidatableField<String>) {
        // Errors are cleared first so that the list only holds messages for the current field.
        confirm_error_messages.clearErrors()
        pin.render(field, confirm_error_messages, R.string.pin_in_validation_phrase)
        // The typed PIN is wiped on each render, so the user enters it again after any state
        // change.
        pin.getInput().setText("")
        pin.clearFocus()
    }

    fun setScreenDescription(@StringRes descriptionId: Int) = setScreenDescription(resources.getString(descriptionId))

    fun setRecipientPlaceholder(@StringRes recipientPlaceholderId: Int) {
        recipientPlaceholder = resources.getString(recipientPlaceholderId)
    }

    private fun setScreenDescription(description: CharSequence) {
        confirm_caption.hide()

    }

    private fun showSendAsVoucher(show: Boolean) {
        send_as_voucher_caption.onlyShowIf(show)
        send_as_voucher_label.onlyShowIf(show)
    }

    fun payWithAirtime(isAir: Boolean)
    {
        isAirtime=isAir
        // GONE removes the PIN field from the layout, so the airtime flow leaves no empty gap.
        if(isAir) pin.visibility=View.GONE
        else pin.visibility=View.VISIBLE

    }

    // Blank includes names made only of whitespace, so a name like "  " also shows the
    // placeholder.
    private fun String.orPlaceholder() = this.takeUnless { it.isBlank() } ?: this@TransactionConfirmView.recipientPlaceholder
}
