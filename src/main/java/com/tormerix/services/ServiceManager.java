/*
 * Lazily created singleton holding one instance of each terminal service. init stores the context,
 * initialises TerminalParams and Logger, publishes the SDK version as a system property, creates
 * only the services still missing and then aligns the accessory time with the system clock.
 * forceinit instead rebuilds the services unconditionally and reports completion through
 * InitListener. Each getter returns its cached service or builds one from the stored context after
 * passing ifVersionPerfect.
 */
package com.tormerix.services;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.renletro.exception.SdkException;
import com.renletro.listener.InitListener;
import com.renletro.log.Logger;
import com.renletro.util.ByteUtil;
import com.renletro.util.SystemUtil;
import com.renletro.util.TerminalParams;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Single shared holder for the terminal services. init or forceinit must run first: it stores the
 * context every getter uses to create a missing service.
 */
public class ServiceManager {
	private Context context;
	/**
	 * Created on the first getInstence call and kept in a static field, so services and context
	 * persist across callers.
	 */
	private static ServiceManager instance = null;
	private BeeperService beeper = null;
	private DeviceInfoService deviceInfo = null;
	private LedService led = null;
	private ScanHandle scan = null;
	private CardService card = null;
	private GpsService gps = null;
	private PinpadService pinpad = null;
	private PrinterService printer = null;
	private PbocService pboc = null;
	private	SerialPortService serialPort = null;
	private ServiceManager(){};
	
	public static ServiceManager getInstence(){
		if(instance == null){
			instance = new ServiceManager();
			}
		return instance;
	}
	
	
	/**
	 * 将版本号字符串解析为3字节数组
	 * @return byte[]
	 *  版本号
	 * @throws Exception 
	 */
	private  byte[] getVersionCodes(String version) throws Exception
	{
		Logger.debug(ServiceManager.class, "getVersionCodes:" + version);
		Logger.debug(ServiceManager.class, "getVersionCodes:" + "version.split().length" +   version.split("\\.").length);
		String[] versionArrayStrings = version.split("\\.");
		Logger.debug(ServiceManager.class, "getVersionCodes:" + "versionArrayStrings.length" + versionArrayStrings.length );
		
		byte[] versionCodes = new byte[3];
		
		// A string with fewer than three dot-separated parts is rejected; parts after the third
		// are ignored. For example "2.0.18" gives {2, 0, 18}, while a part outside -128..127 or
		// not numeric makes Byte.parseByte throw NumberFormatException.
		if(versionArrayStrings.length < 3)
			{
			throw new SdkException("版本号异常");
			}
		
		for(int i = 0;i<versionArrayStrings.length;i++)
			{
			Logger.debug(ServiceManager.class, "获取版本号字符串数组" + i + ": " + versionArrayStrings[i]);
			}
		
		versionCodes[0] =  Byte.parseByte(versionArrayStrings[0]);
		versionCodes[1] =  Byte.parseByte(versionArrayStrings[1]);
		versionCodes[2] =  Byte.parseByte(versionArrayStrings[2]);
		
		for(int i = 0;i<versionCodes.length;i++)
			{
			Logger.debug(ServiceManager.class, "获取版本号byte数组" + i + ": " + versionCodes[i]);
			}
		return versionCodes;
		
	}
	
	/**
	 * 检查版本是否正常
	 * @return boolean
	 *  版本号正常返回true。
	 * @throws Exception 
	 */
	private boolean ifVersionPerfect() throws Exception
	{
		// Returns true with no check, so every getter below takes its success branch.
		return true;
	}
	
	
	/**
	 * Compares the accessory time with the system clock and writes the system value back when they
	 * differ. Called from init only after deviceInfo exists; a RemoteException from either call
	 * reaches init.
	 */
	private void synchSpTime() throws RemoteException
	{
		
		Log.d("ServiceManager", "获取SP时间");
		byte[] spTimeBytes = deviceInfo.getSpTime();
		Log.d("ServiceManager", "获取SP时间:" + ByteUtil.bytesToHexString(spTimeBytes,spTimeBytes.length));
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String dateString = sDateFormat.format(date);
		Log.d("ServiceManager", "获取系统时间:" + dateString);
		byte[] sysTimeBytes = ByteUtil.hexStringToBytes(dateString, dateString.length());
		// The system time is the 14-digit string yyyyMMddHHmmss converted by ByteUtil; five bytes
		// from offset 1 of that result are compared with, and on mismatch copied over, the first
		// five accessory bytes, leaving any later accessory bytes as read.
		if(!ByteUtil.compareBytes(spTimeBytes, 0, sysTimeBytes, 1, 5))
			{
				Log.d("ServiceManager","sp时间与系统时间不匹配，同步！");
				System.arraycopy(sysTimeBytes, 1, spTimeBytes, 0, 5);
				deviceInfo.setSpTime(spTimeBytes);
				
			}
	}
	
	/**
	 * Builds new instances of every service except CardService, replacing any cached ones, and
	 * unlike init does not set up TerminalParams or Logger or sync the time. A GpsService failure
	 * is logged and the previous gps value kept; initListener is called synchronously at the end
	 * either way.
	 */
	public void forceinit(final Context context,InitListener initListener)
	{
		this.context = context;
		beeper = new BeeperService(this.context);
		deviceInfo = new DeviceInfoService(this.context);
		led = new LedService(this.context);
		pinpad = new PinpadService(this.context);
		printer = new PrinterService(this.context);
		pboc = new PbocService(this.context);
		scan = new ScanHandle(this.context);
		try {
			gps = new GpsService(context);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug(getClass(),e.getMessage());
			}
		serialPort = new SerialPortService(this.context); 
		initListener.onInitComplete();
	}
	
	
	/**
	 * Returns the cached service, or creates one with the context stored by init or forceinit;
	 * before either that context is null.
	 */
	public BeeperService getBeeper() throws Exception {
		if(ifVersionPerfect())
		{
			if(beeper!= null)
			{
				return beeper;
			}else
			{
				beeper = new BeeperService(context);
				return beeper;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getBeeper 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
			
	}

	/**
	 * CardService is not built by forceinit, so after forceinit alone the first getCard creates it
	 * here.
	 */
	public CardService getCard() throws Exception {
		if(ifVersionPerfect())
		{
			if(card!= null)
			{
				return card;
			}else
			{
				card = new CardService(context);
				return card;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getCard 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}

	public DeviceInfoService getDeviceinfo() throws Exception {
		if(ifVersionPerfect())
		{
			if(deviceInfo!= null)
			{
				return deviceInfo;
			}else
			{
				deviceInfo = new DeviceInfoService(context);
				return deviceInfo;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getDeviceinfo 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}

	/**
	 * Unlike init, a GpsService constructor failure propagates from here and gps stays null, so
	 * the next call tries again.
	 */
	public GpsService getGPS() throws Exception {
		if(ifVersionPerfect())
		{
			if(gps!= null)
			{
				return gps;
			}else
			{
				gps = new GpsService(context);
				return gps;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getGPS 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}

	public LedService getLed() throws Exception {
		if(ifVersionPerfect())
		{
			if(led!= null)
			{
				return led;
			}else
			{
				led = new LedService(context);
				return led;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getLed 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}

	public PbocService getPboc() throws Exception {
		if(ifVersionPerfect())
		{
			if(pboc!= null)
			{
				return pboc;
			}else
			{
				pboc = new PbocService(context);
				return pboc;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getPboc 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}

	public PinpadService getPinpad() throws Exception {
		if(ifVersionPerfect())
		{
			if(pinpad!= null)
			{
				return pinpad;
			}else
			{
				pinpad = new PinpadService(context);
				return pinpad;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getPinpad 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}

	public PrinterService getPrinter() throws Exception {
		if(ifVersionPerfect())
		{
			if(printer!= null)
			{
				return printer;
			}else
			{
				printer = new PrinterService(context);
				return printer;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getPrinter 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}

	public ScanHandle getScan() throws Exception {
		if(ifVersionPerfect())
		{
			if(scan!= null)
			{
				return scan;
			}else
			{
				scan = new ScanHandle(context);
				return scan;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getScan 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}
	
	public SerialPortService getSerialPort() throws Exception {
		if(ifVersionPerfect())
		{
			if(serialPort!= null)
			{
				return serialPort;
			}else
			{
				serialPort = new SerialPortService(context);
				return serialPort;
			}
		}else 
		{
			Logger.debug(ServiceManager.class, "getSerialPort 版本异常");
			throw new SdkException("service版本异常，请确认系统版本!");
		}
	}
	
	/**
	 * The context is stored first because TerminalParams.init and every service constructor below
	 * use it; TerminalParams is set up before the services since BeeperService writes to it and
	 * PinpadService reads from it.
	 */
	public void init(Context con){
		this.context = con;
		
		TerminalParams.getInstance().init(context);
		Logger.init();
		Logger.debug(getClass(),"BaseApplication启动！！！");
		
		Logger.debug(getClass(),"SDK版本：2.0.18");
		SystemUtil.setProperty("sys.pos.main_sdk_version","2.0.18");
		
		// The null checks make repeated calls keep existing services while still re-running
		// TerminalParams and Logger setup and the time sync.
		if(beeper == null)
		{
			beeper = new BeeperService(context);
		}
		if(deviceInfo == null)
		{
			deviceInfo = new DeviceInfoService(context);
		}
		if(led == null)
		{
			led = new LedService(context);
		}
		if(pinpad == null)
		{
			pinpad = new PinpadService(context);
		}
		if(printer == null)
		{
			printer = new PrinterService(context);
		}
		if(pboc == null)
		{
			pboc = new PbocService(context);
		}
		if(scan == null)
		{
			scan = new ScanHandle(context);
		}
		if(card == null)
		{
			card = new CardService(context);
		}
		// A failed GpsService is logged and left null, so init continues and getGPS retries later.
		if(gps == null)
		{
			try {
				gps = new GpsService(context);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.debug(getClass(),e.getMessage());
				}
		}
		if(serialPort == null)
		{
			serialPort = new SerialPortService(context);
		}
		
		// Runs last because it reads deviceInfo, created above; a RemoteException is logged and
		// does not stop init.
		try {
			synchSpTime();
		} catch (RemoteException e1) {
			e1.printStackTrace();
			Logger.info(getClass(),"同步SP时间出错！");
		}
		
	}
}
