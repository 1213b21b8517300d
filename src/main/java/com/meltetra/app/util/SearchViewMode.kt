/*
 * Two plain modes, Map and List, with no data attached.
 */
package com.meltetra.app.util

enum class SearchViewMode {
    Map,
    List
}
