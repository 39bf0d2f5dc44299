/*
 * Supplies a generated list of recipients, sorted by name, as a single-emission Observable in
 * place of real contacts.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import io.reactivex.Observable
import java.util.Random

class MockContactRetriever(private val contactNumber: Int) : ReceiverRetriever {
    var letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
    val random = Random()
    val phoneNumber = 713284000

    /**
     * The list is built when getContacts is called, and every subscriber to that Observable
     * receives it.
     */
    override fun getContacts(): Observable<List<Recipient>> = Observable.just(generate())

    /**
     * The range is inclusive, so contactNumber 2 gives numbers 713284000, 713284001 and 713284002,
     * each with a random name.
     */
    private fun generate(): List<Recipient> = (0..contactNumber)
            .map { Recipient(generateName(5), (phoneNumber + it).toString()) }
            .sortedBy { it.fullName }

    // Builds a random name of length + 1 characters taken from letters
    private fun generateName(length: Int): String {
        var out = ""
        for (i in 0..length)
            out += letters[random.nextInt(letters.length)]
        return out
    }
}
