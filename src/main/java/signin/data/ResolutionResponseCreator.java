/*
 * Decodes a ResolutionResponse by reading tagged fields up to the end given by the object header.
 * Id 1 is the status code, id 2 is parsed with AccountRequest.CREATOR, and unknown ids are
 * skipped, so extra fields are tolerated and field order does not matter.
 */
package signin.data;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolutionResponseCreator implements Parcelable.Creator<ResolutionResponse> {
    @Override
    public final ResolutionResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields default to 0 and null, so callers must handle a null account request.
        int statusCode = 0;
        AccountRequest accountRequest = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    accountRequest = SafeParcelReader.createParcelable(parcel, header, AccountRequest.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws a parse error unless reading stopped exactly at end, which catches a field that
        // ran past the object's bounds.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolutionResponse(statusCode, accountRequest);
    }

    @Override
    public final ResolutionResponse[] newArray(int size) {
        return new ResolutionResponse[size];
    }
}
