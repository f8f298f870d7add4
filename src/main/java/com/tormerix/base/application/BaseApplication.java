/*
 * Application entry point that, on process start, registers itself with AppHolder and the static
 * instance, then reads three integer flags from config.xml to decide whether to install the crash
 * handler, initialise the database and call ServiceManager.init. A ConfigException on any flag
 * makes that step run anyway, so a missing or unreadable config enables all three.
 */
package com.tormerix.base.application;

import android.app.Application;

import com.tormerix.services.ServiceManager;
import com.renletro.app.AppHolder;
import com.renletro.config.ConfigReader;
import com.renletro.database.DatabaseManager;
import com.renletro.error.ConfigException;
import com.renletro.exception.CrashHandler;
import com.renletro.log.Logger;

public class BaseApplication extends Application{
	/**
	 * Set in onCreate; getInstance and getApp return null before then.
	 */
	private static BaseApplication instance = null;
	
	public static BaseApplication getInstance(){
		return instance;
	}
	
	public static BaseApplication getApp(){
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppHolder.init(this);
		
		instance = this;
		
		try {
			Logger.debug(getClass(), "debug标志为 " + new ConfigReader().readInt(getApplicationContext(),"config.xml","debug"));
			// A debug value of 0 installs the crash handler; any other value leaves it out.
			if(new ConfigReader().readInt(getApplicationContext(),"config.xml","debug") == 0){
				CrashHandler.getInstance().init(getApplicationContext());
			}
		} catch (ConfigException e1) {
			e1.printStackTrace();
			CrashHandler.getInstance().init(getApplicationContext());
		}
		
		try {
			Logger.debug(getClass(), "initDataBase标志为 " + new ConfigReader().readInt(getApplicationContext(),"config.xml","initDataBase"));
			// Only the value 1 enables this setup, here and for the service manager below; 0 or
			// any other number skips it.
			if(new ConfigReader().readInt(getApplicationContext(),"config.xml","initDataBase") == 1){
				DatabaseManager.getInstance().init(getApplicationContext());
			}
		} catch (ConfigException e) {
			e.printStackTrace();
			DatabaseManager.getInstance().init(getApplicationContext());
		}
		
		try {
			Logger.debug(getClass(), "initServiceManager标志为 " + new ConfigReader().readInt(getApplicationContext(),"config.xml","initServiceManager"));
			if(new ConfigReader().readInt(getApplicationContext(),"config.xml","initServiceManager") == 1){
				ServiceManager.getInstence().init(getApplicationContext());
			}
		
		} catch (ConfigException e) {
			e.printStackTrace();
			ServiceManager.getInstence().init(getApplicationContext());
		}
	}
	
	
}
