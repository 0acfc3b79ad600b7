/*
 * Wraps a binder and its interface descriptor so subclasses can build request parcels stamped with
 * that descriptor and send them as two-way calls that rethrow remote exceptions, or as one-way
 * calls. Both send methods recycle the parcel passed in, so callers must not reuse it afterwards.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for binder interface proxies. */
public class RemoteProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected RemoteProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @SuppressWarnings("unused")
  protected final void transactChecked(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      // Rethrows any exception the remote side wrote into the reply, before the reply is recycled.
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }

  @SuppressWarnings("unused")
  protected final void transactOneway(int code, Parcel data) throws RemoteException {
    try {
      binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  /**
   * Obtains a new {@link Parcel} with the interface token written to it, for use with
   * {@link #transactChecked(int, Parcel)}.
   */
  protected final Parcel createRequestParcel() {
    Parcel data = Parcel.obtain();
    // The stub side checks this token with enforceInterface before dispatching.
    data.writeInterfaceToken(descriptor);
    return data;
  }
}
