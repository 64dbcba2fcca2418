package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls throw RemoteException when the binder transaction fails. The proxy sends getAdvertisingId
 * as code 1 and isLimitAdTrackingEnabled as code 2.
 */
public interface AdvertisingIdService extends IInterface {
  /**
   * Returns whether limit ad tracking is enabled.
   *
   * @param forLogging whether the value is requested for logging purposes
   */
  boolean isLimitAdTrackingEnabled(boolean forLogging) throws RemoteException;

  /**
   * Returns the advertising id.
   */
  String getAdvertisingId() throws RemoteException;
}
