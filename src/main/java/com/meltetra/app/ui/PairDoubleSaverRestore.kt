/*
 * A two-element list becomes a pair, e.g. [1.5, 2.0] to (1.5, 2.0); any other size gives null.
 */
package com.meltetra.app.ui


private object PairDoubleSaverRestore : Function1<List<Double>, Pair<Double, Double>?> {
    override fun invoke(list: List<Double>): Pair<Double, Double>? = if (list.size == 2) list[0] to list[1] else null
}
