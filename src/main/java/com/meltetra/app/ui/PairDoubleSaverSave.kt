/*
 * Saves a nullable Double pair as [first, second]; null becomes an empty list, which restores as
 * null.
 */
package com.meltetra.app.ui

import androidx.compose.runtime.saveable.SaverScope

private object PairDoubleSaverSave : Function2<SaverScope, Pair<Double, Double>?, List<Double>> {
    override fun invoke(scope: SaverScope, pair: Pair<Double, Double>?): List<Double> = pair?.let {
        listOf(
            it.first,
            it.second
        )
    } ?: emptyList()
}
