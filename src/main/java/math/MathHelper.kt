package math

/** Money rounding of the loan schedule. */
object MathHelper {
    /** [value] rounded half up to cents. */
    fun round(value: Double): Double = app.util.StringUtil.round(value, 2)
}
