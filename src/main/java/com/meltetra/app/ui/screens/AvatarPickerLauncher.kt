package com.meltetra.app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Abre o seletor de imagem para o avatar. */
internal class AvatarPickerLauncher(
    private val avatarPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        // Any image MIME type is allowed; the resulting Uri may be null.
        avatarPicker.launch("image/*")
    }
}
