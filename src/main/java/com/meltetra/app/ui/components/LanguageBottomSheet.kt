/*
 * Lists the languages from LangFunction.getSupportLang in a modal bottom sheet, one row per code,
 * labelled by languageName. The sheet does not close itself: a tap only calls onLanguageSelected,
 * and closing is left to the caller or to onDismiss through the sheet's own dismiss request.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.util.LangFunction

/**
 * The supported languages (LangFunction.getSupportLang) with the current one checked. A tap hands
 * the code and its shown name to onLanguageSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageBottomSheet(
    initialLanguage: String,
    onLanguageSelected: (code: String, name: String) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // One LangFunction per Context; a new Context builds a new one.
    val langFunction = remember(context) { LangFunction(context) }

    // The white container replaces the theme's sheet color.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color.White) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                stringResource(R.string.language_bottom_sheet_title),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.ExtraBold,
                color = MeltetraColors.PremiumBlack
            )
            // Rows follow the order getSupportLang returns, and names are looked up again on each
            // recomposition.
            langFunction.getSupportLang().forEach { code ->
                val name = langFunction.languageName(code)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MeltetraColors.LightGray2, RoundedCornerShape(14.dp))
                        .clickable { onLanguageSelected(code, name) }
                        .padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(name, modifier = Modifier.weight(1f), color = MeltetraColors.PremiumBlack)
                    // Plain string equality: the check shows only on the row whose code equals
                    // initialLanguage exactly, and on no row if none match.
                    if (code == initialLanguage) {
                        Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = MeltetraColors.PrimaryColor)
                    }
                }
            }
        }
    }
}
