/*
 * Round-trips the four sign-in parcelables through writeToParcel and their CREATORs and checks
 * that each field comes back. It then builds a SafeParcel object by hand to check that
 * SignInResponse's reader skips a field id it does not know and still reads the fields around it.
 */
package signin.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountRequest;
import account.AccountResolution;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelablesTest {
    /**
     * Writes, rewinds to position 0 and then reads; without the rewind the creator would start at
     * the end of the written data.
     */
    private static <T> T readBack(Parcelable written, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void eachParcelableReadsBackThroughItsCreator() {
        AccountListResult list = readBack(new AccountListResult(Arrays.asList("a@x", "b@x"), "label"), AccountListResult.CREATOR);
        assertEquals(Arrays.asList("a@x", "b@x"), list.accounts);
        assertEquals("label", list.label);

        ResolutionResponse resolution = readBack(new ResolutionResponse(7, new AccountRequest("a@x")), ResolutionResponse.CREATOR);
        assertEquals(7, resolution.statusCode);
        assertEquals("a@x", resolution.accountRequest.accountName);

        SignInRecord record = readBack(new SignInRecord(2, new ConnectionResult(4), new AccountResolution("b@x")), SignInRecord.CREATOR);
        assertEquals(2, record.version);
        assertEquals(4, record.getConnectionResult().getErrorCode());
        assertEquals("b@x", record.getResolution().accountName);

        SignInResponse response = readBack(new SignInResponse(1, 3, new Intent("go")), SignInResponse.CREATOR);
        assertEquals(1, response.statusCode);
        assertEquals(3, response.requestCode);
        assertEquals("go", response.data.getAction());
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns where the header sits, so finishObjectHeader can fill in the
        // object's length once all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 5);
        // Id 99 sits between ids 1 and 2, which the assertions show map to statusCode and
        // requestCode.
        SafeParcelWriter.writeString(parcel, 99, "from a newer sender", false);
        SafeParcelWriter.writeInt(parcel, 2, 6);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);

        SignInResponse response = SignInResponse.CREATOR.createFromParcel(parcel);
        assertEquals(5, response.statusCode);
        assertEquals(6, response.requestCode);
        // The reader must stop exactly at the object's end, leaving no bytes unread.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }
}
