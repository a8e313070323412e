package com.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the in-app billing service interface: a(version, package, sku, type, payload) asks
 * for a buy intent, a(version, package, type, continuationToken) lists the owned purchases.
 */
public interface a extends IInterface {
	Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
}
