/*
 * Renders a service section as a titled card holding one bordered sub-card per item, each filled
 * by ServiceItemCardContent. A single piece of state, dialogText, is shared by every item through
 * the same setter, and while it is non-null an AlertDialog shows that text as HTML. Dismissing the
 * dialog or tapping its close text sets the state back to null, which removes the dialog on the
 * next recomposition.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.HtmlText
import com.meltetra.app.util.ServiceSection
import com.meltetra.app.util.gxCardShape
import kotlinx.coroutines.CoroutineScope

@Composable
fun ServiceSectionCard(
    section: ServiceSection,
    placeId: Long,
    scope: CoroutineScope
) {
    val context = LocalContext.current
    // HTML shown in the description dialog; null while the dialog is closed
    var dialogText by remember { mutableStateOf<String?>(null) }
    GXCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text(text = section.title, style = MaterialTheme.typography.titleLarge)
            // An empty items list leaves only the title inside the card.
            section.items.forEach { item ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = gxCardShape,
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp
                    ),
                    border = BorderStroke(1.dp, MeltetraColors.LightGray2)
                ) {
                    ServiceItemCardContent(
                        item = item,
                        dialogText = dialogText,
                        onDialogTextChange = { dialogText = it },
                        context = context,
                        scope = scope,
                        placeId = placeId
                    )
                }
            }
        }
    }
    // Copied into a local val so the null check smart-casts; a delegated var property cannot be
    // smart-cast.
    val descHtml = dialogText
    if (descHtml != null) {
        // A back press or a tap outside triggers onDismissRequest, which clears the state just as
        // the close text does.
        AlertDialog(
            onDismissRequest = { dialogText = null },
            confirmButton = {
                Text(
                    stringResource(R.string.service_section_card_close_dialog),
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { dialogText = null },
                    color = MeltetraColors.PrimaryColor
                )
            },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                ) {
                    HtmlText(descHtml)
                }
            }
        )
    }
}
