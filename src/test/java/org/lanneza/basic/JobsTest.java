/*
 * Integration tests that boot the real webapp in embedded Jetty on a free local port and drive it
 * over HTTP. They log in for a session cookie, post hand-built multipart bodies to the upload
 * action, and check both the JSON answer and the stored files. One server is shared by all tests,
 * and each test builds its own cookie-aware client.
 */
package org.lanneza.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 类说明：在嵌入的 Jetty 中以 web.xml、struts.xml 走登录与上传
 */
public class JobsTest {
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the OS pick a free port; the actual port is read back from the connector to
		// build base.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		// The descriptor path is relative to the working directory, so the tests must run from the
		// project root.
		WebAppContext app = new WebAppContext(Files.createTempDirectory("webapp").toString(), "/");
		app.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpResponse<String> send(HttpClient client, HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpClient client(CookieManager cookies) {
		// The cookie handler keeps the session cookie, so every later request from this client
		// joins the session created by login.
		return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).cookieHandler(cookies).build();
	}

	/** 登录示例 action，返回带 session 的 client */
	private static HttpClient login() throws Exception {
		CookieManager cookies = new CookieManager();
		HttpClient client = client(cookies);
		JSONObject user = JSONObject.fromObject(
				send(client, HttpRequest.newBuilder(URI.create(base + "/login.action?_=1700000000000"))).body());
		assertEquals("127.0.0.1", user.get("_IP_ADDR"));
		// Only a prefix match is required, so the cookie value may carry extra text after the
		// session id.
		assertTrue(cookies.getCookieStore().getCookies().get(0).getValue().startsWith(user.getString("_SESSION_ID")));
		return client;
	}

	/** 每个内容作为一个 myFile 上传 */
	private static HttpResponse<String> upload(HttpClient client, String... contents) throws Exception {
		StringBuilder body = new StringBuilder();
		// Each part is a boundary line, then disposition and type headers, a blank line and the
		// content; the closing boundary adds two trailing dashes.
		for (int i = 0; i < contents.length; i++)
			body.append("--XyZ\r\nContent-Disposition: form-data; name=\"myFile\"; filename=\"f" + i
					+ ".txt\"\r\nContent-Type: text/plain\r\n\r\n" + contents[i] + "\r\n");
		body.append("--XyZ--\r\n");
		return send(client, HttpRequest.newBuilder(URI.create(base + "/upload.action"))
				.header("Content-Type", "multipart/form-data; boundary=XyZ")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())));
	}

	@Test
	public void loginThenUploadSeveralFiles() throws Exception {
		HttpClient client = login();
		String[] contents = { "one", "two", "three", "four", "five", "six" };
		JSONObject answer = JSONObject.fromObject(upload(client, contents).body());
		assertEquals("ok", answer.get("uploadDone"));
		assertEquals(6, answer.getJSONArray("myFileContentType").size());
		JSONArray paths = answer.getJSONArray("realPathString");
		// There are two entries per file: index 2i is a web path fetched back over HTTP and 2i+1
		// is a local path read from disk, so file 2 uses entries 4 and 5.
		assertEquals(12, paths.size());
		for (int i = 0; i < contents.length; i++) {
			assertEquals(contents[i], send(client, HttpRequest.newBuilder(URI.create(base + paths.getString(2 * i)))).body());
			assertEquals(contents[i], new String(Files.readAllBytes(Paths.get(paths.getString(2 * i + 1)))));
		}
	}

	@Test
	public void uploadWithoutLoginIsSessionLost() throws Exception {
		// A client with an empty cookie store has no session, and the server answers the upload
		// with 401.
		assertEquals(401, upload(client(new CookieManager()), "x").statusCode());
	}

	@Test
	public void uploadWithoutFileIsInput() throws Exception {
		// With no parts, only the closing boundary is sent, and all three answer fields serialise
		// as null.
		assertEquals("{\"myFileContentType\":null,\"realPathString\":null,\"uploadDone\":null}", upload(login()).body());
	}
}
