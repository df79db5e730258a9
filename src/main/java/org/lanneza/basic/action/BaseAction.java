/*
 * Base Struts2 action that receives the request, response and session through the aware interfaces
 * and offers session helpers on top of them. sessionPut and sessionGet first call initSession,
 * which falls back to the ActionContext request and a SessionMap over it when nothing was
 * injected. The login-user helpers skip that step and rely on request and session already being
 * set. The login bean is kept under X.SESSION_LOGIN.SESSION_LOGIN_USER, the same key
 * SessionInterceptor reads.
 */
package org.lanneza.basic.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;
import org.lanneza.basic.X;
import org.lanneza.basic.bean.SessionLoginUserBean;

/**
 * 
 * 类描述：basicAction<br>
 */

public class BaseAction extends ActionSupport implements SessionAware,
		ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = -1387039478169906491L;
	public HttpServletRequest request;
	public HttpServletResponse response;
	public Map<String, Object> session;
	public ActionContext ctx;

	/* 请求参数 "_" 的值 */
	private String value;

	/**
	 * Struts binds a request parameter named "_" through this setter and its getter.
	 */
	public void set_(String value)
	{
		this.value = value;
	}

	public String get_()
	{
		return value;
	}
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setSession(Map<String, Object> session) {
		this.session = (SessionMap) session;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Fills request and session only when they are null, so injected values win; ctx is refreshed
	 * on every call.
	 */
	private void initSession() {
		ctx = ActionContext.getContext();

		if (request == null)
			request = (HttpServletRequest) ctx
					.get(ServletActionContext.HTTP_REQUEST);

		if (session == null)
			session = new SessionMap(request);
	}

	/**
	 * 
	 * @param key
	 * @param target
	 * @return session
	 */
	public Map<String, Object> sessionPut(String key, Object target) {
		initSession();
		session.put(key, target);
		return session;
	}

	/**
	 * 
	 * @param key
	 * @return session 中的值
	 */
	public Object sessionGet(String key) {
		initSession();
		return session.get(key);
	}

	/**
	 * sessionLoginUserBean session key 固定值
	 * 
	 * @param target
	 * @return session
	 */
	public Map<String, Object> sessionPut_sessionLoginUserBean(
			SessionLoginUserBean target) {
		// Stamps the client address on the bean before storing it; request must be non-null
		// because initSession is not called here.
		target.set_IP_ADDR(request.getRemoteAddr());
		session.put(X.SESSION_LOGIN.SESSION_LOGIN_USER, target);
		return session;
	}

	/**
	 * sessionLoginUserBean session key 固定值
	 * 
	 * @return 登录用户
	 */
	public SessionLoginUserBean sessionGet_sessionLoginUserBean() {
		return (SessionLoginUserBean) session
				.get(X.SESSION_LOGIN.SESSION_LOGIN_USER);
	}

	/**
	 * Sets the idle timeout of the current HTTP session; null falls back to SESSION_TIME_OUT, 60 *
	 * 30 = 1800 seconds.
	 */
	public void MaxSecondsSessionClear(Integer seconds) {
		if (seconds == null)
			seconds = X.SESSION_LOGIN.SESSION_TIME_OUT;
		ServletActionContext.getRequest().getSession()
				.setMaxInactiveInterval(seconds);
	}

}
