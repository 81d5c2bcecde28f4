/*
 * Receives binder calls for the ISignInCallbacks descriptor passed to BaseStub and turns them into
 * SignInCallbacks calls; subclasses supply onResolved. dispatchTransaction reads each known code's
 * arguments in the order the sender wrote them, then writes an empty no-exception reply and
 * returns true. An unknown code returns false and writes nothing.
 */
package signin.data;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only code 8 is delivered; the other known codes are read and ignored.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3: {
                ParcelCodec.readParcelable(data, ConnectionResult.CREATOR);
                ParcelCodec.readParcelable(data, SignInResponse.CREATOR);
                break;
            }
            case 4: {
                ParcelCodec.readParcelable(data, Status.CREATOR);
                break;
            }
            case 6: {
                ParcelCodec.readParcelable(data, Status.CREATOR);
                break;
            }
            case 7: {
                ParcelCodec.readParcelable(data, Status.CREATOR);
                ParcelCodec.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8:
                this.onResolved(ParcelCodec.readParcelable(data, SignInRecord.CREATOR));
                break;
            case 9: {
                ParcelCodec.readParcelable(data, AccountListResult.CREATOR);
                break;
            }
            default:
                return false;
        }

        // This runs only after the handler returns, so an exception thrown from onResolved leaves
        // no reply written.
        reply.writeNoException();
        return true;
    }
}
