/*
 * Saves a Code into an Android Bundle and rebuilds it from one, using only raw strings, merchant
 * fields and a CodeType marker. addTo writes entries under fixed keys, and retrieveFrom reads the
 * same keys back, so the two must stay in step. A QRCode is stored as its raw text and parsed
 * again on retrieval. A MerchantNumber is stored as its merchant id plus name and location. Codes
 * of any other kind are logged and not stored.
 */
package com.cyvafen.pesa.codes

import android.os.Bundle

import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.codes.MerchantNumber
import com.cyvafen.pesa.domain.codes.qr.QRCode
import com.cyvafen.pesa.domain.codes.qr.QRCodeException
import com.cyvafen.pesa.domain.codes.qr.QRCodeParser
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type

object CodeBundler {
    private val tag = Tag(Layer.UNSPECIFIED, this)
    /**
     * Keys shared by addTo and retrieveFrom; renaming one breaks retrieval of codes saved under
     * the old name.
     */
    private const val MERCHANT_NAME_KEY = "merchant name"
    private const val LOCATION_KEY = "location"
    private const val RAW_DATA_KEY = "raw code"
    private const val TYPE_KEY = "code type"

    private val qrCodeParser = QRCodeParser()

    /**
     * Mutates the given bundle in place and also returns it, so calls can be chained.
     */
    fun addTo(code: Code, bundle: Bundle): Bundle {
        val rawString = when (code) {
            is QRCode -> code.raw
            is MerchantNumber -> code.merchantId
            else -> {
                logError(tag.method("addTo")) {
                    "Unrecognized code type: ${code.type()}. Argument ('$code') won't be passed anywhere."
                }
                // Leaves the bundle untouched, so retrieveFrom later finds no type key and returns
                // null.
                return bundle
            }
        }
        (code as? MerchantNumber)?.let { mn ->
            bundle.putString(MERCHANT_NAME_KEY, mn.merchantName)
            bundle.putString(LOCATION_KEY, mn.location)
        }
        bundle.putString(RAW_DATA_KEY, rawString)
        // The type is written with every stored code and is what retrieveFrom checks first to pick
        // how to rebuild it.
        bundle.putSerializable(TYPE_KEY, code.type)
        return bundle
    }

    fun retrieveFrom(bundle: Bundle): Code? {
        // A missing entry or a value that is not a CodeType yields null.
        val codeType = bundle.getSerializable(TYPE_KEY) as? CodeType
            ?: return null
        val raw = bundle.getString(RAW_DATA_KEY)
            ?: return null
        var merchantName = bundle.getString(MERCHANT_NAME_KEY)
        var location = bundle.getString(LOCATION_KEY)
        return when (codeType) {
            CodeType.QR -> try {
                // Rebuilds the QRCode from its raw text, so no other fields are needed for this
                // type.
                qrCodeParser.toQRCode(raw)
            } catch (e: QRCodeException) {
                logError(tag.method("retrieveFrom")) {
                    "Failed to retrieve QR code instance from the bundle. Raw data: '$raw'. Error:\n$e\n" +
                            "The failure is weird as presence of the code in the Bundle indicates it must have been" +
                            " successfully parsed at some point already."
                }
                null
            }
            CodeType.NUMBER -> {
                // Missing merchant details fall back to "?" placeholders
                if (merchantName == null) {
                    // A missing name or location becomes "?" instead of failing retrieval.
                    merchantName = "?"
                    logWarning(tag.method("retrieveFrom")) {
                        "Implementation error! Merchant name was missing in bundle when code type was $codeType. " +
                                "Raw code: $raw"
                    }
                }
                if (location == null) {
                    location = "?"
                    logWarning(tag.method("retrieveFrom")) {
                        "Implementation error! Merchant name was missing in bundle when code type was $codeType. " +
                                "Raw code: $raw"
                    }
                }
                // For NUMBER codes, raw holds the merchant id written by addTo.
                MerchantNumber(raw, merchantName, location)
            }
            else -> null
        }
    }
}
