/*
 * Pairs a locale with string and drawable resource ids for its name and flag.
 */
package com.cyvafen.pesa.onboarding

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import java.util.Locale

data class SelectableLanguage(val locale: Locale, @StringRes val name: Int, @DrawableRes val flag: Int)
