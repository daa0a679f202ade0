/*
 * Creates a new user achievement, or edits a saved one when the launching intent carries an "id"
 * extra. In edit mode the presenter's stored data comes back through showEditItem, which fills the
 * form fields and the activity's state. The icon, unlock condition, shop item reward and EXP
 * reward are each chosen in a dialog whose callback writes into fields of this activity. The done
 * menu item checks that the name is not empty and sends all fields to the presenter's create or
 * update method. Each success callback notifies AchievementManager of the event matching the first
 * unlock condition, then finishes the activity.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail.create

import android.content.Intent
import android.graphics.Bitmap
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpViewBindingActivity
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.databinding.ActivityAddUserAchievementBinding
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import unnamed.UserAchievementManager.EventType
import unnamed.AchievementManager
import unnamed.Analytics
import unnamed.UserAchievementCreateContract as AddUserAchievementPresenter
import unnamed.AddUserAchievementPresenter as AddUserAchievementPresenterImpl
import unnamed.UserAchievementCreateView as AddUserAchievementView
import unnamed.CropConfig
import unnamed.FeatureFlags2
import unnamed.ShopServiceImpl
import unnamed.MainThreadPoster as HandlerUtils
import unnamed.encryption
import unnamed.IconLoader
import unnamed.ResultListener
import unnamed.ToastHelper
import unnamed.getInputText
import unnamed.setInputText
import unnamed.ExpInputDialog
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import java.io.File
import java.util.Date

class AddUserAchievementActivity :
    MvpViewBindingActivity<ActivityAddUserAchievementBinding, AddUserAchievementView, AddUserAchievementPresenter>(),
    AddUserAchievementView {
    /**
     * Set to true whenever an icon is loaded or shown from saved data; while it is false, the done
     * handler sends an empty icon name instead of iconName.
     */
    private var iconChanged = false
    private var categoryId = 0L
    /**
     * Set in initView when an id is passed; loadIcon checks it so that, in edit mode, the previous
     * icon file is never deleted.
     */
    private var isEditing = false
    /**
     * Zero means no reward item; showShopItemHint clears the field for any id of zero or less.
     */
    private var shopItemId: Long = 0L
    private val tempPhotoName = "photo.jpg"

    /**
     * iconName is the file currently shown, and pendingIconName is the file chosen for the next
     * icon; loadIcon copies the pending name into iconName.
     */
    private var iconName = ""
    private var pendingIconName = ""
    /**
     * -1 selects createAchievement when done is pressed; any other value selects
     * updateAchievement.
     */
    private var achievementId = -1L
    /**
     * Only the first element is given to the dialog and read by applyUnlockCondition, but the
     * whole list is sent to the presenter; showEditItem replaces its contents.
     */
    private val unlockConditions by lazy(LazyThreadSafetyMode.NONE) {
        emptyList<UnlockConditionModel>().toMutableList()
    }

    private val photoSelector by lazy(LazyThreadSafetyMode.NONE) {
        net.galmetec.lifeup.base.photoselector.PhotoSelector(
            this
        )
    }
    /**
     * A finished photo selection loads the cropped file with deleteOld set, so on a new
     * achievement the icon it replaces is removed from disk; errors are ignored.
     */
    private val photoResultListener = object : ResultListener {
        override fun onResult(data: Intent?) {
            loadIcon(true)
        }

        override fun onError(error: Throwable?) {

        }

    }

    /**
     * Starts at 1; showShopItemHint shows at least 1, but the stored value is sent to the
     * presenter as it is.
     */
    private var purchaseQuantity: Int = 1

    /** The EXP reward and the skills it goes to, as the EXP input dialog gives them. */
    private var expEffectInfos: Pair<ExpEffectInfos?, Int> = Pair(null, 0)

    /**
     * The binding is stored before setContentView, because binding.root is read from that stored
     * property.
     */
    override fun bindViews() {
        ActivityAddUserAchievementBinding.inflate(layoutInflater).run {
            this@AddUserAchievementActivity.binding = this
            setContentView(binding.root)
        }
    }

    /**
     * Returns false and shows an error under the name field when its text is empty or the field
     * has no edit text; otherwise returns true.
     */
    private fun validateName() =
        if (TextUtils.isEmpty(findViewById<TextInputLayout>(R.id.til_user_achievement_name).editText?.text)) {
            findViewById<TextInputLayout>(R.id.til_user_achievement_name).error =
                getString(R.string.edit_text_empty_error)
            false
        } else true

    override fun createPresenter(): AddUserAchievementPresenter = AddUserAchievementPresenterImpl()

    /**
     * Empty or non-numeric input gives 0, for example "12a" gives 0, and "40" gives 40.
     */
    private val coinNum: Long
        get() = findViewById<TextInputLayout>(R.id.til_coin_num).getInputText().toLongOrNull() ?: 0L

    private val desc: String
        get() = findViewById<TextInputLayout>(R.id.til_user_achievement_desc).getInputText()

    private val name: String
        get() = findViewById<TextInputLayout>(R.id.til_user_achievement_name).getInputText()

    /**
     * Resolved again on each read, so it follows the name that prepareIconFile has just generated.
     */
    private val pendingIconFile
        get() = getIconFile(pendingIconName)

    private fun getIconFile(fileName: String) = IconLoader.getIconFile(fileName)

    private fun getTempPhotoFile() = getIconFile(tempPhotoName)

    /**
     * The id is stored first and then the presenter is asked for the saved data, which this class
     * fills in through showEditItem or answers in onEditItemNotFound.
     */
    private fun setAchievementId(id: Long) {
        achievementId = id
        presenter?.getEditItemData(id)
    }

    private fun notifyEvent(type: EventType, id: Long? = null) {
        AchievementManager.notifyUnlock(type, id, null)
    }

    /**
     * Builds the reward text from the current quantity. Example: an item with stock 5 and quantity
     * 2 uses the stock-number string; stock 0 and quantity 3 gives "Name x3"; stock 0 and quantity
     * 1 gives only the name. If no item is found for the id, the field keeps its old text.
     */
    private fun showShopItemHint(itemId: Long) {
        if (itemId <= 0) {
            binding.includeView.tilShopItem.setInputText("")
            return
        }
        val quantity = purchaseQuantity.coerceAtLeast(1)
        val item: ShopItemModel? = ShopServiceImpl.getInstance().getShopItemById(itemId)
        if (item != null) {
            if (item.stockNumber > 0) {
                binding.includeView.tilShopItem.setInputText(
                    getString(
                        R.string.select_shop_item_reward_with_stock_number,
                        item.itemName,
                        quantity,
                        item.stockNumber
                    )
                )
            } else if (quantity > 1) {
                binding.includeView.tilShopItem.setInputText("${item.itemName} x$quantity")
            } else {
                binding.includeView.tilShopItem.setInputText(item.itemName)
            }
        }
    }

    /**
     * Window features must be requested before any content is set, so this runs ahead of
     * setContentView.
     */
    override fun beforeSetContentView() {
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }

    /**
     * Marks the icon as changed and deletes the old file if asked to. It then takes the pending
     * name, records its path through FeatureFlags2 (an empty string when no file resolves) and
     * shows it as a circular bitmap. If the old name resolves to no file object, the method
     * returns before taking the new name.
     */
    private fun loadIcon(deleteOld: Boolean) {
        iconChanged = true
        // Only a non-blank previous name on a new achievement is deleted, so saved achievements
        // keep the file they already reference.
        if (deleteOld && !isEditing && !iconName.isBlank() && iconName.isNotEmpty()) {
            val oldFile = getIconFile(iconName) ?: return
            if (oldFile.exists()) {
                oldFile.delete()
            }
        }
        iconName = pendingIconName
        FeatureFlags2.updateNewestIcon(getIconFile(iconName)?.path ?: "")
        // Glide refuses to start a load for a destroyed activity, so the image load is skipped
        // after destruction.
        if (!isDestroyed) {
            val options = RequestOptions.placeholderOf(R.drawable.ic_achievement_placeholder)
                .error(R.drawable.ic_pic_error)
            Glide.with(this).asBitmap().apply(options).load(
                getIconFile(iconName)
            ).into(object : BitmapImageViewTarget(findViewById(R.id.iv_item_picture)) {
                // Replaces the default bitmap display with a circular RoundedBitmapDrawable of the
                // loaded image.
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(resources, resource)
                    circularBitmapDrawable.isCircular = true
                    findViewById<ImageView>(R.id.iv_item_picture).apply {
                        setImageDrawable(
                            circularBitmapDrawable
                        )
                    }
                }
            })
        }
    }

    override fun onCreateFailed() {
        ToastHelper.show(getString(R.string.shop_item_add_failed))
    }

    /**
     * Both the button and the picture open the same sheet, which has three paths: a sample picture
     * (only its name is taken), the photo picker, and a file that is copied into the icon folder.
     * None of these paths deletes the previous icon.
     */
    private fun setupIconPicker() {
        val onClickListener = View.OnClickListener {
            SampleIconSelectBottomSheetDialog(this).createDialog(
                { picture ->
                    pendingIconName = picture.name
                    this.loadIcon(false)
                },
                { showChoosePicDialog() },
                {
                    it?.let { file ->
                        getIconFile(file.name)?.let { target ->
                            if (!target.exists()) {
                                // The copy is made only when no icon of that name exists, so a
                                // file already in the folder is reused as it is.
                                file.copyTo(target, true)
                            }
                            pendingIconName = file.name
                            loadIcon(false)
                        }
                    }
                }
            ).show()
        }
        findViewById<MaterialButton>(R.id.btn_change_icon).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.iv_item_picture).setOnClickListener(onClickListener)
    }

    /**
     * Fires the event for the first unlock condition before closing.
     */
    override fun onCreateSuccess() {
        applyUnlockCondition()
        finish()
    }

    /**
     * The hint is posted to the main thread handler, so it runs after the current message and not
     * inline.
     */
    private fun setShopItemId(itemId: Long) {
        shopItemId = itemId
        HandlerUtils.mainHandler.post { showShopItemHint(itemId) }
    }

    override fun onUpdateFailed() {
        ToastHelper.show(getString(R.string.shop_item_edit_failed))
    }

    private fun showShopItemDialog() {
        // When this callback runs on the main thread, the posted hint runs after purchaseQuantity
        // is assigned below, so the text shows the new quantity.
        ShopItemSelectBottomSheetDialog(true, this, this)
            .create(this) { _, id, num ->
                setShopItemId(id)
                purchaseQuantity = num
            }
            .show()
    }


    /**
     * The dialog opens filled with the first stored condition, and the description of the
     * confirmed condition is written into the field.
     */
    private fun showUnlockDialog() {
        UnlockConditionDialog(this, this).showForEdit(unlockConditions.firstOrNull()) {
            if (unlockConditions.size > 1)
                unlockConditions.clear()
            unlockConditions.add(it)
            binding.includeView.tilUnlockCondition.setInputText(it.description)
        }
    }


    private fun setEditTitle() {
        supportActionBar?.setTitle(R.string.title_activity_edit_user_achievement)
    }

    /**
     * Maps the first condition's type to an event. Only types 0 and 1 pass the related id. Types 3
     * and 9 both map to TOMATO. A null type or a type not listed fires nothing.
     */
    private fun applyUnlockCondition() {
        val relatedId = unlockConditions.firstOrNull()?.relatedId

        when (unlockConditions.firstOrNull()?.conditionType) {

            0, 1 -> {
                notifyEvent(EventType.COMPLETE_TASK, relatedId)
            }

            2 -> {
                notifyEvent(EventType.LEVEL)
            }

            3, 9 -> {
                notifyEvent(EventType.TOMATO)
            }

            4 -> {
                notifyEvent(EventType.USING_DAY)
            }

            5 -> {
                notifyEvent(EventType.LIKE_COUNT)
            }

            6 -> {
                notifyEvent(EventType.KEEP_STREAK)
            }

            7 -> {
                notifyEvent(EventType.CURRENT_COIN)
            }

            8 -> {
                notifyEvent(EventType.COIN_ADDED_IN_A_DAY)
            }

            10 -> {
                notifyEvent(EventType.PURCHASE)
            }

            11 -> {
                notifyEvent(EventType.USED)
            }

            12 -> {
                notifyEvent(EventType.OPEN_LOOT_BOX)
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add, menu)
        return true
    }

    /**
     * Home acts as back. The done item handles the save, and any other item goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.done -> {
                if (validateName()) {
                    // The item is disabled to prevent a second submission and stays disabled; a
                    // successful save finishes the activity, while a failure only shows a toast.
                    item.isEnabled = false

                    // When the icon never changed, an empty name is sent instead of iconName.
                    val icon = when (iconChanged) {
                        true -> iconName
                        false -> ""
                    }

                    // New achievements are created under the categoryId from the intent. Updates
                    // use achievementId, and only updates are tracked in Analytics.
                    if (achievementId == -1L)
                        presenter?.createAchievement(
                            categoryId,
                            icon,
                            name,
                            desc,
                            coinNum,
                            null,
                            unlockConditions,
                            shopItemId,
                            purchaseQuantity,
                            expEffectInfos,
                            null
                        )
                    else {
                        presenter?.updateAchievement(
                            achievementId,
                            icon,
                            name,
                            desc,
                            coinNum,
                            null,
                            unlockConditions,
                            shopItemId,
                            purchaseQuantity,
                            expEffectInfos,
                            null
                        )
                        Analytics.instance.track(17)
                    }
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Forwards the result to EasyPermissions, so showChoosePicDialog, annotated with request code
     * 200, runs again once that request is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onEditItemNotFound() {
        finish()
    }

    /**
     * Generates a new .webp name from the encrypted current date string; callers read the result
     * through pendingIconFile.
     */
    private fun prepareIconFile(): File? {
        pendingIconName = "${encryption(Date().toString())}.webp"
        return getIconFile(pendingIconName)
    }

    override fun onUpdateSuccess() {
        applyUnlockCondition()
        finish()
    }

    override fun getLayoutResId(): Int? = R.layout.activity_add_user_achievement

    /**
     * Waits 200 ms inside lifecycleScope, which is cancelled when the activity is destroyed, then
     * generates the output name. It then starts a crop from the temporary photo file into the
     * pending icon file, and the result goes to photoResultListener. If either file does not
     * resolve, nothing starts.
     */
    @AfterPermissionGranted(200)
    fun showChoosePicDialog() {
        lifecycleScope.launch {
            delay(200)
            prepareIconFile()
            getTempPhotoFile()?.let { input ->
                pendingIconFile?.let { output ->
                    photoSelector.startPhotoSelection(
                        input,
                        output,
                        CropConfig.Builder()
                            .apply { setDefaults(true) }
                            .build(),
                        photoResultListener
                    )
                }
            }
        }
    }

    /**
     * Fills the form from saved data. A non-empty icon is loaded here directly, not through
     * loadIcon, so no file is deleted and FeatureFlags2 is not updated. Setting iconChanged makes
     * the done handler send the same name back. An empty icon keeps the placeholder, and an empty
     * name is then sent.
     */
    override fun showEditItem(
        icon: String,
        name: String,
        desc: String,
        coinNum: Long,
        rewardCoinVariable: Long?,
        unlockConditionList: List<UnlockConditionModel>,
        shopId: Long,
        quantity: Int,
        expEffectInfos: Pair<ExpEffectInfos?, Int>,
        titleColor: Int?
    ) {
        if (icon.isNotEmpty()) {

            iconName = icon

            iconChanged = true
            if (!isDestroyed) {
                val options = RequestOptions.placeholderOf(R.drawable.ic_achievement_placeholder)
                    .error(R.drawable.ic_pic_error)
                Glide.with(this).asBitmap().apply(options).load(
                    getIconFile(iconName)
                ).into(object : BitmapImageViewTarget(findViewById(R.id.iv_item_picture)) {
                    override fun setResource(resource: Bitmap?) {
                        val circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(resources, resource)
                        circularBitmapDrawable.isCircular = true
                        findViewById<ImageView>(R.id.iv_item_picture).apply {
                            setImageDrawable(
                                circularBitmapDrawable
                            )
                        }
                    }
                })
            }
        }

        findViewById<TextInputLayout>(R.id.til_user_achievement_name).editText?.setText(name)
        findViewById<TextInputLayout>(R.id.til_user_achievement_desc).editText?.setText(desc)
        findViewById<TextInputLayout>(R.id.til_coin_num).setInputText(coinNum.toString())
        unlockConditions.clear()
        unlockConditions.addAll(unlockConditionList)
        unlockConditionList.firstOrNull()?.let {
            binding.includeView.tilUnlockCondition.setInputText(it.description)
        }
        this.expEffectInfos = expEffectInfos
        // An EXP amount of 0 leaves the field empty, though the pair is still stored and sent back
        // on save.
        if (expEffectInfos.second != 0) binding.includeView.tilExpReward.setInputText(expEffectInfos.second.toString())
        purchaseQuantity = quantity
        // Called after purchaseQuantity is set, so the posted hint shows the saved quantity.
        setShopItemId(shopId)
    }

    override fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.title_activity_add_user_achievement)
    }

    /**
     * Sets up the container transform for entering and returning, then reads the intent extras:
     * "id" defaults to -1, meaning create, and "categoryId" defaults to 0.
     */
    override fun initView() {
        binding.containerView.transitionName = "shared_element_container"
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(R.id.container)
            duration = 300L
        }
        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(R.id.container)
            duration = 250L
        }

        val id = intent.getLongExtra("id", -1)
        if (id != -1L) {
            setAchievementId(id)
            isEditing = true
            setEditTitle()
        }
        categoryId = intent.getLongExtra("categoryId", 0L)

        setupIconPicker()

        // TYPE_NULL keeps the keyboard away, so these fields act as buttons. Focus or a click
        // opens the unlock and shop dialogs, and only a click opens the EXP dialog.
        binding.includeView.tilUnlockCondition.editText?.let { et ->
            et.inputType = InputType.TYPE_NULL
            et.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) showUnlockDialog()
            }
            et.setOnClickListener { showUnlockDialog() }
        }
        binding.includeView.tilExpReward.editText?.let { et ->
            et.inputType = InputType.TYPE_NULL
            et.setOnClickListener { showExpInputDialog() }
        }
        binding.includeView.tilShopItem.editText?.let { et ->
            et.inputType = InputType.TYPE_NULL
            et.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) showShopItemDialog()
            }
            et.setOnClickListener { showShopItemDialog() }
        }

        // The clear icon empties both the displayed text and the stored conditions.
        binding.includeView.tilUnlockCondition.setEndIconOnClickListener {

            binding.includeView.tilUnlockCondition.setInputText("")
            unlockConditions.clear()
        }
        // An id of 0 makes showShopItemHint clear the field.
        binding.includeView.tilShopItem.setEndIconOnClickListener {
            setShopItemId(0L)
        }

    }


    /**
     * The dialog opens with the current skills and amount, and on confirm both are stored and the
     * amount is shown.
     */
    private fun showExpInputDialog() {
        ExpInputDialog(this, this, lifecycleScope).apply {
            applyEffectInfos(expEffectInfos.first, expEffectInfos.second)
        }.setOnConfirmAction { _, infos, exp ->
            expEffectInfos = Pair(infos, exp)
            binding.includeView.tilExpReward.setInputText(exp.toString())
        }.dialog.show()
    }

}
