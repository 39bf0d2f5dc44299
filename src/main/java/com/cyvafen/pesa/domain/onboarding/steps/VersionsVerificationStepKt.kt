@file:JvmName("VersionsVerificationStepKt")

package com.cyvafen.pesa.domain.onboarding.steps

/**
 * Extension to split `.` delimited version, and compare the first part that differs from the minimum.
 * For instance: 1.2.3.4 is equal or higher than 1.1.2.18 (`true`), but it's not equal or higher than 2.1.4.6 (`false`).
 */
fun String.isEqualOrHigherThan(minimum: String): Boolean {
    return split(".").map(String::removeWhitespace).filter { it.isNotEmpty() }
            .zip(minimum.split(".").map(String::removeWhitespace).filter { it.isNotEmpty() })
            .firstOrNull { it.first.toInt() != it.second.toInt() }?.run { first.toInt() > second.toInt() } ?: true
}

private fun String.removeWhitespace() = this.replace("""\s""".toRegex(), "")
