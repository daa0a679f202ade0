/*
 * Shows a form for creating or editing a user achievement category, then passes the name,
 * description and optional icon file name to the presenter. An "id" extra selects edit mode: the
 * presenter loads the category and showCategory fills the form. An icon comes from a bottom sheet
 * as a sample icon, an APK icon or a cropped picture. Each choice first sets iconName, and
 * applyIcon then copies it into iconFileName and refreshes the preview. The done action validates
 * the name and calls either addCategory or editCategory; success closes the screen.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.category.create

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import java.io.File
import java.util.Date
import kotlinx.android.synthetic.main.activity_add_userachievement_cate.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpActivity
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog
import pub.devrel.easypermissions.EasyPermissions
import unnamed.AddUserAchCatePresenter
import unnamed.AddUserAchCatePresenterImpl
import unnamed.AddUserAchCateView
import unnamed.AppConfig
import unnamed.HashUtils
import unnamed.IconUtils
import unnamed.ImageLoader
import unnamed.PhotoSelectCallback
import unnamed.PhotoSelectOptions
import unnamed.Tools
import unnamed.UserBehaviorRecorder
import unnamed.eg
import unnamed.getTextString
import pub.devrel.easypermissions.AfterPermissionGranted as x73
import unnamed.zf

class AddUserAchCateActivity : MvpActivity<AddUserAchCateView, AddUserAchCatePresenter>(), AddUserAchCateView {
    /**
     * Set whenever an icon is applied or loaded; while false, the done action sends an empty icon
     * name.
     */
    internal var hasPicture = false
    /**
     * True only when an id extra was given; it selects the edit title and stops applyIcon from
     * deleting the previous icon file.
     */
    internal var isEditing = false

    /**
     * Fixed name for the photo file passed to the selector as its source; every pick reuses it.
     */
    private val photoFileName = "photo.jpg"
    /**
     * iconFileName is the icon that is applied and previewed, while iconName below is the
     * candidate from the latest selection.
     */
    private var iconFileName: String = ""
    private var iconName: String = ""
    /**
     * -1 means add mode; any other value sends the done action to editCategory.
     */
    private var categoryId = -1L

    /**
     * Created on first use without locking, and read here only from UI callbacks and main-thread
     * coroutines.
     */
    private val photoSelector: PhotoSelector by lazy(LazyThreadSafetyMode.NONE) {
        PhotoSelector(this)
    }

    /**
     * The result intent is ignored because the cropped image is expected at the destination named
     * by iconName. Errors leave the current icon unchanged.
     */
    private val photoCallback = object : PhotoSelectCallback {
        override fun onSuccess(result: Intent?) {
            applyIcon(isReceived = true)
        }

        override fun onError(e: Throwable?) { /* do nothing */
        }
    }

    override fun createPresenter(): AddUserAchCatePresenter = AddUserAchCatePresenterImpl()

    override fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setTitle(R.string.add_category)
    }

    override fun initView() {
        initSharedElementTransitions()
        // A missing extra yields -1, so the screen stays in add mode.
        categoryId = intent.getLongExtra("id", -1)
        if (categoryId != -1L) {
            setCategoryId(categoryId)
            isEditing = true
            setActionBarTitle()
        }
        setupIconButtons()
    }

    private fun initSharedElementTransitions() {
        // Names the container so MaterialContainerTransform can morph it as the shared element,
        // over 300 ms on enter and 250 ms on return.
        findViewById<View>(R.id.container_view).transitionName = "shared_element_container"
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(R.id.container_view)
            duration = 300
        }
        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(R.id.container_view)
            duration = 250
        }
    }

    private fun setActionBarTitle() {
        supportActionBar?.setTitle(if (isEditing) R.string.edit_category else R.string.add_category)
    }

    private fun setCategoryId(categoryId: Long) {
        this.categoryId = categoryId
        presenter?.loadCategory(categoryId)
    }

    private fun setupIconButtons() {
        // One listener instance serves both the change button and the picture.
        val listener = IconButtonClickListener(this)
        btn_change_icon.setOnClickListener(listener)
        iv_item_picture.setOnClickListener(listener)
    }

    override fun getLayoutResId(): Int? {
        return R.layout.activity_add_userachievement_cate
    }

    /**
     * Window.requestFeature must run before content is set, otherwise the activity transitions
     * configured in initView cannot be enabled.
     */
    override fun beforeSetContentView() {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    }

    /**
     * isReceived is true only from the photo callback. In add mode, a new picture deletes the
     * previous custom file unless it is a preset or empty. For example, picking a.webp and then
     * b.webp deletes a.webp and leaves iconFileName as b.webp.
     */
    private fun applyIcon(isReceived: Boolean) {
        hasPicture = true
        // 如果收到新图片并且
        // 如果这不是在编辑，则删除旧图标文件。
        if (isReceived && !isEditing && !IconUtils.isPresetIcon(iconFileName)) {
            if (iconFileName.isNotEmpty()) {
                val oldFile = getFileByName(iconFileName) ?: return
                if (oldFile.exists()) {
                    oldFile.delete()
                }
            }
        }
        iconFileName = iconName // 应用新图标作为图标文件
        // Stores the applied icon's path, or an empty string when no file resolves.
        AppConfig.setLastIconPath(getFileByName(iconFileName)?.path ?: "")
        updateIconPreview()
    }

    // 常见于图标更新预览的方法
    private fun updateIconPreview() {
        // Glide refuses to start a load for a destroyed activity, so this check skips the preview
        // after teardown.
        if (isDestroyed) return
        // Update main icon preview
        Glide.with(this)
            .b()
            .b(
                zf.f0(R.drawable.bg_translucent_inset_left_gradient)
                    .n(R.drawable.ic_pic_error))
            .r(getFileByName(iconFileName))
            .l(object : eg(iv_item_picture) {
                override fun g(resource: Bitmap?) {
                    // Wraps the bitmap in a circular drawable so the preview appears round.
                    val circulardraw = RoundedBitmapDrawableFactory.create(resources, resource)
                    circulardraw.isCircular = true
                    iv_item_picture.setImageDrawable(circulardraw)
                }
            })
    }

    /**
     * Holds the activity so the dialog callbacks can set its private iconName and call applyIcon.
     */
    private class IconButtonClickListener(private val activity: AddUserAchCateActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            val iconSelectDialog = SampleIconSelectBottomSheetDialog(activity)
            iconSelectDialog.setOnSelectListeners(onNewSampleIconSelectCallback = {
                    activity.iconName = it.iconName
                    activity.applyIcon(false)
                },
                onNewPictureSelectCallback = {activity.showChoosePicDialog()},
                onNewApkIconSelectCallback = {
                    if (it != null) {
                        // The APK icon is copied into the image store under its own name only if
                        // that file is missing. A null file or an unresolvable destination leaves
                        // the icon unchanged.
                        val name = it.name
                        val iconFile = activity.getFileByName(name)
                        if (iconFile != null) {
                            if (!iconFile.exists()) {
                                it.copyTo(iconFile, true)
                            }
                            activity.iconName = it.name
                            activity.applyIcon(false)
                        }
                    }
                }).show()
        }

    }

    internal fun isNameValid(): Boolean {
        // Fails when the name field is empty and shows an error on it; the description may be
        // empty.
        if (TextUtils.isEmpty(til_category_name.editText?.text)) {
            til_category_name.error = getString(R.string.select_category)
            return false
        }
        return true
    }

    internal fun getDescription(): String {
        return til_category_desc.getTextString()
    }

    internal fun getCategoryName(): String {
        return til_category_name.getTextString()
    }

    internal fun getIconFile(): File? {
        return getFileByName(iconName)
    }

    internal fun getPhotoSelector(): PhotoSelector {
        return photoSelector
    }

    /**
     * Every icon and photo name resolves through ImageLoader; callers treat null as a reason to
     * skip.
     */
    internal fun getFileByName(iconFileName: String): File? {
        return ImageLoader.getFile(iconFileName)
    }

    internal fun getPhotoFile(): File? {
        return getFileByName(photoFileName)
    }

    private fun createIconFile(): File? {
        // Builds a new name from a hash of the current date string and stores it in iconName,
        // which applyIcon later promotes.
        iconName = HashUtils.hash(Date().toString()) + ".webp"
        return getFileByName(iconName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_done -> {
                if (isNameValid()) {
                    // Disabling the item prevents a second submission while the presenter is
                    // saving.
                    item.isEnabled = false
                    // This local shadows the field; it becomes empty when no picture was ever
                    // applied.
                    val iconFileName = if (hasPicture)
                        iconFileName
                    else
                        ""
                    if (categoryId != -1L)  {
                        presenter?.editCategory(categoryId, iconFileName, getCategoryName(), getDescription())
                        // Records only edits, not additions.
                        UserBehaviorRecorder.record(17)
                    } else {
                        presenter?.addCategory(iconFileName, getCategoryName(), getDescription())
                    }
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLoadFailed() {
        // Failing to load or saving successfully closes the screen, while a failed save shows a
        // toast and keeps the form open.
        finish()
    }

    override fun onAddSuccess() {
        finish()
    }

    override fun onEditFailed() {
        Tools.showToastMessage(this, getString(R.string.shop_item_edit_failed))
    }

    override fun onAddFailed() {
        Tools.showToastMessage(this, getString(R.string.shop_item_add_failed))
    }

    override fun onEditSuccess() {
        finish()
    }

    /**
     * x73 is EasyPermissions' AfterPermissionGranted with request code 200, which re-invokes this
     * method once those permissions are granted.
     */
    @x73(200)
    fun showChoosePicDialog() {
        // Runs on the main-thread lifecycle scope after a 200 ms pause, so it is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            delay(200)

            // Must come before getIconFile, because it sets the iconName that getIconFile
            // resolves.
            createIconFile()
            val photoFile = getPhotoFile() ?: return@launch
            val dest = getIconFile() ?: return@launch
            val options = PhotoSelectOptions.Builder()
                .setCrop(true)
                .build()
            // Crop is on; on success the selector's callback applies the new icon.
            getPhotoSelector().selectPhoto(photoFile, dest, options, photoCallback)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions only processes the granted result, and so reruns showChoosePicDialog, if
        // the results are forwarded here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun showCategory(icon: String, name: String, desc: String) {
        // An empty stored icon leaves hasPicture false, so an edit saves an empty icon unless the
        // user picks a new one.
        if (icon.isNotEmpty()) {
            iconFileName = icon
            hasPicture = true
            updateIconPreview()
        }
        til_category_name.editText?.setText(name)
        til_category_desc.editText?.setText(desc)
    }
}
