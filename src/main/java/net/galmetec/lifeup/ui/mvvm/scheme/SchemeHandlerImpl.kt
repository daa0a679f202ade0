package net.galmetec.lifeup.ui.mvvm.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import net.galmetec.lifeup.R

import unnamed.AddAchievementCallableImpl
import unnamed.AddSkillCallableImpl
// route not written yet: import unnamed.AttributeCallableImpl
import unnamed.CalendarTaskCallableImpl
import unnamed.CallParam
// route not written yet: import unnamed.CategoryListCallableImpl
// route not written yet: import unnamed.DebugLogCallableImpl
// route not written yet: import unnamed.EditAttributeCallableImpl
import unnamed.EditItemCallableImpl
// route not written yet: import unnamed.EditTagCallableImpl
// route not written yet: import unnamed.EditTaskCallableImpl
// route not written yet: import unnamed.ExchangeCallableImpl
// route not written yet: import unnamed.HabitCallableImpl
// route not written yet: import unnamed.ItemCallableImpl
import unnamed.MainTabCallableImpl
import unnamed.PenaltyCallableImpl
// route not written yet: import unnamed.PreviewCallableImpl
// route not written yet: import unnamed.QueryCallableImpl
import unnamed.RewardCallableImpl
import unnamed.SchemeCallable
// route not written yet: import unnamed.SettingCallableImpl
// route not written yet: import unnamed.ShareCallableImpl
// route not written yet: import unnamed.ShopCallableImpl
// route not written yet: import unnamed.SkillCallableImpl
// route not written yet: import unnamed.StoreCallableImpl
// route not written yet: import unnamed.TagCallableImpl
import unnamed.TaskCallableImpl
// route not written yet: import unnamed.TemporaryItemCallableImpl
import unnamed.ToastCallableImpl
import unnamed.logd
import unnamed.showToast as msgShort

/**
 * 本质起到*方向路由*的作用, 实现中使用(可能存在歧义的)对应 path 进行注册与配对
 */
object SchemeHandlerImpl : ViewModel() {
  private val handlers: HashMap<String, SchemeCallable> = HashMap()
  private val mutex = Mutex()

  init {
    // route not written yet: register(ExchangeCallableImpl::class.java)
    // route not written yet: register(PreviewCallableImpl::class.java)
    // route not written yet: register(CategoryListCallableImpl::class.java)
    // route not written yet: register(ShopCallableImpl::class.java)
    // route not written yet: register(AttributeCallableImpl::class.java)
    register(TaskCallableImpl::class.java)
    // route not written yet: register(SkillCallableImpl::class.java)
    // route not written yet: register(StoreCallableImpl::class.java)
    // route not written yet: register(HabitCallableImpl::class.java)
    // route not written yet: register(EditTaskCallableImpl::class.java)
    register(EditItemCallableImpl::class.java)
    register(AddAchievementCallableImpl::class.java)
    register(AddSkillCallableImpl::class.java)
    // route not written yet: register(EditAttributeCallableImpl::class.java)
    // route not written yet: register(EditTagCallableImpl::class.java)
    register(CalendarTaskCallableImpl::class.java)
    register(MainTabCallableImpl::class.java)
    // route not written yet: register(TemporaryItemCallableImpl::class.java)
    // route not written yet: register(DebugLogCallableImpl::class.java)
    // route not written yet: register(SettingCallableImpl::class.java)
    // route not written yet: register(TagCallableImpl::class.java)
    // route not written yet: register(ShareCallableImpl::class.java)
    register(RewardCallableImpl::class.java)
    register(PenaltyCallableImpl::class.java)
    register(ToastCallableImpl::class.java)
    // route not written yet: register(QueryCallableImpl::class.java)
    // route not written yet: register(ItemCallableImpl::class.java)
  }

  suspend fun handleUri(context: Context, uri: Uri): Intent? {
    val path = uri.path?: throw FormatException()
    val router = handlers[path.replace("/", "")]?: throw UnsupportedApiException(
      path.replace("/", "")
    )
    val host = uri.host ?: throw FormatException()
    try {
      logd("handleUri: $uri, host: $host, path: $path")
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
      if (t is MissRequiredParamException) {
        context.msgShort(
          context.getString(
            R.string.api_required_param_miss,
            t.field
          )
        )
      }
      logd(t.stackTraceToString())
    }
    return null
  }

  private fun register(c: Class<out SchemeCallable>) {
    val s = c.newInstance()
    handlers[s.path] = s
  }
}
