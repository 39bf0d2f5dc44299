/*
 * Turns the locales it is given into a fixed list of language buttons. Locales with no entry in
 * SupportedLanguages are logged and dropped. Each remaining locale is matched to its
 * SelectableLanguage. Each row shows that language's flag and name, and a tap reports its locale
 * to onSelected.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.settings.SupportedLanguages
import java.util.Locale

class LanguagesAdapter(
        private val context: Context,
        locales: List<Locale>,
        private val onSelected: (Locale) -> Unit
) : RecyclerView.Adapter<LanguagesAdapter.Holder>() {

    /**
     * This runs once, at construction. Unrecognized locales are removed first, so the single
     * lookup can find a match. For example, if fr were the only unsupported locale, [en, fr] would
     * become [en]. single still throws if SUPPORTED_LANGUAGES holds two entries for the same
     * locale.
     */
    private val languages: List<SelectableLanguage> = locales
            .minus(logUnrecognized(locales))
            .map { SupportedLanguages.SUPPORTED_LANGUAGES.single { l -> l.locale == it } }

    override fun getItemCount(): Int = languages.size

    private fun logUnrecognized(locales: List<Locale>): List<Locale> {
        val tag = Tag(Layer.UNSPECIFIED, this).method("logUnrecognized")
        // The destructured value is the first component of each SelectableLanguage.
        val unrecognized = locales.filter { locale -> SupportedLanguages.SUPPORTED_LANGUAGES.none { (supportedLocale) -> supportedLocale == locale } }
        if (unrecognized.isNotEmpty()) {
            // If every received locale is unsupported, this is the error case. An empty input list
            // skips logging entirely and yields an empty adapter.
            if (locales == unrecognized) {
                // Case, non-functional state where the user won't see anything presentable in the UI, just a blank screen.
                logError(tag) { "Languages '$unrecognized' have been received from the API, and none of them is supported on the UI level. SelectableLanguage selection can't be presented, effectively disabling the app. Review the implementation!" }
            } else {
                // Case: only some languages are unsupported; they are left out of the list.
                logWarning(tag) { "Languages '$unrecognized' have been received from the API, but they have no support on the UI level and can't be presented as options to the user. Review the implementation!" }
            }

        }
        return unrecognized
    }

    /**
     * An itemView that is not a Button leaves the row unrendered.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as? Button)?.render(languages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.selectable_language_item, parent, false))

    private fun Button.render(item: SelectableLanguage) {
        val icon = ContextCompat.getDrawable(context, item.flag)
        text = context.getString(item.name)
        // Clearing the transformation method stops the Button style from changing the text, such
        // as forcing all caps, so the name shows exactly as the resource spells it.
        transformationMethod = null
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        setOnClickListener { onSelected(item.locale) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
