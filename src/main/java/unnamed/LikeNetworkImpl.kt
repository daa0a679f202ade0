/*
 * Wraps the like-related server endpoints behind suspend functions. Each method logs, builds a
 * Retrofit call through likeApi, suspends on CallAwaiter.await and passes the response through
 * ResponseUnwrapper.unwrap. The two like methods also report goal 402 to AchievementManager before
 * sending the request. The count and exchange methods reduce the result to a single value.
 */
package unnamed

import android.util.Log
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.LikeExchangeVO
import net.galmetec.lifeup.datasource.network.vo.LikeVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO

class LikeNetworkImpl : BaseNetwork() {

    /**
     * Created once per instance from the inherited retrofit and shared by every method below.
     */
    val likeApi: LikeNetwork = retrofit.create(LikeNetwork::class.java)

    /**
     * 执行【点赞】操作
     */
    suspend fun likeIt(categoryId: Long): ResultVO<LikeVO>? {
        Log.i("LifeUp 点赞模块", "执行[点赞]操作")
        // Reported before the call is awaited, so the goal is counted even when the request fails
        // or returns null.
        AchievementManager.notifyGoal(402, 1)
        val call = likeApi.likeIt(categoryId)
        return ResponseUnwrapper.unwrap(CallAwaiter.await(call))
    }

    /**
     * 执行【团队点赞】操作
     */
    suspend fun likeTeam(teamId: Long): ResultVO<LikeVO>? {
        Log.i("LifeUp 点赞模块", "执行[团队点赞]操作")
        AchievementManager.notifyGoal(402, 1)
        val call = likeApi.likeTeam(teamId)
        return ResponseUnwrapper.unwrap(CallAwaiter.await(call))
    }

    /**
     * 执行【取消点赞】操作
     */
    suspend fun undoLikeIt(categoryId: Long): ResultVO<LikeVO>? {
        Log.i("LifeUp 点赞模块", "执行[取消点赞]操作")
        val call = likeApi.undoLikeIt(categoryId)
        return ResponseUnwrapper.unwrap(CallAwaiter.await(call))
    }

    /**
     * 执行【取消团队点赞】操作
     */
    suspend fun undoLikeTeam(teamId: Long): ResultVO<LikeVO>? {
        Log.i("LifeUp 点赞模块", "执行[取消团队点赞]操作")
        val call = likeApi.undoLikeTeam(teamId)
        return ResponseUnwrapper.unwrap(CallAwaiter.await(call))
    }

    /**
     * 获取点赞数
     */
    suspend fun getLikeCount(): LikeVO? {
        Log.i("LifeUp 点赞模块", "执行[获取点赞数]操作")
        val call = likeApi.getLikeCount()
        // Returns only the payload, so a null from unwrap and a null data field both give null.
        return ResponseUnwrapper.unwrap(CallAwaiter.await(call))?.data
    }

    /**
     * 执行【兑换点赞】操作
     */
    suspend fun exchangeLikeExp(count: Int): Int {
        Log.i("LifeUp 点赞模块", "执行[兑换点赞]操作")
        // The count is sent as the request body inside a LikeExchangeVO rather than as a path or
        // query value.
        val exchangeVO = LikeExchangeVO()
        exchangeVO.count = count
        val call = likeApi.exchangeLikeExp(exchangeVO)
        // Any missing level (no response, no data, no field) falls back to 0, so callers cannot
        // tell a failure from zero exchanged likes.
        return ResponseUnwrapper.unwrap(CallAwaiter.await(call))?.data?.exchangedLikeCount ?: 0
    }
}
