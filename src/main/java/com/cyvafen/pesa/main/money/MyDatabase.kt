package com.cyvafen.pesa.main.money

import android.content.Context

/**
 * The auto-KYC store (clients, prints, templates, biometrics) the device-info step clears when a
 * device is registered again; each part is kept in its own private preferences file.
 */
class MyDatabase private constructor(private val context: Context) {

    /** One part of the store; [deleteClient] and [deleteClientHeader] empty it. */
    inner class Dao(private val name: String) {
        fun deleteClient() = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
        fun deleteClientHeader() = deleteClient()
    }

    fun autoKycClientDao() = Dao("autokyc_client")
    fun autoKycPrintDao() = Dao("autokyc_print")
    fun autoKycTemplateDao() = Dao("autokyc_template")
    fun autoKycBioDao() = Dao("autokyc_bio")

    companion object {
        fun getDatabase(context: Context?): MyDatabase? = context?.let { MyDatabase(it.applicationContext) }
    }
}
