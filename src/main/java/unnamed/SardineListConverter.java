/*
 * Turns a WebDAV response body into resource items. SardineResponseParser parses the body and each
 * entry is wrapped in a DavResourceItem; an entry whose URI cannot be parsed is logged and skipped
 * rather than failing the whole list.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class SardineListConverter implements ResponseConverter<List<DavResourceItem>> {
    public static final String TAG = "kz0";

    @Override
    public List<DavResourceItem> parse(Response response) throws IOException {
        List<com.thegrizzlylabs.sardineandroid.model.Response> responseList = new SardineResponseParser().parse(response).getResponse();
        List<DavResourceItem> result = new ArrayList<>(responseList.size());
        for (com.thegrizzlylabs.sardineandroid.model.Response itemResponse : responseList) {
            try {
                result.add(new DavResourceItem(itemResponse));
            } catch (URISyntaxException e) {
                Log.w(TAG, String.format("Ignore resource with invalid URI %s", itemResponse.getHref()));
            }
        }
        // The response is closed once conversion has finished.
        response.close();
        return result;
    }
}
