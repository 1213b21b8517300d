/*
 * Content-type lambda that gives every city item the same null type.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.CityDto

internal val NoCityContentType: (CityDto) -> String? = { null }
