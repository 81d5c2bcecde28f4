/*
 * Binder interface with one callback, which receives a SignInRecord decoded by
 * SignInCallbacksStub.
 */
package signin.data;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResolved(SignInRecord record);
}
