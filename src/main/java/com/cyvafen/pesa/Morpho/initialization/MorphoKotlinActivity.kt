package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.support.v7.app.AppCompatActivity

/**
 * Base of the fingerprint screens' activity; its companion keeps the customer's national-ID details and photo between the KYC screens.
 */
abstract class MorphoKotlinActivity : AppCompatActivity() {

    companion object {
        var NIDAmsisdn: String = ""
        var NIDAData_completeName: String? = null
        var NIDAData_birthdate: String? = null
        var NIDAData_dateIssue: String? = null
        var NIDAData_address: String? = null
        var NIDAData_gender: String? = null
        var NIDAData_mothername: String? = null
        var NIDAData_region: String? = null
        var NIDAData_ward: String? = null
        var NIDAData_street: String? = null
        var NIDAData_place: String? = null
        var photo: Bitmap? = null
    }
}
