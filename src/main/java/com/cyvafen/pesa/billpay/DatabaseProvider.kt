/*
 * Yields the Database held by a given Services instance.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object DatabaseProvider : (Services) -> Database {
    override fun invoke(services: Services): Database = services.database
}
