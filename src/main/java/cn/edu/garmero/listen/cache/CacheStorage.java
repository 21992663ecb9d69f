/*
 * Defines the on-disk layout of the app's caches under a public external storage folder named
 * zhimi. It hands out each directory as a File, passing the path through FileUtils.ensureDir on
 * every call. It also lists cached voice names, checks file validity for the other cache classes
 * in this package and deletes directory trees.
 */
package cn.edu.garmero.listen.cache;

import android.content.Context;
import android.os.Environment;

import cn.edu.garmero.listen.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 缓存文件系统
 * 包括：图片、声音
 */
public class CacheStorage {
	public static final String PACKAGE_NAME = "cn.edu.garmero.listen";
	/**
	 * Every other path except the API cache is built from this root with trailing slashes, so the
	 * pieces concatenate directly.
	 */
	private final String rootDir = Environment.getExternalStoragePublicDirectory("zhimi").toString() + "/";

	private final String downloadDir = rootDir + "download/"; //下载目录
	private final String articleDir = rootDir + "article/";
	private final String srtDir = articleDir + "srt/";

	private final String mp3Dir = articleDir + "mp3/";
	private final String vocDir = rootDir + "voc/";
	private final String cacheDir = rootDir + ".cache/";
	private final String usaVoiceDir = rootDir + "usa_voice/";

	private Context context;

	public CacheStorage(Context context) {
		this.context = context;
	}

	public File rootDirPath() { return createDir(rootDir); }
	public File downloadDirPath() { return createDir(downloadDir); }
	public File srtDirPath() { return createDir(srtDir); }
	public File mp3DirPath() { return createDir(mp3Dir); }

	public File articleDirPath() {return createDir(articleDir);}
	public File vocDirPath() { return createDir(vocDir); }


	public File cacheDirPath() { return createDir(cacheDir); }

	/**
	 * The API cache lives in the app's private files directory, not in external storage.
	 */
	public File apiCacheDir() { return createDir(context.getFilesDir() + "/api_cache"); }
	public File apiCacheFile(String tag) { return new File(apiCacheDir() + "/" + tag); }
	public File usaVoiceDirPath() { return createDir(usaVoiceDir); }

	private File createDir(String path) {
		File dir = new File(path);
		return FileUtils.ensureDir(dir);
	}


	/**
	 * 列出voc目录中以.开头、以13位以上数字结尾的文件名，
	 * 去掉末尾13位后相同的只保留一个，返回去掉开头点的名字
	 */
	public List<String> listCachedNames() {
		// The regex requires a leading dot and at least 13 trailing digits, so every accepted name
		// is longer than 13 characters.
		File[] files = vocDirPath().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				Pattern pattern = Pattern.compile("^\\..*\\d{13,}$");
				Matcher matcher = pattern.matcher(name);
				return matcher.matches();
			}
		});

		List<String> list = new ArrayList<>();
		if(files == null || files.length < 0) {
			;
		} else {
			for(int i = 0; i < files.length; i++) {
				list.add(files[i].getName());
			}
		}
		// Returns null, not an empty list, when no name matched.
		if(list.size()<=0) return null;

		Collections.sort(list);

		// Keyed by the name minus its last 13 characters. Because the list is sorted ascending and
		// put overwrites, the last name per key is kept. Example: .ab0000000000001 and
		// .ab0000000000002 share the key .ab, and ab0000000000002 is kept. The result follows
		// HashMap iteration order, not the sorted order.
		Map<String,String> temp = new HashMap<>();
		for(int i = 0; i < list.size(); i++) {
			String name = list.get(i);
			if(name.length() > 13) {
				temp.put(name.substring(0, name.length()-13), name.substring(1));
			}
		}
		List<String> folderList = new ArrayList<>();
		for (Map.Entry<String,String> entry : temp.entrySet()) {
			folderList.add(entry.getValue());
		}
		return folderList;
	}


	/**
	 * Only files larger than 1024 bytes count as valid, so a file of 1024 bytes or less reads as
	 * absent.
	 */
	protected boolean isValidFile(File file) { return file.exists() && file.length() > 1024; }

	/**
	 * Depth-first: each subdirectory is emptied before it is deleted, then the target itself is
	 * deleted. A missing target is only passed to delete.
	 */
	public void deleteRecursively(File target) {
		if (target.exists()) {
			File[] files = target.listFiles();
			if (files == null) files = new File[0];
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory())
					deleteRecursively(files[i]);
				else
					files[i].delete();
			}
		}
		target.delete();
	}
}
