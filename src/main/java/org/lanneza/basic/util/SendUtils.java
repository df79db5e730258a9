/*
 * Writes JSON or plain strings to the current Struts response, which is fetched from
 * ServletActionContext on every call. Each send method sets a text/… utf-8 content type, prints
 * one payload and closes the writer. The success, failure and Dzsw helpers clear and refill the
 * shared instance map and pass through sendJson(Map) to sendJson(), which serializes getMap().
 * sendJsonForGrid adds to that same map without clearing it. Exceptions are printed, not rethrown,
 * so the caller never learns that a write failed.
 */
package org.lanneza.basic.util;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class SendUtils {

	/**
	 * Payload of sendString(); it is "true" unless replaced with setString.
	 */
	String string = "true";

	/**
	 * When true, sendJson(), sendJson(List), sendJsonForGrid and both sendString methods also log
	 * the payload; the Object overloads ignore it.
	 */
	boolean systemOut = false;

	private final static Logger log = Logger.getLogger(SendUtils.class);

	public static JSONArray getJsonArrayFromObject(Object object) {
		return JSONArray.fromObject(object);
	}

	public static JSONObject getJsonObjectFromObject(Object object) {

		return JSONObject.fromObject(object);
	}

	/**
	 * Shared state for the map-based methods; it is an instance field, so keys persist between
	 * calls on the same SendUtils.
	 */
	Map<String, Object> map = new HashMap<String, Object>();

	public void sendJson() {

		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("text/json;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print(JSONObject.fromObject(getMap()));
			if (systemOut)
				log.debug(JSONObject.fromObject(getMap()).toString());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendJson(Object obj) {

		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("text/json;charset=utf-8");
			PrintWriter out = response.getWriter();
			// Arrays and lists become a JSON array; anything else is serialized as a JSON object.
			if (obj instanceof Object[] || obj instanceof List) {
				out.print(JSONArray.fromObject(obj).toString());
			} else {
				out.print(JSONObject.fromObject(obj).toString());
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendJson(Object obj,String type) {

		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			// type fills in the subtype, for example "html" gives "text/html;charset=utf-8", while
			// the body is still JSON.
			response.setContentType("text/"+type+";charset=utf-8");
			PrintWriter out = response.getWriter();
			if (obj instanceof Object[] || obj instanceof List) {
				out.print(JSONArray.fromObject(obj).toString());
			} else {
				out.print(JSONObject.fromObject(obj).toString());
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendJson(List<?> list) {

		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("text/json;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print(getJsonArrayFromObject(list));
			if (systemOut)
				log.debug(getJsonArrayFromObject(list).toString());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shared map with the argument, so later sendSuccess or sendFailure calls clear
	 * and refill the caller's own map.
	 */
	public void sendJson(Map<String, Object> map) {

		this.map = map;
		sendJson();
	}

	/**
	 * Output is {"total": size, "rows": list}, e.g. a 3-item list gives total 3; the map is not
	 * cleared first, so keys left by earlier calls are sent too.
	 */
	public void sendJsonForGrid(List<?> list) {

		try {
			map.put("total", list.size());
			map.put("rows", list);

			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("text/json;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print(JSONObject.fromObject(getMap()));
			if (systemOut)
				log.debug(JSONObject.fromObject(getMap()));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendString() {

		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("text/json;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print(getString());
			if (systemOut)
				log.debug(getString());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendString(String msg) {

		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("text/json;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print(msg);
			if (systemOut)
				log.debug(msg);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * success is sent as the string "true", not a boolean; the overload with msg appends msg to
	 * the fixed text.
	 */
	public void sendSuccess() {

		map.clear();
		map.put("success", "true");
		map.put("msg", "操作成功");
		sendJson(map);
	}

	public void sendSuccess(String msg) {

		map.clear();
		map.put("success", "true");
		map.put("msg", "操作成功" + msg);
		sendJson(map);
	}

	public void sendFailure() {

		map.clear();
		map.put("success", "false");
		map.put("msg", "操作失败");
		// Only this no-argument failure variant also sets "message".
		map.put("message", "操作失败");
		sendJson(map);
	}

	public void sendFailure(String msg) {

		map.clear();
		map.put("success", "false");
		map.put("msg", "操作失败" + msg);
		sendJson(map);
	}

	public void sendJsonForDzsw(Object data) {
		map.clear();
		map.put("data", data);
		// Here success is the Boolean true, unlike the string "true" used by sendSuccess.
		map.put("success", true);
		sendJson(map);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}

	public boolean isSystemOut() {
		return systemOut;
	}

	public void setSystemOut(boolean systemOut) {
		this.systemOut = systemOut;
	}

}
