/*
 * Binder stub for the sign-in callbacks interface. Subclasses implement the abstract callbacks.
 * dispatchTransaction decodes parcel arguments for transaction codes 3, 4, 6, 7 and 8 and calls
 * the matching callback. Arguments are read in a fixed order that must match the order in which
 * the sender wrote them. A handled code writes a no-exception reply and returns true.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zab;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // This descriptor identifies the interface in binder transactions and must match the name
        // the remote side uses.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Routes each transaction code to its callback; unknown codes are not handled
    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 3) {
            if (code != 4) {
                if (code != 6) {
                    if (code != 7) {
                        if (code != 8) {
                            // Codes outside 3, 4, 6, 7 and 8 return false and leave the reply
                            // untouched.
                            return false;
                        }
                        onSignInComplete(ParcelReader.read(data, zak.CREATOR));
                    } else {
                        // Code 7 reads a Status and then a GoogleSignInAccount.
                        onGetCurrentAccountResult(ParcelReader.read(data, Status.CREATOR), ParcelReader.read(data, GoogleSignInAccount.CREATOR));
                    }
                } else {
                    onRecordConsentResult(ParcelReader.read(data, Status.CREATOR));
                }
            } else {
                onSaveAccountResult(ParcelReader.read(data, Status.CREATOR));
            }
        } else {
            // Code 3 reads a ConnectionResult and then a zab value.
            onAuthAccountResult(ParcelReader.read(data, ConnectionResult.CREATOR), ParcelReader.read(data, zab.CREATOR));
        }
        // This reply is written only after the callback returns without throwing.
        reply.writeNoException();
        return true;
    }
}
