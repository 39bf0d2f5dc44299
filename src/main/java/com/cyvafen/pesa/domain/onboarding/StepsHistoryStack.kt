/*
 * Keeps the history of onboarding UI steps as a stack whose top is the current step, NONE when
 * empty. on and onPrevious never modify the receiver; each returns a new StepsHistoryStack built
 * from a copy of its steps. SPLASH entries are ignored when deciding whether the first step is
 * showing and are dropped whenever the history goes back.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import java.util.Stack

class StepsHistoryStack(initial: OnboardingUiStep? = null) {

    private val tag: Tag = Tag(Layer.INTERACTOR, this)

    private val stepsSoFar: Stack<OnboardingUiStep> = Stack<OnboardingUiStep>().apply {
        initial?.let {
            push(it)
        }
    }

    val currentUiStep: OnboardingUiStep
        get() = stepsSoFar.lastOrNull() ?: OnboardingUiStep.NONE

    fun on(
        newCurrent: OnboardingUiStep
    ): StepsHistoryStack {
        // A duplicate is only logged; it is still appended below, so the history can hold a step
        // twice.
        if (stepsSoFar.contains(newCurrent)) {
            logError(tag.method("on")) {
                "An attempt of adding a step that's already on the stack ('$newCurrent' - current state: $this).\nIndicative of implementation error."
            }
        }

        return StepsHistoryStack().also {
            // For example [SPLASH, A].on(B) gives [SPLASH, A, B] with B current.
            it.stepsSoFar.addAll(stepsSoFar + newCurrent)

            logDebug(tag.method("on")) { "Created steps history:\n$it\nby adding '$newCurrent' to:\n$this" }
        }
    }

    /**
     * True only with exactly one non-SPLASH step: [SPLASH, A] is true, [A, B] and an empty stack
     * are false.
     */
    val onFirstStep: Boolean
        get() = stepsSoFar.count {
            it != OnboardingUiStep.SPLASH
        } == 1

    fun onPrevious(): StepsHistoryStack {
        return StepsHistoryStack().also { newStack ->
            if (stepsSoFar.isNotEmpty()) {
                // [SPLASH, A, B] becomes [A] with A current; [SPLASH, A] becomes empty, so the
                // current step is NONE.
                newStack.stepsSoFar.addAll(stepsSoFar.filter { it != OnboardingUiStep.SPLASH }.dropLast(1))
            }

            logDebug(tag.method("onPrevious")) { "Created steps history:\n$newStack\nby going to previous in relation to:\n$this" }
        }
    }

    override fun toString(): String {
        return "StepsHistoryStack(stepsSoFar='${if (stepsSoFar.isEmpty()) {
            "[none]"
        } else {
            stepsSoFar.joinToString(", ")
        }}', currentUiStep: $currentUiStep)"
    }
}
