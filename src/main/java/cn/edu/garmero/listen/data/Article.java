package cn.edu.garmero.listen.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import cn.edu.garmero.listen.download.ArticleImageLoader;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.DateUtil;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Article row mirrored from the database with 31 columns; the transient preview bitmap is never
 * serialized and is rebuilt on demand.
 */
public class Article implements Serializable {


	private static final long serialVersionUID = 2018912123566911941L;
	public static final int STUDY_PROGRESS_UNLEARN = -1;
	public static final int STUDY_PROGRESS_0 = 0;// 文章在预习界面
	public static final int STUDY_PROGRESS_1 = 1;// 文章在听课笔记界面
	public static final int STUDY_PROGRESS_2 = 2;// 文章在刷词界面
	public static final int STUDY_PROGRESS_3 = 3;// 文章在过测试界面
	public static final int STUDY_PROGRESS_4 = 4;// 文章在听写界面
	public static final int NO_DOWNLOAD = 0;
	public static final int DOWNLOAD_SMALL_IMG = -1;
	public static final int DOWNLOAD_IMG = 1;
	public static final int DOWNLOAD_LRC = 2;
	public static final int DOWNLOAD_MP3 = 3;
	public static final int DOWNLOAD_LRC_MP3 = 4;
	public static final int TYPE_CET4 = 0;// 四级类型的文章
	public static final int TYPE_CET6 = 1;// 六级类型的文章
	public static final int TYPE_NEW = 2;// 新概念类型的文章
	public static final int TYPE_VOA = 3;// VOA类型的文章
	public static final int TYPE_SONG = 4;// 歌曲类型的文章

	/**
	 * Must stay sorted in ascending order because getLevelIndex finds a level here with a binary
	 * search.
	 */
	public static final int[] LEVEL_ID={10,20,31,32,40};
	public static final String[] LEVEL_NAME = new String[]{"初中", "高中", "大学初级", "大学中级", "大学高级"};
	/**
	 * Rows line up with LEVEL_ID and LEVEL_NAME by index, and each row lines up with the same row
	 * of FORUM_NAME, so all four must be edited together.
	 */
	public static final int[][] FORUM_ID={{26, 27, 42, 48},//初中
			{28, 29, 25, 41, 49},//高中
			{32, 31, 30, 45, 50},//大学初级
			{33, 34, 35, 36, 44, 51},//大学中级
			{37, 38, 39, 40, 43}};//大学高级
	public static final String[][] FORUM_NAME=new String[][]{
			{"中考真题", "  新概念1  ", "  歌曲  ", "  影视  "},
			{"高考真题", "新概念2", "VOA慢速", "歌曲", "影视"},
			{"四级真题", "新概念3", "VOA慢速", "歌曲", "影视"},
			{"六级真题", "新概念4", "VOA慢速", "雅思", "歌曲", "影视"},
			{"专四真题", "托福", "VOA常速", "BBC常速", "歌曲"}};

	public static final int PAGE_SIZE = 15;

	/**
	 * Matches the number of columns read by the full Cursor constructor, indexes 0 to 30.
	 */
	public static final int COLUMN_COUNT = 31;

	private int id;// 每篇文章的唯一编号
	private String name;// 每篇文章的中文名
	private String engName;// 每篇文章的英文名
	private int tagId;
	private int sourceId;// 文章来源
	private int versionCode;// 版本信息
	private String abstractContent;// 每篇文章的概述
	private String content;// 每篇文章的内容
	private String helpContent;// 每篇文章的注释（或帮助信息）
	private int wordCount;// 每篇文章的单词数
	private int sentenceCount;// 每篇文章的句子数
	private int status;// 文章的状态

	/**
	 * 初中(10),高中(20),大学初级(31),大学中级(32),大学高级(40)
	 */
	private int level;//等级
	/**
	 * 初中（中考真题(26)，新概念1（27），歌曲(42),影视（48））
	 * 高中（高考真题(28),新概念2(29),VOA慢速（25）,歌曲（41）,影视（49））
	 * 大学初级（四级真题(32),新概念3(31),VOA慢速（30）,歌曲（45）,影视（50））
	 * 大学中级（六级真题(33),新概念4(34),VOA慢速（35）,雅思（36）,歌曲（44）,影视（51）
	 * 大学高级（专四真题(37),托福(38),VOA常速(39),BBC常速（40）,歌曲（43）
	 */
	private int forum;

	private String bPicUrl;// 文章的大号图像的网址
	private String mPicUrl;// 文章的中号图像的网址
	private String sPicUrl;// 文章的小号图像的网址
	private String volumnUrl;// 音频地址
	private String timelineUrl;// 时间戳的url地址
	private String wordIds;// 该文章用到的所有词汇ID

	private long gmtCreate;// 创建时间
	private long gmtModified;// 最后修改时间
	private int voiceType;
	private int volumnSize;// 音频文件大小

	private int volumnTime;// 音频文件播放时间

	private int step1_progress;// 第一阶段预览的目标进度
	private int step24_progress;// 第二，第四阶段刷词的目标进度
	private int step3_progress;// 第三阶段听课笔记的目标进度

	private int study_progress;// 文章正在学习的阶段进度
	private int study_time=0;

	/**
	 * Takes the values NO_DOWNLOAD, DOWNLOAD_IMG, DOWNLOAD_LRC, DOWNLOAD_MP3 or DOWNLOAD_LRC_MP3.
	 */
	private int download_degree;// 代表文章已经下载的进度，0代表还未下载，以下数字分别代表，图片、LRC文本、MP3音频、LRC和MP3都下载完毕

	private transient Bitmap priviewBitmap = null;

	public Article() {

	}
	@Override
	public String toString(){
		return "编号:"+id+"  "+"名字:"+name+",download_degree:"+download_degree+",study_progress="+study_progress;
	}

	public Article(int id, String name, String engName, int tagId, int sourceId, int versionCode, String abstractContent,String content,
				   String helpContent, int wordCount, int sentenceCount, int status,int level, int forum, String bPicUrl, String mPicUrl, String sPicUrl, String volumnUrl, String timelineUrl,
				   String wordIds, long gmtCreate, long gmtModified, int voiceType, int volumnSize, int volumnTime, int download_degree,
				   int study_progress, int study_time, int step1_progress, int step24_progress, int step3_progress) {
		super();
		this.id = id;
		this.name = name;
		this.engName = engName;
		this.tagId = tagId;
		this.sourceId = sourceId;
		this.versionCode = versionCode;
		this.abstractContent = abstractContent;
		this.content = content;
		this.helpContent = helpContent;
		this.wordCount = wordCount;
		this.sentenceCount = sentenceCount;
		this.status = status;
		this.level = level;
		this.forum = forum;
		this.bPicUrl = bPicUrl;
		this.mPicUrl = mPicUrl;
		this.sPicUrl = sPicUrl;
		this.volumnUrl = volumnUrl;
		this.timelineUrl = timelineUrl;
		this.wordIds = wordIds;
		this.gmtCreate = gmtCreate;
		this.gmtModified = gmtModified;
		this.voiceType = voiceType;
		this.volumnSize = volumnSize;
		this.volumnTime = volumnTime;
		this.download_degree = download_degree;
		this.study_progress = study_progress;
		this.study_time = study_time;
		this.step1_progress = step1_progress;
		this.step24_progress = step24_progress;
		this.step3_progress = step3_progress;
	}

	/**
	 * Reads only the first 25 columns and sets download, study and step progress to 0; the boolean
	 * argument is ignored and only selects this overload.
	 */
	public Article(Cursor c,boolean putSql) {
		this(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3),
				c.getInt(4), c.getInt(5), c.getString(6),c.getString(7),
				c.getString(8), c.getInt(9), c.getInt(10), c.getInt(11),
				c.getInt(12),c.getInt(13), c.getString(14), c.getString(15),
				c.getString(16), c.getString(17), c.getString(18), c.getString(19),
				c.getLong(20), c.getLong(21), c.getInt(22), c.getInt(23),
				c.getInt(24), 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Column order must match the constructor parameter order exactly, from id at 0 to
	 * step3_progress at 30.
	 */
	public Article(Cursor c) {
		this(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3),
				c.getInt(4), c.getInt(5), c.getString(6),c.getString(7),
				c.getString(8), c.getInt(9), c.getInt(10), c.getInt(11),
				c.getInt(12), c.getInt(13), c.getString(14), c.getString(15),
				c.getString(16), c.getString(17), c.getString(18), c.getString(19),
				c.getLong(20), c.getLong(21), c.getInt(22), c.getInt(23),
				c.getInt(24), c.getInt(25), c.getInt(26), c.getInt(27),
				c.getInt(28), c.getInt(29), c.getInt(30));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the engName
	 */
	public String getEngName() {
		return engName;
	}

	/**
	 * @param engName
	 *            the engName to set
	 */
	public void setEngName(String engName) {
		this.engName = engName;
	}

	/**
	 * @return the tagId
	 */
	public int getTagId() {
		return tagId;
	}

	/**
	 * @param tagId
	 *            the tagId to set
	 */
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	/**
	 * @return the sourceId
	 */
	public int getSourceId() {
		return sourceId;
	}

	/**
	 * @param sourceId
	 *            the sourceId to set
	 */
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * @param versionCode
	 *            the versionCode to set
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getAbstractContent() {
		return abstractContent;
	}

	public void setAbstractContent(String abstractContent) {
		this.abstractContent = abstractContent;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getHelpContent() {
		return helpContent;
	}

	public void setHelpContent(String helpContent) {
		this.helpContent = helpContent;
	}

	/**
	 * @return the wordCount
	 */
	public int getWordCount() {
		return wordCount;
	}

	/**
	 * @param wordCount
	 *            the wordCount to set
	 */
	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	/**
	 * @return the sentenceCount
	 */
	public int getSentenceCount() {
		return sentenceCount;
	}

	/**
	 * @param sentenceCount
	 *            the sentenceCount to set
	 */
	public void setSentenceCount(int sentenceCount) {
		this.sentenceCount = sentenceCount;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return 返回该文章等级在LEVEL_ID中的下标
	 */
	public int getLevelIndex(){
		// Returns a negative value when the level is not in LEVEL_ID, for example -3 for level 25.
		return Arrays.binarySearch(LEVEL_ID, getLevel());
	}
	/**
	 * Returns 0 both for the first forum and for a forum missing from its level row, so the two
	 * cases look the same; an unknown level gives a negative index and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getForumIndex(){
		int[] forums=FORUM_ID[getLevelIndex()];
		for(int i=0;i<forums.length;i++){
			if(forums[i]==getForum()){
				return i;
			}
		}
		return 0;
	}
	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return the forum
	 */
	public int getForum() {
		return forum;
	}
	/**
	 * @param forum
	 *            the forum to set
	 */
	public void setForum(int forum) {
		this.forum = forum;
	}

	/**
	 * @return the bPicUrl
	 */
	public String getbPicUrl() {
		return bPicUrl;
	}

	/**
	 * @param bPicUrl
	 *            the bPicUrl to set
	 */
	public void setbPicUrl(String bPicUrl) {
		this.bPicUrl = bPicUrl;
	}

	/**
	 * @return the mPicUrl
	 */
	public String getmPicUrl() {
		return mPicUrl;
	}

	/**
	 * @param mPicUrl
	 *            the mPicUrl to set
	 */
	public void setmPicUrl(String mPicUrl) {
		this.mPicUrl = mPicUrl;
	}

	/**
	 * @return the sPicUrl
	 */
	public String getsPicUrl() {
		return sPicUrl;
	}

	/**
	 * @param sPicUrl
	 *            the sPicUrl to set
	 */
	public void setsPicUrl(String sPicUrl) {
		this.sPicUrl = sPicUrl;
	}

	/**
	 * @return the volumnUrl
	 */
	public String getVolumnUrl() {
		return volumnUrl;
	}

	/**
	 * @param volumnUrl
	 *            the volumnUrl to set
	 */
	public void setVolumnUrl(String volumnUrl) {
		this.volumnUrl = volumnUrl;
	}

	/**
	 * @return the timelineUrl
	 */
	public String getTimelineUrl() {
		return timelineUrl;
	}

	/**
	 * @param timelineUrl
	 *            the timelineUrl to set
	 */
	public void setTimelineUrl(String timelineUrl) {
		this.timelineUrl = timelineUrl;
	}

	/**
	 * @return the wordIds
	 */
	public String getWordIds() {
		return wordIds;
	}

	/**
	 * @param wordIds
	 *            the wordIds to set
	 */
	public void setWordIds(String wordIds) {
		this.wordIds = wordIds;
	}

	/**
	 * @return the gmtCreate
	 */
	public long getGmtCreate() {
		return gmtCreate;
	}

	/**
	 * @param gmtCreate
	 *            the gmtCreate to set
	 */
	public void setGmtCreate(long gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	/**
	 * @return the gmtModified
	 */
	public long getGmtModified() {
		return gmtModified;
	}

	/**
	 * @param gmtModified
	 *            the gmtModified to set
	 */
	public void setGmtModified(long gmtModified) {
		this.gmtModified = gmtModified;
	}


	/**
	 * @return the voiceType
	 */
	public int getVoiceType() {
		return voiceType;
	}

	/**
	 * @param voiceType
	 *            the voiceType to set
	 */
	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
	}

	/**
	 * @return the volumnSize
	 */
	public int getVolumnSize() {
		return volumnSize;
	}

	/**
	 * volumnSize is counted in units of 1024 per M. From 1024 up the result is whole M with no
	 * decimals, so 1536 shows as 1M; below that two decimals are kept, so 512 shows as 0.50M.
	 */
	public String getVolumnSizeStr() {
		if (volumnSize >= 1024) {
			return (volumnSize / 1024) + "M";
		} else {
			return new DecimalFormat("#0.00")
					.format((volumnSize / (double) 1024))
					+ "M";
		}
	}

	/**
	 * @param volumnSize
	 *            the volumnSize to set
	 */
	public void setVolumnSize(int volumnSize) {
		this.volumnSize = volumnSize;
	}

	/**
	 * @return the volumnTime
	 */
	public int getVolumnTime() {
		return volumnTime;
	}

	/**
	 * @param volumnTime
	 *            the volumnTime to set
	 */
	public void setVolumnTime(int volumnTime) {
		this.volumnTime = volumnTime;
	}

	/**
	 * 获取文章发布的时间
	 */
	public String getIssumTime() {
		return DateUtil.formatDate(gmtCreate);
	}

	public String getVolumnLength() {
		return DateUtil.formatDuration(getVolumnTime());
	}

	/**
	 * @return the step1_progress
	 */
	public int getStep1_progress() {
		return step1_progress;
	}

	/**
	 * @param step1_progress
	 *            the step1_progress to set
	 */
	public void setStep1_progress(int step1_progress) {
		this.step1_progress = step1_progress;
	}

	/**
	 * @return the step24_progress
	 */
	public int getStep24_progress() {
		return step24_progress;
	}

	/**
	 * @param step24_progress
	 *            the step24_progress to set
	 */
	public void setStep24_progress(int step24_progress) {
		this.step24_progress = step24_progress;
	}

	/**
	 * @return the step3_progress
	 */
	public int getStep3_progress() {
		return step3_progress;
	}

	/**
	 * @param step3_progress
	 *            the step3_progress to set
	 */
	public void setStep3_progress(int step3_progress) {
		this.step3_progress = step3_progress;
	}

	/**
	 * @return the study_progress
	 */
	public int getStudy_progress() {
		return study_progress;
	}

	/**
	 * @param study_progress
	 *            the study_progress to set
	 */
	public void setStudy_progress(int study_progress) {
		this.study_progress = study_progress;
	}

	/**
	 * @return the study_time
	 */
	public int getStudy_time() {
		return study_time;
	}

	/**
	 * @param study_time
	 *            the study_time to set
	 */
	public void setStudy_time(int study_time) {
		this.study_time = study_time;
	}

	/**
	 * @return the download_degree
	 */
	public int getDownload_degree() {
		return download_degree;
	}

	/**
	 * @param download_degree
	 *            the download_degree to set
	 */
	public void setDownload_degree(int download_degree) {
		this.download_degree = download_degree;
	}

	/**
	 * Inserts one row per article in list order with no shared transaction, so a failure partway
	 * leaves the earlier rows stored.
	 */
	public static void insertToDB(List<Article> articles,Context context) {
		for (int i = 0; i < articles.size(); i++) {
			WordFactory.getInstance(context).insertToTableArticle(
					articles.get(i));
		}
	}

	/**
	 * 获取预览用的图片的小图Bitmap；本地没有时先用默认图，并开始获取小图
	 */
	public Bitmap getPriviewBitmap(final Context context, Handler handler) {
		// Cached after the first call, so the default image stays in use until setPriviewBitmap
		// replaces it.
		if (priviewBitmap != null) {
			return priviewBitmap;
		}
		if (ArticleFileUtil.fileExists(this, DOWNLOAD_SMALL_IMG)) {
			priviewBitmap = BitmapFactory.decodeFile(ArticleFileUtil.getFilePath(
					this, DOWNLOAD_SMALL_IMG));
		} else {
			// 默认的小图
			priviewBitmap = ((BitmapDrawable)context.getResources()
					.getDrawable(2130837556)).getBitmap();
			// Starts loading the small image when no local file exists; the handler is passed to
			// the loader to hear the result.
			ArticleImageLoader.getInstance(context).loadPreview(handler, this);
		}
		return priviewBitmap;
	}

	public void setPriviewBitmap(Bitmap priviewBitmap) {
		this.priviewBitmap = priviewBitmap;
	}

}
