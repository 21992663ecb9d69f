package cn.edu.garmero.listen.api;

import java.util.List;
import java.util.Map;

import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.ForgetPwdBean;
import cn.edu.garmero.listen.bean.GetPunch;
import cn.edu.garmero.listen.bean.LoginBean;
import cn.edu.garmero.listen.bean.LoginWXBean;
import cn.edu.garmero.listen.bean.NewVersion;
import cn.edu.garmero.listen.bean.Punch;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.bean.WXAccessTokenBean;
import cn.edu.garmero.listen.bean.WXUserInfoBean;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.bean.sync.SyncBean;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 服务器接口. Paths are relative to ApiUrls.getBaseUrl(); stubs/server serves every one of them.
 * Methods that answer {@code Observable<String>} hand back the JSON text (the callers parse it with
 * RxTransformers.jsonTransformer or through the RxCache providers); those marked "encrypted" answer
 * text that the callers pass through CipherHelper.decrypt first.
 */
public interface ApiService {

    /* ---------------- 账号 ---------------- */

    /** 邮箱登录 (email and password encrypted); answers an encrypted LoginBean. */
    @FormUrlEncoded
    @POST("user/login")
    Observable<String> login(@Field("email") String email, @Field("pwd") String pwd);

    /** 邮箱注册 (email and password encrypted); answers an encrypted RegisterBean; a taken email fails. */
    @FormUrlEncoded
    @POST("user/register")
    Observable<String> register(@Field("email") String email, @Field("pwd") String pwd, @Field("deviceId") String deviceId);

    /** 学号登录 */
    @FormUrlEncoded
    @POST("user/loginByStudentId")
    Observable<LoginBean> loginByStudentId(@Field("studentId") String studentId, @Field("pwd") String pwd);

    /** 微信登录: a new unionId makes a new account (isNew). */
    @FormUrlEncoded
    @POST("user/loginWx")
    Observable<LoginWXBean> loginWithWx(@Field("unionId") String unionId, @Field("avatar") String avatar, @Field("nickName") String nickName);

    /**
     * The WeChat authorization code is exchanged through the server. The reply feeds
     * getWxUserInfo.
     */
    @GET("wx/access_token")
    Observable<WXAccessTokenBean> getWxAccessToken(@Query("code") String code);

    /**
     * Takes the access token and openid returned by getWxAccessToken.
     */
    @GET("wx/userinfo")
    Observable<WXUserInfoBean> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    /** 修改密码 (login id and both passwords encrypted); answers encrypted {"success":..}. */
    @FormUrlEncoded
    @POST("user/changePwd")
    Observable<String> changePassword(@Field("loginId") String loginId, @Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

    /** 找回密码 1: sends a verify code for the account of this email; fails for an unknown email. */
    @FormUrlEncoded
    @POST("password/sendCode")
    Observable<ForgetPwdBean> sendResetCode(@Field("email") String email);

    /** 找回密码 2: valid tells whether the code is the one sent. */
    @FormUrlEncoded
    @POST("password/verify")
    Observable<ForgetPwdBean> verifyResetCode(@Field("email") String email, @Field("code") String code);

    /** 找回密码 3 (all three encrypted): sets the new password if the code is right; encrypted reply. */
    @FormUrlEncoded
    @POST("password/reset")
    Observable<String> resetPassword(@Field("email") String email, @Field("code") String code, @Field("pwd") String pwd);

    /** 发送短信验证码 (product "2": binding a phone). */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<SimpleBean> sendSms(@Field("mobile") String mobile, @Field("product") String product);

    /**
     * 修改用户信息: key "nickName" or "avatar" sets that value; any other key is a phone number to bind,
     * with value the verify code sent to it.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<SimpleBean> updateUserInfo(@Field("t") String token, @Field("key") String key, @Field("value") String value);

    /** 学习阶段 */
    @FormUrlEncoded
    @POST("user/studyStage")
    Observable<SimpleBean> updateStudyStage(@Field("t") String token, @Field("stage") int stage);

    /**
     * Keyed by userId, not by token.
     */
    @FormUrlEncoded
    @POST("user/plan")
    Observable<SimpleBean> uploadUserPlan(@Field("userId") int userId, @Field("plan") int plan);

    /** 上传头像: the file part and the user's key ("userId_h"). */
    @Multipart
    @POST("user/avatar")
    Call<ResponseBody> uploadAvatar(@Part MultipartBody.Part file, @Part("path") RequestBody path);

    /** 注销账号 */
    @FormUrlEncoded
    @POST("user/cancel")
    Observable<SimpleBean> cancelAccount(@Field("t") String token);

    /** 会员信息 (encrypted JSON); the server keeps no payments, so it is always unpaid. */
    @GET("vip/info")
    Observable<String> getVipInfo(@Query("t") String token, @Query("platform") int platform);

    /* ---------------- 打卡 ---------------- */

    @GET("punch/records")
    Observable<GetPunch> getPunchRecords(@Query("userId") int userId);

    /** punchTime "yyyyMMddT0000", nowTime today "yyyyMMdd"; once a day, never a day ahead. */
    @FormUrlEncoded
    @POST("punch/submit")
    Observable<Punch> submitPunch(@Field("userId") int userId, @Field("punchTime") String punchTime, @Field("nowTime") String nowTime);

    /* ---------------- 同步 ---------------- */

    /** 同步: t, data (gzip), vc, wc, cv, type ("article" or "word"). */
    @FormUrlEncoded
    @POST("sync")
    Observable<SyncBean> sync(@FieldMap Map<String, String> params);

    /* ---------------- 专辑 / 文章 ---------------- */

    /** 分类列表 of the given key */
    @GET("classify/list")
    Observable<List<ClassifyListItem>> getClassifyList(@Query("key") String key);

    /** 首页推荐: BaseApi<Map<Integer, List<RecommendListItem>>> as JSON text. */
    @GET("recommend/common")
    Observable<String> getCommonData(@Query("level") String level);

    /** 精听订阅页的专辑分类: BaseApi<List<Album>> of the tag parentId (all albums when empty), one page, as JSON text. */
    @GET("recommend/list")
    Observable<String> getRecommend(@Query("parentId") String parentId, @Query("page") int page, @Query("decode") boolean decode);

    /** 推荐文章 near a level */
    @GET("recommend/articles")
    Observable<BaseApi<List<RecommendItem>>> getRecommendArticles(@Query("level") int level, @Query("readerCount") int readerCount, @Query("id") Long id, @Query("size") int size);

    /** 搜索专辑: BaseApi<List<Album>> as JSON text; ascending 1 sorts by name. */
    @GET("search")
    Observable<String> search(@Query("key") String key, @Query("ascending") int ascending, @Query("source") boolean source);

    /** 标签下的专辑, 20 a page */
    @GET("album/byTag")
    Observable<BaseApi<List<Album>>> getAlbumsByTag(@Query("tag") String tag, @Query("page") int page);

    /**
     * The ids string is passed as given; the caller builds it.
     */
    @GET("album/byIds")
    Observable<BaseApi<List<Album>>> getAlbums(@Query("ids") String ids);

    /**
     * Same request as getAlbumList.
     */
    @GET("album/subscribed")
    Observable<BaseApi<List<Album>>> getAlbums(@Query("t") String token, @Query("intensive") boolean intensive);

    /** 订阅的专辑 of the user of this token, of one kind (intensive or extensive) */
    @GET("album/subscribed")
    Observable<BaseApi<List<Album>>> getAlbumList(@Query("t") String token, @Query("intensive") boolean intensive);

    /** 订阅专辑 (intensive: as an intensive-study album); answers the album. Needs a signed-in token. */
    @FormUrlEncoded
    @POST("album/subscribe")
    Observable<BaseApi<Album>> getAlbum(@Field("t") String token, @Field("id") String albumId, @Field("intensive") boolean intensive);

    /**
     * Same request as getAlbum. Both subscribe.
     */
    @FormUrlEncoded
    @POST("album/subscribe")
    Observable<BaseApi<Album>> subscribeAlbum(@Field("t") String token, @Field("id") String albumId, @Field("intensive") boolean intensive);

    /** 取消订阅专辑 */
    @FormUrlEncoded
    @POST("album/unsubscribe")
    Observable<SimpleBean> getAlbumSummary(@Field("t") String token, @Field("id") String albumId, @Field("intensive") boolean intensive);

    /**
     * Same request as getAlbumSummary. Both unsubscribe.
     */
    @FormUrlEncoded
    @POST("album/unsubscribe")
    Observable<SimpleBean> unsubscribeAlbum(@Field("t") String token, @Field("id") String albumId, @Field("intensive") boolean intensive);

    /** 专辑的文章: BaseApi<List<Article>> as JSON text. */
    @GET("album/articles")
    Observable<String> getAlbumArticles(@Query("id") long albumId, @Query("type") int type);

    /**
     * The album id is sent as a string.
     */
    @FormUrlEncoded
    @POST("album/view")
    Observable<SimpleBean> addAlbumViewCount(@Field("id") String albumId);

    /** 文章详情: BaseApi<Article> as JSON text. */
    @GET("article/detail")
    Observable<String> getArticleDetail(@Query("id") long articleId, @Query("type") int type);

    @GET("article/byIds")
    Observable<BaseApi<List<Article>>> getArticlesByIds(@Query("ids") String ids);

    /** 文章所属专辑: "articleId,albumId" for each id asked. */
    @GET("article/relations")
    Observable<BaseApi<List<String>>> getArticleRelations(@Query("ids") String ids);

    /**
     * The article id is sent as a string, unlike getArticleDetail, which takes a long.
     */
    @FormUrlEncoded
    @POST("article/view")
    Observable<SimpleBean> addArticleViewCount(@Field("id") String articleId);

    /**
     * Takes no parameters and no token.
     */
    @GET("app/newVersion")
    Observable<NewVersion> getNewVersion();

    /* ---------------- 文件 ---------------- */

    /** 文章音频 (full address from ArticleFileCache) */
    @Streaming
    @GET
    Call<ResponseBody> downloadArticleAudio(@Url String url);

    /** 文章字幕 (encrypted SRT) */
    @Streaming
    @GET
    Call<ResponseBody> downloadSubtitle(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET("word/audio/us")
    Call<ResponseBody> getUsWordAudio(@Query("word") String word);

    /**
     * Same as getUsWordAudio, but for the British recording.
     */
    @GET("word/audio/uk")
    Call<ResponseBody> getUkWordAudio(@Query("word") String word);
}
