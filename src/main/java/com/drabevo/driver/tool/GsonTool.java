/*
 * Wraps one shared Gson instance that turns objects and lists into JSON strings and parses JSON
 * back into a given class.
 */
package com.drabevo.driver.tool;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson工具类
 */
public class GsonTool {

	/**
	 * Created once and reused by every method.
	 */
	private static final Gson gson = new Gson();

	/**
	 * JSON转对象；json为null（例如没有缓存）时返回null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		return gson.fromJson(json, cls);
	}

	/**
	 * List转JSON
	 */
	public static String ListToJson(List<?> list) {
		return gson.toJson(list);
	}

	/**
	 * 对象转JSON
	 */
	public static String TToJson(Object t) {
		return gson.toJson(t);
	}
}
