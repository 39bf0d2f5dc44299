package com.cyvafen.pesa.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ConnectivityChangeReceiver : BroadcastReceiver() {

    private val tag = Tag(Layer.NETWORK, this)

    /**
     * Emits a value whenever mobile connectivity is detected.
     */
    private val mobileConnectivityAcquired = PublishSubject.create<Unit>()

    override fun onReceive(context: Context, intent: Intent) {
        // Throws if the intent has no extras at all; a broadcast without a NetworkInfo extra is
        // ignored.
        val networkInfo = intent.extras!!.get(ConnectivityManager.EXTRA_NETWORK_INFO) as? NetworkInfo ?: return

        if (isConnectedToMobile(networkInfo)) {
            mobileConnectivityAcquired.onNext(Unit)
        }
    }

    /**
     * If mobile connectivity is detected before the given time is over,
     * this observable emits a Unit and completes. Otherwise, it emits a Unit
     * once the given time is over and completes afterwards.
     */
    fun onceAcquiredOrAfterTimeoutOf(timeoutSeconds: Int): Observable<Unit> {
        val tag = tag.method("onceAcquiredOrAfterTimeoutOf")

        // Whichever comes first, a mobile connection or the timer, is the only value passed on;
        // take(1) then completes and drops the other source. A connection reported before
        // subscribing is not replayed.
        return mobileConnectivityAcquired
            .doOnNext { logDebug(tag) { "Successful switch to mobile connectivity detected!" } }
            .mergeWith(Observable.timer(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                .doOnNext {
                    logWarning(tag) {
                        ("$timeoutSeconds seconds passed, but successful switch to mobile connectivity was not detected. " +
                                "We proceed without waiting any longer.")
                    }
                }
                .map { Unit }
            )
            .take(1)
    }

    /**
     * Only a mobile network in CONNECTED state counts; a network that is still connecting, or any
     * other type such as Wi-Fi, does not.
     */
    private fun isConnectedToMobile(networkInfo: NetworkInfo): Boolean = when (networkInfo.type) {
        ConnectivityManager.TYPE_MOBILE -> networkInfo.state == NetworkInfo.State.CONNECTED
        else -> false
    }
}
