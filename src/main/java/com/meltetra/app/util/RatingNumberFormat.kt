package com.meltetra.app.util

import java.text.NumberFormat

// Rating format with one decimal ("4.5", or "4,5" where the locale uses a comma)
val ratingNumberFormat: NumberFormat = NumberFormat.getNumberInstance().apply {
    minimumFractionDigits = 1
    maximumFractionDigits = 1
}
