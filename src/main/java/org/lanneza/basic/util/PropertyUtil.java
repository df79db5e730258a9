/*
 * Loads config.properties from the classpath root once, during class initialisation, into one
 * shared Properties object that every getProperty call reads; a failed load is only logged, and
 * keys that were not loaded return null.
 */
package org.lanneza.basic.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 类说明：读取 classpath 下 config.properties 中的配置
 */
public class PropertyUtil {

	private static final Logger logger = Logger.getLogger(PropertyUtil.class);

	private static final Properties PROPERTIES = new Properties();

	static {
		// If the resource is absent, the stream is null and load throws, which the catch logs
		// instead of letting class initialisation fail.
		try (InputStream in = PropertyUtil.class.getResourceAsStream("/config.properties")) {
			PROPERTIES.load(in);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private PropertyUtil(){}

	public static String getProperty(String key) {
		return PROPERTIES.getProperty(key);
	}
}
