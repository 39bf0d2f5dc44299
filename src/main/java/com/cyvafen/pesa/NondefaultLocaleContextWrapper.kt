/*
 * Builds a context whose resources use a given locale. On API 17 and later it sets the locale on
 * the configuration and creates a new configuration context, and on API 24 and later it also sets
 * the default locale list. Below API 17 it updates the existing resources in place. Either result
 * is wrapped so callers receive a ContextWrapper.
 */
package com.cyvafen.pesa

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.LocaleList
import java.util.Locale

class NondefaultLocaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {

        @SuppressLint("NewApi")
        fun wrap(context: Context, locale: Locale): NondefaultLocaleContextWrapper {
            // This is the live configuration from the context's resources, so the setters below
            // change it directly rather than a copy.
            var configuration = context.resources.configuration
            var context = context

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale)

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    val localeList = LocaleList(locale)
                    // setDefault changes the process-wide default locale list, not just this
                    // context.
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)
                }

                context = context.createConfigurationContext(configuration)

            } else {
                configuration.locale = locale
                val res = context.resources
                res.updateConfiguration(configuration, res.displayMetrics)
            }

            return NondefaultLocaleContextWrapper(context)
        }
    }
}
