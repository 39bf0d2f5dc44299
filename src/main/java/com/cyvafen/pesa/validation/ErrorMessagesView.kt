/*
 * Shows each violated rule of an ErrorMessage as its own TextView row. render clears the current
 * rows and adds one row per violated rule, looking up the message string by the rule's class.
 * Rules with no mapped string are logged and skipped. Bound-based rules put their bound into the
 * message, formatted as an amount when the field label is the amount string.
 */
package com.cyvafen.pesa.validation

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.AmountIsAtLeastRule
import com.cyvafen.pesa.domain.validation.AmountIsAtMostRule
import com.cyvafen.pesa.domain.validation.BankIsSelectedRule
import com.cyvafen.pesa.domain.validation.BoundBasedRule
import com.cyvafen.pesa.domain.validation.FieldLengthMaxRule
import com.cyvafen.pesa.domain.validation.FieldLengthMinRule
import com.cyvafen.pesa.domain.validation.FieldsEqualRule
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.MatchesEmailRegexRule
import com.cyvafen.pesa.domain.validation.NameIsAvailableRule
import com.cyvafen.pesa.domain.validation.NonEmptyStringRule
import com.cyvafen.pesa.domain.validation.NonNullOrZeroDoubleRule
import com.cyvafen.pesa.domain.validation.PhoneNumberMatchesRegexRule
import com.cyvafen.pesa.domain.validation.PinDifferentFromDefaultRule
import com.cyvafen.pesa.domain.validation.TermsAndConditionsAreAcceptedRule
import com.cyvafen.pesa.domain.validation.TextAmountIsAtLeastRule
import com.cyvafen.pesa.domain.validation.TextAmountIsAtMostRule
import com.cyvafen.pesa.domain.validation.TextAmountIsNumericRule
import com.cyvafen.pesa.domain.validation.ValidationRule

class ErrorMessagesView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  LinearLayout(context, attrs), RenderingView<ErrorMessage> {

  private val tag = Tag(Layer.VIEW, this)

  // First attribute of the ErrorMessagesView styleable, defaulting to left alignment
  private val gravityErrorMessages = context.theme.obtainStyledAttributes(attrs, R.styleable.ErrorMessagesView, defStyleAttr, 0)
    .getInt(0, Gravity.LEFT)

  /**
   * Several rule classes share one string. Lookup is by exact runtime class, so a subclass of a
   * listed rule finds no entry.
   */
  private val messages = mapOf(
    FieldLengthMaxRule::class to R.string.x_cannot_have_more_than_y_characters,
    FieldLengthMinRule::class to R.string.x_needs_to_have_at_least_y_characters,
    AmountIsAtMostRule::class to R.string.x_cannot_be_higher_than_y,
    AmountIsAtLeastRule::class to R.string.x_should_be_least_y,
    TextAmountIsAtMostRule::class to R.string.x_cannot_be_higher_than_y,
    TextAmountIsAtLeastRule::class to R.string.x_should_be_least_y,
    NonEmptyStringRule::class to R.string.cannot_be_empty,
    NonNullOrZeroDoubleRule::class to R.string.cannot_be_empty,
    FieldsEqualRule::class to R.string.repeated_does_not_match,
    MatchesEmailRegexRule::class to R.string.email_is_invalid,
    TextAmountIsNumericRule::class to R.string.cannot_be_empty,
    PhoneNumberMatchesRegexRule::class to R.string.phone_number_you_entered_is_invalid,
    NameIsAvailableRule::class to R.string.favorite_with_the_specified_name_already_exists,
    BankIsSelectedRule::class to R.string.please_select_a_bank,
    TermsAndConditionsAreAcceptedRule::class to R.string.please_accept_terms_and_conditions,
    PinDifferentFromDefaultRule::class to R.string.please_enter_a_correct_tigo_pesa_pin
  )

  /**
   * Lazy, so the formatter and the cached parameters are only fetched when a bound for the amount
   * field is first formatted.
   */
  private val amountFormatter by lazy { AmountFormatter(fromServices(context) { getCachedParameters }) }

  /**
   * Replaces whatever rows were shown before, rather than adding to them.
   */
  override fun render(viewState: ErrorMessage) {
    clearErrors()
    addErrors(viewState)
  }

  /**
   * Does nothing for a result that is not Invalid, and does not clear existing rows, so callers
   * can stack messages from several results.
   */
  fun addErrors(viewState: ErrorMessage) = (viewState.validationResult as? Invalid<*>)?.violatedRules?.forEach {

    val messageId = messages[it::class]
    if (messageId == null) {
      logError(tag.method("addErrors")) {
        """
                        For violated rule of type '${it.type()}' no corresponding stringId was defined, meaning the error could not be displayed.
                        Incomplete implementation of ${ErrorMessagesView::class.java.simpleName}"
                        """
      }
    } else {
      setError(viewState, it, messageId)
    }
  }

  fun clearErrors() {
    // Uses the in-layout variant, which removes the rows without itself requesting a new layout.
    removeAllViewsInLayout()
  }

  private fun setError(viewState: ErrorMessage, violatedRule: ValidationRule<*>, @StringRes messageId: Int) {

    val formattedBound = (violatedRule as? BoundBasedRule)?.bound?.let { bound ->
      when (viewState.fieldNameId) {
        // For example, an amount field with a bound of 500 gets the formatter's output for 500.0
        // instead of the plain bound text.
        R.string.amount -> amountFormatter.format(bound.toDouble())
        else -> bound.toString()
      }
    }

    // With a bound, the message takes the label and the formatted bound as its two arguments,
    // preferring the literal fieldName over the resource id. Without a bound it takes only the
    // label, except that a repeated_pin id is not resolved and the literal fieldName, possibly
    // null, is passed instead.
    val errorMessage = formattedBound?.let {
      val fieldName = viewState.fieldName ?: resources.getString(viewState.fieldNameId ?: 0)
      resources.getString(messageId, fieldName, it)
    }
      ?: resources.getString(messageId, viewState.fieldNameId.takeUnless { it == R.string.repeated_pin }?.let { resources.getString(it) } ?: viewState.fieldName)

    addStringMessage(errorMessage)
  }

  fun addStringMessage(errorMessage: String) {
    // Each row is inflated fresh from the error_message layout, whose root must be a TextView for
    // the cast to succeed.
    val v = View.inflate(context, R.layout.error_message, null) as TextView
    v.text = errorMessage
    v.gravity = gravityErrorMessages
    addView(v)

    invalidate()
  }
}
