/*
 * Runs a countdown on a fragment's circular progress bar and text label, showing the remaining
 * whole seconds on each tick while their layout is present and visible; when it finishes it
 * restarts, so it loops until cancelled.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R

class CircularProgressCountDownTimer internal constructor(private val fragment: ConnectionFragment,
                                     private val isEnable: Boolean, private val cachedCountDownTime: Long, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        cancel()
        start()
    }

    override fun onTick(millisUntilFinished: Long) {
        if (fragment.view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) != null) {
            if (fragment.view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)?.visibility == View.VISIBLE) {
                // When disabled, the first visible tick cancels further ticks but still updates
                // the views below.
                if (!(isEnable)) {
                    cancel()
                }

                // Integer division truncates, so 4500 ms left shows "4" and sets the progress to
                // 4.
                val counterDisplayText = (millisUntilFinished / 1000).toString()
                fragment.view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar).setProgress(millisUntilFinished / 1000)
                fragment.view!!.findViewById<TextView>(R.id.progressCountDown).text = counterDisplayText
            }
        }
    }
}
