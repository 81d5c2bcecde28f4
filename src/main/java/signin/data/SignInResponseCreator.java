/*
 * Decodes a SignInResponse from a parcel by reading tagged fields up to the end taken from the
 * object header. Ids 1 and 2 are the status and request codes, id 3 is parsed with Intent.CREATOR,
 * and other ids are skipped.
 */
package signin.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator<SignInResponse> {
    @Override
    public final SignInResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Missing fields leave both codes at 0 and the Intent null.
        int statusCode = 0;
        int requestCode = 0;
        Intent data = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    requestCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    data = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails with a parse error if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(statusCode, requestCode, data);
    }

    @Override
    public final SignInResponse[] newArray(int size) {
        return new SignInResponse[size];
    }
}
