/*
 * Parcelable value holding a list of strings and a label, written as a SafeParcelable object with
 * the list as field 1 and the label as field 2 inside one object header. AccountListResultCreator
 * reads the same ids back, so the field numbers must stay in step between the two classes.
 */
package signin.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountListResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountListResult> CREATOR = new AccountListResultCreator();
    public final List accounts;
    public final String label;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeStringList(out, 1, this.accounts, false);
        SafeParcelWriter.writeString(out, 2, this.label, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public AccountListResult(List accounts, String label) {
        this.accounts = accounts;
        this.label = label;
    }
}
