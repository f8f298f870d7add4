/*
 * Exposes SM4 encryption with Base64 text, a device number and an authorisation code to
 * JavaScript. The device number is cached under "en" in the POS preferences; when it is absent,
 * WeiposImpl is initialised and its device info read, with the phone's device ID or Wi-Fi MAC as
 * fallback, and whatever is chosen is cached so later calls skip the lookup. The authorisation
 * code joins the model, that number, a timestamp and eight random digits, encrypts them and
 * appends the digits in clear.
 */
package com.renletro.cordova.sm4code;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.weipass.pos.sdk.Weipos;
import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.renletro.sm4.SM4Util;

import net.iharder.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.Format;
import java.text.SimpleDateFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SM4codePlugin extends CordovaPlugin {
    private static final String TAG = SM4codePlugin.class.getSimpleName();
    private static final String ENCODE = "encode";
    private static final String DECODE = "decode";
    private static final String AUTHCODE = "authcode";
    private static final String GET_DEVICE_NUM = "getDeviceNum";
    private Activity activity;
    /**
     * Formats timestamps as yyyyMMddHHmmss, fourteen digits, for createAuthCode.
     */
    private Format myFormat;
    private SharedPreferences sharedPreferences;
    /**
     * Monitor that getDeviceNum and getAuthCode hold while waiting with a two-second timeout.
     */
    private Object lock = new Object();


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.activity = cordova.getActivity();
        myFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        sharedPreferences = activity.getSharedPreferences("POS",Context.MODE_PRIVATE);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e(TAG, "execute:" + action);
        Log.e(TAG, "args:" + args);
        if (AUTHCODE.equals(action)) {
            getAuthCode(callbackContext);
        } else if (ENCODE.equals(action)) {
            if (args == null || args.length() <= 0) {
                callbackContext.error("参数为空");
            } else {
                String text = args.getString(0);
                String result = encode(text);
                callbackContext.success(result);
            }
        } else if (DECODE.equals(action)) {
            if (args == null || args.length() <= 0) {
                callbackContext.error("参数为空");
            } else {
                String text = args.getString(0);
                String result = decode(text);
                callbackContext.success(result);
            }
        }else if (GET_DEVICE_NUM.equals(action)) {
            getDeviceNum(callbackContext);
        }
        return true;
    }

    /**
     * One-element arrays let the anonymous init listener write results, since it may only capture
     * effectively final locals.
     */
    public void getDeviceNum(CallbackContext callback) {
        final String[] en = {""};
        final String model = Build.MODEL;
        final PluginResult[] pluginResult = new PluginResult[1];
        final boolean[] haveEN = {false};
        try {
            en[0] = getEnNum();

            // A cached number is returned at once without touching WeiposImpl.
            if (!en[0].equals("")) {
                callback.success(en[0]);
            } else {
                synchronized (lock) {
                    WeiposImpl.as().init(activity, new Weipos.OnInitListener() {
                        @Override
                        public void onInitOk() {
                            haveEN[0] = true;
                                String posInfo = WeiposImpl.as().getDeviceInfo();
                                try {
                                    JSONObject jsonObject = new JSONObject(posInfo);
                                    // The "en" field has every space removed, e.g. "AB 12 34"
                                    // becomes "AB1234", and is cached before being sent.
                                    en[0] = jsonObject.get("en").toString().replace(" ", "");

                                    saveEnNum(en[0]);
                                    pluginResult[0] = new PluginResult(PluginResult.Status.OK, en[0]);
                                    pluginResult[0].setKeepCallback(true);
                                    callback.sendPluginResult(pluginResult[0]);

                                } catch (JSONException e) {
                                    // Device info that is not JSON or lacks "en" falls back to the
                                    // device ID, cached the same way.
                                    String posimei = getDeviceId(activity);
                                    saveEnNum(posimei);
                                    pluginResult[0] = new PluginResult(PluginResult.Status.OK, posimei);
                                    pluginResult[0].setKeepCallback(true);
                                    callback.sendPluginResult(pluginResult[0]);
                                }
                        }

                        @Override
                        public void onError(String s) {
                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
                    // Blocks for up to two seconds; if onInitOk has not set haveEN by then, as
                    // after onError, which does nothing, the device ID is sent and cached instead.
                    lock.wait(2000);
                    if (!haveEN[0]) {
                        String posimei = getDeviceId(activity);
                        saveEnNum(posimei);
                        // The fallback is cached too, so later calls return it through getEnNum
                        // with no new WeiposImpl attempt.
                        pluginResult[0] = new PluginResult(PluginResult.Status.OK, posimei);
                        pluginResult[0].setKeepCallback(true);
                        callback.sendPluginResult(pluginResult[0] );
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including an interrupted wait, becomes an ERROR result carrying the
            // exception's text.
            pluginResult[0] = new PluginResult(PluginResult.Status.ERROR, ex.toString());
            pluginResult[0].setKeepCallback(true);
            callback.sendPluginResult(pluginResult[0]);

        }

    }

    /**
     * Follows the same cache, WeiposImpl and fallback path as getDeviceNum, but replies with
     * createAuthCode of the model and the number instead of the number itself.
     */
    public void getAuthCode(CallbackContext callback) {
        final String[] en = {""};
        final String model = Build.MODEL;
        final PluginResult[] pluginResult = new PluginResult[1];
        final boolean[] haveEN = {false};
        try {
            en[0] = getEnNum();

            if (!en[0].equals("")) {
                String authCode = createAuthCode(model, en[0]);
                callback.success(authCode);
            } else {
                synchronized (lock) {
                    WeiposImpl.as().init(activity, new Weipos.OnInitListener() {
                        @Override
                        public void onInitOk() {
                            haveEN[0] = true;
                            String posInfo = WeiposImpl.as().getDeviceInfo();
                            try {
                                JSONObject jsonObject = new JSONObject(posInfo);
                                en[0] = jsonObject.get("en").toString().replace(" ", "");

                                saveEnNum(en[0]);
                                String authCode = createAuthCode(model, en[0]);
                                pluginResult[0] = new PluginResult(PluginResult.Status.OK, authCode);
                                pluginResult[0].setKeepCallback(true);
                                callback.sendPluginResult(pluginResult[0]);
                            } catch (JSONException e) {
                                String posimei = getDeviceId(activity);
                                saveEnNum(posimei);
                                String authCode = createAuthCode(model, posimei);
                                pluginResult[0] = new PluginResult(PluginResult.Status.OK, authCode);
                                pluginResult[0].setKeepCallback(true);
                                callback.sendPluginResult(pluginResult[0]);
                            }
                        }

                        @Override
                        public void onError(String s) {


                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
                    lock.wait(2000);
                    if (!haveEN[0]) {
                        String posimei = getDeviceId(activity);
                        saveEnNum(posimei);
                        String authCode = createAuthCode(model, posimei);
                        pluginResult[0] = new PluginResult(PluginResult.Status.OK, authCode);
                        pluginResult[0].setKeepCallback(true);
                        callback.sendPluginResult(pluginResult[0]);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pluginResult[0] = new PluginResult(PluginResult.Status.ERROR, ex.toString());
            pluginResult[0].setKeepCallback(true);
            callback.sendPluginResult(pluginResult[0]);

        }

    }

    private String encode(String text) {
        SM4Util sm4Util = new SM4Util();
        // getBytes uses the platform default charset, UTF-8 on Android, which matches the utf-8
        // decoding in decode.
        byte[] encodeBytes = sm4Util.sm4Encrypt(text.getBytes());
        return Base64.encodeBytes(encodeBytes);
    }

    private String decode(String text) {
        String res = "";
        SM4Util sm4Util = new SM4Util();
        byte[] decodeBytes;
        // Text that is not Base64 SM4 cipher text throws, so the caller gets an error, not "".
        try {
            decodeBytes = sm4Util.sm4Decrypt(Base64.decode(text));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        try {
            res = new String(decodeBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Example: model "M1", number "E9" and digits 04718263 give the plain text
     * "M1,E9,<fourteen-digit time>,04718263", which is SM4-encrypted and Base64-encoded, then
     * ",04718263" is appended, so the digits appear inside the cipher text and again in clear
     * after the last comma.
     */
    private String createAuthCode(String model, String en) {
        Log.e(TAG, en);
        String time = myFormat.format(System.currentTimeMillis());
        StringBuffer randomStr = new StringBuffer();
        SecureRandom random = new SecureRandom();
        // nextInt(10) yields one digit from 0 to 9 per pass, so the string always has eight
        // characters, leading zeros kept.
        for (int i = 0; i < 8; i++) {
            randomStr.append(random.nextInt(10));
        }
        String result = model + "," + en + "," + time + "," + randomStr;
        return encode(result) + "," + randomStr;
    }

    private String getEnNum() {
            // Empty when nothing is cached yet, which the callers take as no number.
            return sharedPreferences.getString("en", "");
    }

    private void saveEnNum(String en) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("en",en);
        editor.commit();
    }

    /**
     * Tries the telephony device ID first, upper-cased; without permission it stays empty, and an
     * empty or "0" ID is replaced by the Wi-Fi MAC address. A null from either lookup throws on
     * toUpperCase, and the outer catch then returns the fixed default assigned before the try.
     */
    public static String getDeviceId(Context context) {
        String s = "123456789";
        try {

            String deviceId = "";
            try {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                deviceId = deviceId.toUpperCase();
            } catch (SecurityException se) {
                Log.e("ReaderUtil","没授予手机权限:" + se.getMessage());
            }
            if (deviceId.equals(null) || deviceId.equals("") || deviceId.equals("0")) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                deviceId = info.getMacAddress();
                deviceId = deviceId.toUpperCase();
            }
            s = deviceId;
            s = s.toUpperCase();
        }catch (Exception e) {

        }

        return s;
    }

}
