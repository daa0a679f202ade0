/*
 * Handles a choice from the photo source list and starts the matching picker from the fragment.
 * The gallery pick and the generic content pick share request code 10, so the fragment's result
 * handling receives them alike. Camera capture uses code 11 and writes into a file the fragment
 * creates. Without camera permission, the camera option asks for the permission through
 * EasyPermissions with request code 1. The dialog passed at construction is dismissed after every
 * choice, including unknown indices.
 */
package net.galmetec.lifeup.fragment

import android.Manifest
import android.content.Intent
import android.provider.MediaStore
import pub.devrel.easypermissions.EasyPermissions
import com.afollestad.materialdialogs.MaterialDialog as ListDialog

class PhotoSourceChooser(private val dialog: ListDialog, private val fragment: ToDoFragment) :
    (ListDialog, Int, CharSequence) -> Unit {
    // which: 0 = pick from gallery, 1 = pick any image content, 2 = take a photo with the camera
    override fun invoke(shownDialog: ListDialog, which: Int, itemText: CharSequence) {
        when (which) {
            0 -> {
                // ACTION_PICK on the external images collection lets the user choose an existing
                // photo from the media store.
                val intent = Intent(Intent.ACTION_PICK)
                intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*"
                )
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                fragment.startActivityForResult(intent, 10)
            }

            1 -> {
                // ACTION_GET_CONTENT with an image type lets any app that provides content return
                // an image.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.type = "image/*"
                fragment.startActivityForResult(intent, 10)
            }

            2 -> {
                val perms = arrayOf(Manifest.permission.CAMERA)
                // Permission is checked against the context of the dialog held at construction.
                if (EasyPermissions.hasPermissions(dialog.context, *perms)) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val file = fragment.createPhotoFile()
                    // Deletes any leftover file at that path so the camera writes a fresh photo
                    // into it.
                    if (file.exists()) {
                        file.delete()
                    }
                    // EXTRA_OUTPUT makes the camera app save the full image to this URI rather
                    // than returning only a small preview.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.getPhotoUri(file))
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    fragment.startActivityForResult(intent, 11)
                } else {
                    // On this path only the permission request is made; the camera intent is not
                    // started.
                    EasyPermissions.requestPermissions(
                        fragment,
                        fragment.getString(2131887602),
                        1,
                        *perms
                    )
                }
            }

            else -> {}
        }
        dialog.dismiss()
    }
}
