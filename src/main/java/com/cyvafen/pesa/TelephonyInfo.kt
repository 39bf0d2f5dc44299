package com.cyvafen.pesa

import android.content.Context
import android.telephony.TelephonyManager

/** Reads per-SIM-slot values that TelephonyManager offers only through slot-taking methods. */
class TelephonyInfo private constructor(private val telephonyManager: TelephonyManager) {

    companion object {
        @Volatile
        private var instance: TelephonyInfo? = null

        fun getInstance(context: Context): TelephonyInfo = instance ?: synchronized(this) {
            instance ?: TelephonyInfo(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .also { instance = it }
        }
    }

    /** Calls the TelephonyManager method of that name for the slot; an empty string where it can't. */
    fun getOutput(context: Context, methodName: String, slotIndex: Int): String = try {
        val method = telephonyManager.javaClass.getMethod(methodName, Int::class.javaPrimitiveType)
        method.invoke(telephonyManager, slotIndex)?.toString() ?: ""
    } catch (e: Exception) {
        ""
    }
}
