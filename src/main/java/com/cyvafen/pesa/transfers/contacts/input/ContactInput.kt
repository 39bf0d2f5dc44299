/*
 * An autocomplete contact field that switches between a text input and a card showing one chosen
 * recipient. At inflation, styled attributes set the caption, input type, IME options and hint.
 * setContacts installs an adapter that backs the dropdown, and a dropdown click passes the
 * matching recipient to contactSelected. renderContact fills and shows the card for a non-empty
 * recipient, while setText, setError and render all return to the input through hideCard.
 * chooseContactHidden is the shared state that decides whether hideCard brings the choose button
 * back.
 */
package com.cyvafen.pesa.transfers.contacts.input

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.main.ValidatableFieldSubmission
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.validation.ErrorMessagesView
import kotlinx.android.synthetic.main.contact_input_view.view.*
import unnamed.toAbbreviatedString

/**
 * A autocomplete input for contacts.
 */
class ContactInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs), ValidatableFieldSubmission {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * A lambda expression that will be executed when contact was selected.
     */
    var contactSelected : (Recipient) -> Unit = {}

    /**
     * A lambda expression that will be executed when choose button was clicked.
     */
    var chooseClicked : () -> Unit = {}

    private var adapter: ContactInputAdapter? = null
    /**
     * Set only by hideChooseButton and never cleared, so later hideCard calls keep following it.
     */
    private var chooseContactHidden = false
    var contactsSet: Boolean = false
        private set

    init {
        inflate(context, R.layout.contact_input_view, this)

        with(input) {
            // One typed character is enough to open the suggestion dropdown.
            threshold = 1

            setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Until setContacts has run, adapter is null and a click does nothing.
                    this@ContactInput.adapter?.let {
                        val selectedItem = it.getItem(position)

                        // Maps the clicked adapter item back to the adapter's list by equality. If
                        // several entries are equal, the first one is reported. If none match,
                        // only an error is logged and contactSelected is not called.
                        val contacts = it.items.filter { it == selectedItem }

                        if (contacts.isNotEmpty()) {
                            contactSelected(contacts.first())
                        } else {
                            this@ContactInput.tag.method("init").logError() { "In the autocomplete input a item at position $position was selected, but there is no knowledge of such item:\n${it.items}\nPossible implementation error." }
                        }
                    }
                }
            })
        }

        // Reads the attributes through the theme with defStyleAttr and no default style resource.
        // Iterating indexCount visits only the attributes that are actually set.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.AutocompleteContactSubmission, defStyleAttr, 0)

        try {
            (0 until ta.indexCount)
                    .map { ta.getIndex(it) }
                    .forEach {
                        when (it) {
                            R.styleable.AutocompleteContactSubmission_captionGravity -> {
                                setCaptionGravity(ta.getInt(it, 0))
                            }
                            R.styleable.AutocompleteContactSubmission_inputType -> {
                                input.inputType = ta.getInt(it, 0)
                            }
                            R.styleable.AutocompleteContactSubmission_inputImeOptions -> {
                                input.imeOptions = ta.getInt(it, 0)
                            }
                            R.styleable.AutocompleteContactSubmission_captionText -> {
                                caption.text = ta.getString(it)
                            }
                            R.styleable.AutocompleteContactSubmission_inputHint -> {
                                input.hint = ta.getString(it)
                            }
                        }
                    }
        } finally {
            // Recycling inside finally returns the TypedArray even if one of the setters above
            // throws.
            ta.recycle()
        }

        // With no captionText attribute, or only whitespace, the caption stays hidden.
        caption.onlyShowIf(caption.text.isNotBlank())

        // The hide button does not hide the card itself. It reports Recipient.EMPTY, leaving the
        // listener to clear the selection.
        hide.setOnClickListener { contactSelected(Recipient.EMPTY) }

        choose_contact.setOnClickListener { chooseClicked() }
    }

    private fun setCaptionGravity(gravity: Int) {
        // The new wrap-content params replace any width, height or margins the layout XML gave the
        // caption.
        caption.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            this.gravity = gravity
        }
    }

    override val text: String
        get() = input.text.toString()

    override fun setText(text: CharSequence) {
        hideCard()
        input.setText(text)
        // Places the cursor after the last character, so for "0712" the selection is 4.
        input.setSelection(text.length)
    }

    override fun setError(validationResult: ValidationResult) {
        hideCard()
        input.setBackgroundError(validationResult)
    }

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        input.onFocusChangeListener = listener
    }

    override fun render(field: ValidatableField<*>, errorMessages: ErrorMessagesView, @StringRes name: Int?, overwritePrevious: Boolean) {
        this.tag.method("render").logDebug { "Rendering field '$field'${name?.let { name -> " with name \$'${context.getString(name)}'" } ?: ""}" }

        // RelativeLayout has no render, so this calls the ValidatableFieldSubmission
        // implementation before the card is hidden.
        super.render(field, errorMessages, name, overwritePrevious)

        hideCard()

        // Closes any open suggestion list left over from earlier typing.
        input.dismissDropDown()
    }

    fun renderContact(contact: Recipient) {
        if(!contact.isEmpty()) {
            // The plain border replaces any error background that setError applied earlier.
            input.setBackgroundResource(R.drawable.border)

            // The number goes into the hidden input, so text still returns it while the card is
            // shown.
            input.setText(contact.number)

            showCard()

            renderCard(contact)
        } else {
            hideCard()
        }
    }

    fun setContacts(contacts: List<Recipient>) {
        // A repeated call is only logged. The adapter below is still replaced.
        if (contactsSet) {
            this.tag.method("setContacts").logWarning { "An attempt made to set contacts again. Harmless, but with a possible negative impact on performance. Current contacts: ${adapter?.items?.toAbbreviatedString() ?: "none"}. New contacts: ${contacts.toAbbreviatedString()} (${if((adapter?.items ?: emptyList()) == contacts) "identical" else "different!"})"}
        }

        // Set whenever the new list has at least one entry, including on a repeated call with
        // existing contacts.
        contactsSet = contacts.any()

        // Each call builds a fresh adapter, and item clicks resolve against this newest list.
        val newAdapter = ContactInputAdapter(context, contacts)

        input.setAdapter(newAdapter)

        this.adapter = newAdapter
    }

    private fun renderCard(contact: Recipient) {
        name.text = contact.fullName

        number.text = contact.number

        icon.loadImage(contact.photo, R.drawable.user_placeholder)

        // Setting the input text in renderContact can trigger filtering, so the dropdown is closed
        // after the card is filled.
        input.dismissDropDown()
    }

    fun hideChooseButton() {
        chooseContactHidden = true
        choose_contact.hide()
        empty_space.hide()
    }

    private fun showCard() {
        card.show()
        choose_contact.hide()
        // While the card is shown, neither the input nor the choose button is visible.
        input.hide()
    }

    private fun hideCard() {
        card.hide()
        // The choose button's visibility follows chooseContactHidden, so a button hidden by
        // hideChooseButton stays hidden when the input returns.
        choose_contact.onlyHideIf(chooseContactHidden)
        input.show()
    }
}
