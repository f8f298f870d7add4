/*
 * Starts an external location service by explicit intent and listens for its location broadcasts,
 * copying latitude, longitude, time, radius and message extras into one LocationInfo and passing
 * it to the listener if one is set. All setup happens in the constructor: if startService throws,
 * enabled becomes false, the receiver is never registered and the constructor throws.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renletro.bean.LocationInfo;
import com.renletro.callback.LocationCallback;
import com.renletro.log.Logger;

public class GpsService
	{
		/**
		 * Created on the first broadcast and then overwritten in place, so a listener keeping the
		 * reference sees later fixes.
		 */
		LocationInfo locationInfo = null;
		LocationCallback locationListener = null;
		private Context context;
		private boolean enabled = true;
		public GpsService(Context context)  throws Exception
			{
			Logger.debug(getClass(),"创建GPS句柄");
			this.context = context;
			initGps();
			}

		public void setLocationListener(LocationCallback locationListener) {
			this.locationListener = locationListener;
		}

		private void initGps() throws Exception {
			Logger.debug(getClass(),"初始化GPS服务");
			Intent serviceLocation = null;
			try{
				serviceLocation = new Intent();
				serviceLocation.setAction("com.mdm.location.service");
				// Naming the package makes the intent explicit, which startService requires for
				// services on current Android versions.
				serviceLocation.setPackage("com.mdm.location");
				context.startService(serviceLocation);
			}catch(Exception e)
			{
				enabled = false;
				throw new Exception("请确保GPS服务apk存在于系统当中！");
			}
			IntentFilter locationFilter = new IntentFilter();
			locationFilter.addAction("bd.request.location");
			context.registerReceiver(locationReceiver, locationFilter);
		}

		
		
		private BroadcastReceiver locationReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Logger.debug(getClass(),"获取GPS定位广播");
				if(action.equals("bd.request.location"))
					{
					Logger.debug(getClass(),intent.getStringExtra("latitude"));
					Logger.debug(getClass(),intent.getStringExtra("lontitude"));
					Logger.debug(getClass(),intent.getStringExtra("time"));
					Logger.debug(getClass(),intent.getStringExtra("radius"));
					Logger.debug(getClass(),intent.getStringExtra("msg"));
					if(locationInfo == null)
					{
						locationInfo = new LocationInfo();
					}
					locationInfo.setLatitude(intent.getStringExtra("latitude"));
					// Longitude is read from the extra key "lontitude", the same key logged above.
					locationInfo.setLongitude(intent.getStringExtra("lontitude"));
					locationInfo.setTime(intent.getStringExtra("time"));
					locationInfo.setRadius(intent.getStringExtra("radius"));
					locationInfo.setMsg(intent.getStringExtra("msg"));
					// Before setLocationListener the location is only kept.
					if(locationListener != null)
					{
						locationListener.onLocation(locationInfo);
					}
				}
			}
			
		};


	}
