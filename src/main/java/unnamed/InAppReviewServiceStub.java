/*
 * Turns a binder into an ak0 for the in-app review service. A null binder gives null. An object
 * registered under the service's descriptor in the same process is returned directly, and any
 * other binder is wrapped in an an0.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base class for binder stubs of {@code IInAppReviewService}.
 */
public abstract class InAppReviewServiceStub extends BinderStub implements ak0 {
  public static ak0 asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }

    IInterface iInterface =
        iBinder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    // A local object found under the descriptor is used as is, without going through a wrapper.
    if (iInterface != null && iInterface instanceof ak0) {
      return (ak0) iInterface;
    }
    return new an0(iBinder);
  }

  protected InAppReviewServiceStub() {
    super(null);
  }

}
