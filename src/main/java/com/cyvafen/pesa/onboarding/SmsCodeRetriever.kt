/*
 * Listens for incoming SMS broadcasts from construction onward and republishes each message body
 * to subscribers of retrievedSmsCodes. A PublishSubject keeps no history, so subscribers see only
 * messages that arrive after they subscribe. dispose unregisters the receiver and completes the
 * stream.
 */
package com.cyvafen.pesa.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.SmsMessage
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SmsCodeRetriever(private val context: Context) : BroadcastReceiver(),
    com.cyvafen.pesa.domain.onboarding.SmsCodeRetriever {

    private val tag = Tag(Layer.INTERACTOR, this)

    private val smsMessages = PublishSubject.create<String>()

    init {
        context.registerReceiver(this, IntentFilter().apply { addAction("android.provider.Telephony.SMS_RECEIVED") })
    }

    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push values into it.
     */
    override fun retrievedSmsCodes(): Observable<String> = smsMessages.hide()!!

    override fun onReceive(context: Context?, intent: Intent?) {
        val methodTag = tag.method("onReceive")
        // A missing intent, missing extras or a non-array pdus entry all yield an empty array, so
        // nothing is emitted.
        val pdus = intent?.extras?.get("pdus") as? Array<*> ?: emptyArray<Any>()
        // Each PDU is emitted as a separate message body.
        for (pdu in pdus) {
            val currentMessage = SmsMessage.createFromPdu(pdu as ByteArray)
            val messageBody = currentMessage.displayMessageBody
            // The body carries the verification code, so it is kept out of the log
            logDebug(methodTag) { "Received sms" }
            smsMessages.onNext(messageBody)
        }
    }

    override fun dispose() {
        context.unregisterReceiver(this)
        smsMessages.onComplete()
    }
}
