/*
 * Rebuilds an AccountListResult by walking tagged fields until the end position taken from the
 * object header: id 1 fills the string list, id 2 the label, and other ids are skipped. Fields may
 * arrive in any order, and any that is missing stays null.
 */
package signin.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountListResultCreator implements Parcelable.Creator<AccountListResult> {
    @Override
    public final AccountListResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList accounts = null;
        String label = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    accounts = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails with a parse error when reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountListResult(accounts, label);
    }

    @Override
    public final AccountListResult[] newArray(int size) {
        return new AccountListResult[size];
    }
}
