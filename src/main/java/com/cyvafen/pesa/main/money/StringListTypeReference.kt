/*
 * Subclasses Jackson's TypeReference so the full List<String> generic type survives for
 * deserialization.
 */
package com.cyvafen.pesa.main.money

import com.fasterxml.jackson.core.type.TypeReference

class StringListTypeReference : TypeReference<List<String>>()
