/*
 * Lets the user pick an image from a content picker or the camera, crops it with UCrop, and
 * reports the crop result to a ResultListener. Each constructor registers the object with an
 * ActivityResultManager, so it receives results, and with a LifecycleOwner, so onDestroy can drop
 * every reference. startPhotoSelection must run first: it stores the temp file, the output file,
 * the crop options and the callback, then opens the chooser dialog. The picker or camera result
 * comes back through onActivityResult under request code 10 or 11 and is passed to startCrop. The
 * UCrop result then goes to handleCropFinished or handleCropError.
 */
package net.galmetec.lifeup.base.photoselector

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import unnamed.ActivityResultListener2
import unnamed.ActivityResultDispatcher as ActivityResultManager
import unnamed.AppUtils
import pub.devrel.easypermissions.AfterPermissionGranted as AfterPermissionResult
import unnamed.CrashReporter
import unnamed.CropConfig
import unnamed.FileUriProvider
import unnamed.LabeledValue
import unnamed.AppLogger as Logger
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.isPermissionGranted
import unnamed.requestPermissions
import unnamed.ReadPermissionDialog
import unnamed.ResultListener
import splitties.permissions.PermissionRequestResult as PermissionResult
import unnamed.SettingsReturnWaiter
import unnamed.ToastHelper as ToastUtils
import com.afollestad.materialdialogs.list.listItems
import unnamed.showAndAwait

/**
 * 选择图片（相册、文件或拍照）并裁剪，也支持以 Fragment 作为上下文
 */
class PhotoSelector(
    activity: AppCompatActivity?,
    lifecycleOwner: LifecycleOwner?,
    resultListener: ActivityResultManager?
) :
    ActivityResultListener2,
    LifecycleObserver {

    /**
     * The dispatcher that calls onActivityResult. init registers this object with it and onDestroy
     * unregisters it.
     */
    private var resultListener: ActivityResultManager? = null
    /**
     * Receives the final crop outcome. startPhotoSelection sets it and onDestroy clears it.
     */
    private var resultCallback: ResultListener? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * When non-null, the pickers, the camera and UCrop are started from this fragment, so their
     * results are delivered through it.
     */
    private var fragment: Fragment? = null
    /**
     * Set only by the fragment constructor. It serves as the fallback when activity is null.
     */
    private var context: Context? = null
    private var activity: AppCompatActivity? = null
    /**
     * The camera writes the full-size photo here through EXTRA_OUTPUT, and this file then becomes
     * the crop source.
     */
    private var tempFile: File? = null
    /**
     * The crop destination. If it is null, startCrop returns without cropping.
     */
    private var outputFile: File? = null
    /**
     * If this is null, startCrop returns without cropping.
     */
    private var cropOptions: CropConfig? = null

    init {
        this.activity = activity
        this.lifecycleOwner = lifecycleOwner
        this.resultListener = resultListener
        // Without this registration onActivityResult is never called. The primary constructor runs
        // it for every secondary constructor, before that constructor's own body.
        this.resultListener?.addListener(this)
        this.lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * Clears every reference. Afterwards each entry point returns early because activity and
     * context are null. The fragment constructor also calls this directly when its context is
     * null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        resultListener?.removeListener(this)
        resultCallback = null
        lifecycleOwner?.lifecycle?.removeObserver(this)
        resultListener = null
        lifecycleOwner = null
        activity = null
        fragment = null
        context = null
    }

    /**
     * A non-null activity must implement ActivityResultManager, or the cast throws
     * ClassCastException. A null activity passes through as null.
     */
    constructor(activity: AppCompatActivity?) : this(activity, activity, activity as ActivityResultManager?)

    /**
     * The fragment must implement ActivityResultManager. A null activity goes to the primary
     * constructor and is set below only when the context allows it.
     */
    constructor(
        context: Context?,
        fragment: Fragment,
        lifecycleOwner1: LifecycleOwner?
    ) : this(null, lifecycleOwner1, fragment as ActivityResultManager) {

        // With no context the instance detaches at once and stays inert.
        if (context == null) {
            onDestroy()
            return
        }

        // For any other Context, activity stays null. The dialog then falls back to the context if
        // it is an Activity, but launchPicker cannot launch anything.
        if(context is AppCompatActivity) {
            this.activity = context
        }

        this.fragment = fragment
        this.context = context
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // 裁剪失败时 UCrop 以 RESULT_ERROR 作为结果码返回
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            // A null intent gives a null error, and the toast then shows the text "null".
            val cropError = data?.run(UCrop::getError)
            handleCropError(cropError)
            ToastUtils.showError(cropError.toString())
            return
        }

        // A cancelled or failed picker or camera ends silently, and the callback is not called.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // 处理图片裁剪返回的数据
        when (requestCode) {
            // The picker returns the chosen image's Uri as the intent data.
            REQUEST_SELECT_PHOTO -> data?.let { startCrop(it.data) }

            // The camera returns no Uri because its output went to tempFile, so the crop source is
            // built from that file.
            REQUEST_SELECT_CAMERA -> tempFile?.let { startCrop(FileUriProvider.fromFile(it)) }

            // If a successful crop comes back with null data, the result is dropped silently.
            UCrop.REQUEST_CROP -> handleCropFinished(data ?: return)
        }
    }

    /**
     * Returns silently when the context, outputFile, source or cropOptions is missing.
     */
    private fun startCrop(source: Uri?) {
        // Despite the name, this can be a plain Context taken from the fragment constructor.
        val activity = this.activity ?: this.context ?: return

        val destinationUri = Uri.fromFile(outputFile ?: return)
        val sourceUri = source ?: return
        val cropOptions = this.cropOptions ?: return

        // If the context is not an AppCompatActivity, no dialog is shown and the crop is
        // abandoned.
        if (!AppUtils.isUriReadable(activity, sourceUri)) {
            ReadPermissionDialog().show(activity, activity as? AppCompatActivity ?: return)
            return
        }
        try {
            UCrop.of(sourceUri, destinationUri)
                .apply {
                    // A zero on either axis leaves the ratio free. For example, 16f and 9f lock
                    // the crop to 16:9, while 1f and 0f set no ratio.
                    if (cropOptions.aspectRatioX != 0f && cropOptions.aspectRatioY != 0f)
                        withAspectRatio(cropOptions.aspectRatioX, cropOptions.aspectRatioY)

                    // Both limits must be positive. For example, 800 and 0 applies no size limit.
                    if (cropOptions.maxWidth > 0 && cropOptions.maxHeight > 0)
                        withMaxResultSize(cropOptions.maxWidth, cropOptions.maxHeight)

                    withOptions(cropOptions.options)
                    // A fragment takes precedence, so the crop result returns through the
                    // fragment. The activity overload is used only when no fragment is set.
                    when {
                        this@PhotoSelector.activity != null && this@PhotoSelector.fragment == null -> start(
                            this@PhotoSelector.activity!!
                        )

                        this@PhotoSelector.fragment != null -> this@PhotoSelector.fragment?.let {
                            start(
                                activity,
                                it
                            )
                        }
                    }

                }
        } catch (e: SecurityException) {
            // A SecurityException while starting the crop is reported and shown as a toast. The
            // callback is not informed.
            CrashReporter.getInstance().report(e)
            ToastUtils.showError(activity.getString(R.string.select_photo_security_exception))
        }
    }

    private fun handleCropFinished(data: Intent) {
        Logger.e("onCropFinished")
        // Forwards the UCrop result intent unchanged.
        resultCallback?.onResult(data)
    }

    private fun handleCropError(error: Throwable?) {
        Logger.w("onCropResultError, result is $error")
        // The error passed on may be null.
        resultCallback?.onError(error)
    }

    /**
     * intentAction 为 0 时从相册选择，否则通过 GET_CONTENT 选择文件
     */
    private fun launchPicker(requestCode: Int, intentAction: Int) {
        // Requires activity. A fragment built with a non-AppCompatActivity context therefore never
        // opens a picker.
        val activity = this.activity ?: return

        // intentAction 0 builds an ACTION_PICK intent on external images. Any other value builds
        // an ACTION_GET_CONTENT intent.
        val intent = when (intentAction) {
            0 -> Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            else -> Intent(Intent.ACTION_GET_CONTENT)
        }.also { intent ->
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }.setType("image/*")

        // Launching from the fragment routes the result to the fragment's dispatcher instead of
        // the activity's.
        if (this.fragment != null) {
            this.fragment?.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Must run before showChoosePicDialog, which returns when tempFile is null. Calling it again
     * replaces the files, the options and the callback, so the earlier callback never fires.
     */
    fun startPhotoSelection(
        tempFile: File,
        out: File,
        options: CropConfig = CropConfig.Builder().build(),
        resultCallback: ResultListener?
    ) {
        this.tempFile = tempFile
        this.outputFile = out
        this.resultCallback = resultCallback
        this.cropOptions = options
        showChoosePicDialog()
    }

    /**
     * EasyPermissions can call this again after request 200 is granted. It needs no arguments
     * because it reads only stored state.
     */
    @AfterPermissionResult(200)
    @SuppressLint("CheckResult")
    fun showChoosePicDialog() {
        val activity =
            this.activity ?: (this.context as? Activity) ?: return
        // Without a temp file the camera option could not work, so nothing is shown.
        val tempFile = this.tempFile ?: return

        MaterialDialog(activity).show {
            title(res = R.string.loading_files)
            listItems(
                items = listOf(
                    activity.getString(R.string.choose_from_file),
                    activity.getString(R.string.choose_from_gallery),
                    activity.getString(R.string.take_photo)
                )
            ) { _, index, _ ->
                when (index) {
                    // Both picker choices use request code 10 and differ only in intent action.
                    0 -> {
                        launchPicker(REQUEST_SELECT_PHOTO, 0)
                    }

                    1 -> {
                        launchPicker(REQUEST_SELECT_PHOTO, 1)
                    }

                    // Runs in the activity's lifecycleScope so that the dialogs and the permission
                    // request can suspend. If the activity is not a LifecycleOwner, this choice
                    // does nothing.
                    2 -> {
                        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                            try {
                                val fragmentActivity = activity as? FragmentActivity
                                // 不是 FragmentActivity 时不申请权限，直接拍照
                                if (fragmentActivity != null) {
                                    val permissions = arrayOf(Manifest.permission.CAMERA)
                                    val rationaleTitle =
                                        activity.getString(R.string.permission_camera_request_title)
                                    val rationaleMessage =
                                        activity.getString(R.string.permission_camera_request_message)
                                    val settingsMessage =
                                        activity.getString(R.string.permission_camera_request_go_to_settings_message)
                                    val negativeText = fragmentActivity.resources.getText(R.string.cancel_option)
                                    val fragmentManager = fragmentActivity.supportFragmentManager
                                    val lifecycle = fragmentActivity.lifecycle
                                    // Below API 23, permissions are granted at install time, so
                                    // the loop is skipped.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Repeats until the camera permission is granted. A plain
                                        // denial loops back to the rationale dialog, and a
                                        // permanent denial offers the settings screen and checks
                                        // again after the user returns.
                                        while (!permissions.all { isPermissionGranted(it) }) {
                                            // 先说明申请理由，用户同意后再申请
                                            val agreed = MaterialDialog(fragmentActivity).apply {
                                                title(text = rationaleTitle)
                                                message(text = rationaleMessage)
                                            }.showAndAwait(
                                                LabeledValue.FACTORY.create(true),
                                                LabeledValue(negativeText, false),
                                                dismissValue = false
                                            )
                                            // Declining throws. The catch below logs the exception
                                            // and ends without launching the camera.
                                            if (!agreed) {
                                                throw IllegalStateException("not granted permissions")
                                            }

                                            val result =
                                                requestPermissions(fragmentManager, lifecycle, permissions)
                                            if (result == PermissionResult.Granted) {
                                                break
                                            }
                                            // 被永久拒绝时引导用户去设置页授权，返回后重新检查
                                            if (result is PermissionResult.Denied.DoNotAskAgain) {
                                                val goToSettings = MaterialDialog(fragmentActivity).apply {
                                                    title(res = R.string.permission_denied_title)
                                                    message(text = settingsMessage)
                                                }.showAndAwait(
                                                    LabeledValue.FACTORY.create(true),
                                                    LabeledValue(negativeText, false),
                                                    dismissValue = false
                                                )
                                                if (!goToSettings) {
                                                    throw IllegalStateException("not granted permissions")
                                                }
                                                // Suspends until the user comes back from the
                                                // settings screen. The loop then checks the
                                                // permission again.
                                                SettingsReturnWaiter.await(fragmentActivity, lifecycle)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure in the permission flow ends the coroutine. The
                                // camera is not launched and no callback is made.
                                Logger.e(e)
                                return@launch
                            }
                            val takePhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                            // Removes an earlier file so that tempFile holds only what this camera
                            // session writes.
                            if (tempFile.exists()) {
                                tempFile.delete()
                            }

                            // Because the camera writes to this Uri and returns no image data,
                            // onActivityResult crops from tempFile.
                            takePhoto.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileUriProvider.fromFile(tempFile)
                            )
                            takePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            takePhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                            // Uses the fragment, when present, so the REQUEST_SELECT_CAMERA result
                            // reaches the same dispatcher as the picker results.
                            if (this@PhotoSelector.fragment != null) {
                                this@PhotoSelector.fragment?.startActivityForResult(
                                    takePhoto,
                                    REQUEST_SELECT_CAMERA
                                )
                            } else {
                                activity.startActivityForResult(takePhoto, REQUEST_SELECT_CAMERA)
                            }
                        }
                    }
                }
                // Dismisses the dialog as soon as an item is chosen. The camera coroutine keeps
                // running after the dialog closes.
                this@show.dismiss()
            }
            negativeButton(res = R.string.cancel_option)
        }
    }

    /**
     * onActivityResult uses these codes to tell picker results from camera results. Crop results
     * arrive under UCrop.REQUEST_CROP.
     */
    companion object {
        const val REQUEST_SELECT_PHOTO = 10
        const val REQUEST_SELECT_CAMERA = 11
    }
}
