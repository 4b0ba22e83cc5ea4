/*
 * Maps picture URLs to files in a cache directory on external storage and lists or deletes files
 * there. getFilePath joins the storage root, CACHE_DIR and the URL's last path segment;
 * AsynImageLoader writes downloads to that path.
 */
package com.xs.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片缓存，目录为 SD 卡下的 /FHCCache/.temp/
 */
public class FileUtil {
	public static final String CACHE_DIR = "/FHCCache/.temp/";

	/**
	 * 取地址最后一段作为文件名
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		// "a/b.jpg" gives "b.jpg"; a string without a slash is returned whole, because lastIndexOf
		// gives -1. Two URLs ending in the same name share one cache file.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 该地址的图片在缓存目录中的完整路径
	 */
	public static String getFilePath(String url) {
		return Environment.getExternalStorageDirectory().getPath() + CACHE_DIR + getFileName(url);
	}

	public static boolean existFile(String path) {
		return new File(path).isFile();
	}

	/**
	 * 列出 SD 卡下某目录中的所有文件名
	 */
	public static List<String> getAllFiles(String dir) {
		List<String> names = new ArrayList<String>();
		// listFiles returns null when the directory does not exist, which yields an empty list.
		File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		return names;
	}

	/**
	 * 删除 SD 卡下的文件
	 */
	public static boolean deleteFiles(String path) {
		// File.delete removes a directory only when it is empty, and returns false otherwise.
		return new File(Environment.getExternalStorageDirectory(), path).delete();
	}
}
