/*
 * Client base for a binder interface: newParcel writes the fixed interface token, and
 * transactAndRead sends a request under a given code, reads any remote exception and hands the
 * reply to the caller to read and recycle.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdServiceBase implements IInterface {
  // Do not mutate this outside the constructor.
  private final IBinder binder;
  private final String descriptor;

  protected final Parcel newParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }

  protected AdvertisingIdServiceBase(IBinder binder, String name) {
    this.binder = binder;
    this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
    Parcel result = Parcel.obtain();
    try {
      binder.transact(code, data, result, 0);
      // readException rethrows an exception the remote side wrote into the reply, before the
      // caller reads any result.
      result.readException();
    } catch (RuntimeException e) {
      result.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return result;
  }
}
