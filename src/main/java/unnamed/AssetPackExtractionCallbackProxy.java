/*
 * Client-side binder stub for callbacks. Each method takes a parcel from the base class, writes
 * its Bundle arguments into it and sends it over the wrapped IBinder under a fixed transaction
 * code, with the interface descriptor given to the base constructor. The order of writes must
 * match the order in which the remote side reads them.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AssetPackExtractionCallbackProxy extends BaseBinderProxy implements ReviewCallback {
    public AssetPackExtractionCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
    }

    @Override
    public final void onReviewLaunched(Bundle bundle) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, bundle);
        sendTransaction(3, parcel);
    }

    @Override
    public final void onReviewFinished(Bundle bundle) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, bundle);
        sendTransaction(4, parcel);
    }

    @Override
    public final void onReviewError(Bundle bundle, Bundle bundle2) throws RemoteException {
        // Two bundles are written one after the other, so the receiver reads the first bundle
        // before the second.
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, bundle);
        ParcelUtil.writeParcelable(parcel, bundle2);
        sendTransaction(2, parcel);
    }
}
