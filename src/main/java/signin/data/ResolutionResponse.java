/*
 * Parcelable pair of an int status code and an AccountRequest, written as SafeParcelable fields 1
 * and 2 within one object header. ResolutionResponseCreator decodes the same ids, and
 * SignInServiceProxy.authorize sends an instance as the first argument of its transaction.
 */
package signin.data;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolutionResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolutionResponse> CREATOR = new ResolutionResponseCreator();
    public final int statusCode;
    public final AccountRequest accountRequest;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.statusCode);
        // With the null-marker flag false, a null account request is left out of the parcel.
        SafeParcelWriter.writeParcelable(out, 2, this.accountRequest, flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public ResolutionResponse(int statusCode, AccountRequest accountRequest) {
        this.statusCode = statusCode;
        this.accountRequest = accountRequest;
    }
}
