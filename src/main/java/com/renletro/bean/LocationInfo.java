/*
 * A plain holder for one location fix. Latitude, longitude, time, radius and a message are all
 * kept as text and set and read through bean accessors. Each field stays null until its setter is
 * called.
 */
package com.renletro.bean;

/**
 * One location broadcast as GpsService hands it to the app's LocationCallback.
 */
public class LocationInfo {
	/**
	 * This is stored as a string, so a caller that needs it as a number must parse it.
	 */
	private String latitude;
	private String longitude;
	private String time;
	private String radius;
	private String msg;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
