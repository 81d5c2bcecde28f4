// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount, the signed-in account record.
// Only its CREATOR is called by the code; it carries one field, written to and read from the Parcel.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleSignInAccount implements Parcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.email);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
