/*
 * Fetches a user's profile from the Weibo API through Retrofit as a coroutine call. The Retrofit
 * instance and the WeiboApi proxy are both created lazily on first use, and the proxy pulls in the
 * Retrofit instance.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.coroutines.Continuation;
import net.galmetec.lifeup.base.BaseNetwork;
import net.galmetec.lifeup.datasource.network.vo.WeiboUserVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.KotlinExtensions;
import retrofit2.Retrofit;

public final class WeiboUserService extends BaseNetwork {

    @NotNull
    public final Lazy network;
    @NotNull
    public final Lazy retrofit;

    public WeiboUserService() {
        // This lambda reads retrofit, which is assigned on the next line, but it runs only on the
        // first getNetwork call after construction.
        network = LazyKt.lazy(() -> getRetrofit().create(WeiboApi.class));
        retrofit = LazyKt.lazy(RetrofitFactory.INSTANCE);
    }

    @Override
    @NotNull
    public Retrofit getRetrofit() {
        return (Retrofit) retrofit.getValue();
    }

    public final WeiboApi getNetwork() {
        return (WeiboApi) network.getValue();
    }

    /**
     * 获取微博用户信息
     *
     * @param accessToken 访问令牌
     * @param uid 用户 ID
     * @return 用户信息
     */
    @Nullable
    public final Object fetchWeiboUser(
        @NotNull String accessToken,
        @NotNull String uid,
        @NotNull Continuation<? super WeiboUserVO> continuation
    ) {
        // await suspends until the call completes, then returns either the user or the coroutine
        // suspension marker.
        return KotlinExtensions.await(getNetwork().fetchUser(accessToken, uid), continuation);
    }

}
