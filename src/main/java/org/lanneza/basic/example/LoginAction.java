/*
 * Handles the example login: fills a login-user bean with the current HTTP session id, stores it
 * in the session through the inherited helper, and writes the bean back as the JSON reply.
 */
package org.lanneza.basic.example;

import org.apache.log4j.Logger;
import org.lanneza.basic.action.BaseAction;
import org.lanneza.basic.bean.SessionLoginUserBean;
import org.lanneza.basic.util.SendUtils;

/**
 * 类说明：示例登录，把登录用户存入 session 并以 JSON 答复
 */
public class LoginAction extends BaseAction {
	private static final long serialVersionUID = 1L;
	private final static Logger log = Logger.getLogger(LoginAction.class);

	public String execute() {
		SessionLoginUserBean loginUser = new SessionLoginUserBean() {
		};
		loginUser.set_SESSION_ID(request.getSession().getId());
		sessionPut_sessionLoginUserBean(loginUser);
		MaxSecondsSessionClear(null);
		log.debug("--------登录：" + loginUser.get_IP_ADDR() + "------------");
		new SendUtils().sendJson(loginUser);
		// NONE tells Struts to render no result, since the reply body has already been written.
		return NONE;
	}
}
