/*
 * Requires favorite names to be non-empty and not already present in the given repository.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.favorites.FavoritesRepository

class FavoriteNameValidator(repository: FavoritesRepository<*>): Validator<String>(NonEmptyStringRule(), NameIsAvailableRule(repository))
