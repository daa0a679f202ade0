package unnamed;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.DbxException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts a call and hands it the given stream to produce the result.
 */
public abstract class StreamRequest<R, E, X extends DbxApiException> {

    public abstract StreamCall<R, E, X> getRoute() throws DbxException;

    /**
     * Calls getRoute() on every read; that route's process consumes the stream to build the
     * result.
     */
    public R readFromStream(InputStream inputStream) throws X, DbxException, IOException {
        return getRoute().process(inputStream);
    }
}
