/*
 * Combiner that packs both latest values, nulls included, into a Pair.
 */
package com.gallabex.livedataextensions

object CombineLatestPair : (Any?, Any?) -> Any? {
    override fun invoke(firstValue: Any?, secondValue: Any?): Any? {
        return Pair(firstValue, secondValue)
    }
}
