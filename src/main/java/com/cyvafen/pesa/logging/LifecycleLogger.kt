/*
 * Writes a debug log line for each activity lifecycle callback. Every override forwards to log
 * with the Android-style callback name. It has no effect until it is registered with the
 * application.
 */
package com.cyvafen.pesa.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug

/** Logs each activity's lifecycle callbacks, registered by the application. */
class LifecycleLogger : Application.ActivityLifecycleCallbacks {

    /**
     * The tag combines the VIEW layer, the activity and the callback name. The message is a
     * lambda, so logDebug builds the text itself.
     */
    private fun log(activity: Activity, callback: String) =
        logDebug(Tag(Layer.VIEW, activity).method(callback)) { "Lifecycle: $callback" }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "onCreate")

    override fun onActivityStarted(activity: Activity) = log(activity, "onStart")

    override fun onActivityResumed(activity: Activity) = log(activity, "onResume")

    override fun onActivityPaused(activity: Activity) = log(activity, "onPause")

    override fun onActivityStopped(activity: Activity) = log(activity, "onStop")

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "onSaveInstanceState")

    override fun onActivityDestroyed(activity: Activity) = log(activity, "onDestroy")
}
