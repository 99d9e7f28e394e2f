package br.com.velrerix.domain.usecase.user

import app.live.repository.BasicUserPersonRepository
import app.model.user.UserPhoto
import presentation.helpers.FileBase64Encoder
import java.io.File

/**
 * Sends the picture at [photoPath] as the user's new photo (its content type taken from the file's
 * extension, the file in base64). The result carries the user as the server answers it.
 */
class UpdateUserPhotoUseCase(private val repository: BasicUserPersonRepository) {
    suspend operator fun invoke(userId: Int, photoPath: String) = File(photoPath).let { file ->
        repository.patchUser(userId, UserPhoto("image/${file.extension.ifEmpty { "jpeg" }}", FileBase64Encoder.encode(file), file.name))
    }
}
