/*
 * Bridges JavaScript calls to one RwCard created in initialize, dispatching on the action name in
 * execute. Some actions answer at once, while init, onConnect, onMessage and setDeviceListEvent
 * register RwCard listeners whose callbacks stay open and receive every later event. A chosen
 * Bluetooth reader's name and address persist in the ESLAB_SHARE_P preferences, so isHaveBluetooth
 * can restore the address into RwCard on a later run.
 */
package com.renletro.cordova.remotewritecard;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renletro.rwcard.RwCard;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWriteCardPlugin extends CordovaPlugin {
    private static final String TAG = RemoteWriteCardPlugin.class.getSimpleName();
    private static final String READ_ICCID = "readICCID";
    private static final String INIT = "init";
    private static final String ON_MESSAGE = "onMessage";
    private static final String ON_CONNECT = "onConnect";
    private static final String RETURN_CONNECT_RESULT = "returnConnectResult";
    private final String IS_HAVE_BLUETOOTH = "isHaveBluetooth";
    private final String SAVE_BLUETOOTH = "saveBluetooth";
    private static final String SP_BLUE_NAME = "SP_BLUE_NAME";
    private static final String SP_BLUE_ADDRESS = "SP_BLUE_ADDRESS";
    private final String SET_DEVICELIST_EVENT = "setDeviceListEvent";
    private Activity activity;
    private RwCard mRwCard;

    /**
     * Holds the saved reader under SP_BLUE_NAME and SP_BLUE_ADDRESS; set in initialize, which
     * Cordova calls before any execute.
     */
    private SharedPreferences mSharedPreferences;


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activity = cordova.getActivity();
        mRwCard = new RwCard(activity);
        mSharedPreferences = cordova.getActivity().getSharedPreferences("ESLAB_SHARE_P", Context.MODE_PRIVATE);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        Log.e(TAG, "execute:" + action);
        Log.e(TAG, "args:" + args);
        if (INIT.equals(action)) {
            // init expects three string arguments: a server URL, a code and business data; a
            // missing index throws JSONException out of execute.
            String sUrl = args.getString(0);
            String code = args.getString(1);
            final String businessData = args.getString(2);
            if (sUrl == null) {
                return false;
            }
            // The URL is trimmed and given one trailing slash before startServer, e.g. " abc "
            // becomes "abc/" while "abc/" stays as it is.
            sUrl = sUrl.trim();
            if (!sUrl.endsWith("/")) {
                sUrl = sUrl + "/";
            }
            mRwCard.startServer(sUrl, code, businessData);
            // Each access code the listener reports goes to this init callback as an OK result,
            // kept open so further codes can follow.
            mRwCard.setOnAccessListener(new RwCard.IOnAccessListener() {

                @Override
                public void onAccessListening(int code) {
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, code);
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
        } else if (ON_CONNECT.equals(action)) {

            mRwCard.setOnConnectListener(new RwCard.IOnConnectListener() {

                @Override
                public void onConnectListening(boolean isConnect) {
                    // Each connect event reaches the open callback as {"connected": true or false,
                    // "param": ""}.
                    JSONObject js = new JSONObject();
                    try {
                        js.put("connected", isConnect);
                        js.put("param", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, js);
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
        } else if (READ_ICCID.equals(action)) {
            // Answered synchronously with whatever card number RwCard returns.
            String iccid = mRwCard.readCardNo();
            callbackContext.success(iccid);
        } else if (RETURN_CONNECT_RESULT.equals(action)) {
            // Passes the integer to RwCard and sends nothing back, so this call's callback is
            // never completed.
            int isDown = args.getInt(0);
            mRwCard.dealConnectResult(isDown);
        } else if (IS_HAVE_BLUETOOTH.equals(action)) {
            String blueTooth = mSharedPreferences.getString(SP_BLUE_NAME, "");
            String addr = mSharedPreferences.getString(SP_BLUE_ADDRESS, "");
            // A non-empty stored address means a reader was saved earlier: it is handed back to
            // RwCard and the saved name returned; otherwise the reply is an empty string.
            if (addr != null && !addr.equals("")) {
                Log.e(TAG, addr);
                mRwCard.saveBTAddress(addr);
                callbackContext.success(blueTooth);
            } else {
                callbackContext.success("");
            }
        } else if (SAVE_BLUETOOTH.equals(action)) {
            // Both keys are cleared first, so an empty name leaves no earlier reader stored;
            // commit writes synchronously before saveBlueTooth stores new values.
            mSharedPreferences.edit().putString(SP_BLUE_NAME, "").commit();
            mSharedPreferences.edit().putString(SP_BLUE_ADDRESS, "").commit();
            String blueToothName = args.getString(0);
            int result = saveBlueTooth(blueToothName);
            callbackContext.success(result);
        } else if (SET_DEVICELIST_EVENT.equals(action)) {

            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // With Bluetooth off the call fails at once with "-1" and no listener is set.
            if (btAdapter.isEnabled()) {
                mRwCard.setOnBTListListener(new RwCard.IOnBTListListener() {
                    @Override
                    public void bTListListening(String btList) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, btList);
                        pluginResult.setKeepCallback(true);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                });
                // The listener is set before manageBluetoothList is called, so every list string
                // it produces reaches this kept-open callback.
                mRwCard.manageBluetoothList();
            } else {
                callbackContext.error("-1");
            }
        } else if (ON_MESSAGE.equals(action)) {
            mRwCard.setOnServerMessageListener(new RwCard.IOnServerMessageListener() {

                @Override
                public void serverMessageListening(String jsonMessage) {
                    // Null or empty server messages are dropped, so JavaScript only sees non-empty
                    // payloads.
                    if (jsonMessage != null && !jsonMessage.equals("")) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonMessage);
                        pluginResult.setKeepCallback(true);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                }
            });
        }

        return true;
    }

    /**
     * Stores the name, passes it to saveBTAddressByName, then stores whatever getBTAddress
     * returns, so that call must come first. Example: "SR01" stores that name and the address,
     * returning 0; "" stores nothing and returns -1.
     */
    private int saveBlueTooth(String blueTooth) {
        int result = 0;
        if (!blueTooth.equals("")) {
            mSharedPreferences.edit().putString(SP_BLUE_NAME, blueTooth).commit();
            mRwCard.saveBTAddressByName(blueTooth);
            mSharedPreferences.edit().putString(SP_BLUE_ADDRESS, mRwCard.getBTAddress()).commit();
            result = 0;
        } else {
            result = -1;
        }
        return result;

    }


}
