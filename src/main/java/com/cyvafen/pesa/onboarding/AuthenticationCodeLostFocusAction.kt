/*
 * When a view loses focus, the submission's current text is forwarded to the activity's
 * authentication-code intentions stream; the view argument is not used.
 */
package com.cyvafen.pesa.onboarding

import android.view.View
import com.cyvafen.pesa.main.CaptionedSubmission

internal class AuthenticationCodeLostFocusAction(private val submission: CaptionedSubmission, private val activity: OnboardingActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.authenticationCodeLostFocusIntentions.onNext(submission.text)
    }
}
