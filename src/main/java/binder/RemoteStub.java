/*
 * Registers itself as the local interface for its descriptor and routes incoming transactions to
 * dispatchTransaction.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for binder interface stubs. */
public class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above the user range go to Binder's own handling first. User codes must carry the
        // matching interface token, or enforceInterface throws.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that Binder did not handle also reach here.
        return dispatchTransaction(code, data, reply, flags);
    }
}
