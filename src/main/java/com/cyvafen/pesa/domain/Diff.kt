package com.cyvafen.pesa.domain

import java.lang.reflect.Modifier

/**
 * Lists, one a line, the fields whose values differ between [old] and [new] ("name: old -> new"),
 * for the presenters' logs of state changes; "no change" when none differ.
 */
fun <T : Any> toDiff(old: T, new: T): String {
    if (old.javaClass != new.javaClass) return "$old\n->\n$new"
    val changes = generateSequence<Class<*>>(old.javaClass) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        .mapNotNull { field ->
            field.isAccessible = true
            val before = field.get(old)
            val after = field.get(new)
            if (before != after) "${field.name}: $before -> $after" else null
        }
        .toList()
    return if (changes.isEmpty()) "no change" else changes.joinToString("\n")
}

@JvmName("toDiffFrom")
fun <T : Any> T.toDiff(new: T): String = toDiff(this, new)
