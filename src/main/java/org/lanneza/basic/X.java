/*
 * Holds the string keys and numeric limits shared across the program as nested constant classes:
 * paging parameter names and counts, the session attribute name and idle timeout for the logged-in
 * user, and a bean scope name.
 */
package org.lanneza.basic;

/**
 * 
 * 类说明：系统变量类
 */
public abstract class X {
	/**
	 * 类说明：关于分页的系统常量
	 */
	public abstract class PAGE {
		public static final String PAGE_SELECT_STAR = "pageSelectStar";

		public static final String PAGE_SELECT_END = "pageSelectEnd";

		public static final String START_INDEX = "startIndex";
		public static final String PAGE_SIZE = "pageSize";

		public static final int SHOW_MAX = 7;

		public static final int PRE_MAX = 10;
	}

	/**
	 * 类说明：session登录，所产生的，相关常量
	 */
	public abstract class SESSION_LOGIN {
		/**
		 * Key under which BaseAction stores the login bean and SessionInterceptor looks it up.
		 */
		public static final String SESSION_LOGIN_USER = "session_user";

		/* session 超时秒数 */
		public static final int SESSION_TIME_OUT = 60 * 30;
	}

	public abstract class SPRING {
		public static final String SCOPE = "prototype";
	}
}
