/*
 * Uploads app log events kept as a JSON array in preferences: appLogCallApi marks the request
 * type, parses the array, sends it through the interactor and handles the reply on the main
 * thread. An accepted reply overwrites the stored events; a failure only logs, leaving them for
 * the next call.
 */
package com.cyvafen.pesa.GoogleAnalytics

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.domain.api.responses.AppLogResponse
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import retrofit2.HttpException

class AppLogConfigManager(_mcontext : Context) : AppLogConfig {

    private val context = _mcontext

    /**
     * Ignores the passed context; all preference access uses the one given to the constructor.
     */
    override fun logAPPEvent(_mcontext: Context) {
        appLogCallApi()
    }


    fun appLogCallApi(){

        fromServices(context) {
            preferences.saveRequestType("App")
        }

        val savedEvents = fromServices(context) {
            preferences.retrieveAppLogEvent()
        }

        val gson = Gson()
        // Gson yields null for null input, which ends the call with no request; an empty array
        // still sends an empty list.
        val paramsbody = gson.fromJson(savedEvents, Array<AppLogConfigParametersObject>::class.java) ?: return
        val params = paramsbody.asList()

        // Upload the stored events; the handlers clear them once the server accepts them
        val appLogConfigObservable =
            fromServices(context) { AddModifyEmailInterator(api, preferences) }
                .AppLogData(params)
                .observeOn(AndroidSchedulers.mainThread())

        appLogConfigObservable.subscribe(this::handleappLogConfigResponse, this::handleappLogConfigError)

    }

    private fun handleappLogConfigResponse(appLogResponse: AppLogResponse?) {

        if (appLogResponse != null) {
            if(appLogResponse.Status.toString().equals("OK",true)) {
                fromServices(context) {
                    preferences.saveAppLogEvent("")
                }
            }
            // Either check alone overwrites the stored events, so an OK status with a positive row
            // count writes twice.
            if(appLogResponse.savedRowCount > 0 ){
                fromServices(context) {
                    preferences.saveAppLogEvent("")
                }
            }
        }
    }

    /**
     * Leaves the stored events untouched, so a later call sends them again.
     */
    private fun handleappLogConfigError(t: Throwable) {

        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t?.message != null) {
            Log.e("Error", "Exception " + t?.message)
        } else {
            Log.e("Error", "Exception " + t?.getStackTrace())
        }

    }

}
