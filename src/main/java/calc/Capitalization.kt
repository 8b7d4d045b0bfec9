/*
 * Five capitalization choices, each with its spinner position and a period in months; the end-only
 * choice has 0 months.
 */
package calc

/** How often a deposit's interest is capitalized; [code] is the position in the capitalization spinner. */
enum class Capitalization(val code: Int, val months: Int) {
    AT_THE_END(0, 0),
    MONTHLY(1, 1),
    QUARTERLY(2, 3),
    HALF_YEARLY(3, 6),
    YEARLY(4, 12)
}
