/*
 * Formats a float rounded to three decimals and drops a trailing ".0", so 2.0f gives "2" and
 * 1.23456f gives "1.235".
 */
package app.cookbook

import kotlin.math.roundToInt

class FloatFormat {
    companion object {
        fun format(f: Float): String {
            val round = ((f * 1000).roundToInt() / 1000.0).toString()

            return if (round.endsWith(".0")) {
                round.substring(0, round.length - 2)
            } else {
                round
            }
        }
    }
}
