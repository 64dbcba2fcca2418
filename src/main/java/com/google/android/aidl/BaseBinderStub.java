/*
 * Routes incoming binder transactions: platform codes go to Binder first, user codes have their
 * interface token checked, and both can end in dispatchTransaction.
 */
package com.google.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseBinderStub extends Binder implements IInterface {
  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes above 0x00ffffff lie outside the user call range, so Binder gets the first chance to
    // handle them.
    if (code > 0x00ffffff) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransaction(code, data, reply);
  }

  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
    throw null;
  }
}
