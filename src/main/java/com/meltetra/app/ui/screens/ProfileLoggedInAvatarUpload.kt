/*
 * Uploads a picked image as the user's avatar in a multipart request that carries the file and the
 * profile id as plain text. upload is a suspend call that sets isAvatarUploading first and clears
 * it on every exit path, ending with a success or error toast.
 */
package com.meltetra.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.avatarUploadFile
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// Kullanıcının seçtiği avatarı yükler. Başarılıysa state ve viewModel güncellenir.
internal class ProfileLoggedInAvatarUpload(
    private val isAvatarUploading: MutableState<Boolean>,
    private val context: android.content.Context,
    private val uri: Uri,
    private val profile: UserProfileDto?,
    private val avatarUrl: MutableState<String?>,
    private val viewModel: AppStateViewModel,
) {
    suspend fun upload() {
        isAvatarUploading.value = true
        val file = avatarUploadFile(context, uri)
        // Failure path shared by the early exits: it clears the loading flag and shows the error
        // toast.
        val failed = {
            isAvatarUploading.value = false
            MeltetraToastController.show(context.getString(R.string.profile_edit_failed), ToastType.ERROR)
        }
        if (file == null) {
            failed()
        } else {
            val filePart = MultipartBody.Part.createFormData(
                "file", file.name, file.readBytes().toRequestBody("image/*".toMediaType()),
            )
            // This is null when profile or its id is null, and in that case the temp file is
            // deleted before failure is reported.
            val userIdBody = profile?.id?.toString()?.toRequestBody("text/plain".toMediaType())
            if (userIdBody == null) {
                file.delete()
                failed()
            } else {
                // Network and parsing exceptions become null here, so they end in the same error
                // toast as a response without a url.
                val res = runCatching { ApiClient.service.uploadAvatar(userIdBody, filePart) }.getOrNull()
                file.delete()
                val url = res?.url
                if (url != null) {
                    avatarUrl.value = url
                    // profile is non-null here because userIdBody was built from its id; the
                    // avatar and avatarUrl fields both receive the new url.
                    viewModel.onLoginSuccess(profile!!.copy(avatar = url, avatarUrl = url))
                    MeltetraToastController.show(context.getString(R.string.profile_edit_success), ToastType.SUCCESS)
                } else {
                    MeltetraToastController.show(context.getString(R.string.profile_edit_failed), ToastType.ERROR)
                }
                isAvatarUploading.value = false
            }
        }
    }
}
