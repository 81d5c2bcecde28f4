/*
 * Parcelable holding a status code, a request code and an Intent, written as SafeParcelable fields
 * 1 to 3 in one object header and read back by SignInResponseCreator. SignInCallbacksStub parses
 * one for transaction code 3, after a ConnectionResult.
 */
package signin.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    public final int statusCode;
    /**
     * Unlike statusCode, requestCode and data are not final and can be reassigned after
     * construction.
     */
    public int requestCode;
    public Intent data;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.statusCode);
        SafeParcelWriter.writeInt(out, 2, this.requestCode);
        SafeParcelWriter.writeParcelable(out, 3, this.data, flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public SignInResponse(int statusCode, int requestCode, Intent data) {
        this.statusCode = statusCode;
        this.requestCode = requestCode;
        this.data = data;
    }
}
