/*
 * Reports the chosen item through onSelect and then calls onDismiss, in that order.
 */
package com.meltetra.app.ui.screens

private class SelectItemAction(
    private val onSelect: (Any?) -> Unit,
    private val item: Any?,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onSelect(item)
        onDismiss()
    }
}
