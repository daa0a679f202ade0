/*
 * Server-side binder stub for an asset pack extraction service. It unmarshals incoming
 * transactions and hands them to extractAssetPack and cancelExtraction, which this abstract class
 * leaves to a concrete subclass. Code 2 reads a Bundle and a callback binder and starts
 * extraction. Code 3 reads the same pair but passes on only the callback. When the callback binder
 * lives in this process it is used as the local object; otherwise it is wrapped in a proxy.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AssetPackExtractionServiceStub extends BinderStub implements AssetPackExtractionService {

    public AssetPackExtractionServiceStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService");
    }

    @Override
    public final boolean onTransact(int code, Parcel data) throws RemoteException {
        if (code == 2) {
            Bundle bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
            AssetPackExtractionServiceCallback callback = null;
            IBinder binder = data.readStrongBinder();
            // A null binder leaves callback null, and the service method then receives null.
            if (binder != null) {
                // queryLocalInterface returns an object only for a binder created in this process
                // under that descriptor, so a remote binder falls through to the proxy.
                IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
                if (localInterface instanceof AssetPackExtractionServiceCallback) {
                    callback = (AssetPackExtractionServiceCallback) localInterface;
                } else {
                    callback = new AssetPackExtractionServiceCallbackProxy(binder);
                }
            }
            extractAssetPack(bundle, callback);
            return true;
        }

        if (code == 3) {
            // The Bundle is read even though cancelExtraction ignores it, because a Parcel is read
            // in order and the callback binder comes after it.
            Bundle bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
            AssetPackExtractionServiceCallback callback = null;
            IBinder binder = data.readStrongBinder();
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
                if (localInterface instanceof AssetPackExtractionServiceCallback) {
                    callback = (AssetPackExtractionServiceCallback) localInterface;
                } else {
                    callback = new AssetPackExtractionServiceCallbackProxy(binder);
                }
            }
            cancelExtraction(callback);
            return true;
        }

        // Any other transaction code is reported as not handled.
        return false;
    }
}
