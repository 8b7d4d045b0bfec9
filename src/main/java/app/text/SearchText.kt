package app.text

import java.text.Normalizer
import java.util.Locale

/** This text in the form searches compare: lower case, without accents. */
fun String.normalizeForSearch(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase(Locale.ROOT)

/** A typed query in the form [normalizeForSearch] gives, without surrounding blanks. */
fun String.normalizeQuery(): String = trim().normalizeForSearch()
