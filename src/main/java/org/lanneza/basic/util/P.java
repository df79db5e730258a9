/*
 * Logs every declared field of a bean at debug level through a logger named after the bean's
 * class, reading each value via the getter that PropertyDescriptor finds. A field without a
 * matching getter and setter raises IntrospectionException, which is printed and skipped, so only
 * bean properties are logged. main prints where "[L" sits in the toString of an Integer array.
 */
package org.lanneza.basic.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * 以 debug 日志输出 bean 各字段的值
 */
public class P {

	/**
	 * Always returns 0; a null bean is reported on standard out rather than in the log.
	 */
	public static <T> int p(T bean) {
		if (bean == null) {
			System.out.println("paramBean : null");
			return 0;
		}
		Class clazz = bean.getClass();
		Logger log = Logger.getLogger(clazz);
		Field[] fields = clazz.getDeclaredFields();

		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				PropertyDescriptor pd = new PropertyDescriptor(fieldName,
						clazz);
				Method readMethod = pd.getReadMethod();

				try {
					if (readMethod.invoke(bean) == null) {
						log.debug(fieldName + " : null");
					} else {
						String fv = readMethod.invoke(bean).toString();
						// 数组中 "[L" 在开头为一维数组，在其后为多维数组；非数组照常输出
						switch (readMethod.invoke(bean) instanceof Object[] ? fv.indexOf("[L") : -1) {
						case -1:
							log.debug(fieldName + " : " + fv);
							break;
						case 0:
							log.debug(fieldName
									+ " : "
									+ Arrays.toString((Object[]) readMethod
											.invoke(bean)));
							break;
						default:
							log.debug(fieldName
									+ " : "
									+ Arrays.deepToString((Object[][]) readMethod
											.invoke(bean)));
							break;
						}
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (IntrospectionException e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	public static void main(String[] args) {
		Integer[] ints = new Integer[0];
		String it = ints.toString();
		int iti = it.indexOf("[L");
		System.out.println(iti);
	}
}
