/*
 * Retrofit interface for the online goods shop: list goods, take goods off, import goods, like
 * goods and share goods. Each method returns a Call that runs only when the caller executes or
 * enqueues it.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO;
import net.galmetec.lifeup.datasource.network.vo.PageVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.ShareGoodsRequestVO;
import net.galmetec.lifeup.datasource.network.vo.ShareGoodsResponseVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShopApi {
    /**
     * Paged listing of goods. Retrofit leaves null query values out of the URL, so each nullable
     * filter is optional. currentPage and size are always sent.
     */
    @Cacheable(cacheTime = 5L)
    @ResponseCache
    @GET("/goods/list")
    @NotNull
    Call<ResultVO<PageVO<OpenShopVO>>> listGoods(
            @Query("currentPage") long currentPage,
            @Query("size") long size,
            @Query("rank") @Nullable Integer rank,
            @Query("createSource") @Nullable Integer createSource,
            @Query("filter") @Nullable String filter,
            @Query("keywords") @Nullable String keywords,
            @Query("userId") @Nullable Long userId,
            @Query("daysCount") @Nullable Integer daysCount,
            @Query("tagId") @Nullable Long tagId
    );

    /**
     * {goodsId} in the path is replaced by the given id. The server's reply has no typed data.
     */
    @DELETE("/goods/{goodsId}/off")
    @NotNull
    Call<ResultVO<Object>> takeGoodsOff(
            @Path("goodsId") long goodsId
    );

    /**
     * Import returns the imported goods as an OpenShopVO inside the ResultVO.
     */
    @POST("/goods/{goodsId}/import")
    @NotNull
    Call<ResultVO<OpenShopVO>> importGoods(
            @Path("goodsId") long goodsId
    );

    /**
     * A POST with no body, keyed only by the goods id in the path.
     */
    @POST("/likes/goods/{goodsId}")
    @NotNull
    Call<ResultVO<Object>> likeGoods(
            @Path("goodsId") long goodsId
    );

    /**
     * The request object is serialized as the body by the converter Retrofit was built with.
     */
    @POST("/goods/share")
    @NotNull
    Call<ResultVO<ShareGoodsResponseVO>> shareGoods(
            @Body @NotNull ShareGoodsRequestVO shareGoodsRequestVO
    );
}
