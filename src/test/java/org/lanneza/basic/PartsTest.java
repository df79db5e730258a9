/*
 * Unit tests that run without a server: each test installs a fresh ActionContext and a mock
 * servlet context rooted at a new temp directory, then calls the helpers directly. SendUtils
 * replies are captured through a mock response set for each call and compared as content type plus
 * body. JSON bodies are reparsed so that key order does not matter.
 */
package org.lanneza.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import net.sf.json.JSONObject;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.struts2.ServletActionContext;
import org.junit.Before;
import org.junit.Test;
import org.lanneza.basic.action.BaseAction;
import org.lanneza.basic.util.P;
import org.lanneza.basic.util.SendUtils;
import org.lanneza.basic.util.UploadUtil;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import com.opensymphony.xwork2.ActionContext;

/**
 * 类说明：SendUtils、UploadUtil、P 与 BaseAction 的 session 辅助
 */
public class PartsTest {
	private File root;

	@Before
	public void context() throws Exception {
		root = Files.createTempDirectory("webapp").toFile();
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		// The file: prefix roots the mock context at the temp directory, so real-path lookups
		// resolve under root.
		ServletActionContext.setServletContext(new MockServletContext("file:" + root.getPath()));
	}

	/** 调用 SendUtils，返回内容类型与答复 */
	private static String sent(Consumer<SendUtils> call) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ServletActionContext.setResponse(response);
		call.accept(new SendUtils());
		// Content type and body are joined with one space, so split(" ")[1] yields the body only
		// while the body itself contains no spaces.
		return response.getContentType() + " " + response.getContentAsString();
	}

	@Test
	public void sendJsonShapes() throws Exception {
		assertEquals("text/json;charset=utf-8 [\"a\"]", sent(s -> s.sendJson((Object) new String[] { "a" })));
		assertEquals("text/json;charset=utf-8 [\"a\",\"b\"]", sent(s -> s.sendJson(Arrays.asList("a", "b"))));
		// The second argument replaces json with html in the content type.
		assertEquals("text/html;charset=utf-8 {\"k\":1}", sent(s -> s.sendJson(Collections.singletonMap("k", 1), "html")));
		assertEquals("text/json;charset=utf-8 true", sent(s -> s.sendString()));
		String grid = sent(s -> s.sendJsonForGrid(Arrays.asList("a", "b")));
		assertEquals(JSONObject.fromObject("{\"total\":2,\"rows\":[\"a\",\"b\"]}"), JSONObject.fromObject(grid.split(" ")[1]));
	}

	@Test
	public void successAndFailureShapes() throws Exception {
		assertEquals(JSONObject.fromObject("{\"success\":\"false\",\"msg\":\"操作失败：x\"}"),
				JSONObject.fromObject(sent(s -> s.sendFailure("：x")).split(" ")[1]));
		assertEquals("操作失败", JSONObject.fromObject(sent(s -> s.sendFailure()).split(" ")[1]).get("message"));
		assertEquals(JSONObject.fromObject("{\"data\":\"d\",\"success\":true}"),
				JSONObject.fromObject(sent(s -> s.sendJsonForDzsw("d")).split(" ")[1]));
	}

	@Test
	public void uploadUtilHelpers() throws Exception {
		// The extension keeps its dot and is taken from the last dot only; a name without a dot
		// gives an empty string.
		assertEquals(".txt", UploadUtil.getExtention("a.b.txt"));
		assertEquals("", UploadUtil.getExtention("README"));
		assertEquals("b.txt", UploadUtil.getShortName("/a/b.txt"));
		// getpath appends its argument to the real path of the mock context root.
		assertEquals(root.getAbsolutePath() + "/upload", UploadUtil.getpath("/upload"));
		UploadUtil.delete(root.getPath());
		// After delete is called on the root directory, it must still exist as a directory.
		assertTrue(root.isDirectory());
	}

	@Test
	public void saveFilesAsLocalCopiesEachFile() throws Exception {
		List<File> files = new ArrayList<File>();
		for (String content : new String[] { "A", "B" })
			files.add(Files.write(Files.createTempFile("src", ".txt"), content.getBytes()).toFile());
		List<String> paths = UploadUtil.saveFilesAsLocal(files, Arrays.asList("a.txt", "b.jsp"));
		// Two entries come back per file: indexes 0 and 1 for a.txt, and 2 and 3 for b.jsp, with
		// each pair naming the same saved copy.
		assertEquals(4, paths.size());
		assertTrue(paths.get(0).endsWith(".txt"));
		// The saved name for b.jsp does not keep the .jsp extension.
		assertFalse(paths.get(2).endsWith(".jsp"));
		assertEquals(paths.get(0), paths.get(1));
		assertEquals(paths.get(2), paths.get(3));
		assertEquals("A", new String(Files.readAllBytes(new File(paths.get(0)).toPath())));
		assertEquals("B", new String(Files.readAllBytes(new File(paths.get(2)).toPath())));
		UploadUtil.delete(paths.get(0));
		assertFalse(new File(paths.get(0)).exists());
		// A source file that does not exist surfaces as a RuntimeException.
		assertThrows(RuntimeException.class, () -> UploadUtil.saveFilesAsLocal(Arrays.asList(new File(root, "none")), Arrays.asList("none")));
	}

	/**
	 * The fields cover a flat array, a nested array and a null value.
	 */
	public static class Bean {
		private String[] names = { "a", "b" };
		private String[][] grid = { { "c" }, { "d" } };
		private String none;

		public String[] getNames() { return names; }
		public void setNames(String[] names) { this.names = names; }
		public String[][] getGrid() { return grid; }
		public void setGrid(String[][] grid) { this.grid = grid; }
		public String getNone() { return none; }
		public void setNone(String none) { this.none = none; }
	}

	@Test
	public void pLogsFieldsArraysAsLists() {
		final List<String> lines = new ArrayList<String>();
		// Captures every rendered message logged to Bean's logger so that the exact lines can be
		// asserted.
		Logger.getLogger(Bean.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) { lines.add(event.getRenderedMessage()); }
			public void close() {}
			public boolean requiresLayout() { return false; }
		});
		P.p(new Bean());
		assertEquals(Arrays.asList("names : [a, b]", "grid : [[c], [d]]", "none : null"), lines);

		// System.out is swapped for a buffer and restored in finally, so a failing call cannot
		// leave output redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			P.p(null);
			P.main(null);
		} finally {
			System.setOut(out);
		}
		assertEquals("paramBean : null\n0\n", printed.toString());
	}

	@Test
	public void sessionPutAndGetShareTheRequestSession() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		ServletActionContext.setRequest(request);
		// Two separate actions see the same value because both go through the request set on
		// ServletActionContext, whose session holds the attribute.
		new BaseAction().sessionPut("k", "v");
		assertEquals("v", new BaseAction().sessionGet("k"));
		assertEquals("v", request.getSession().getAttribute("k"));
	}
}
