/*
 * Client side of a binder interface: newParcel starts a request with the interface token, and
 * transactAndRead sends it as call code 1 and returns the reply, which the caller must read and
 * recycle.
 */
package com.google.android.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseServiceProxy implements IInterface {
  // Do not mutate this outside the constructor.
  private final IBinder binder;
  private final String descriptor;

  protected final Parcel newParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }

  protected BaseServiceProxy(IBinder binder) {
    this.binder = binder;
    this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  /**
   * The request parcel is recycled on every path, while the reply is recycled here only when a
   * RuntimeException escapes.
   */
  protected final Parcel transactAndRead(Parcel data) {
    Parcel result = Parcel.obtain();
    try {
      binder.transact(0x00000001, data, result, 0);
      result.readException();
    } catch (RuntimeException e) {
      result.recycle();
      throw e;
    } catch (RemoteException e) {
      // The binder failure is passed on without being declared.
      throw BaseServiceProxy.<RuntimeException>rethrow(e);
    } finally {
      data.recycle();
    }
    return result;
  }

  /**
   * The unchecked cast to an erased type parameter lets a checked exception leave without a throws
   * clause.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
