package com.drabevo.driver.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：each object is serialized into a private file of the app named by its key
 * (cash_*). Callers cache the JSON text of enumeration replies and refetch it, when online,
 * once the copy is missing or older than CACHE_TIME.
 */
public class Utils {

	/** 缓存有效期：1小时 */
	private static final long CACHE_TIME = 60 * 60 * 1000;

	/**
	 * 缓存是否失效：没有缓存文件，或文件超过CACHE_TIME未更新
	 */
	public static boolean isCacheDataFailure(Context context, String key) {
		File data = context.getFileStreamPath(key);
		if (!data.exists()) {
			return true;
		}
		return System.currentTimeMillis() - data.lastModified() > CACHE_TIME;
	}

	/**
	 * 保存对象
	 */
	public static boolean saveObject(Context context, Serializable data, String key) {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			oos.writeObject(data);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 读取对象，没有缓存或读取失败时返回null
	 */
	public static Object readObject(Context context, String key) {
		if (!context.getFileStreamPath(key).exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(key);
			ois = new ObjectInputStream(fis);
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 所有缓存文件名（应用私有文件目录下的文件）
	 */
	public static String[] queryAllFile(Context context) {
		return context.fileList();
	}

	/**
	 * 删除缓存文件
	 */
	public static boolean delete(Context context, String fileName) {
		return context.deleteFile(fileName);
	}
}
