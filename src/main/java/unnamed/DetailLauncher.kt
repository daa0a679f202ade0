/*
 * Runs a dialog for writing a text note with up to nine photos about a task or an achievement, and
 * saves it as a FeelingsModel. createDialog loads any saved record, or else a draft from
 * preferences, and fills the input and the photo grid. Photos come from the gallery, a content
 * picker or the camera, and gallery or picker images go through UCrop first; results arrive
 * through onActivityResult and are added to the grid the delegate methods last saw. The shared
 * fileName ties each camera or crop request to the file read back when its result arrives. On
 * every dismissal the current text and photos are cached as a draft, and on submit
 * onCreateListener copies the photos into the attachment folder and saves the record.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.databinding.DialogActivityBinding
import net.galmetec.lifeup.models.FeelingsModel
import net.galmetec.lifeup.fragment.CacheActivityData
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

open class DetailLauncher(
    context: Context,
    private val dataSource: FeelingsDao?
) :
    BGASortableNinePhotoLayout.Delegate,
    ActivityResultListener2 {
    /**
     * The value is written to FeelingsModel.relateType and CacheActivityData.relateType, so
     * TYPE_TASK is 0 and TYPE_ACHIEVEMENT is 1.
     */
    enum class RelateType(val value: Int) {
        TYPE_TASK(0),
        TYPE_ACHIEVEMENT(1),
    }

    /**
     * Held weakly, so every use first calls get() and returns early when the context is gone.
     */
    val contextRef = WeakReference(context)
    /**
     * Set by createDialog to the saved record for the current type and id, or null when none
     * exists; onCreateListener updates this object instead of building a new one.
     */
    private var model: FeelingsModel? = null
    /**
     * The first argument is true when createDialog found an existing record (model != null),
     * despite its name.
     */
    var onBindListener: ((isNew: Boolean, photoLayout: BGASortableNinePhotoLayout, contentInput: TextInputEditText) -> kotlin.Unit)? =
        null
    var onDismissListener: (() -> kotlin.Unit)? =
        null
    var onUpdateListener: ((
        feelingsType: RelateType,
        feelingsId: Long,
        contentInput: String,
        attachmentPaths: List<String>
    ) -> kotlin.Unit)? =
        null
    var onCreateListener: ((
        feelingsType: RelateType,
        feelingsId: Long,
        contentInput: String,
        attachmentPaths: List<String>
    ) -> kotlin.Unit)? =
        null

    /**
     * Invoked from onDismiss before the draft is cached, with this launcher as the first argument.
     */
    var onEditSubmitListener: ((
        detailLauncher: DetailLauncher,
        feelingsType: RelateType,
        feelingsId: Long,
        contentInput: String,
        attachmentPaths: List<String>
    ) -> kotlin.Unit)? = null



    /**
     * Receives the final paths of copied or kept attachments in onCreateListener; within this
     * class it is only appended to, and the model's attachments are set to this same list.
     */
    val attachmentPaths = arrayListOf<String>()
    /**
     * The grid whose add button was last tapped; camera and crop results are appended to it.
     */
    private var photoLayout: BGASortableNinePhotoLayout? = null

    /**
     * The time stamped on the note: taken from the loaded model or set to now in createDialog, and
     * changed by the time picker.
     */
    private var createTime = Date()
    /**
     * Set in createDialog, so onCreateListener relies on createDialog having run first.
     */
    private var attachmentDir: File? = null


    @StringRes
    val titleResId = R.string.tip_feelings_dialog_title

    @StringRes
    var submitResId: Int? = R.string.activity_finished

    @StringRes
    var negativeResId: Int? = null
    /**
     * Only sets counterMaxLength on the TextInputLayout, which shows a character counter; nothing
     * here cuts the input short.
     */
    var maxTextLength = 750

    /**
     * The launcher receives onActivityResult only when the context implements
     * ActivityResultDispatcher; onDismiss in createDialog removes it again.
     */
    init {
        (context as? ActivityResultDispatcher)?.addListener(this)
        // Default submit handler; callers may assign a different one.
        onCreateListener = { feelingsType, feelingsId, contentInput, attachmentPaths ->

            val feelings =
                this.model ?: FeelingsModel(
                    contentInput,
                    createTime

                )
            val prefix = when (feelingsType) {
                // Task files begin with the bare id, achievement files with "ach_", e.g.
                // achievement 7, third photo gives "ach_7_<timestamp>_2.webp".
                RelateType.TYPE_TASK -> "$feelingsId"
                RelateType.TYPE_ACHIEVEMENT -> "ach_$feelingsId"
            }
            for ((index, s) in attachmentPaths.withIndex()) {
                val f1 = File(s)
                // The millisecond timestamp together with the index keeps names apart when several
                // photos are copied within the same millisecond.
                val formatter = SimpleDateFormat("yyyyMMddHHmmssSSS", LocaleUtils.getLocale(AppUtils.getCurrentLanguage()))
                val strTime = formatter.format(Date())
                val f2 =
                    File(attachmentDir, "${prefix}_${strTime}_${index}.webp")
                Log.d(
                    "FeelingsDialog", "原始文件路径：${f1.path}"
                )
                Log.d(
                    "FeelingsDialog", "目标文件路径：${f2.path}"
                )
                try {
                    // A photo outside the attachment folder is copied in (overwriting a same-named
                    // file), and its source is deleted; a photo already in that folder, such as
                    // one from a reopened record, keeps its path.
                    if (f1.parent != f2.parent) {
                        f1.copyTo(f2, true)
                        this.attachmentPaths.add(f2.path)
                        f1.delete()
                    } else {
                        this.attachmentPaths.add(f1.path)
                    }
                } catch (e: Exception) {
                    AppLogger.error(e)
                    CrashReporter.instance.report(e)
                }
            }
            if (contentInput.isNotBlank() || attachmentPaths.isNotEmpty()) {
                feelings.content = contentInput
                feelings.createTime = createTime
                feelings.attachments = this.attachmentPaths
                // Tasks keep their id in taskModelId and leave relateType as is; other types
                // record their relateType value. relatedId is set for both.
                if (feelingsType == RelateType.TYPE_TASK) {
                    feelings.taskModelId = feelingsId
                } else {
                    feelings.relateType = feelingsType.value
                }
                feelings.relatedId = feelingsId

                feelings.isDel = false
                // updateTime is set only for a record that has not been saved yet.
                if (!feelings.isSaved) feelings.updateTime = Date()
                feelings.save()
                val currentContext = contextRef.get()
                val currentSubmitResId = submitResId
                if (currentContext != null && currentSubmitResId != null) {
                    ToastHelper.showSuccess(
                        currentContext.getString(
                            currentSubmitResId,
                            currentContext
                        )
                    )
                }
            }
        }
    }

    var cacheActivityList: MutableList<CacheActivityData>
        set(value) {
            // Serializes the whole list with Gson into the "cacheActivityData" preference; apply()
            // writes it asynchronously.
            return with(Prefs.getPrefs().edit()) {
                this.putString("cacheActivityData", GsonUtils.toJson(value))
                apply()
            }
        }
        get() {
            // Each read parses the preference again and returns a new mutable list, so edits must
            // be written back through the setter to be kept.
            return loadCacheActivityData().toMutableList()
        }

    fun showChoosePicDialog() {
        val activity = contextRef.get() as? Activity ?: return

        MaterialDialog(activity).apply {
            title(R.string.chooeseDialog_title)

            listItems(
                items = listOf(
                    activity.getString(R.string.chooeseDialog_item_gallery_select),
                    activity.getString(R.string.chooeseDialog_item_gallery_import),
                    activity.getString(R.string.chooeseDialog_item_take_pic),
                )
            ) { _, index, _ ->
                when (index) {
                    // Gallery pick and content import (case 1) both use request code 10, which
                    // onActivityResult hands to onEditSubmit for cropping.
                    0 -> {
                        val intent = Intent(
                            Intent.ACTION_PICK
                        )
                        intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*"
                        )
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        activity.startActivityForResult(intent, 10)
                    }
                    1 -> {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.type = "image/*"
                        activity.startActivityForResult(intent, 10)
                    }
                    // Camera: the permission request runs in the activity's lifecycleScope; if it
                    // throws, the capture is not started.
                    2 -> {
                        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                            try {
                                (activity as? FragmentActivity)?.requestPermission(
                                    arrayOf(
                                        Manifest.permission.CAMERA
                                    ),
                                    activity.getString(R.string.permission_camera_request_title),
                                    activity.getString(R.string.permission_camera_request_message),
                                    activity.getString(R.string.permission_camera_request_go_to_settings_message)
                                )

                            } catch (e: Exception) {
                                AppLogger.error(e)
                                return@launch
                            }

                            //The request is successful and the camera call starts
                            val intent =
                                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // createPhotoFile also sets fileName, which createCameraFile uses to
                            // find this file when result 11 comes back.
                            val fileUri = createPhotoFile() ?: return@launch
                            //要判断一下对应的文件是否存在
                            if (fileUri.exists()) {
                                // A leftover file with the same name is removed so the camera
                                // writes a fresh one.
                                fileUri.delete()
                            }
                            val uri = toUri(fileUri) ?: return@launch
                            //将拍摄的照片保存到EXTRA_OUTPUT指定的路径下
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            activity.startActivityForResult(intent, 11)
                        }
                    }
                }
                // Closes the chooser right after any item is chosen; the launched request or
                // coroutine keeps running.
                dismiss()
            }
            neutralButton(R.string.bt_cancel)
        }.show()
    }

    fun showFromModel(feelings: FeelingsModel?) {
        if (feelings == null) return
        // relateType 0 means a task and is looked up by taskModelId; any other value opens the
        // achievement dialog with relatedId. A missing id shows nothing.
        if (feelings.relateType == 0) {
            feelings.taskModelId?.let {
                this.showForRelate(RelateType.TYPE_TASK, it)
            }
        } else {
            feelings.relatedId?.let {
                this.showForRelate(RelateType.TYPE_ACHIEVEMENT, it)
            }
        }
    }

    fun showForRelate(type: RelateType, feelingsId: Long) {
        val context = contextRef.get() ?: return
        createDialog(context, type, feelingsId).show()
    }

    override fun onClickAddNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        models: java.util.ArrayList<String>
    ) {
        // Remembers which grid asked for a photo, so the later result is added to it.
        photoLayout = sortableNinePhotoLayout
        showChoosePicDialog()
    }

    override fun onClickDeleteNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        model: String,
        models: ArrayList<String>
    ) {
        // Removes the photo from the grid and also deletes its file from disk.
        sortableNinePhotoLayout.removeItem(position)
        val f = File(model)
        if (f.exists()) {
            f.delete()
        }
    }

    override fun onClickNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        model: String,
        models: ArrayList<String>
    ) {
        // Request code 600 has no branch in onActivityResult, so its result falls into the else
        // branch and is ignored there.
        val activity = contextRef.get() as? Activity ?: return
        activity.startActivityForResult(
            BGAPhotoPickerPreviewActivity.IntentBuilder(activity) // 预览照片的预览器
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(sortableNinePhotoLayout.maxItemCount) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), 600
        )
    }

    /**
     * Nothing to do here, because photoLayout.data is read only when the dialog is submitted or
     * dismissed.
     */
    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        fromPosition: Int,
        toPosition: Int,
        models: java.util.ArrayList<String>
    ) {
    }

    /**
     * 创建文件
     */
    private fun createPhotoFile(): File? {
        // Timestamps have second resolution, so two calls within the same second give the same
        // name.
        val context = contextRef.get() ?: return null
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", LocaleUtils.getLocale(AppUtils.getCurrentLanguage()))
        fileName = formatter.format(Date())
        return File(context.externalCacheDir, "${fileName}" + ".webp")
    }

    /**
     * Returns the file named by the last call of createPhotoFile.
     */
    private fun createCameraFile(): File? {
        // Rebuilds the same path as createPhotoFile from fileName; if createPhotoFile runs again
        // before the result arrives, this points to the newer file.
        val context = contextRef.get() ?: return null
        return File(context.externalCacheDir, "${fileName}" + ".webp")
    }

    private fun toUri(file: File): Uri? {
        //根据版本来处理uri
        val uri: Uri?
        uri = if (Build.VERSION.SDK_INT < 24) {
            Uri.fromFile(file)
        } else {
            val context = contextRef.get() ?: return null
            FileProvider.getUriForFile(
                context, context.packageName + ".provider", file
            )
        }
        return uri
    }

    /**
     * Last name from createPhotoFile, shared by the camera and crop flows.
     */
    var fileName = ""
    /**
     * Code 10 sends the chosen image to cropping, code 11 adds the captured photo, and
     * UCrop.REQUEST_CROP adds the cropped output; cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            //startActivityForResult 的简单处理
            10 -> {
                if (resultCode != Activity.RESULT_OK) return
                val picturePath = data?.data
                onEditSubmit(picturePath)
            }
            11 -> {
                if (resultCode != Activity.RESULT_OK) return
                val f = createCameraFile() ?: return
                photoLayout?.addMoreData(arrayListOf(f.absolutePath))
            }

            UCrop.REQUEST_CROP -> {
                // Shows the crop error text; if the error is missing, the text is "null".
                if (resultCode == UCrop.RESULT_ERROR) {
                    val cropError: Throwable? =
                        data?.let { UCrop.getError(it) }
                    ToastHelper.showError(cropError.toString())
                    return
                }
                if (resultCode != Activity.RESULT_OK) return
                // The crop wrote to the file onEditSubmit created with createPhotoFile, which this
                // call finds again through fileName.
                val f = createCameraFile() ?: return
                photoLayout?.addMoreData(arrayListOf(f.absolutePath))

            }
            else -> {
                return
            }
        }

    }


    /**
     * Creates a new destination file, shows ReadPermissionDialog and stops when the source cannot
     * be read, then starts UCrop with shared options; a null path starts no crop.
     */
    fun onEditSubmit(picturePath: Uri?) {
        val context = contextRef.get() ?: return
        val activity = context as? AppCompatActivity ?: return
        val f = createPhotoFile() ?: return
        val destinationUri = Uri.fromFile(f) ?: return
        if(!AppUtils.isUriReadable(context, picturePath)){
            ReadPermissionDialog().show(context, activity)
            return
        }

        try {
            if (picturePath != null) UCrop.of(picturePath, destinationUri)
                .withOptions(
                    CropOptionsFactory.createOptions()
                )
                .start(activity, UCrop.REQUEST_CROP)
        }
        catch (securityException: SecurityException) {
            // A SecurityException from reading the picked URI is reported and shown as an error
            // toast; the dialog stays open.
            CrashReporter.instance.report(securityException)
            ToastHelper.showError(activity.getString(R.string.select_photo_security_exception))
        }
    }

    //加载json
    private fun loadCacheActivityData(): List<CacheActivityData> {
        // A blank or missing preference gives an empty list; a parse failure is logged, reported
        // and also ends as an empty list through the null returned below.
        val ans = Prefs.getPrefs().getString("cacheActivityData", "")?.let {
            if (it.isBlank()) return@let emptyList()
            try {
                val datalist = mutableListOf<CacheActivityData>()
                val ja = JsonParser().parse(it).asJsonArray
                for (subData in ja) {
                    datalist.add(NetworkClient.gson.fromJson(subData, CacheActivityData::class.java))
                }
                return@let datalist
            } catch (e: JsonSyntaxException) {
                AppLogger.error(e)
                CrashReporter.instance.report(e)
            } catch (e: Exception) {
                AppLogger.error(e)
                CrashReporter.instance.report(e)
            }
            return@let null
        }
        return ans ?: emptyList()
    }

    /**
     * Loads the saved record first, because createTime, onBindListener, draft restore and the
     * filled input all depend on whether it exists.
     */
    fun createDialog(
        context: Context,
        type: RelateType,
        relatedId: Long
    ): MaterialDialog {
        // With no dataSource the model stays null and the dialog works as a new entry.
        this.model = this.dataSource?.findFeelingsByDate(type, relatedId)
        this.createTime = this.model?.createTime ?: Date()
        this.attachmentDir = CloseUtil.getDir("attachments")
        // mkdir creates only the last folder level.
        if (this.attachmentDir != null && !this.attachmentDir!!.exists()) this.attachmentDir!!.mkdir()
        val dialog = MaterialDialog(context)
        dialog.customView(R.layout.dialog_activity, scrollable = true)
        val customView: View = dialog.getCustomView()
        val binding = DialogActivityBinding.bind(customView)

        val contentInput = dialog.view.findViewById<TextInputEditText>(R.id.et_input)
        val photoLayout =
            dialog.view.findViewById<BGASortableNinePhotoLayout>(R.id.nine_photo_layout)
        dialog.view.findViewById<TextInputLayout>(R.id.textField2).apply {
            this.counterMaxLength = maxTextLength
        }
        photoLayout.setDelegate(this)
        // The grid accepts at most nine photos, which also limits the preview picker.
        photoLayout.maxItemCount = 9

        onBindListener?.invoke(
            this.model != null, photoLayout, contentInput
        )
        //如果是新建的
        if (this.model == null) {
            //先找到对应的数据
            AppLogger.debug("cacheData = $cacheActivityList")
            // A draft matches on both id and relateType, so a task and an achievement with the
            // same id keep separate drafts.
            val targetActivity = cacheActivityList.firstOrNull {
                it.taskModelId == relatedId && it.relateType == type.value
            }

            //如果对应id的不为空
            if (targetActivity != null) {

                photoLayout.setData(targetActivity.photos)
                contentInput.setText(targetActivity.text)
                //更新，删除对应的数据
                val cacheData = cacheActivityList
                // The restored draft is removed from the cache; onDismiss will save the current
                // state again.
                cacheData.remove(targetActivity)
                cacheActivityList = cacheData
            }
        }
        binding.tvTime.text = DateFormatHelper.getInstance().getTimeFormat().format(createTime)
        binding.tvTime.applyTimeStyle()
        binding.tvTime.setOnClickListener {
            MaterialDialog(context).apply {
                val is24HourView = DateFormatHelper.getInstance().is24Hours()
                dateTimePicker(
                    currentDateTime = Calendar.getInstance(),
                    show24HoursView = is24HourView
                ) { _, datetime ->
                    datetime.set(Calendar.SECOND, 0)
                    // Updates the shared createTime that onCreateListener stamps on the record.
                    createTime = datetime.time
                    binding.tvTime.text = DateFormatHelper.getInstance().getTimeFormat().format(createTime)
                }
                show()
            }
        }

        // A non-deleted saved record fills the input and the grid; this runs after the draft step,
        // which is skipped for saved records.
        this.model?.let {
            if (!it.isDel) {
                contentInput.setText(it.content)
                it.attachments?.let { photoLayout.setData(it) }
            }
        }

        dialog.title(res = this.titleResId)
        // Runs on every dismissal, whichever button or gesture closed the dialog.
        dialog.onDismiss {
            this.onEditSubmitListener?.invoke(
                this,
                type,
                relatedId,
                contentInput.text.toString(),
                photoLayout.data
            )
            (context as? ActivityResultDispatcher)?.removeListener(this)
            //用于在dialog dismiss时更新和保存数据
            val cacheData = cacheActivityList
            // Any older draft for this id and type is replaced by the current text and photos.
            cacheData.removeAll {
                it.taskModelId == relatedId && it.relateType == type.value
            }
            val newActivity = CacheActivityData()
            newActivity.taskModelId = relatedId
            newActivity.text = contentInput.text.toString()
            newActivity.photos = photoLayout.data
            newActivity.relateType = type.value
            cacheData.add(newActivity)
            // The new draft is appended at the end, so dropping index 0 removes the oldest entry;
            // a list of 20 stays at 20.
            if(cacheData.size > 20){
                cacheData.removeAt(0)
            }
            AppLogger.debug("saved cacheData = $cacheData")
            cacheActivityList = cacheData
        }

        // Submits through onCreateListener, then records the completion event.
        dialog.positiveButton(R.string.submit) {
            this.onCreateListener?.invoke(type, relatedId, contentInput.text.toString(), photoLayout.data)
            Analytics.instance.track(ActionType.COMPLETE_PRIVATE_ACTIVITY.actionId)
        }

        dialog.neutralButton(R.string.bt_cancel) {
            this.onDismissListener?.invoke()
        }
        // A negative button is added only when negativeResId is set, and it passes the current
        // input to onUpdateListener.
        negativeResId?.let {
            dialog.negativeButton(it) {
                this.onUpdateListener?.invoke(type, relatedId, contentInput.text.toString(), photoLayout.data)
            }
        }
        return dialog
    }

}
