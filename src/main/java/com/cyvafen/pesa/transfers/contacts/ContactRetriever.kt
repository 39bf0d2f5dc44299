/*
 * Reads the phone's contacts through the ContentResolver and turns them into Recipients for
 * choosing a receiver. Each phone row gives a name, a number with whitespace removed, and a photo
 * URI built from the contact lookup key. Rows without a name, or with a number that
 * PhoneNumberValidator does not accept, are dropped. The list is deduplicated by number and sorted
 * by name, and the query runs on the io scheduler.
 */
package com.cyvafen.pesa.transfers.contacts

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import com.cyvafen.pesa.database.collectValues
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.logDebug
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import unnamed.toAbbreviatedString

class ContactRetriever(private val contentResolver: ContentResolver, parameters: Parameters) : ReceiverRetriever {
    private val tag = Tag(Layer.INTERACTOR, this)

    private val phoneNumberValidator = PhoneNumberValidator(parameters)

    override fun getContacts(): Observable<List<Recipient>> {
        // cache applies to the Observable built in this call, so resubscribing to it reuses the
        // list, while each new call to getContacts queries again.
        return Observable.fromCallable { retrieveContacts() }
                        .cache()
                        .subscribeOn(Schedulers.io())
    }

    @SuppressLint("Recycle")
    private fun retrieveContacts(): List<Recipient> {
        val tag = tag.method("retrieveContacts")
        val contacts = contentResolver.query(
                Phone.CONTENT_URI,
                null,
                null,
                null,
                null
        )?.collectValues(tag, false) { it.run {
            val fullName = getString(tag, Phone.DISPLAY_NAME)
            val lookupKey = getString(tag, Phone.LOOKUP_KEY)
            val photoUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey)
            val phoneNumber = getString(tag, Phone.NUMBER)?.removeSpaces()
            // Returning null here drops the row from the collected list.
            if (fullName == null || phoneNumberValidator.validate(phoneNumber) != VALID) {
                null
            } else {
                Recipient(
                                fullName = fullName,
                                number = phoneNumber!!,
                                photo = photoUri.toString()
                )
            }
        } }.orEmpty()
        logDebug(tag) { "Retrieved ${contacts.toAbbreviatedString()} from the phonebook." }
        // distinctBy keeps the first row for each number, so a number saved under two names
        // appears under whichever name the cursor returned first.
        return contacts.distinctBy { it.number }
                        .sortedBy { it.fullName }
    }

    /**
     * Removes every whitespace character, e.g. "0712 345 678" becomes "0712345678".
     */
    private fun String.removeSpaces() = replace("""\s""".toRegex(), "")
}
