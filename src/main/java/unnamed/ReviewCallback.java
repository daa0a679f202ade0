/*
 * Binder callback interface reporting review launch, finish and error, with results delivered in
 * Bundles.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReviewCallback extends IInterface {
  void onReviewLaunched(Bundle bundle) throws RemoteException;

  void onReviewFinished(Bundle bundle) throws RemoteException;

  void onReviewError(Bundle bundle, Bundle extras) throws RemoteException;

}
