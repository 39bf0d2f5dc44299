/*
 * Declares the analytics logging contract: recording the current screen, logging events and
 * trigger events with user, screen and action details, and setting the user ID.
 */
package com.cyvafen.pesa.GoogleAnalytics

import android.content.Context

interface GAConfig {

    fun setCurrentScreen(_mcontext: Context, screenName : String)

    fun logEvent(eventCategory: String, eventAction: String, _mcontext: Context, userID: String)

    fun logEventTrigger(installerid: String, date: String, _mcontext: Context, userID: String, screen: String, action: String)

    fun logEventTrigger(category: String, date: String, _mcontext: Context, userID: String, screen: String, action: String, msisdn: String)


    fun logUserId(userID: String)
}
