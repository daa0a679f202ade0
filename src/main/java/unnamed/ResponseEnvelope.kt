package unnamed

import net.galmetec.lifeup.datasource.network.vo.ResultVO
import retrofit2.Response

/**
 * The reply envelope of a response. An HTTP error gives an envelope with the HTTP code and its
 * description instead of the data, so callers read both through [ResultVO.isSuccess].
 */
fun <T> Response<ResultVO<T>>.unwrapWithDscp(): ResultVO<T>? =
    if (isSuccessful) body() else ResultVO(code = code(), msg = message())
