/*
 * Locates word pronunciation files in the voc cache. A word id becomes a primary key w_us_<id> or
 * an alternate key c_us_<id>, with uk in place of us when the default voice type is off. Each file
 * sits in a subfolder named after the last two characters of its key. Presence checks on these
 * files require more than 1024 bytes.
 */
package cn.edu.garmero.listen.cache;

import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 缓存词汇发音
 */
public class WordVocCache {

	public final String vocExt = ".voc";
	private CacheStorage storage;
	private AppPreferences appPref;

	public WordVocCache(CacheStorage storage, AppPreferences appPref) {
		this.storage = storage;
		this.appPref = appPref;
	}

	public File vocDir() { return storage.vocDirPath(); }

	/**
	 * Looks for any file starting with name in that name's subfolder and applies no size check,
	 * unlike hasWordVocFile.
	 */
	public boolean hasVocFiles(final String name) {
		File[] files = vocFilesWithPrefix(name);
		return files != null && files.length > 0;
	}

	public boolean hasWordVocFile(long wordId) {
		return storage.isValidFile(wordVocFile(wordId));
	}

	public boolean hasAltVocFile(long wordId) {
		return storage.isValidFile(altVocFile(wordId));
	}

	public File wordVocFile(long wordId) {
		return FileUtils.getFile(vocPathFor(primaryKey(wordId)));
	}

	public File altVocFile(long wordId) {
		return FileUtils.getFile(vocPathFor(secondaryKey(wordId)));
	}

	private File[] vocFilesWithPrefix(final String name) {
		File[] files = new File(vocDirFor(name)).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(name);
			}
		});
		return (files != null && files.length > 0) ? files : null;
	}

	// 以名字最后一段的末两位作为子目录
	private String vocDirFor(String name) {
		// Example: w_us_1234 splits to the last segment 1234, giving folder 34 and path voc/34/. A
		// segment shorter than two characters uses the voc directory itself. The subfolder is
		// created here if absent, so merely looking up a path can create it.
		String tempName = null;
		try {
			String[] split = name.split("_");
			tempName = split[split.length-1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		String folder = "";
		if(tempName != null) {
			folder = (tempName.length()>=2) ? tempName.substring(tempName.length() - 2, tempName.length()) : "";
		}
		String path = vocDir().toString() + "/" + folder;
		File file = new File(path);
		if(!file.exists()) file.mkdir();
		return path += "/";
	}

	/**
	 * For word 1234 with the default voice type this yields .../voc/34/w_us_1234.voc.
	 */
	private String vocPathFor(String name) { return vocDirFor(name) + name + vocExt; }

	private String primaryKey(Long id) {
		return appPref.isDefaultVoiceType() ? wUsKey(id) : wUkKey(id);
	}

	private String secondaryKey(Long id) {
		return appPref.isDefaultVoiceType() ? cUsKey(id) : cUkKey(id);
	}

	private String wUsKey(Long id) { return "w_us_" + id; }
	private String wUkKey(Long id) { return "w_uk_" + id; }
	private String cUsKey(Long id) { return "c_us_" + id; }
	private String cUkKey(Long id) { return "c_uk_" + id; }
}
