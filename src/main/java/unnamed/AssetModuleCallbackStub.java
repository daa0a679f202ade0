/*
 * Receives Binder transactions for the asset pack callback interface named in the superclass
 * constructor and turns each one into a call on a callback method that subclasses implement. i is
 * given a transaction code and a parcel, and it reads that code's arguments in order before making
 * the call. Codes 2 to 8 and 10 to 15 return true. Any other code, such as 9, returns false so
 * that it counts as unhandled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class AssetModuleCallbackStub extends pm0 implements vm0 {
    public AssetModuleCallbackStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback");
    }

    // Reads the arguments of each transaction code and passes them to the matching callback.
    @Override
    public final boolean i(int i, Parcel parcel) throws RemoteException {
        Bundle bundle;
        Bundle bundle2;
        switch (i) {
            case 2:
                // A parcel must be read in the order it was written, so the int is read before the
                // Bundle; swapping the two reads would misread both values.
                g(parcel.readInt(), (Bundle) qm0.a(parcel, Bundle.CREATOR));
                return true;
            case 3:
                int readInt = parcel.readInt();
                bundle = (Bundle) qm0.a(parcel, Bundle.CREATOR);
                a(readInt);
                return true;
            case 4:
                int readInt2 = parcel.readInt();
                bundle = (Bundle) qm0.a(parcel, Bundle.CREATOR);
                b(readInt2);
                return true;
            case 5:
                // This code carries one typed list of Bundles rather than a single Bundle.
                b(parcel.createTypedArrayList(Bundle.CREATOR));
                return true;
            case 6:
                // Both Bundles are read from the parcel in sequence, and c receives the first one.
                Parcelable.Creator creator = Bundle.CREATOR;
                Bundle bundle3 = (Bundle) qm0.a(parcel, creator);
                bundle2 = (Bundle) qm0.a(parcel, creator);
                c(bundle3);
                return true;
            case 7:
                a((Bundle) qm0.a(parcel, Bundle.CREATOR));
                return true;
            case 8:
                Parcelable.Creator creator2 = Bundle.CREATOR;
                Bundle bundle4 = (Bundle) qm0.a(parcel, creator2);
                bundle2 = (Bundle) qm0.a(parcel, creator2);
                d(bundle4);
                return true;
            // Although default comes before cases 10 to 15, it only applies to codes that no case
            // names, such as 9 or 16.
            default:
                return false;
            case 10:
                Parcelable.Creator creator3 = Bundle.CREATOR;
                Bundle bundle5 = (Bundle) qm0.a(parcel, creator3);
                bundle2 = (Bundle) qm0.a(parcel, creator3);
                h(bundle5);
                return true;
            case 11:
                Parcelable.Creator creator4 = Bundle.CREATOR;
                // Java evaluates arguments from left to right, so the first Bundle in the parcel
                // becomes e's first argument and the second becomes its second.
                e((Bundle) qm0.a(parcel, creator4), (Bundle) qm0.a(parcel, creator4));
                return true;
            case 12:
                Parcelable.Creator creator5 = Bundle.CREATOR;
                C((Bundle) qm0.a(parcel, creator5), (Bundle) qm0.a(parcel, creator5));
                return true;
            case 13:
                Parcelable.Creator creator6 = Bundle.CREATOR;
                J((Bundle) qm0.a(parcel, creator6), (Bundle) qm0.a(parcel, creator6));
                return true;
            case 14:
                Parcelable.Creator creator7 = Bundle.CREATOR;
                bundle2 = (Bundle) qm0.a(parcel, creator7);
                bundle = (Bundle) qm0.a(parcel, creator7);
                b();
                return true;
            case 15:
                // One Bundle is read from the parcel, then a() is called with no arguments.
                bundle2 = (Bundle) qm0.a(parcel, Bundle.CREATOR);
                bundle = bundle2;
                a();
                return true;
        }
    }
}
