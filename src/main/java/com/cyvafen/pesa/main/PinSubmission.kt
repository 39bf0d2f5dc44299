/*
 * Compound PIN entry widget that inflates a caption and a CustomizedPinEntryView, configures them
 * from XML attributes, and reports edits and completion through caller-supplied listeners. The
 * constructor reads attributes, then installs a TextWatcher on the entry view. That watcher
 * forwards every change to the edit listener and calls the completion listener once each time the
 * text first reaches the configured PIN length. render pushes a ValidatableField into the entry
 * view and an ErrorMessagesView, going through setText, so it can trigger the same watcher
 * callbacks.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.support.annotation.StringRes
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * Widget that contains pin input view
 */
class PinSubmission @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : LinearLayout(context, attrs) {

    /**
     * Set only from the hideKeyboardOnFinish attribute; when the attribute is absent the keyboard
     * is hidden on completion.
     */
    private var hideKeyboardOnFinish: Boolean = true
    /**
     * Both listeners start as no-ops, so the watcher can run before a caller registers anything.
     */
    private var pinCompletedListener: () -> Unit = {}
    private var onPinEditedListener: (String) -> Unit = {}

    init {
        inflate(context, R.layout.pin_input_view, this)

        // The returned TypedArray must be recycled, so it is released in the finally block even if
        // applying an attribute throws.
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.PinSubmission, defStyleAttr, 0)
        try {
            (0..styledAttributes.indexCount - 1)
                    .map(styledAttributes::getIndex)
                    .forEach {
                        when (it) {
                            // The integer is used directly as LinearLayout gravity; 0 is the
                            // fallback when the attribute cannot be read.
                            R.styleable.PinSubmission_pinSubmissionGravity -> setPinSubmissionGravity(styledAttributes.getInt(it,0))
                            R.styleable.PinSubmission_pinSubmissionCaption -> {
                                val caption: TextView = findViewById(R.id.caption)
                                caption.text = styledAttributes.getString(it)
                            }
                            R.styleable.PinSubmission_hideKeyboardOnFinish -> hideKeyboardOnFinish = styledAttributes.getBoolean(it, true)
                        }
                    }
        } finally {
            styledAttributes.recycle()
        }

        // Must run after inflate, because it looks up the pin_code view inside this layout.
        setUpKeyboardBehavior()
    }

    /**
     * Each accessor looks the entry view up by id on every call instead of caching it.
     */
    fun getText(): String = findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString()
    
    fun getInput(): CustomizedPinEntryView = findViewById<CustomizedPinEntryView>(R.id.pin_code)

    private fun setUpKeyboardBehavior() {

        // Complete means the length equals the pinLength integer resource; with pinLength 4, "123"
        // is false and "1234" is true.
        val isPinFullyEntered = { editable: Editable? ->
            editable != null && editable.length == context.resources.getInteger(R.integer.pinLength)
        }

        val pinCode = findViewById<CustomizedPinEntryView>(R.id.pin_code)
        pinCode.addTextChangedListener(object : TextWatcher {

            // Remembers whether the previous text was complete, so completion fires only on the
            // transition from incomplete to complete.
            private var isFullyEntered = false

            override fun afterTextChanged(s: Editable?) {
                onPinEditedListener(s.toString())

                val fullInput = isPinFullyEntered(s)
                // For example, typing the fourth of 4 digits fires; deleting one and retyping it
                // fires again; setting other full text while already full does not.
                val fullyEntered = !isFullyEntered && fullInput

                isFullyEntered = fullInput

                if (fullyEntered)  {
                    logDebug(Tag(Layer.VIEW, this, "setUpKeyboardBehavior")) {
                        "hide keyboard on finish: $hideKeyboardOnFinish"
                    }
                    if (hideKeyboardOnFinish) {
                        // The keyboard is hidden before the completion listener runs, so the
                        // listener sees it already closed.
                        findViewById<CustomizedPinEntryView>(R.id.pin_code).hideKeyboard()
                    }
                    pinCompletedListener()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    /**
     * Going through the entry view's setText runs the TextWatcher, so programmatic text can fire
     * both listeners.
     */
    fun setText(text: CharSequence) = findViewById<CustomizedPinEntryView>(R.id.pin_code).setText(text)

    fun setPinEditedListener(listener: (String) -> Unit) {
        onPinEditedListener = listener
    }

    fun setPinCompletedListener(listener: () -> Unit) {
        pinCompletedListener = listener
    }

    /**
     * Caption and pin row each get fresh WRAP_CONTENT params carrying the gravity, replacing the
     * params set by the layout file.
     */
    private fun setPinSubmissionGravity(gravity: Int) {
        val caption: TextView = findViewById(R.id.caption)
        caption.layoutParams = getLayoutParams(gravity)
        val layout: LinearLayout = findViewById(R.id.pin_layout)
        layout.layoutParams = getLayoutParams(gravity)
    }

    private fun getLayoutParams(gravity: Int): ViewGroup.LayoutParams {
        val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParam.gravity = gravity

        return layoutParam
    }

    /**
     * overwritePrevious true replaces the messages in errorMessages; false appends to them. The
     * field content is then written through setText, which may fire the completion listener.
     */
    fun render(field: ValidatableField<*>,
               errorMessages: ErrorMessagesView,
               @StringRes name: Int? = null,
               overwritePrevious: Boolean = true) {
        if (overwritePrevious) {
            errorMessages.render(getMessage(field, name))
        } else if (!overwritePrevious) {
            errorMessages.addErrors(getMessage(field, name))
        }
        setText(field.content.toString())
        setError(field.validationResult)
    }

    fun setOnFocusLostListener(listener: () -> Unit) = findViewById<CustomizedPinEntryView>(R.id.pin_code).setOnFocusLostListener(listener)

    /**
     * Invalid results are cut down to their first violation so only one message is shown; any
     * other result passes unchanged.
     */
    private fun getMessage(
            field: ValidatableField<*>,
            name: Int?): ErrorMessage {

        val result: ValidationResult =
                (field.validationResult as? Invalid<*>)?.withJustFirstViolation()
                        ?: field.validationResult

        return ErrorMessage(result, name)
    }

    private fun setError(validationResult: ValidationResult) {
        // Only a false valid flag changes the digits' background; any other result leaves the
        // current background as it is.
        if (validationResult.valid == false){
            val pinCode = findViewById<CustomizedPinEntryView>(R.id.pin_code)
            pinCode.setDigitBackground(R.drawable.border_error)
        }
    }
}
