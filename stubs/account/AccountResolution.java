// Stand-in for the sign-in SDK's account resolution record (package account).
// Only its CREATOR is called by the code; it carries one field, written to and read from the Parcel.
package account;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountResolution implements Parcelable {
    public static final Parcelable.Creator<AccountResolution> CREATOR = new Parcelable.Creator<AccountResolution>() {
        @Override
        public AccountResolution createFromParcel(Parcel in) {
            return new AccountResolution(in.readString());
        }

        @Override
        public AccountResolution[] newArray(int size) {
            return new AccountResolution[size];
        }
    };
    public final String accountName;

    public AccountResolution(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.accountName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
