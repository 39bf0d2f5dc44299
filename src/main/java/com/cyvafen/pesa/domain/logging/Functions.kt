package com.cyvafen.pesa.domain.logging

import java.util.Locale
import kotlin.collections.ArrayList

/**
 * Splits before each uppercase letter and drops leading "get" pieces: "getUserName" becomes "user
 * name".
 */
fun pascalCaseToWords(str: String): String = str.foldIndexed(ArrayList<Int?>()) { i, acc, c ->
    acc.apply {
        add(if (c.isUpperCase()) i else null)
    }
}.filterNotNull().let { boundaries ->
    listOf(0) + boundaries + listOf(str.length)
}.distinct().let { bounds ->
    (0 until bounds.size - 1).map {
        // select substring between each boundary pair
        str.subSequence(bounds[it], bounds[it + 1])
    }
}.dropWhile { it == "get" }.joinToString(" ").lowercase(Locale.getDefault())

/**
 * Logs "[prefix][value]" at debug level, followed by each of [more] after [separator].
 */
fun logD(tag: Tag, prefix: String, value: Any?, separator: String, vararg more: Any?) =
    DomainLogger.injected.debug(tag) {
        "$prefix$value" + more.joinToString("") { "$separator$it" }
    }
