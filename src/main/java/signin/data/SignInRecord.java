/*
 * Parcelable result carrying an int version, a ConnectionResult and an AccountResolution, written
 * as SafeParcelable fields 1, 2 and 3 inside one object header. SignInRecordCreator reads the same
 * ids back. SignInCallbacksStub decodes one for transaction code 8 and hands it to onResolved,
 * where the getters expose the two objects.
 */
package signin.data;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountResolution;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRecord> CREATOR = new SignInRecordCreator();
    public final int version;
    public final ConnectionResult connectionResult;
    public final AccountResolution resolution;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.version);
        // With the null-marker flag false, a null ConnectionResult or resolution is simply
        // omitted, and the reader then leaves it null.
        SafeParcelWriter.writeParcelable(out, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, this.resolution, flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public SignInRecord(int version, ConnectionResult connectionResult, AccountResolution resolution) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolution = resolution;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final AccountResolution getResolution() {
        return this.resolution;
    }
}
