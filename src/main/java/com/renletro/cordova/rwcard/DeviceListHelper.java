/*
 * Collects Bluetooth devices whose names start with "SR" into one list and reports it as a JSON
 * string. Bonded devices are added whenever a scan starts, unbonded ones as the receiver hears
 * ACTION_FOUND. A background thread wakes every three seconds and posts a copy of the message
 * chosen by setIsBluetoothFresh to a Handler: a refresh message restarts discovery and passes the
 * current list to onBluetoothListener, the other kind cancels discovery. unregisterReceiver stops
 * the poller and the receiver.
 */
package com.renletro.cordova.rwcard;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListHelper {
    private static final int MY_PERMISSION_REQUEST_CONSTANT = 10001;

    private Context mContext;
    private BluetoothAdapter mBtAdapter;
    /**
     * Entries are only ever removed when the adapter is found off in getStringBluetoothDevices.
     */
    private List<BluetoothDevice> mBluetoothDeviceList = new ArrayList<BluetoothDevice>();

    private static final int BLUETOOTHFRESH = 1;
    private static final int BLUETOOTHNOTFRESH = 2;
    /**
     * Template for the poller; null until setIsBluetoothFresh is first called, then replaced on
     * each later call.
     */
    private Message mess;
    /**
     * volatile so the poller thread sees the false written by unregisterReceiver.
     */
    private volatile boolean polling = true;

    public OnBluetoothListener onBluetoothListener = null;

    public DeviceListHelper(Context context) {
        this.mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The context is cast to Activity, so the constructor needs an Activity; on Android 6
            // and later, discovery results need location permission.
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_REQUEST_CONSTANT);
        }

        IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver is registered under two filters; the single unregisterReceiver call later
        // removes both registrations.
        context.registerReceiver(mReceiver, foundFilter);
        IntentFilter finishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(mReceiver, finishedFilter);
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // The poller starts at once but sends nothing until setIsBluetoothFresh has chosen a
        // message. It stops at unregisterReceiver.
        new Thread(new BluetoothThread()).start();
    }


    public void setOnBluetoothListener(OnBluetoothListener listener) {
        this.onBluetoothListener = listener;
    }


    /**
     * Returns the live list, not a copy, so callers see later additions.
     */
    public List<BluetoothDevice> getBluetoothDevices() {
        return mBluetoothDeviceList;
    }

    /**
     * Returns the first device whose name equals the argument, or null when none matches.
     */
    public BluetoothDevice getBluetoothDevicesByName(String blueDeviceName) {
        for (BluetoothDevice blue : mBluetoothDeviceList) {
            if (blue.getName().equals(blueDeviceName)) {
                return blue;
            }
        }
        return null;
    }


    public String getStringBluetoothDevices() {
        // With the adapter off the list is emptied, so the result is "[]".
        if (!mBtAdapter.isEnabled()) {
            mBluetoothDeviceList.clear();
        }
        JSONArray array = new JSONArray();

        // Two devices named SR01 and SR02 give [{"name":"SR01"},{"name":"SR02"}].
        for (BluetoothDevice device : mBluetoothDeviceList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", device.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jsonObject);
        }
        return array.toString();
    }


    public void unregisterReceiver() {
        // The poller leaves its loop the next time it checks the flag; discovery is cancelled
        // before the receiver is removed.
        polling = false;
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }
        mContext.unregisterReceiver(mReceiver);
    }

    private void doDiscovery() {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }

        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if(device.getName() != null && device.getName().startsWith("SR")){
                    // indexOf relies on BluetoothDevice.equals, which compares addresses, so a
                    // device is listed only once.
                    if (mBluetoothDeviceList.indexOf(device) == -1) {
                        mBluetoothDeviceList.add(device);
                    }
                }
            }
        }
        // startDiscovery returns at once; devices it finds arrive later through mReceiver, so the
        // list sent right after this holds what earlier scans and the bonded set supplied.
        mBtAdapter.startDiscovery();
    }


    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Get the BluetoothDevice object from the Intent
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Skip devices that are already paired
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        // Names must be non-empty and start with "SR"; any exception here, such as
                        // from a device with no name, is caught below and that broadcast ignored.
                        if (device != null && !device.getName().isEmpty() && !device.getName().equals("")) {
                            if (device.getName().startsWith("SR")) {
                                if (mBluetoothDeviceList.indexOf(device) == -1) {
                                    mBluetoothDeviceList.add(device);
                                }
                            }
                        }
                    }


                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public interface OnBluetoothListener {
        public void BluetoothListening(String response);
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs DeviceListHelper, which therefore needs one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == BLUETOOTHFRESH) {
                // With the three-second poll, each refresh cancels and restarts the scan about
                // every three seconds.
                doDiscovery();
                String arr = getStringBluetoothDevices();
                if (onBluetoothListener != null) {
                    onBluetoothListener.BluetoothListening(arr);
                }
            } else if (msg.what == BLUETOOTHNOTFRESH) {

                if (mBtAdapter.isDiscovering()) {
                    mBtAdapter.cancelDiscovery();
                }

            }
        }
    };

    public void onRequestPermissionsResult(int requestCode, String data[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CONSTANT: {
                if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    public void setIsBluetoothFresh(boolean isFresh) {
        mess = new Message();
        if (isFresh) {
            mess.what = BLUETOOTHFRESH;
        } else {
            mess.what = BLUETOOTHNOTFRESH;
        }
    }


    class BluetoothThread implements Runnable {
        public void run() {
            // Keep polling even after an exception, until unregisterReceiver
            while (polling) {
                try {
                    while (polling) {
                        Thread.sleep(3000);
                        if (mess != null) {
                            // Message.obtain sends a copy, because a Message cannot be queued
                            // again while it is in use; the template itself is never sent.
                            handler.sendMessage(Message.obtain(mess));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
