/*
 * Each shape carries a multiplier. It is fixed for the half, unit, double and triple kinds, given
 * directly for FloatShape and ScaledShape, or computed as the second shape's area divided by the
 * first's.
 */
package app.cookbook.data

import kotlin.math.PI

sealed class Shape(val multiplier: Float) {
    /**
     * This is true for the scaled and the four area-based kinds, and false for the fixed kinds and
     * FloatShape.
     */
    fun isShape(): Boolean {
        return this is ScaledShape || this is CircleToRectangleShape
                || this is CircleShape || this is RectangleToCircleShape
                || this is RectangleShape
    }

    class HalfShape : Shape(0.5f)
    class UnitShape : Shape(1.0f)
    class DoubleShape : Shape(2.0f)
    class TripleShape : Shape(3.0f)
    class FloatShape(multiplier: Float = -1.0f) : Shape(multiplier)
    class ScaledShape(multiplier: Float = -1.0f) : Shape(multiplier)
    /**
     * For example, r1 = 10 and r2 = 20 give 400 / 100 = 4.
     */
    class CircleShape(r1: Float, val r2: Float) : Shape(r2 * r2 / (r1 * r1))
    class CircleToRectangleShape(val r: Float, val a: Float, val b: Float) :
        Shape(((a * b) / (r * r * PI)).toFloat())
    class RectangleToCircleShape(val a: Float, val b: Float, val r: Float) : Shape((r * r * PI / (a * b)).toFloat())
    class RectangleShape(a1: Float, b1: Float, val a2: Float, val b2: Float) :
        Shape((a2 * b2) / (a1 * b1))
}
