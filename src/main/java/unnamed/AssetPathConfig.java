/*
 * Reads one path entry from a JSONObject. A missing "name" throws JSONException. A missing "value"
 * becomes the optString default, a missing "path" array gives an empty segment list, and a missing
 * "path_type" becomes "absolute".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssetPathConfig {
    public final String name;
    public final String value;
    public final List<PathSegment> pathSegments;
    public final String pathType;

    public AssetPathConfig(JSONObject assetPathDirectory) throws JSONException {
        this.name = assetPathDirectory.getString("name");
        this.value = assetPathDirectory.optString("value");
        List<PathSegment> result = new ArrayList<>();
        JSONArray array = assetPathDirectory.optJSONArray("path");
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                // Every element of "path" must be an object; getJSONObject throws for any other
                // element.
                result.add(new PathSegment(array.getJSONObject(i)));
            }
        }
        this.pathSegments = result;
        pathType = assetPathDirectory.optString("path_type", "absolute");
    }
}
