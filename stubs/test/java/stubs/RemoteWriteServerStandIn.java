/*
 * Stand-in for the remote card-writing server, which can't be had: a small HTTP server on this
 * machine's loopback address whose replies are computed from each request. POST .../access with
 * {"code", "businessData"} answers {"code": 0 for a non-empty code, else 1, "msg", "businessData"};
 * POST .../result with {"code", "isDown", "iccid"} answers {"code": 0, "msg", "iccid"}.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RemoteWriteServerStandIn {
	private final HttpServer server;

	public RemoteWriteServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The server's base url, without the trailing "/". */
	public String url() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/rw";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			JSONObject request = new JSONObject(read(exchange.getRequestBody()));
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/access")) {
				String code = request.optString("code");
				reply = new JSONObject()
						.put("code", code.isEmpty() ? 1 : 0)
						.put("msg", code.isEmpty() ? "no access code" : "access " + code)
						.put("businessData", request.optString("businessData"))
						.toString();
			} else if (path.endsWith("/result")) {
				boolean written = request.optInt("isDown") == 1;
				reply = new JSONObject()
						.put("code", 0)
						.put("msg", (written ? "written " : "not written ") + request.optString("iccid"))
						.put("iccid", request.optString("iccid"))
						.toString();
			} else {
				status = 404;
				reply = "{\"code\":404}";
			}
		} catch (JSONException e) {
			status = 400;
			reply = "{\"code\":400}";
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
