// Stand-in for the sign-in SDK's account request record (package account).
// Only its CREATOR is called by the code; it carries one field, written to and read from the Parcel.
package account;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountRequest implements Parcelable {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new Parcelable.Creator<AccountRequest>() {
        @Override
        public AccountRequest createFromParcel(Parcel in) {
            return new AccountRequest(in.readString());
        }

        @Override
        public AccountRequest[] newArray(int size) {
            return new AccountRequest[size];
        }
    };
    public final String accountName;

    public AccountRequest(String accountName) {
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
