/*
 * Wraps a caption label and a text field from R.layout.captioned_input in one LinearLayout and
 * routes all text, hint, input type, focus and validation calls to the inner EditText. The init
 * block reads the CaptionedSubmission styleable attributes once and applies each to the caption or
 * the field. Each setter looks the child views up again with findViewById rather than caching
 * them, so inflate must run before any of them. The text property and the overridden setters are
 * how ValidatableFieldSubmission code reads and marks this view.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.validation.ErrorMessagesView
import kotlin.jvm.JvmOverloads

class CaptionedSubmission @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs), ValidatableFieldSubmission {

    init {
        inflate(context, R.layout.captioned_input, this)
        // Attributes not set in XML or in the style are absent from the getIndex loop, so their
        // defaults never apply and the matching setters are skipped.
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CaptionedSubmission, defStyleAttr, 0)
        try {
            // Indices into R.styleable.CaptionedSubmission; 4 holds the caption text
            setCaption(typedArray.getString(4) ?: "")
            (0 until typedArray.indexCount).map { typedArray.getIndex(it) }.forEach {
                when (it) {
                    0 -> setCaptionGravity(typedArray.getInt(it, Gravity.NO_GRAVITY))
                    // Copy and paste stay enabled unless the attribute is explicitly false; a
                    // missing or true value leaves the field unchanged.
                    1 -> { if (!typedArray.getBoolean(it, true)) disableCopyPaste() }
                    // A present but unreadable value falls back to 0 for both the input type and
                    // the IME options.
                    2 -> findViewById<EditText>(R.id.input).inputType = typedArray.getInt(it, 0)
                    3 -> findViewById<EditText>(R.id.input).imeOptions = typedArray.getInt(it, 0)
                    5 -> findViewById<EditText>(R.id.input).hint = typedArray.getString(it)
                    // The caption is single-line by default; only an explicit false lets it wrap.
                    6 -> findViewById<TextView>(R.id.caption).setSingleLine(typedArray.getBoolean(it, true))
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if one of the setters above throws.
            typedArray.recycle()
        }
    }

    override val text: String
        get() = findViewById<EditText>(R.id.input).text.toString()

    /**
     * Adds nothing of its own and delegates to the ValidatableFieldSubmission implementation.
     */
    override fun render(field: ValidatableField<*>, errorMessages: ErrorMessagesView, @StringRes placement: Int?, showErrors: Boolean) {
        super.render(field, errorMessages, placement, showErrors)
    }

    fun setHint(text: CharSequence) {
        findViewById<EditText>(R.id.input).hint = text
    }

    /**
     * Only the inner EditText is enabled or disabled, and its text turns black or gray to match;
     * the layout's own enabled flag and the caption are left untouched.
     */
    override fun setEnabled(enabled: Boolean) {
        this.findViewById<EditText>(R.id.input).isEnabled = enabled
        val colorRes: Int = if (enabled) android.R.color.black else R.color.gray
        this.findViewById<EditText>(R.id.input).setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setInputType(type: Int) {
        this.findViewById<EditText>(R.id.input).inputType = type
    }

    override fun setText(text: CharSequence) {
        this.findViewById<EditText>(R.id.input).setText(text)
        // The cursor is moved to the end, measured on the field's own text after setting it; for
        // example "1234" puts the selection at 4.
        this.findViewById<EditText>(R.id.input).let { it.setSelection(it.text.length) }
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        this.findViewById<EditText>(R.id.input).onFocusChangeListener = listener
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        this.findViewById<EditText>(R.id.input).setOnEditorActionListener(listener)
    }

    fun setMaxLength(maximumLength: Int) {
        findViewById<EditText>(R.id.input).setMaxLength(maximumLength)
    }

    override fun setError(validationResult: ValidationResult) {
        findViewById<EditText>(R.id.input).setBackgroundError(validationResult)
    }

    fun setCaption(text: CharSequence) {
        // The caption is passed to onlyShowIf with whether the new text is non-empty.
        findViewById<TextView>(R.id.caption).onlyShowIf(text.isNotEmpty())
        findViewById<TextView>(R.id.caption).text = text
    }

    private fun setCaptionGravity(captionGravity: Int) {
        val view = findViewById<TextView>(R.id.caption)
        // The caption's layout params are replaced outright, so any width, height or margins from
        // the layout XML are reset to wrap_content.
        view.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                .apply { gravity = captionGravity }
    }

    private fun disableCopyPaste() {
        val view = findViewById<EditText>(R.id.input)

        //Disable the long-press clipboard menu
        view.isLongClickable = false
        // Below API 11 only the long-click menu is blocked.
        if (Build.VERSION.SDK_INT < 11) {
            return
        }

        //On API 11+ also block text selection and its action mode
        view.setTextIsSelectable(false)
        // onCreateActionMode returns false, so the selection action mode never starts and no cut,
        // copy or paste actions appear.
        view.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                // Do nothing
            }
        }
    }
}
