/*
 * Tracks cached article subtitle (srt) and audio (voc) files on disk and works out which still
 * have to be downloaded. A file is named after its article id plus extension, and an album mark
 * (start mark, album id, end mark) can be appended to record its album; one file can carry several
 * marks. missingUrls lists the present files, tags those of the requested articles on a background
 * thread, and returns download URLs for the rest. countMatchingFiles and listMatchingIds look
 * files up by mark, while deleteByIds and cleanStaleFiles remove them.
 */
package cn.edu.garmero.listen.cache;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 缓存文章相关文件：srt,mp3,voc,pic
 */
public class ArticleFileCache {

	/**
	 * 目录结构
	 * zhimi
	 * 		.cache
	 * 		article
	 * 			srt
	 * 			mp3
	 * 		voc 用于缓存生词发音文件
	 * 		usa_voice
	 */

	private static final String ID_START_MARK = "lllll", ID_END_MARK = "rrrrr";
	/**
	 * Extensions follow the numeric id directly, so article 42 has subtitle 42.srt and audio
	 * 42.voc before any album mark.
	 */
	private static final String SRT_EXT = ".srt", VOC_EXT = ".voc", PIC_EXT = ".pic";
	private CacheStorage storage;

	public ArticleFileCache(CacheStorage storage) {
		this.storage = storage;
	}


	private File srtDir() { return storage.srtDirPath(); }
	/**
	 * Audio files live in CacheStorage's mp3 directory, not its voc directory. picDir is the
	 * article directory that holds both the mp3 and srt subfolders.
	 */
	private File vocDir() { return storage.mp3DirPath(); }
	private File picDir() { return storage.articleDirPath(); }

	//判断资源文件是否存在
	public boolean hasArticleFiles(long articleId) { return hasSrt(articleId) && hasVoc(articleId); }
	/**
	 * Emits a single Boolean that is true only if every article has both files; an empty list
	 * gives true, since all() has nothing to reject.
	 */
	public Observable<Boolean> checkFilesExist(List<LisArticle> articles) {
		return Observable.fromIterable(articles).subscribeOn(Schedulers.io())
				.all(new Predicate<LisArticle>() {
					@Override
					public boolean test(LisArticle la) throws Exception {
						return hasArticleFiles(la.getArticleId());
					}
				}).toObservable();
	}
	public boolean hasSrt(long id) { return isExistingFile(findSrt(id)); }
	public boolean hasVoc(long id) { return isExistingFile(findVoc(id)); }

	/**
	 * Matches by prefix so tagged names still count: 42.srt and 42.srtlllll7rrrrr both start with
	 * 42.srt, while 421.srt does not. Only the first entry listFiles returns is used, and null
	 * means no match or an unlistable directory.
	 */
	public File findSrt(final long articleId) {
		File[] files = srtDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(srtName(articleId));
			}
		});
		return (files != null && files.length > 0) ? files[0] : null;
	}

	public File findVoc(final long articleId) {
		File[] files = vocDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(vocName(articleId));
			}
		});
		return (files != null && files.length > 0) ? files[0] : null;

	}
	//srt文件位置
	public File srtFile(long id, long albumId) {
		// Album ids of zero or less add no mark, giving the plain id.srt name.
		String path = srtDir().getPath() + "/" + srtName(id) + idMark(albumId);
		return new File(path);
	}

	public File vocFile(long id, long albumId) {
		String path = vocDir().getPath() + "/" + vocName(id) + idMark(albumId);
		return new File(path);
	}

	//标记该srt文件所属专辑
	private void tagSrt(final long articleId, final long albumId) { renameSrt(findSrt(articleId), albumId); }
//文件重命名
	private void renameSrt(File f, long albumId) {
		// Skips the rename when the name already carries this album's mark, so repeated tagging
		// changes nothing. A file marked for another album gets a second mark appended.
		if (f != null && f.exists() && !f.getName().contains(idMark(albumId))) {
			f.renameTo(new File(f.getAbsolutePath() + idMark(albumId)));
		}
	}

	private void tagSrtIds(List<Long> allIds, List<Long> fileIds, final long albumId) {
		// Narrows fileIds in place to the ids also found in allIds, so only requested articles are
		// tagged; the caller's list is changed as well.
		fileIds.retainAll(allIds);
		// Tagging runs on the io scheduler and is not awaited, so the renames can still be under
		// way when the caller returns its URLs.
		Observable.fromIterable(fileIds)
				.subscribeOn(Schedulers.io())
				.subscribe(new ErrorToastObserver<Long>() {
					@Override
					public void onValue(Long id) {
						tagSrt(id, albumId);
					}
				});
	}

	private void tagVoc(final long articleId, final long albumId) { renameVoc(findVoc(articleId), albumId); }
	private void renameVoc(File f, long albumId) {
		if (f != null && f.exists() && !f.getName().contains(idMark(albumId))) {
			f.renameTo(new File(f.getAbsolutePath() + idMark(albumId)));
		}
	}

	private void tagVocIds(List<Long> allIds, List<Long> fileIds, final long albumId) {
		fileIds.retainAll(allIds);
		Observable.fromIterable(fileIds)
				.subscribeOn(Schedulers.io())
				.subscribe(new ErrorToastObserver<Long>() {
					@Override
					public void onValue(Long id) {
						tagVoc(id, albumId);
					}
				});
	}

	//生成标记后缀符
	private String idMark(long albumId) {
		// Example: album 7 gives lllll7rrrrr, and album 0 gives an empty string.
		return (albumId > 0) ? ID_START_MARK + albumId + ID_END_MARK : "";
	}
//判断文件是否存在
	public boolean isExistingFile(File file) { return file != null && file.exists(); }

	public int vocCount() {
		String[] files = vocDir().list();
		return (files == null) ? 0 : files.length;
	}

	public int srtCount() {
		String[] files = srtDir().list();
		return (files == null) ? 0 : files.length;
	}

	//返回mp3目录下文件所属专辑ID集合
	public Set<Long> markedIds() {
		// Collects every album id from every mark in every voc file name; looping over find picks
		// up several marks on one file.
		Pattern pattern = Pattern.compile(ID_START_MARK + "(\\d+)" + ID_END_MARK);
		File vocDir = vocDir();
		Set<Long> idSet = new HashSet<>();

		File[] files = vocDir.listFiles();
		if (files != null) {
			for (File file: files) {
				Matcher matcher = pattern.matcher(file.getName());
				while (matcher.find())
					try {
						idSet.add(Long.valueOf(matcher.group(1)));
					} catch (Exception ex) { ex.printStackTrace(); }
			}
		}
		return idSet;
	}

	public Set<Long> vocIds() {
		// In this regex the extension's dot matches any character and the star applies only to the
		// final c. For 42.voclllll7rrrrr it finds just 42, the digits before the extension.
		Pattern pattern = Pattern.compile("(\\d+)" + VOC_EXT + "*");
		File vocDir = vocDir();
		Set<Long> idSet = new HashSet<>();

		File[] files = vocDir.listFiles();
		if (files != null) {
			for (File file: files) {
				Matcher matcher = pattern.matcher(file.getName());
				while (matcher.find())
					try {
						idSet.add(Long.valueOf(matcher.group(1)));
					} catch (Exception ex) { ex.printStackTrace(); }
			}
		}
		return idSet;
	}

	//清空
	public void cleanStaleFiles() {
		// Deletes each entry in the article directory except subdirectories named like the voc or
		// srt directories. File.delete leaves any other non-empty directory in place. The download
		// and usa_voice directories are then removed completely.
		File[] files = picDir().listFiles();
		if (files != null) {
			for (File f: files) {
				if (f.isDirectory() && (StringUtils.equals(f.getName(), vocDir().getName()) || StringUtils.equals(f.getName(), srtDir().getName())))
					continue;
				f.delete();
			}
		}
		storage.deleteRecursively(storage.downloadDirPath());
		storage.deleteRecursively(storage.usaVoiceDirPath());
	}

	//匹配文件，albumId用于不同的标记art获取不同文章文件
	public Observable<Integer> countMatchingFiles(final long albumId) {
		// Builds the mark directly, so albumId 0 or below still searches for a mark, although
		// idMark never writes one for such ids.
		final String marker = ID_START_MARK + albumId + ID_END_MARK;

		return Observable.just(albumId)
				.map(new Function<Long, Integer>() {
					@Override
					public Integer apply(Long i) throws Exception {
						File vocDir = vocDir();
						File[] vocFiles = vocDir.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String name) { return name.contains(marker); }
						});
						File srtDir = srtDir();
						File[] srtFiles = srtDir.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String name) { return name.contains(marker); }
						});
						// Counts files, not matching pairs: 5 marked voc files and 3 marked srt
						// files give 3.
						return Math.min((vocFiles == null) ? 0 : vocFiles.length, (srtFiles == null) ? 0 : srtFiles.length);
					}
				});
	}

	public Observable<List<Long>> listMatchingIds(final long albumId) {
		final String marker = ID_START_MARK + albumId + ID_END_MARK;

		return Observable.just(albumId)
				.map(new Function<Long, List<Long>>() {
					@Override
					public List<Long> apply(Long l) throws Exception {
						final List<Long> ids = new ArrayList<>();
						final List<Long> voclist = new ArrayList<>();

						File vocDir = vocDir();
						// The array listFiles returns is discarded; the filter runs on every name
						// and collects parsed ids as a side effect. The id is the text before the
						// extension, so 42.voclllll7rrrrr gives 42, and names that do not parse
						// are skipped.
						vocDir.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String name) {
								boolean r = name.contains(marker);
								if (r) try {
									voclist.add(Long.valueOf(name.split(VOC_EXT)[0]));
								} catch (Exception ex) { ex.printStackTrace(); }
								return r;
							}
						});
						File srtDir = srtDir();
						srtDir.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String name) {
								boolean r = name.contains(marker);
								if (r) try {
									ids.add(Long.valueOf(name.split(SRT_EXT)[0]));
								} catch (Exception ex) { ex.printStackTrace(); }
								return r;
							}
						});
						// Keeps only ids found among both the marked voc files and the marked srt
						// files, in voc listing order.
						voclist.retainAll(ids);
						return voclist;
					}
				});
	}

	//文件URL
	public String srtName(long id) { return id + SRT_EXT; }
	public String vocName(long id) { return id + VOC_EXT; }
	public String picName(long id) { return id + PIC_EXT; }
	/**
	 * The relative paths srt/<name> and volumn/<name> are turned into full URLs by ApiUrls.url.
	 */
	public String srtUrl(long id) { return ApiUrls.url("srt/" + srtName(id)); }
	public String vocUrl(long id) { return ApiUrls.url("volumn/" + vocName(id)); }

	/**************************************************
	 *	缓存解决方案 增加专辑id作为后缀标识符
	 **************************************************/

	//给那些只有srt没有打上albumid的文章文件都添加albumid
	public boolean addSrtTag(final long articleId, long albumId) {
		// Returns true whenever a file for the article exists, whether or not it already carried
		// the mark.
		File file = findSrt(articleId);
		if (isExistingFile(file)) {
			renameSrt(file, albumId);
			return true;
		}
		return false;
	}

	public boolean addVocTag(final long articleId, long albumId) {
		File file = findVoc(articleId);
		if (isExistingFile(file)) {
			renameVoc(file, albumId);
			return true;
		}
		return false;
	}



	//先获取所有voc和srt文件文章id列表，再遍历文章
	public Single<List<String>> missingUrls(List<LisArticle> articles, final long albumId) {
		// This collects the ids into one list. The srt step works on a copy of it, so the voc
		// step sees every id.
		return Observable.fromIterable(articles)
				.subscribeOn(Schedulers.io())
				.map(new Function<LisArticle, Long>() {
					@Override
					public Long apply(LisArticle article) throws Exception {
						return  article.getArticleId();
					}
				}).toList().map(new Function<List<Long>, List<String>>() {
					@Override
					public List<String> apply(List<Long> articleIds) throws Exception {
						List<String> urls = new ArrayList<>();
						urls.addAll(missingSrtUrls(new ArrayList<>(articleIds), albumId));
						urls.addAll(missingVocUrls(articleIds, albumId));
						return urls;
					}
				});
	}

	private List<String> missingSrtUrls(List<Long> articleIds, long albumId) {
		List<String> urls = new ArrayList<>();
		// Example: articles 1, 2 and 3 with files 1.srt and 3.srtlllll7rrrrr give fileIds 1 and 3.
		// Those two are tagged if needed, and only the URL for article 2 is returned. Names
		// without a number before the extension are skipped.
		List<Long> fileIds = new ArrayList();
		//获取srtDir中的文件列表，得到文件名，就是article id
		final File[] files = srtDir().listFiles();
		if (files != null) {
			for (File file: files) {
				try {
					fileIds.add(Long.valueOf(file.getName().split(SRT_EXT)[0]));
				} catch (Exception ex) { ex.printStackTrace(); }
			}
		}
		tagSrtIds(articleIds, fileIds, albumId);
		// Leaves only the article ids that have no srt file on disk.
		articleIds.removeAll(fileIds);
		for (Long id: articleIds)
			urls.add(srtUrl(id));
		return urls;
	}

	private List<String> missingVocUrls(List<Long> articleIds, long albumId) {
		List<String> urls = new ArrayList<>();
		List<Long> fileIds = new ArrayList();
		final File[] files = vocDir().listFiles();
		if (files != null) {
			for (File file: files) {
				try {
					fileIds.add(Long.valueOf(file.getName().split(VOC_EXT)[0]));
				} catch (Exception ex) { ex.printStackTrace(); }
			}
		}
		tagVocIds(articleIds, fileIds, albumId);
		// Here the list handed over by missingUrls is changed in place; missingUrls does not read
		// it afterwards.
		articleIds.removeAll(fileIds);
		for (Long id: articleIds)
			urls.add(vocUrl(id));
		return urls;
	}

	//根据文件的文章id删除文件
	public Observable deleteByIds(final List<Long> ids) {
		// Both file lists are built immediately on the calling thread. Only the deletion waits
		// until the returned Observable is subscribed, and it runs on the io scheduler. Files
		// whose leading part is not a number are never selected.
		File[] srtFiles = srtDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				try {
					return ids.contains(Long.valueOf(name.split(SRT_EXT)[0]));
				} catch (Exception ex) { ex.printStackTrace(); return false; }
			}
		});
		File[] vocFiles = vocDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				try {
					return ids.contains(Long.valueOf(name.split(VOC_EXT)[0]));
				} catch (Exception ex) { ex.printStackTrace(); return false; }
			}
		});
		// Srt files are deleted before voc files, and the stream emits a single list of the files
		// it tried to delete.
		return Observable.concat(Observable.fromArray(srtFiles), Observable.fromArray(vocFiles))
				.subscribeOn(Schedulers.io())
				.doOnNext(new Consumer<File>() {
					@Override
					public void accept(File file) throws Exception {
						file.delete();
					}
				}).toList().toObservable();
	}
}
