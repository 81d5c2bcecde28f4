/*
 * Tests both directions of the sign-in binder interface within one process. A SignInCallbacksStub
 * subclass receives a raw transaction 8 and must turn its parcel into one onResolved call, while
 * an unknown code is refused. SignInServiceProxy.authorize is sent to a plain Binder that reads
 * the code, request and callback binder back in wire order.
 */
package signin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountRequest;
import ipc.ParcelCodec;

@RunWith(RobolectricTestRunner.class)
public class SignInBinderTest {
    /**
     * Collects each record passed to onResolved so the test can count them.
     */
    static final class RecordingCallbacks extends SignInCallbacksStub {
        final List<SignInRecord> resolved = new ArrayList<>();

        @Override
        public void onResolved(SignInRecord record) {
            resolved.add(record);
        }
    }

    @Test
    public void callbacksStubDeliversTransaction8AndRejectsUnknownCode() throws Exception {
        RecordingCallbacks callbacks = new RecordingCallbacks();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token comes first and the record follows, which is the layout read for
        // code 8.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        ParcelCodec.writeParcelable(data, new SignInRecord(3, null, null));

        assertTrue(callbacks.transact(8, data, reply, 0));
        // readException throws if an exception was written into the reply, so getting past it
        // shows a clean dispatch.
        reply.readException();
        assertEquals(1, callbacks.resolved.size());
        assertEquals(3, callbacks.resolved.get(0).version);

        data.setDataPosition(0);
        // The rewound data is reused; code 42 makes transact return false and adds no record.
        assertFalse(callbacks.transact(42, data, Parcel.obtain(), 0));
        assertEquals(1, callbacks.resolved.size());
    }

    @Test
    public void authorizeSendsTransaction12WithTokenRequestAndCallback() throws Exception {
        List<Object> received = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the proxy wrote this exact token first.
                data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
                received.add(code);
                received.add(ParcelCodec.readParcelable(data, ResolutionResponse.CREATOR));
                // Within one process readStrongBinder returns the very Binder that was written,
                // which lets the final check use assertSame.
                received.add(data.readStrongBinder());
                reply.writeNoException();
                return true;
            }
        };
        RecordingCallbacks callbacks = new RecordingCallbacks();

        new SignInServiceProxy(service).authorize(new ResolutionResponse(9, new AccountRequest("a@x")), callbacks);

        assertEquals(12, received.get(0));
        ResolutionResponse request = (ResolutionResponse) received.get(1);
        assertEquals(9, request.statusCode);
        assertEquals("a@x", request.accountRequest.accountName);
        assertSame(callbacks, (IBinder) received.get(2));
    }
}
