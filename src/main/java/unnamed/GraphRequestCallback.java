/*
 * Callback that receives a GraphRequest through onCompleted.
 */
package unnamed;

import com.facebook.GraphRequest;

public interface GraphRequestCallback {
   void onCompleted(GraphRequest request);
}
