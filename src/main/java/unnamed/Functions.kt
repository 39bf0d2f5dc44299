package unnamed

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import java.util.UUID

fun searchMatches(phrase: String, text: String): Boolean {
    // A blank phrase matches every text, so an empty search filter hides nothing.
    if (phrase.isBlank()) return true
    val textWords = text.toWords()
    // A phrase word matches if it appears inside any text word, ignoring case, so "pay" matches
    // "Payments".
    return phrase.toWords().any { word -> textWords.any { it.contains(word, ignoreCase = true) } }
}

private fun String.toWords() = split("\\s+".toRegex()).filter { it.isNotEmpty() }

/**
 * Generate random UUID (as specified in RFC 4122)
 *
 * @return Random UUID
 */
fun generateGuid(): String {
    return UUID.randomUUID().toString()
}

/**
 * Parses a string representation of a locale and creates the corresponding `Locale` instance.
 *
 * This method handles various formats of the input string, including:
 * - "language_country_variant", e.g., "en_US_posix"
 * - "language_country", e.g., "en_US"
 * - "language", e.g. "en"
 * - "default", which corresponds to `Locale.getDefault()`.
 *
 * If the country is missing, an empty country is used; if the variant is missing, none is set.
 *
 * @param localeString The string representation of the locale to parse.
 * @return The corresponding `Locale` instance, or `null` if no language part is present.
 *
 * Example usage:
 * ```
 * val locale1 = parseLocale("en_US")
 * val locale2 = parseLocale("fr")
 * val locale3 = parseLocale("default")
 * val locale4 = parseLocale("en_US_posix")
 * ```
 */
fun parseLocale(localeString: String): Locale? {
    val parts = localeString.trim().split("_")
    val language = parts.getOrNull(0)?.takeIf { it.isNotEmpty() }
    val country = parts.getOrElse(1) { "" }
    val variant = parts.getOrNull(2)

    return when {
        language == null -> null
        // Only the language part is checked, so "default_US" also yields the default locale.
        language == "default" -> Locale.getDefault()
        variant == null -> Locale(language, country)
        else -> Locale(language, country, variant)
    }
}

/**
 * Creates a full image URL by combining the given base URL
 * with the given icon filename.
 *
 * @param baseUrl Base URL used for product imagery.
 * @param fileName Filename of the image (e.g. "product.png").
 * @return The full URL to the image, or null if either parameter is null/empty.
 */
fun createIconUrl(baseUrl: String?, fileName: String?): String? {
    if (baseUrl.isNullOrEmpty() || fileName.isNullOrEmpty()) return null
    // No separator is inserted, so baseUrl needs its own trailing "/".
    return "$baseUrl$fileName"
}

/**
 * Removes whitespace and the symbols +()- that may be used as readable separators.
 */
/** The same as [sanitizePhoneNumber] called on [number]. */
@JvmName("sanitizePhoneNumberOf")
fun sanitizePhoneNumber(number: String): String = number.sanitizePhoneNumber()

fun String.sanitizePhoneNumber(): String {
    // "+1 (555) 123-4567" becomes "15551234567".
    return replace("\\s".toRegex(), "")
        .filterNot { it.isOneOf('+', '(', ')', '-') }
}

/**
 * Helper function to convert a nullable String to a non-null String. If this function receives null it will log the
 * event and pass along an empty string.
 */
fun String?.logNullAndReturnEmpty(tag: Tag, name: String): String {
    return if (this == null) {
        val message = "Possible implementation error! Received null $name. This should be caught on api " +
                "level. Passing empty string..."
        logError(tag = tag) { message }
        ""
    } else this
}

fun Throwable.toStackTrace(): String {
    val out = StringWriter()
    printStackTrace(PrintWriter(out))
    return out.toString()
}

/** The same as [truncateToken] called on [token], for the request classes' toString. */
@JvmName("truncateTokenOf")
fun truncateToken(token: String): String = token.truncateToken()

fun String.truncateToken(): String {
    val token = this
    // Keeps only characters 11 to 13, so "abcdefghijklmno" becomes "...klm..."; a token of 10
    // characters or fewer becomes "......".
    return "..." + token.drop(10).take(3) + "..."
}

/**
 * The mask keeps the length of the input, and null stays null.
 */
fun String?.obfuscatePin(): String? = this?.let { "*".repeat(this.length) }
/** The same as [obfuscatePin] called on [pin], for the request classes' toString. */
@JvmName("obfuscatePinOf")
fun obfuscatePin(pin: String?): String? = pin.obfuscatePin()
fun ValidatableField<String>.obfuscatePin(): String = "{'" + (this.content.obfuscatePin()) + "', ${this.validationResult}}"

fun <T> Collection<T>.toAbbreviatedString(): String {
    val body = if (isEmpty()) {
        "empty"
    } else {
        // Fewer than three elements are listed in full, as "[a, b (2)]"; larger collections show
        // only the ends, as "[1 to 5 (5)]".
        val elements = if (size < 3) {
            joinToString { it.toString() }
        } else {
            val (first, _) = first() to last()
            "${first.toString()} to ${last()}"
        }
        "$elements ($size)"
    }

    return "[$body]"
}

private fun Char.isOneOf(vararg characters: Char): Boolean = characters.any { it == this }
