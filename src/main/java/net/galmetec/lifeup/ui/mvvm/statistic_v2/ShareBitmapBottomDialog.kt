/*
 * Bottom sheet that previews a captured statistics bitmap with its date range and a download QR
 * code, then shares a JPEG redrawn from the content layout. Views are set up only when the bitmap,
 * its config and the date range are all given; otherwise the sheet closes itself.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import android.graphics.Bitmap

import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment
import net.galmetec.lifeup.databinding.DialogShareBinding

import unnamed.AppChannel
import unnamed.CrashReporter as CrashReporters
import unnamed.StatisticsDateRange as DateRange
import unnamed.FadeConfig
import unnamed.ImageTransitions
import unnamed.ShareUtils
import unnamed.TrackerHub
import unnamed.FileUriProvider as UriUtils
import unnamed.dateFormatter
import unnamed.equalsDate
import unnamed.isFragmentActive
import unnamed.AppLogger.logException as loge
import java.io.File

class ShareBitmapBottomDialog(
  private val dateRange: DateRange?,
  private val bitmap: Bitmap? = null,
  private val bitmapConfig: Bitmap.Config? = null,
  private val source: String? = null
) : BaseBottomSheetDialogFragment<DialogShareBinding>(DialogShareBinding::inflate) {

  /**
   * Leaves every field null, so a sheet built this way, such as one recreated by the framework,
   * dismisses itself.
   */
  constructor() : this(null, null, null)

  override fun DialogShareBinding.initViews() {
    if (bitmap != null && dateRange != null && bitmapConfig != null) {
      ivPreview.setImageBitmap(bitmap)

      // A single-day range shows one date; otherwise the start and end dates are joined by "~" on
      // a new line.
      tvDateRange.text =
        if (dateRange.start().equalsDate(dateRange.end())) dateFormatter()
          .format(dateRange.start()) else {
          dateFormatter()
            .format(dateRange.start()) + "\n~" + dateFormatter()
            .format(dateRange.end())
        }

      if (isFragmentActive(this@ShareBitmapBottomDialog)) {
        // The distribution channel decides which QR image is loaded.
        Glide.with(this@ShareBitmapBottomDialog).asDrawable()
          .load(
            if (AppChannel.isDefault()) {
              "http://cdn.appshare.example/release/qrcode/download_qrcode.png"
            } else if (AppChannel.isGooglePlay()) {
              "http://cdn.appshare.example/release/qrcode/download_qrcode_gp.png"
            } else {
              "http://cdn.appshare.example/release/qrcode/download_qrcode_website.png"
            }
          )
          .transition(ImageTransitions.fade(FadeConfig.factory()))
          .into(ivQrCode)
      }

      addOnDestroyAction { bitmap.recycle() }

      btnShare.setOnClickListener {
        lifecycleScope.launch {
          try {
            val file = File("${requireContext().externalCacheDir?.absolutePath}/toShare.jpg")
            // Captures the whole content layout, not only the preview image.
            val bitmap = layoutContent.drawToBitmap(bitmapConfig)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            bitmap.recycle()
            val shareUri = UriUtils.fromFile(file)
            ShareUtils.shareImage(requireActivity(), shareUri)
            // Dismisses only after a successful share. A failure is logged and reported, and the
            // sheet stays open.
            dismiss()
          } catch (t: Throwable) {
            loge(t)
            CrashReporters.get().report(t)
          }
        }
        // Logged on every click, whether or not the share later succeeds.
        TrackerHub.tracker()
          .logEvent("statistics_click_share", source ?: "UNKNOWN")
      }

    } else {
      dismissAllowingStateLoss()
    }
  }
}
