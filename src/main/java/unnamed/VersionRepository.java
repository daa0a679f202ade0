/*
 * Fetches version information from the network as a suspending call. The VersionApi service is
 * created lazily from the Retrofit instance that BaseNetwork supplies. fetchVersion reads the
 * app's integer version from ServiceLocator, sends it to getVersion, and awaits the Retrofit call
 * through the given continuation.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;

import net.galmetec.lifeup.base.BaseNetwork;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.VersionVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.KotlinExtensions;
import retrofit2.Retrofit;

public final class VersionRepository extends BaseNetwork {

    @NotNull
    public final Lazy<VersionApi> network = LazyKt.lazy(new Function0<VersionApi>() {
        @Override
        @NotNull
        public final VersionApi invoke() {
            return retrofit(VersionRepository.this).create(VersionApi.class);
        }
    });

    public static final Retrofit retrofit(VersionRepository versionRepository) {
        return versionRepository.getRetrofit();
    }

    @Nullable
    public final Object fetchVersion(@NotNull Continuation<? super ResultVO<VersionVO>> continuation) {
        int intVersionName = ServiceLocator.INSTANCE.getAppInfo().getIntVersionName();
        // await suspends until the call completes, then resumes the continuation with the ResultVO
        // or with the call's exception.
        return KotlinExtensions.await(getNetwork().getVersion(intVersionName), continuation);
    }

    public final VersionApi getNetwork() {
        Object value = network.getValue();
        return (VersionApi) value;
    }
}
