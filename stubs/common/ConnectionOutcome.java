// Stand-in for the SDK's connection result record (package common).
// Only its CREATOR is called by the code; it carries one field, written to and read from the Parcel.
package common;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionOutcome implements Parcelable {
    public static final Parcelable.Creator<ConnectionOutcome> CREATOR = new Parcelable.Creator<ConnectionOutcome>() {
        @Override
        public ConnectionOutcome createFromParcel(Parcel in) {
            return new ConnectionOutcome(in.readInt());
        }

        @Override
        public ConnectionOutcome[] newArray(int size) {
            return new ConnectionOutcome[size];
        }
    };
    public final int statusCode;

    public ConnectionOutcome(int statusCode) {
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
