/*
 * Shows pictures, given in the intent as a list of strings, in a swipeable pager whose toolbar
 * title tracks the current page. The pager setup reads the list and start index, builds the
 * adapter and registers a page callback that refreshes the title; onDestroy unregisters it. The
 * options menu creates the title view. When the intent carries a File under the save-directory
 * key, the menu also shows a download button that passes the adapter and current index to
 * DownloadClickListener. openInputStream2 opens a picture string as a stream according to its URI
 * scheme.
 */
package net.galmetec.lifeup.ui.mvvm.preview

import android.graphics.Color
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager2.widget.ViewPager2

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity2
import net.galmetec.lifeup.ui.mvvm.main.todo.dialog.DownloadClickListener
import net.galmetec.lifeup.ui.mvvm.picmanager.ImagePreviewAdapter
import unnamed.AppUtils
import unnamed.FeatureFlags2

import net.galmetec.lifeup.databinding.ActivityImagePreviewBinding

import logger.lf

class PreviewActivity : BaseActivity2<ActivityImagePreviewBinding>(
    bindingInflater = ActivityImagePreviewBinding::inflate
) {
    /**
     * Built in initPager. It is read by the title counter and by the download click, and is null
     * before the pager is set up.
     */
    private var adapter: ImagePreviewAdapter? = null
    /**
     * True only for exactly one picture. The pager then starts at index 0, and the title shows
     * fixed text instead of a counter.
     */
    private var singlePhoto: Boolean = false
    /**
     * Found in the menu's action view, so it stays null until onCreateOptionsMenu runs. Until
     * then, updateTitle does nothing.
     */
    private var titleView: TextView? = null
    /**
     * Kept as a field so that onDestroy can unregister this same instance.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateTitle()
        }
    }

    companion object {
        private const val DEFAULT_POSITION = 0

        /**
         * Picks the extension by a case-insensitive suffix match and falls back to .jpg, so
         * "a/B.PNG" gives "saved_image_<millis>.png". "x.JPG" and names ending in anything else
         * get ".jpg".
         */
        fun createSavedImageName(source: String): String {
            val extension = when {
                source.endsWith(".png", ignoreCase = true) -> ".png"
                source.endsWith(".webp", ignoreCase = true) -> ".webp"
                source.endsWith(".gif", ignoreCase = true) -> ".gif"
                source.endsWith(".bmp", ignoreCase = true) -> ".bmp"
                source.endsWith(".jpeg", ignoreCase = true) -> ".jpeg"
                else -> ".jpg"
            }
            return "saved_image_${System.currentTimeMillis()}$extension"
        }
    }

    override fun applyToolbarBackground() {
        // Any exception from the colour lookup or the toolbar is swallowed, and the toolbar keeps
        // its current background.
        runCatching {
            val color = if (FeatureFlags2.isDarkModeActive(this)) {
                android.graphics.Color.parseColor("#222222")
            } else AppUtils.getPrimaryColor(this)

            binding.toolbar.setBackgroundColor(color)
        }
    }

    override fun initPager() {
        // A missing list gives an empty pager, and a missing index falls back to 0.
        val photos = intent.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS")
            ?: arrayListOf<String>()
        val position = intent.getIntExtra(
            "EXTRA_CURRENT_POSITION",
            DEFAULT_POSITION
        )

        singlePhoto = photos.size == 1

        adapter = ImagePreviewAdapter(this, photos)
        binding.viewPager.adapter = adapter
        // With one picture the incoming index is ignored. Passing false jumps to the page without
        // a scroll animation.
        binding.viewPager.setCurrentItem(
            if (singlePhoto) 0 else position,
            false
        )
        // Later page changes refresh the title through this callback. The first title is set when
        // the menu is created.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun setupViews() {
        AppUtils.setLightStatusBar(this, false)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            show()
        }
        var window = window
        // The status bar is made transparent and its icons are kept light, so the toolbar below
        // needs the top inset handled by the listener.
        window.statusBarColor = Color.TRANSPARENT
        var decorView = binding.root
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars =
            false
        // Keep the toolbar content below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Only the top padding is replaced, set to the status-bar height. Re-applied insets
            // therefore overwrite it rather than add to it.
            view.setPadding(view.paddingLeft, statusBarInsets.top, view.paddingRight, view.paddingBottom)
            // The insets are returned unconsumed, so dispatch continues to other views.
            insets
        }

        lf { "PreviewActivity onCreate with extra: ${intent.extras?.toString()}" }
    }

    /** The picture [source] (a content or file URI, or a path) to read, for its download (DownloadClickListener). */
    @Throws(IOException::class)
    internal fun openInputStream2(source: String): InputStream {
        val uri = Uri.parse(source)
        val inputStream = when (uri.scheme) {
            "content" -> contentResolver.openInputStream(uri)
            "file" -> FileInputStream(File(uri.path ?: ""))
            null -> FileInputStream(File(source))
            else -> throw IOException("不支持的 URI 格式: $source")
        }

        // A null stream from the resolver is turned into an IOException, so callers receive either
        // a stream or an exception.
        return inputStream ?: throw IOException("无法读取源文件: $source")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_image_preview, menu)
        val actionView = menu?.findItem(R.id.item_preview_title)
            ?.actionView
        titleView = actionView?.findViewById(R.id.tv_preview_title)
        val downloadView =
            actionView?.findViewById<View>(R.id.iv_preview_download)
        // The download button appears only when the extra is a File. The directory itself is not
        // read here.
        if (intent.getSerializableExtra("EXTRA_SAVE_PHOTO_DIR") is File) {
            downloadView?.visibility = View.VISIBLE
            // The current page is read at click time, not when the menu is built.
            downloadView?.setOnClickListener { _: View? ->
                DownloadClickListener.saveImage(adapter, binding.viewPager.currentItem, this@PreviewActivity)
            }
        } else {
            downloadView?.visibility = View.GONE
        }
        // The first title is set here, because titleView only exists from this point on.
        updateTitle()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts as a back press.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun updateTitle() {
        titleView?.run {
            text = if (singlePhoto) {
                getString(R.string.preview_image)
            } else {
                // The counter is 1-based, so the third page of five shows "3/5".
                val currentIndex = binding.viewPager.currentItem + 1
                buildString {
                    append(currentIndex)
                    append('/')
                    append(adapter?.photos?.size ?: 0)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before the base teardown, so the callback does not outlive the activity.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

}
