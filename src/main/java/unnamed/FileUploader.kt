package unnamed

import java.io.File
import net.galmetec.lifeup.datasource.network.vo.FileCategoryEnum

/** Uploads one picture to the app's server and hands back its URL there. */
class FileUploader {
    suspend fun upload(file: File, isAvatar: Boolean): String? =
        FileRepository(null).upload(
            if (isAvatar) FileCategoryEnum.AVATAR else FileCategoryEnum.GOODS,
            listOf(file)
        ).firstOrNull()
}
