/*
 * Lets the user pick one locale from a list shown as radio buttons, then reports the choice
 * through a callback on confirm. Buttons are added in list order, so a button's position in the
 * group is also its index in languageList. selectedLanguage is set first while the buttons are
 * built, then by the group's change listener.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import java.util.Locale

class ChangeLanguageDialog(context: Context,
                           val languageList: List<Locale>,
                           private val currentLanguage: Locale?,
                           private val onLanguageSelected: (Locale) -> Unit) : Dialog(context, R.layout.change_language_dialog, R.string.select_language)
{
	/**
	 * Stays null only when languageList is empty, because a non-empty list always selects its
	 * first entry while the buttons are built.
	 */
	private var selectedLanguage: Locale? = null
	val tag = Tag(Layer.VIEW, this)

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		languageList.forEachIndexed { index, language ->
			val languageButton = createRadioButton(SupportedLanguages.getDisplayNameFor(language))
			findViewById<RadioGroup>(R.id.radio).addView(languageButton)
			// The first entry is checked by default, and a later match with currentLanguage takes
			// over. For example, [en, fr] with current fr ends with fr checked and selected.
			if (index == 0)
			{
				languageButton.isChecked = true
				this.selectedLanguage = languageList.getOrNull(0)
			}
			if (language == currentLanguage)
			{
				languageButton.isChecked = true
				this.selectedLanguage = language
			}
		}
		// Attached after the initial checks, so they don't fire it. The checked button's child
		// index picks the locale.
		findViewById<RadioGroup>(R.id.radio).setOnCheckedChangeListener { radioGroup, checkedId ->
			logDebug(tag.method("setOnCheckedChangeListener")) { "Checked new language ${radioGroup.indexOfChild(findViewById<View>(checkedId))}" }
			selectedLanguage = languageList[radioGroup.indexOfChild(findViewById<View>(checkedId))]
		}
	}

	override fun onConfirmClicked()
	{
		// With no selection, only an error is logged, and the dialog is dismissed either way.
		selectedLanguage?.let(onLanguageSelected) ?: logError(tag.method("onConfirmSelected")) { "Confirm button shouldn't be enabled when no language is selected - implementation error" }
		dismiss()
	}

	private fun createRadioButton(@StringRes caption: Int) = (View.inflate(context, R.layout.language_item, null) as RadioButton)
		.apply { setText(caption) }
}
