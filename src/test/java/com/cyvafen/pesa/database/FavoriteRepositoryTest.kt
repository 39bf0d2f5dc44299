/*
 * Runs the bank-transfer favourites repository over a real Database on the Robolectric
 * application. It saves an item, refuses a second save under the same name, lists the items and
 * then removes one.
 */
package com.cyvafen.pesa.database

import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Saved favourites (bank transfer here) are what the favourites tabs list and the forms prefill from. */
@RunWith(RobolectricTestRunner::class)
class FavoriteRepositoryTest {

    private val favorite = BankTransferFavoriteItem("Rent", "B01", "0012345", "March", 150000.0)

    @Test
    fun savesListsRefusesATakenNameAndRemoves() {
        val repository = BankTransferFavoriteRepository(Database(RuntimeEnvironment.getApplication()))

        assertEquals(FavoriteSaveResult.SUCCESS, repository.saveFavorite(favorite, false))
        // copy keeps the name but changes the account, so the refusal can only come from the name.
        assertEquals(FavoriteSaveResult.NAME_TAKEN, repository.saveFavorite(favorite.copy(accountId = "999"), false))
        // The refused save added nothing, so only the first item is listed.
        assertEquals(listOf(favorite), repository.getAllFavorites().toList())

        repository.remove(favorite)
        assertEquals(emptyList<BankTransferFavoriteItem>(), repository.getAllFavorites().toList())
    }
}
