/*
 * Reads and writes the accessory's raw time bytes through PosAccessoryManager getData and setData;
 * ServiceManager uses the pair to compare that time with the system clock and write it back.
 */
package com.tormerix.services;

import android.content.Context;
import android.os.RemoteException;

import com.renletro.accessory.service.PosAccessoryManager;

public class DeviceInfoService
{
	private Context context;
	public DeviceInfoService(Context context) {
		this.context = context;
	}

	public void setSpTime(byte[] spTime)  throws RemoteException
	{
		PosAccessoryManager.getInstance().setData(spTime);
		
	}
	public byte[] getSpTime() throws RemoteException
	{
		return PosAccessoryManager.getInstance().getData();
	}
	
}
