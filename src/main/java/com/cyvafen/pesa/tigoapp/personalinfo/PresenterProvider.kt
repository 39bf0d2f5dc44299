/*
 * Builds the personal-info presenter on demand and runs it on the Android main-thread scheduler.
 * The presenter gets an interactor built from the fragment's services, with its preferences, API
 * and supported locales. The interactor also gets two callbacks that reach the main activity, one
 * calling restartApp and one calling restart. The pin length resource goes to both the interactor
 * and the presenter, so the two use the same length.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.restartApp

import io.reactivex.android.schedulers.AndroidSchedulers

internal class PresenterProvider(
    private val fragment: PersonalinformationFragment
) : () -> PersonalinfoPresenter {
    override fun invoke(): PersonalinfoPresenter {
        return PersonalinfoPresenter(AndroidSchedulers.mainThread(),
                fragment.fromServices { PersonalinfoInteractorClass(
                        preferences,
                        api,
                        getCachedParameters.supportedLocales,
                        { fragment.inMainActivity { restartApp() } },
                        { fragment.inMainActivity { restart() } },
                        fragment.resources.getInteger(R.integer.pinLength)) },
                fragment.resources.getInteger(R.integer.pinLength),
                // Falls back to '*' when the pin character resource is empty
                fragment.resources.getString(R.string.pin_char).firstOrNull() ?: '*')
    }
}
