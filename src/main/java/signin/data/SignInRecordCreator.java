/*
 * Decodes a SignInRecord by looping over tagged fields until the end position from the object
 * header. It stores id 1 as the version and parses ids 2 and 3 with the ConnectionResult and
 * AccountResolution creators; other ids are skipped, and field order does not matter.
 */
package signin.data;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountResolution;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInRecordCreator implements Parcelable.Creator<SignInRecord> {
    @Override
    public final SignInRecord createFromParcel(Parcel parcel) {
        int endPosition = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for fields the parcel lacks are null objects and version 0, so
        // getConnectionResult and getResolution can return null.
        AccountResolution resolution = null;
        ConnectionResult connectionResult = null;
        int version = 0;

        while(parcel.dataPosition() < endPosition) {
            int header = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    resolution = SafeParcelReader.createParcelable(parcel, header, AccountResolution.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws a parse error unless reading ended exactly at the header's end.
        SafeParcelReader.ensureAtEnd(parcel, endPosition);
        return new SignInRecord(version, connectionResult, resolution);
    }

    @Override
    public final SignInRecord[] newArray(int size) {
        return new SignInRecord[size];
    }
}
