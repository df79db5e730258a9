/*
 * Abstract base for the logged-in user object kept in session, holding a session id and the client
 * IP that BaseAction fills in before storing it.
 */
package org.lanneza.basic.bean;

/**
 * 
 * 类说明：登录用户session
 */
public abstract class SessionLoginUserBean {
	private String _SESSION_ID;
	private String _IP_ADDR;

	public String get_SESSION_ID() {
		return _SESSION_ID;
	}

	public void set_SESSION_ID(String _SESSION_ID) {
		this._SESSION_ID = _SESSION_ID;
	}

	public String get_IP_ADDR() {
		return _IP_ADDR;
	}

	public void set_IP_ADDR(String _IP_ADDR) {
		this._IP_ADDR = _IP_ADDR;
	}

}
