/*
 * Typed proxy for the advertising id service: each method builds a request with newParcel, sends
 * it under its own code (1 for the id, 2 for the tracking flag), reads one value and recycles the
 * reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends AdvertisingIdServiceBase implements AdvertisingIdService {
  AdvertisingIdServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }

  @Override
  public final boolean isLimitAdTrackingEnabled(boolean forLogging) throws RemoteException {
    Parcel data = newParcel();
    ParcelCodec.writeBoolean(data, true);
    Parcel result = transactAndRead(2, data);
    boolean b = ParcelCodec.readBoolean(result);
    result.recycle();
    return b;
  }

  @Override
  public final String getAdvertisingId() throws RemoteException {
    // The request carries only the interface token.
    Parcel result = transactAndRead(1, newParcel());
    String response = result.readString();
    result.recycle();
    return response;
  }
}
