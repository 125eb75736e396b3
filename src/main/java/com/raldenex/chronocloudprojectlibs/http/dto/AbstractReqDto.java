/*
 * Base class for request DTOs that turns an object into string parameters by reflection.
 * getFieldValueMap reads each field declared on the runtime class through its public getter, then
 * merges the fields of each superclass up the chain. The base fields below therefore join the map
 * whenever their getters return non-null. Values come from the getters, not the fields, which is
 * why the location and time getters can return values other than the stored fields.
 */
package com.raldenex.chronocloudprojectlibs.http.dto;

import android.annotation.SuppressLint;

import com.raldenex.chronocloudprojectlibs.base.LibsKey;
import com.raldenex.chronocloudprojectlibs.util.MD5Util;
import com.raldenex.chronocloudprojectlibs.util.MUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：请求entity父类
 */
@SuppressLint("DefaultLocale")
public abstract class AbstractReqDto {
	private static final String SIGN = "sign";
	public static final String conventionsString = "YOUR_SIGN_SALT";
	private String deviceType = "1";// 设备类型
	private String reqTime;
	/**
	 * These four fields only give the reflection loop names to find getters by. Their getters
	 * return LibsKey values instead of the fields, with getX and getY repeating longitude and
	 * latitude.
	 */
	private String longit;
	private String latit;
	private String x;
	private String y;
	private String language = "zhcn";

	public String getLongit() {
		return LibsKey.Longitude;
	}

	public String getLatit() {
		return LibsKey.Latitude;
	}

	public String getX() {
		return LibsKey.Longitude;
	}

	public String getY() {
		return LibsKey.Latitude;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getReqTime() {
		// Evaluated each time the map is built, using MUtils.getDate with the pattern
		// yyyyMMddHHmmss.
		return MUtils.getDate(null, "yyyyMMddHHmmss");
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * 功能描述：获得map组
	 * @param bean
	 * @return
	 */
	public static Map<String, String> getMap(Object bean) {
		return getFieldValueMap(bean);
	}

	/**
	 * 功能描述：获得FieldValueMap
	 * 先获取本类变量，再合并父类变量
	 * @param bean
	 * @return
	 */
	public static Map<String, String> getFieldValueMap(Object bean) {
		Class<?> cls = bean.getClass();
		Map<String, String> valueMap = new HashMap<>();
		Method[] methods = cls.getDeclaredMethods();
		Field[] fields = cls.getDeclaredFields();

		for (Field field : fields) {
			try {
				String fieldGetName = parGetName(field.getName());
				// isExistGet looks only at methods declared on this class, so an inherited getter
				// does not count. getMethod then needs it public; a private getter throws and is
				// skipped by the catch.
				if (!isExistGet(methods, fieldGetName))
					continue;
				Method fieldGetMet = cls.getMethod(fieldGetName);
				Object fieldVal = fieldGetMet.invoke(bean);
				String result = null;
				if (null != fieldVal) {
					result = String.valueOf(fieldVal);
				}
				// A field named sign is replaced by MD5Util.encryption of its value with
				// conventionsString appended; other fields are left out when their getter returns
				// null.
				if (field.getName().equals(SIGN)) {
					valueMap.put(field.getName(), MD5Util.encryption(result + conventionsString));
				} else {
					if (null != result) {
						valueMap.put(field.getName(), result);
					}
				}
			} catch (Exception e) {
				continue;
			}
		}
		// Superclass entries are added last and overwrite subclass entries with the same key.
		valueMap.putAll(getSuperFieldValueMap(bean, cls));
		return valueMap;
	}

	/**
	 * 功能描述：获得FieldName父类的Map
	 * @param bean
	 * @param cls
	 * @return
	 */
	public static Map<String, String> getSuperFieldValueMap(Object bean, Class<?> cls) {
		Map<String, String> map = new HashMap<>();
		// Recursion stops at Object, whose generic superclass is null; at each level, ancestors'
		// entries overwrite equal keys.
		if (null == cls.getGenericSuperclass()) {
			return map;
		}
		cls = cls.getSuperclass();
		Method[] methods = cls.getDeclaredMethods();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			try {
				String fieldGetName = parGetName(field.getName());
				if (!isExistGet(methods, fieldGetName))
					continue;
				Method fieldGetMet = cls.getMethod(fieldGetName);
				Object fieldVal = fieldGetMet.invoke(bean);
				if (null != fieldVal) {
					if (field.getName().equals(SIGN)) {
						map.put(field.getName(), MD5Util.encryption(fieldVal + conventionsString));
					} else {
						map.put(field.getName(), String.valueOf(fieldVal));
					}
				}
			} catch (Exception e) {
				continue;
			}
		}
		map.putAll(getSuperFieldValueMap(bean, cls));
		return map;
	}

	private static boolean isExistGet(Method[] methods, String fieldGet) {
		boolean flag = false;
		for (Method met : methods) {
			if (fieldGet.equals(met.getName())) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 功能描述：拼接在某属性的 get方法
	 * @param fieldName
	 * @return String
	 */
	private static String parGetName(String fieldName) {
		if (null == fieldName || "".equals(fieldName)) {
			return null;
		}
		if (fieldName.length() == 1) {
			fieldName = "get" + fieldName.toUpperCase();
			return fieldName;
		}
		// Example: reqTime gives getReqTime and x gives getX. A name whose second letter is upper
		// case keeps its first letter, so SIGN gives getSIGN, which matches no method and is
		// skipped.
		String pfix = fieldName.substring(1, 2);
		boolean flag = Character.isUpperCase(pfix.charAt(0));
		if (flag) {
			fieldName = "get" + fieldName;
		} else {
			fieldName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		}
		return fieldName;
	}

}
