package signin.data;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // This descriptor must match the one the remote side writes, or the transaction is
        // rejected.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only code 8 is delivered; the other known codes are read and ignored.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3: {
                ConnectionResult connectionOutcome = (ConnectionResult)ParcelCodec.readParcelable(data, ConnectionResult.CREATOR);
                SignInResponse response = (SignInResponse)ParcelCodec.readParcelable(data, SignInResponse.CREATOR);
                break;
            }
            case 4: {
                Status status = (Status)ParcelCodec.readParcelable(data, Status.CREATOR);
                break;
            }
            case 6: {
                Status status = (Status)ParcelCodec.readParcelable(data, Status.CREATOR);
                break;
            }
            case 7: {
                Status status = (Status)ParcelCodec.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount)ParcelCodec.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8:
                SignInRecord connectionStatus = (SignInRecord)ParcelCodec.readParcelable(data, SignInRecord.CREATOR);
                this.onResolved(connectionStatus);
                break;
            case 9: {
                AccountListResult accountList = (AccountListResult)ParcelCodec.readParcelable(data, AccountListResult.CREATOR);
                break;
            }
            default:
                // Unknown codes return false so the base class can handle them.
                return false;
        }

        // Written only for handled codes. The caller reads it to learn that the call succeeded.
        reply.writeNoException();
        return true;
    }
}
