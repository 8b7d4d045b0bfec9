package mathutil

/** This value rounded half up to [decimals] places. */
fun Double.round(decimals: Int): Double = app.util.StringUtil.round(this, decimals)
