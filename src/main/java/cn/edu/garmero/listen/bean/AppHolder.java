/*
 * Bundles the app-wide collaborators into one object that other code receives whole: the context,
 * the API caches, preferences, the API service, Gson, the toast helper, the file caches, the three
 * database repositories, the VIP checker and the data cleaner. LisArticle reads studyLogRepository
 * from it to load articles, and PresenterModule passes it into ReminderModel. Every field is
 * public and non-final, so any holder can read or replace a collaborator, and the change is seen
 * by every other holder of the same AppHolder.
 */
package cn.edu.garmero.listen.bean;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiCache;
import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.api.CommonCache;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.cache.CacheStorage;
import cn.edu.garmero.listen.cache.WordVocCache;
import cn.edu.garmero.listen.data2.DataCleaner;
import cn.edu.garmero.listen.data2.VipChecker;
import cn.edu.garmero.listen.db.PunchLogRepository;
import cn.edu.garmero.listen.db.StudyLogRepository;
import cn.edu.garmero.listen.db.WordDbRepository;
import cn.edu.garmero.listen.utils.ToastUtils;

import com.google.gson.Gson;

public class AppHolder {
    /**
     * Kept as a Context handed in by the caller; nothing here checks that it is the application
     * context.
     */
    public Context appContext;

    public CommonCache commonCache;
    public ApiCache lisCommonCache;
    public AppPreferences appPreference;
    public ApiService commonService;
    public Gson gson;
    public ToastUtils toaster;// toast工具类

    public CacheStorage fileManager;// 文件管理类
    public ArticleFileCache articleFileManager;
    public WordVocCache vocFileManager;

    public WordDbRepository wordRepository;
    public StudyLogRepository studyLogRepository;
    public PunchLogRepository punchLogRepository;

    public VipChecker vipChecker;
    public DataCleaner dataCleaner;

    /**
     * Assigns all fifteen parameters to the fields of the same name. The parameter order does not
     * follow the field order, so positional callers must follow this signature.
     */
    public AppHolder(Gson gson, AppPreferences appPreference, ApiService commonService, ToastUtils toaster, WordDbRepository wordRepository, StudyLogRepository studyLogRepository, CacheStorage fileManager, WordVocCache vocFileManager, ArticleFileCache articleFileManager, Context appContext, CommonCache commonCache, ApiCache lisCommonCache, VipChecker vipChecker, DataCleaner dataCleaner, PunchLogRepository punchLogRepository) {
        this.gson = gson;
        this.appPreference = appPreference;
        this.commonService = commonService;
        this.toaster = toaster;
        this.wordRepository = wordRepository;
        this.studyLogRepository = studyLogRepository;
        this.fileManager = fileManager;
        this.vocFileManager = vocFileManager;
        this.articleFileManager = articleFileManager;
        this.appContext = appContext;
        this.commonCache = commonCache;
        this.lisCommonCache = lisCommonCache;
        this.vipChecker = vipChecker;
        this.dataCleaner = dataCleaner;
        this.punchLogRepository = punchLogRepository;
    }
}
