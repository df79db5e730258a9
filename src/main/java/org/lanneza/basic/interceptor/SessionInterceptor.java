/*
 * Struts2 interceptor that lets an action run only while the HTTP session holds a login bean under
 * X.SESSION_LOGIN.SESSION_LOGIN_USER. Otherwise it returns the result code "sessionlost", which
 * the Struts configuration has to map to a result. init and destroy do nothing.
 */
package org.lanneza.basic.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.lanneza.basic.X;
import org.lanneza.basic.bean.SessionLoginUserBean;

public class SessionInterceptor implements Interceptor {
	private static final long serialVersionUID = 285887038029309574L;
	private final static Logger log = Logger
			.getLogger(SessionInterceptor.class);

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		SessionLoginUserBean loginUser = (SessionLoginUserBean) ServletActionContext
				.getRequest().getSession()
				.getAttribute(X.SESSION_LOGIN.SESSION_LOGIN_USER);
		if (loginUser == null) {

			log.debug("--------session  已丢失------------");
			// Returning without invocation.invoke() ends the chain, so the action itself never
			// executes.
			return "sessionlost";
		} else {
			log.debug("--------session  保持中------------");
			return invocation.invoke();
		}

	}

}
