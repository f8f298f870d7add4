/*
 * Drives remote SIM writing over two independent paths. The Bluetooth path lists "SR" readers,
 * keeps one reader's address and reads the SIM's ICCID over an RFCOMM socket. The HTTP path posts
 * JSON to a server and passes its replies back. readCardNo stores the ICCID in iccid, and
 * startServer stores the server url and access code; dealConnectResult sends all three, so it
 * depends on those calls having run first. Server replies reach listeners on the main thread,
 * while connection news goes out on whatever thread called readCardNo. Listeners are read from
 * volatile fields at delivery time, so a listener set later still gets later events.
 */
package com.renletro.rwcard;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.renletro.cordova.rwcard.DeviceListHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Remote SIM writing: reads the card's ICCID through a Bluetooth card reader (name "SR...") and
 * talks to the remote server. Server replies are handed to the listeners on the main thread.
 */
public class RwCard {
    /**
     * The service record that readCardNo opens its RFCOMM socket against.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // SELECT of EF 2FE2 (ICCID), then READ BINARY of its 10 bytes.
    private static final byte[] SELECT_ICCID = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x2F, (byte) 0xE2};
    /**
     * With a length of 0x0A, a good answer is 10 data bytes plus 90 00, 12 bytes in all.
     */
    private static final byte[] READ_ICCID = {0x00, (byte) 0xB0, 0x00, 0x00, 0x0A};
    /**
     * This limit applies to each readAnswer call as a whole, not per byte. transmit makes two such
     * calls, so one command can wait up to 6 s.
     */
    private static final long ANSWER_TIMEOUT_MS = 3000;

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DeviceListHelper deviceListHelper;
    /**
     * Set by saveBTAddress or saveBTAddressByName. readCardNo connects to whatever value is here.
     */
    private volatile String btAddress;
    private volatile String serverUrl;
    private volatile String accessCode;
    /**
     * Holds the last ICCID read successfully. A failed readCardNo leaves the previous value, and
     * dealConnectResult still sends it.
     */
    private volatile String iccid = "";
    private volatile IOnAccessListener onAccessListener;
    private volatile IOnConnectListener onConnectListener;
    private volatile IOnBTListListener onBTListListener;
    private volatile IOnServerMessageListener onServerMessageListener;

    public interface IOnAccessListener {
        /**
         * Receives the integer "code" of the access reply, or -1 when the reply carries none.
         */
        void onAccessListening(int code);
    }

    public interface IOnConnectListener {
        /**
         * true once the socket connects; false only when connecting fails.
         */
        void onConnectListening(boolean isConnect);
    }

    public interface IOnBTListListener {
        void bTListListening(String btList);
    }

    public interface IOnServerMessageListener {
        void serverMessageListening(String jsonMessage);
    }

    public RwCard(Activity activity) {
        this.activity = activity;
    }

    public void setOnAccessListener(IOnAccessListener listener) {
        this.onAccessListener = listener;
    }

    public void setOnConnectListener(IOnConnectListener listener) {
        this.onConnectListener = listener;
    }

    public void setOnBTListListener(IOnBTListListener listener) {
        this.onBTListListener = listener;
    }

    public void setOnServerMessageListener(IOnServerMessageListener listener) {
        this.onServerMessageListener = listener;
    }

    /**
     * The helper is made on first use and then reused, so listing and lookup by name work on the
     * same helper.
     */
    private DeviceListHelper deviceList() {
        if (deviceListHelper == null) {
            deviceListHelper = new DeviceListHelper(activity);
        }
        return deviceListHelper;
    }

    /**
     * Hands every listing of the "SR" readers to the IOnBTListListener and turns refreshing on.
     */
    public void manageBluetoothList() {
        DeviceListHelper helper = deviceList();
        helper.setOnBluetoothListener(new DeviceListHelper.OnBluetoothListener() {
            @Override
            public void BluetoothListening(String response) {
                // The field is read at each listing, so a listener set after this call still
                // receives later lists.
                IOnBTListListener listener = onBTListListener;
                if (listener != null) {
                    listener.bTListListening(response);
                }
            }
        });
        helper.setIsBluetoothFresh(true);
    }

    /**
     * Keeps the address of the listed reader of that name, or "" when none is listed.
     */
    public void saveBTAddressByName(String name) {
        BluetoothDevice device = deviceList().getBluetoothDevicesByName(name);
        btAddress = device != null ? device.getAddress() : "";
    }

    public void saveBTAddress(String address) {
        btAddress = address;
    }

    public String getBTAddress() {
        return btAddress;
    }

    /**
     * Reads the ICCID of the SIM in the reader at the kept address; "" when no reader answers.
     */
    public String readCardNo() {
        BluetoothSocket socket = null;
        boolean connected = false;
        try {
            // A device with no Bluetooth adapter, or an address that getRemoteDevice rejects (null
            // included), throws a RuntimeException. It is caught below, and the method returns "".
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btAddress);
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            // This blocks the calling thread until the link is up or fails.
            socket.connect();
            // Marks that the socket opened, so a later failure is not reported as a failed
            // connect.
            connected = true;
            // Runs the connect listener on this thread, not on the main thread.
            tellConnect(true);
            transmit(socket, SELECT_ICCID);
            byte[] record = transmit(socket, READ_ICCID);
            // Drops the trailing 90 00 that transmit has already checked. For example, a 12-byte
            // answer leaves 10 bytes, giving up to 20 digits.
            iccid = swappedDigits(record, record.length - 2);
            return iccid;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Only a failed connect is reported as false. A refusal or timeout after connecting
            // returns "" with no connect news.
            if (!connected) {
                tellConnect(false);
            }
            return "";
        } finally {
            // Closing in finally releases the socket on every path, so each readCardNo opens a
            // fresh link.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void tellConnect(boolean isConnect) {
        IOnConnectListener listener = onConnectListener;
        if (listener != null) {
            listener.onConnectListening(isConnect);
        }
    }

    /**
     * Sends one APDU as a frame of a length byte and the command, and answers the reader's frame
     * of the same form; a status word other than 90 00 is an error.
     */
    private static byte[] transmit(BluetoothSocket socket, byte[] apdu) throws IOException {
        OutputStream out = socket.getOutputStream();
        // write(int) sends only the low 8 bits, so the one-byte length frames APDUs of up to 255
        // bytes.
        out.write(apdu.length);
        out.write(apdu);
        out.flush();
        InputStream in = socket.getInputStream();
        // Reads the length byte, masked to 0..255, then exactly that many bytes. For example, a
        // length byte of 0x0C reads 12 bytes.
        byte[] response = readAnswer(in, readAnswer(in, 1)[0] & 0xFF);
        // The answer must end with 90 00. An answer shorter than two bytes, or with any other
        // status, throws, and readCardNo turns that into "".
        if (response.length < 2 || response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != 0x00) {
            throw new IOException("reader refused the command");
        }
        return response;
    }

    // Waits for count bytes for at most ANSWER_TIMEOUT_MS.
    private static byte[] readAnswer(InputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        // One deadline covers the whole count, not each byte.
        long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT_MS;
        int read = 0;
        while (read < count) {
            if (in.available() > 0) {
                // Reads only what is already buffered, so read does not block past the deadline;
                // min keeps it from reading beyond count.
                read += in.read(bytes, read, Math.min(count - read, in.available()));
            } else if (System.currentTimeMillis() > deadline) {
                throw new IOException("no answer from the reader");
            } else {
                try {
                    // Polls every 10 ms while nothing has arrived.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt becomes an IOException, so readCardNo ends with "".
                    throw new IOException(e);
                }
            }
        }
        return bytes;
    }

    // The ICCID is stored with the digits of each byte swapped; F pads an odd length.
    private static String swappedDigits(byte[] bytes, int length) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // The low nibble comes first, then the high one, so 0x98 gives "89".
            digits.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0x0F, 16)));
            digits.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0x0F, 16)));
        }
        // Every F is dropped. For example, a last byte of 0xF1 gives "1F" and then "1", so 20
        // digits shrink to 19.
        return digits.toString().replace("F", "");
    }

    /**
     * Posts code and businessData to url + "access" on a worker thread; the reply's "code" goes to
     * the access listener and the reply's text to the server-message listener.
     */
    public void startServer(String url, String code, String businessData) {
        // Both values are kept for dealConnectResult, which posts to the same server with the same
        // code.
        this.serverUrl = url;
        this.accessCode = code;
        final JSONObject request = new JSONObject();
        try {
            request.put("code", code);
            request.put("businessData", businessData);
        } catch (JSONException e) {
            // The exception is rethrown unchecked, so the method needs no throws clause.
            throw new IllegalArgumentException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. A null reply means post failed, and then neither
                // listener hears anything.
                final String reply = post(serverUrl + "access", request);
                if (reply == null) {
                    return;
                }
                // Hands the reply to the main thread through mainHandler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IOnAccessListener listener = onAccessListener;
                        if (listener != null) {
                            // -1 remains when the reply is not JSON or has no integer "code".
                            int code = -1;
                            try {
                                code = new JSONObject(reply).getInt("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listener.onAccessListening(code);
                        }
                        // The server-message listener gets the raw reply whether or not an access
                        // listener is set.
                        tellServerMessage(reply);
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the access code, isDown and the last ICCID read to url + "result"; the reply's text
     * goes to the server-message listener.
     */
    public void dealConnectResult(int isDown) {
        final JSONObject request = new JSONObject();
        try {
            // accessCode and serverUrl come from the last startServer. Before any startServer, the
            // url becomes "nullresult", post fails on it, and nothing is delivered.
            request.put("code", accessCode);
            request.put("isDown", isDown);
            // The ICCID from the last successful readCardNo, or "" if none has succeeded.
            request.put("iccid", iccid);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = post(serverUrl + "result", request);
                // A failed post, which returns null, is dropped without telling any listener.
                if (reply != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tellServerMessage(reply);
                        }
                    });
                }
            }
        }).start();
    }

    private void tellServerMessage(String reply) {
        IOnServerMessageListener listener = onServerMessageListener;
        if (listener != null) {
            listener.serverMessageListening(reply);
        }
    }

    // Answers the reply's text, or null when the server cannot be reached.
    private static String post(String url, JSONObject request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Allows ten seconds each to connect and to wait for data.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            // Statuses of 400 and above read the error stream, so error bodies also reach the
            // listeners as text.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the body, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // The connection is disconnected on every path, whether the post succeeds or
                // fails.
                connection.disconnect();
            }
        }
    }
}
