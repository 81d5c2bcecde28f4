// Stand-in for com.google.android.gms.common.api.Status, the SDK's call status record.
// Only its CREATOR is called by the code; it carries one field, written to and read from the Parcel.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.statusCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
