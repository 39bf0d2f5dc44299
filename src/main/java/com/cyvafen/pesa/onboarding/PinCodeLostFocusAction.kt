/*
 * Pushes the PIN submission's text, read when this action runs, into the activity's PIN lost-focus
 * intentions stream.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.main.PinSubmission

internal class PinCodeLostFocusAction(private val submission: PinSubmission, private val activity: OnboardingActivity) : () -> Unit {
    override fun invoke() {
        activity.pinCodeLostFocusIntentions.onNext(this.submission.getText())
    }
}
