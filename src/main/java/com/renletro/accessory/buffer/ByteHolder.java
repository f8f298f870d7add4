/*
 * Mutable holder for one byte array, kept and returned by reference without copying.
 */
package com.renletro.accessory.buffer;

public class ByteHolder {
	private byte []data;
	
	public void setData(byte []data){
		this.data = data;
	}
	
	public byte []getData(){
		return this.data;
	}

}
