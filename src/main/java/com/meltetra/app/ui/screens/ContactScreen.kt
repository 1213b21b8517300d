/*
 * Holds the form in composition state and sends it through ApiClient.service.contact from a
 * coroutine tied to this screen. submit() checks the fields on the spot, sets the sending flag
 * that disables the button, and then turns the outcome into one of three modals: a thrown error, a
 * response whose success is true, or one whose success is false. The subject is kept as a string
 * resource id and turned into text only when it is displayed or sent.
 */
package com.meltetra.app.ui.screens

import android.util.Patterns
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.ContactRequest
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.MeltetraModalController
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ModalType
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.MeltetraColumnLayout
import kotlinx.coroutines.launch

/**
 * Subject choices as string resource ids, in the order the dropdown lists them; the first one is
 * the default. Keeping ids rather than text lets the choice be saved as an Int and shown in the
 * current language.
 */
private val contactSubjects = listOf(
    R.string.contact_subject_general,
    R.string.contact_subject_business,
    R.string.contact_subject_complaint,
    R.string.contact_subject_suggestion,
    R.string.contact_subject_technical
)

/**
 * The contact form: name, email, subject and message. Every field must be filled and the email
 * valid, else a toast says so; the message goes to the server and a modal tells the result.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactScreen(navController: NavController) {
    // Needed because submit() and the coroutine resolve strings with getString, and stringResource
    // can only be called from composable code.
    val context = LocalContext.current
    // This scope is cancelled when ContactScreen leaves composition, so a request still running at
    // that point never reaches its modal.
    val scope = rememberCoroutineScope()

    // The four form values use rememberSaveable, so typed text and the chosen subject survive
    // recreation such as rotation.
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    // Holds a resource id from contactSubjects, never free text, so the subject can't be invalid
    // and submit() doesn't check it.
    var subject by rememberSaveable { mutableIntStateOf(contactSubjects.first()) }
    var message by rememberSaveable { mutableStateOf("") }
    // The menu flag and the sending flag use plain remember, so both start again as false after
    // recreation.
    var subjectMenuOpen by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }

    fun submit() {
        val valid = name.isNotBlank() && message.isNotBlank() &&
            Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
        if (!valid) {
            MeltetraToastController.show(context.getString(R.string.contact_toast_validation), ToastType.WARNING)
            return
        }
        // Set before the launch so the button disables at once and a second tap can't start a
        // second request while this one runs.
        sending = true
        scope.launch {
            // The values are read when the coroutine starts. The subject is sent as its localized
            // text, so the server gets the label in the user's language rather than the id.
            val request = ContactRequest(name.trim(), email.trim(), context.getString(subject), message.trim())
            // runCatching turns any exception from the call into null, which the when below shows
            // as a connection error.
            val response = runCatching { ApiClient.service.contact(request) }.getOrNull()
            // Cleared before the when, so the button is enabled again in all three outcomes.
            sending = false
            when {
                response == null -> MeltetraModalController.show(
                    context.getString(R.string.contact_modal_connection_title),
                    context.getString(R.string.contact_modal_connection_message),
                    ModalType.ERROR
                )
                // Only on success are name, email and message emptied; the subject keeps its
                // value. After either error every field keeps its text, so the user can retry.
                response.success -> {
                    name = ""
                    email = ""
                    message = ""
                    MeltetraModalController.show(
                        context.getString(R.string.contact_modal_success_title),
                        context.getString(R.string.contact_modal_success_message),
                        ModalType.SUCCESS
                    )
                }
                else -> MeltetraModalController.show(
                    context.getString(R.string.contact_modal_error_title),
                    context.getString(R.string.contact_modal_error_message),
                    ModalType.ERROR
                )
            }
        }
    }

    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = stringResource(R.string.contact_screen_title),
                subtitle = stringResource(R.string.contact_screen_subtitle),
                showMenuButton = false
            )
        },
        containerColor = MeltetraColors.LightGray2
    ) { paddingValues ->
        MeltetraColumnLayout(paddingValues, scrollable = true, top = 15.dp, bottom = 15.dp, spacedBy = 12.dp) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(stringResource(R.string.contact_name_label)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text(stringResource(R.string.contact_email_label)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
            ExposedDropdownMenuBox(expanded = subjectMenuOpen, onExpandedChange = { subjectMenuOpen = it }) {
                // Read-only field that shows the chosen subject. menuAnchor with
                // PrimaryNotEditable makes a tap on it open the menu through onExpandedChange.
                OutlinedTextField(
                    value = stringResource(subject),
                    onValueChange = {},
                    readOnly = true,
                    label = { Text(stringResource(R.string.contact_subject_label)) },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(subjectMenuOpen) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                )
                ExposedDropdownMenu(expanded = subjectMenuOpen, onDismissRequest = { subjectMenuOpen = false }) {
                    // One item per subject. Picking one stores its id and closes the menu.
                    contactSubjects.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(stringResource(option)) },
                            onClick = {
                                subject = option
                                subjectMenuOpen = false
                            }
                        )
                    }
                }
            }
            // Multi-line with at least five lines, unlike the single-line name and email fields.
            OutlinedTextField(
                value = message,
                onValueChange = { message = it },
                label = { Text(stringResource(R.string.contact_message_label)) },
                minLines = 5,
                modifier = Modifier.fillMaxWidth()
            )
            // Disabled while sending is true. That flag is also the only guard against repeated
            // submits.
            Button(onClick = { submit() }, enabled = !sending, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.contact_button_submit))
            }
        }
    }
}
