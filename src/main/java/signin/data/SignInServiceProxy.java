/*
 * Client side of the ISignInService binder. authorize writes the request and then the callbacks
 * binder into a parcel from BaseProxy and sends it as transaction 12, so the service must read
 * them in that order.
 */
package signin.data;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;

public final class SignInServiceProxy extends BaseProxy {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void authorize(ResolutionResponse resolveRequest, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelCodec.writeParcelable(data, resolveRequest);
        ParcelCodec.writeBinder(data, callbacks);
        this.transact(12, data);
    }
}
