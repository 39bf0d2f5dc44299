/*
 * Pulls a verification code out of incoming SMS texts by matching each one against a template from
 * Parameters that marks the code's place with "[SMSCODE]". Both streams take raw texts from
 * SmsCodeRetriever, run them through processSMS and drop empty results, so only extracted codes
 * get through. processSMS picks the template from user preferences: for the "app_launch" event
 * type, the OTP config's English message, or its Swahili one for any other language; otherwise the
 * registerSms entry whose language matches. The code runs from the placeholder's position to the
 * next space.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class SmsCodeProcessor(
    private val parameters: Parameters,
    private val userPreferences: UserPreferences,
    private val smsCodeRetriever: SmsCodeRetriever
) {

    private val tag: Tag = Tag(Layer.INTERACTOR, this)

    /**
     * Each read builds a new chain on retrievedSmsCodes(); oTPSmsCodes below performs the same
     * steps.
     */
    val smsCodes: Observable<String>
        get() = smsCodeRetriever.retrievedSmsCodes()
            .map(::processSMS)
            .filter { it.isNotEmpty() }
            .doOnNext { logDebug(tag.method("getSmsCodes")) { "Received $it from sms!" } }

    val oTPSmsCodes: Observable<String>
        get() = smsCodeRetriever.retrievedSmsCodes()
            .map(::processSMS)
            .filter { it.isNotEmpty() }
            .doOnNext { logDebug(tag.method("getSmsCodes")) { "Received $it from sms!" } }

    private fun processSMS(sms: String): String {
        // Anything but true continues; an empty result here is filtered out downstream, so no code
        // is emitted.
        if(userPreferences.retrievecallFromNewCSD() == true){
            return ""
        } else {
            // English (or no language at all) maps to the "en_TZ" reference messages
            val chosenLanguage = userPreferences.retrieveLanguage()?.language.let {
                if (it == null || it == "en") {
                    "en_TZ"
                } else {
                    userPreferences.retrieveLanguage()?.language
                }
            }
            logError(tag.method("processSMS")) { userPreferences.retrieveLanguage().toString() }
            if (userPreferences.retrieveEventType() == "app_launch") {
                if(chosenLanguage == "en_TZ"){
                    parameters.oTPMsgConfig!!.message_english?.let { referenceSms ->
                        val startOfCode: Int = referenceSms.indexOf("[SMSCODE]")

                        // Dots become spaces so a code followed by a full stop ends before it,
                        // e.g. "is 4821." yields "4821".
                        val replacedString = sms.replace(".", " ", false)
                        if (isBeginningOfSmsSameAsReference(replacedString, startOfCode, referenceSms)) {
                            val indexOfNextSpace = getPositionOfNextSpace(replacedString, startOfCode)
                            return replacedString.substring(startOfCode, indexOfNextSpace)
                        }
                    }
                } else {
                    parameters.oTPMsgConfig!!.message_swahili?.let { referenceSms ->
                        val startOfCode: Int = referenceSms.indexOf("[SMSCODE]")

                        val replacedString = sms.replace(".", " ", false)

                        if (isBeginningOfSmsSameAsReference(replacedString, startOfCode, referenceSms)) {
                            val indexOfNextSpace = getPositionOfNextSpace(replacedString, startOfCode)
                            return replacedString.substring(startOfCode, indexOfNextSpace)
                        }
                    }
                }
                logError(tag.method("processSMS")) { "Unable to process sms code! Passing empty string.." }
            } else {
                // English is looked up as "en_TZ", so only an entry tagged that way matches; no
                // entry or a null message falls through to the empty result.
                parameters.registerSms?.firstOrNull {
                    it.language == chosenLanguage
                }?.message?.also { referenceSms ->
                    val startOfCode: Int = referenceSms.indexOf("[SMSCODE]")
                    // No dot replacement here, so the code ends at the next space in the SMS itself,
                    // or at the end of the SMS.
                    if (isBeginningOfSmsSameAsReference(sms, startOfCode, referenceSms)) {
                        val indexOfNextSpace = getPositionOfNextSpace(sms, startOfCode)
                        return sms.substring(startOfCode, indexOfNextSpace)
                    }
                }

                logError(tag.method("processSMS")) { "Unable to process sms code! Passing empty string.." }
            }
            // Empty string means "no code"; both streams filter it out.
            return ""
        }
    }

    /**
     * Keeps only ASCII digits 0 to 9, e.g. "A-12 3b" gives "123"; empty input gives "".
     */
    fun stripNonDigits(
        input: CharSequence
    ): String {
        val sb =
            StringBuilder(input.length /* upper bound */)
        for (i in 0 until input.length) {
            val c = input[i]
            if (c in '0'..'9') {
                sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * With no space after the code, the code runs to the end of the SMS.
     */
    private fun getPositionOfNextSpace(sms: String, startOfCode: Int): Int =
        sms.indexOf(" ", startOfCode).let { if (it == -1) sms.length else it }

    /**
     * Compares every character before the placeholder except the last one. Template "Your code is
     * [SMSCODE] thanks" has the placeholder at 13, so the first 12 characters "Your code is" are
     * compared; for "Your code is 4821 thanks" the code is then substring(13, 17) = "4821". An SMS
     * shorter than that position never matches.
     */
    private fun isBeginningOfSmsSameAsReference(sms: String, startOfCode: Int, smsReference: String) =
        if (sms.length < startOfCode) false else sms.substring(0, startOfCode - 1) == smsReference.substring(
            0, startOfCode - 1
        )
}
