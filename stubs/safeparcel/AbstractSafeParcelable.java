// Stand-in for the sign-in SDK's base class of safe-parcelable records (package safeparcel).
package safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
