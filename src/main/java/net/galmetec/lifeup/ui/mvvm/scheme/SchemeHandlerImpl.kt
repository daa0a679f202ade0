/*
 * Routes incoming URIs to handler objects. At construction each listed handler class is created by
 * reflection and stored under the path it reports, so a later class with the same path replaces an
 * earlier one. handleUri removes slashes from the URI path to find the handler and requires a
 * host. Only for the host "api" does it run the handler, while holding one mutex. Errors raised
 * while the handler runs become a null result, while lookup and format errors reach the caller.
 */
package net.galmetec.lifeup.ui.mvvm.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import net.galmetec.lifeup.R

import unnamed.AddAchievementCallableImpl
import unnamed.AddSkillCallableImpl
import unnamed.AttributeCallableImpl
import unnamed.CalendarTaskCallableImpl
import unnamed.CallParam
import unnamed.CategoryListCallableImpl
import unnamed.DebugLogCallableImpl
import unnamed.EditAttributeCallableImpl
import unnamed.EditItemCallableImpl
import unnamed.EditTagCallableImpl
import unnamed.EditTaskCallableImpl
import unnamed.ExchangeCallableImpl
import unnamed.HabitCallableImpl
import unnamed.ItemCallableImpl
import unnamed.MainTabCallableImpl
import unnamed.PenaltyCallableImpl
import unnamed.PreviewCallableImpl
import unnamed.QueryCallableImpl
import unnamed.RewardCallableImpl
import unnamed.SchemeCallable
import unnamed.SettingCallableImpl
import unnamed.ShareCallableImpl
import unnamed.ShopCallableImpl
import unnamed.SkillCallableImpl
import unnamed.StoreCallableImpl
import unnamed.TagCallableImpl
import unnamed.TaskCallableImpl
import unnamed.TemporaryItemCallableImpl
import unnamed.ToastCallableImpl
import unnamed.logd
import unnamed.showToast as msgShort

/**
 * 本质起到*方向路由*的作用, 实现中使用(可能存在歧义的)对应 path 进行注册与配对
 */
object SchemeHandlerImpl : ViewModel() {
  /**
   * Keyed by each handler's own path and filled only during init.
   */
  private val handlers: HashMap<String, SchemeCallable> = HashMap()
  /**
   * Shared by all callers, so at most one handler call runs at a time.
   */
  private val mutex = Mutex()

  init {
    register(ExchangeCallableImpl::class.java)
    register(PreviewCallableImpl::class.java)
    register(CategoryListCallableImpl::class.java)
    register(ShopCallableImpl::class.java)
    register(AttributeCallableImpl::class.java)
    register(TaskCallableImpl::class.java)
    register(SkillCallableImpl::class.java)
    register(StoreCallableImpl::class.java)
    register(HabitCallableImpl::class.java)
    register(EditTaskCallableImpl::class.java)
    register(EditItemCallableImpl::class.java)
    register(AddAchievementCallableImpl::class.java)
    register(AddSkillCallableImpl::class.java)
    register(EditAttributeCallableImpl::class.java)
    register(EditTagCallableImpl::class.java)
    register(CalendarTaskCallableImpl::class.java)
    register(MainTabCallableImpl::class.java)
    register(TemporaryItemCallableImpl::class.java)
    register(DebugLogCallableImpl::class.java)
    register(SettingCallableImpl::class.java)
    register(TagCallableImpl::class.java)
    register(ShareCallableImpl::class.java)
    register(RewardCallableImpl::class.java)
    register(PenaltyCallableImpl::class.java)
    register(ToastCallableImpl::class.java)
    register(QueryCallableImpl::class.java)
    register(ItemCallableImpl::class.java)
  }

  suspend fun handleUri(context: Context, uri: Uri): Intent? {
    val path = uri.path?: throw FormatException()
    // Every slash is removed before lookup, so "/task/" becomes "task". This throw sits outside
    // the try below and reaches the caller.
    val router = handlers[path.replace("/", "")]?: throw UnsupportedApiException(
      path.replace("/", "")
    )
    val host = uri.host ?: throw FormatException()
    try {
      logd("handleUri: $uri, host: $host, path: $path")
      // Any host other than "api" leaves the when without a result, and the method returns null.
      when (host) {
        "api" -> mutex.withLock {
          val result = router.getResult(
            context,
            CallParam().buildRealParam(context, uri)
          )
          return result
        }
      }
    } catch (t: Throwable) {
      // Only a missing required parameter is shown to the user, naming the field. Every error is
      // still logged below.
      if (t is MissRequiredParamException) {
        context.msgShort(
          context.getString(
            R.string.api_required_param_miss,
            t.field
          )
        )
      }
      logd(t.stackTraceToString())
      // Cancellation is rethrown so that it propagates instead of becoming a null result.
      if (t is CancellationException) throw t
    }
    return null
  }

  private fun register(c: Class<out SchemeCallable>) {
    // Each registered class needs an accessible no-argument constructor, or creating this object
    // fails.
    val s = c.newInstance()
    handlers[s.path] = s
  }
}
