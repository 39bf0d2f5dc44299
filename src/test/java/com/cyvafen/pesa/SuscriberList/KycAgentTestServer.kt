package com.cyvafen.pesa.SuscriberList

import android.support.v7.widget.RecyclerView
import android.view.View
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoApplication
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The kyc agent tests' shared setup: the stand-in server the app's API points at, and the app's Services. */
object KycAgentTestServer {

    /** Starts a plain-HTTP stand-in server on a free port and points the app's gateway at it. */
    fun start(): StubServer = StubServer.start(0, false).also { System.setProperty("pesa.gateway", it.url()) }

    fun stop(server: StubServer) {
        System.clearProperty("pesa.gateway")
        server.stop()
    }

    /** The Services of the app Robolectric started from the manifest. */
    val services: Services
        get() = (RuntimeEnvironment.getApplication() as TigoApplication).services

    /** The rows of [list] once it holds [count] items, laid out on a phone-sized area (a list the looper has not laid out has none). */
    fun rows(list: RecyclerView, count: Int): List<View> {
        com.cyvafen.pesa.AppTesting.waitUntil("$count rows") { list.adapter?.itemCount == count }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
