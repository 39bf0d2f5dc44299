/*
 * Reads counterTime from the cached agent app configs, throwing if either config level is null.
 */
package com.cyvafen.pesa

import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import kotlin.jvm.internal.Ref

internal class CircularProgressCountDownTimer(
    private val circularProgressBarLayout: View,
    private val isEnable: Boolean,
    private val cachedCountDownTime: Ref.LongRef,
    private val countDownProgressbar: CircleProgressBar,
    private val progressCountDown: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (circularProgressBarLayout.visibility == View.VISIBLE) {
            // When disabled, onFinish only cancels, so the timer stops for good and the shared
            // cached time is reset, though this tick is still drawn.
            if (!isEnable) {
                onFinish()
                cancel()
                cachedCountDownTime.element = 0
            }
            // Integer division floors the value, so 4500 ms left shows 4.
            val text = (millisUntilFinished / 1000).toString()
            countDownProgressbar.setProgress(millisUntilFinished / 1000)
            progressCountDown.apply {
                typeface = Typeface.DEFAULT_BOLD
                setText(text)
            }
        }
    }

    override fun onFinish() {
        cancel()
        if (isEnable) {
            cachedCountDownTime.element = 0
            // start() begins again from the full original duration, so an enabled timer keeps
            // looping until it is cancelled from outside.
            start()
        }
    }
}
