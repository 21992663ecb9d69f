/*
 * Signs a user in through WeChat using UMShareAPI. loginWithWeixin checks that the client is
 * installed and requests platform info, and the listener built in the constructor passes the
 * returned map to loginWithAuthMap. That method reads the ids, avatar URL and name, logs in
 * through model.loginWithWx and keeps a successful LoginWXBean in loginBean. New accounts also get
 * the avatar uploaded and the study log uploaded before saveStudyDataIfNeeded(true), while
 * existing ones go straight to saveStudyDataIfNeeded(false). That method syncs with the token,
 * saves the bean and calls onLoginSuccess. loginWithAccessToken reaches the same result handling
 * by first exchanging an access token for user info.
 */
package cn.edu.garmero.listen.mvp.presenter.impl.login;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisDownloadInProcessItem;
import cn.edu.garmero.listen.bean.LoginWXBean;
import cn.edu.garmero.listen.bean.WXAccessTokenBean;
import cn.edu.garmero.listen.bean.WXUserInfoBean;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.player.base.StudyBasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginWXFragment;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoginWXPresenter extends StudyBasePresenter<WxLoginPresenter, LoginWXFragment> {
    /**
     * Same AppHolder given to the base class, used here for the context, toaster, services, cache
     * path and preferences.
     */
    private AppHolder appHolder5;
    private ArticleWordSyncer userSyncService;

    /**
     * Built once in the constructor, so every loginWithWeixin call passes the same listener.
     */
    private UMAuthListener authListener;
    /**
     * Written inside the request chain and copied onto the bean on success. It is never passed to
     * loginWithWx.
     */
    private String openId;
    private String unionId;
    /**
     * Read later by uploadAvatar2. When it is null, that method returns before any download.
     */
    private String avatarUrl;
    /**
     * Successful login result. It must be assigned before uploadAvatar2 and saveStudyDataIfNeeded
     * run, since both read its token.
     */
    private LoginWXBean loginBean;

    public LoginWXPresenter(WxLoginPresenter model, LoginWXFragment view, AppHolder appHolder, ArticleWordSyncer userSyncService) {
        super(model, view, appHolder);
        this.appHolder5 = appHolder;
        this.userSyncService = userSyncService;
        createAuthListener();
    }

    public void loginWithWeixin() {
        UMShareAPI umShareAPI = UMShareAPI.get(appHolder5.appContext);
        // Without an installed client no request is made and only a toast is shown.
        if (umShareAPI.isInstall(view.activity, SHARE_MEDIA.WEIXIN)) {
            // The result comes back asynchronously through authListener, not as a return value.
            umShareAPI.getPlatformInfo(view.activity, SHARE_MEDIA.WEIXIN, authListener);
        } else {
            appHolder5.toaster.showToast("安装微信客户端后才能登录哦");
        }
    }

    private void createAuthListener() {
        authListener = new UMAuthListener() {
            // Start needs no action; the progress display is added later in loginWithAuthMap.
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The keys read from this map are openid, unionid, profile_image_url and name.
                loginWithAuthMap(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // A cancel is reported with the same failure toast as an error.
                appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
            }
        };
    }

    private void loginWithAuthMap(Map<String, String> map) {
        // Wrapping the map in an Observable lets the progress transformer, the login request and
        // the error handling share one chain.
        Observable.just(map)
                .compose(RxTransformers.progressTransformer(view.activity, "登录中..."))
                .flatMap(new Function<Map<String, String>, ObservableSource<LoginWXBean>>() {
                    @Override
                    public ObservableSource<LoginWXBean> apply(Map<String, String> map) throws Exception {
                        // These fields are set as a side effect of this stage, so onNext and
                        // uploadAvatar2 can read them after the request returns.
                        openId = map.get("openid");
                        unionId = map.get("unionid");
                        avatarUrl = map.get("profile_image_url");
                        // Only the union id, avatar URL and name are sent; the open id stays
                        // local.
                        return model.loginWithWx(unionId, avatarUrl, map.get("name"));
                    }
                })
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<LoginWXBean>(appHolder5.toaster){
                    @Override
                    public void onNext(LoginWXBean loginWXBean) {
                        // An unsuccessful bean only triggers the failure toast, and loginBean
                        // keeps its earlier value.
                        if (loginWXBean.isSuccess()) {
                            loginWXBean.setOpenId(openId);
                            loginWXBean.setUnionId(unionId);
                            // Assigned before the uploads and the save. The avatar upload callback
                            // and saveStudyDataIfNeeded both read its token.
                            loginBean = loginWXBean;
                            if (loginWXBean.isNew()) {
                                // The avatar upload runs on its own chain, so the save below does
                                // not wait for it.
                                uploadAvatar2();
                                uploadStudyLog();
                                saveStudyDataIfNeeded(true);
                            } else {
                                saveStudyDataIfNeeded(false);
                            }
                        } else {
                            appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors from the request or the flatMap stage arrive here: base handling,
                        // a stack trace, then the failure toast.
                        super.onError(throwable);
                        throwable.printStackTrace();
                        appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                    }
                });

    }

    private void loginWithAccessToken(String accessToken) {
        // Three steps run in one chain: the token exchange, the user info lookup, then the same
        // loginWithWx call as the map path.
        model.getWxAccessToken(accessToken)
                .compose(RxTransformers.progressTransformer(view.activity, "登录中..."))
                .flatMap(new Function<WXAccessTokenBean, ObservableSource<WXUserInfoBean>>() {
                    @Override
                    public ObservableSource<WXUserInfoBean> apply(WXAccessTokenBean wxAccessTokenBean) throws Exception {
                        // An errcode of 0 means the exchange worked. Any other value becomes a
                        // ServerException, which ends the chain in onError with the failure toast.
                        if (wxAccessTokenBean.getErrcode() == 0) {
                            return model.getWxUserInfo(wxAccessTokenBean.getAccess_token(), wxAccessTokenBean.getOpenid());
                        } else {
                            return Observable.error(new ServerException(""));
                        }
                    }
                })
                .flatMap(new Function<WXUserInfoBean, ObservableSource<LoginWXBean>>() {
                    @Override
                    public ObservableSource<LoginWXBean> apply(WXUserInfoBean userInfoBean) throws Exception {
                        // Same fields as in the map path, here filled from the user info bean.
                        openId = userInfoBean.getOpenid();
                        unionId = userInfoBean.getUnionid();
                        avatarUrl = userInfoBean.getHeadimgurl();
                        return model.loginWithWx(userInfoBean.getUnionid(), userInfoBean.getHeadimgurl(), userInfoBean.getNickname());
                    }
                })
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<LoginWXBean>(appHolder5.toaster){
                    @Override
                    public void onNext(LoginWXBean loginWXBean) {
                        // Result handling matches loginWithAuthMap: ids are copied and loginBean
                        // is set, and new accounts also upload the avatar and study log.
                        if (loginWXBean.isSuccess()) {
                            loginWXBean.setOpenId(openId);
                            loginWXBean.setUnionId(unionId);
                            loginBean = loginWXBean;
                            if (loginWXBean.isNew()) {
                                uploadAvatar2();
                                uploadStudyLog();
                                saveStudyDataIfNeeded(true);
                            } else {
                                saveStudyDataIfNeeded(false);
                            }
                        } else {
                            appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                    }
                });
    }

    // Downloads the WeChat avatar to a temp file and uploads it as the user's head portrait.
    private void uploadAvatar2() {
        Timber.i("uploadAvatar(),wxAvatarUrl:" + avatarUrl);
        // One fixed path in the cache directory is reused on every call, so each download
        // overwrites the last. The File object only names the path, so nothing is written when the
        // URL is null.
        final File file = new File(appHolder5.fileManager.cacheDirPath() + "/temp.jpg");
        if (avatarUrl == null) {
            return;
        }
        // The download runs on the io scheduler. The map builds a one-item list pairing the
        // download call with the target file, and downloadListTransformer reduces it to the single
        // Boolean the observer receives.
        Observable.just(avatarUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<LisDownloadInProcessItem>>() {
                    @Override
                    public List<LisDownloadInProcessItem> apply(String s) throws Exception {
                        return Arrays.asList(new LisDownloadInProcessItem(appHolder5.commonService.downloadFile(avatarUrl), file, null));
                    }
                })
                .compose(RxTransformers.downloadListTransformer())
                .subscribe(new ErrorToastObserver<Boolean>(appHolder5.toaster){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Timber.i("aBoolean:" + aBoolean);
                        // The upload happens only after a true result.
                        if (aBoolean) {
                            // The file goes in the form field Filedata under a fixed name. The
                            // second part is the login token plus _h, read from loginBean at this
                            // point.
                            MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", "temp_head_portrait.jpg", RequestBody.create(MultipartBody.FORM, file));
                            RequestBody body2 = RequestBody.create(MultipartBody.FORM, loginBean.getT() + "_h");
                            // Retrofit enqueue sends the upload asynchronously. The response is
                            // only logged, and the temp file is deleted on both success and
                            // failure.
                            appHolder5.commonService.uploadAvatar(part, body2).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    Timber.i("response.isSucc:" + response.isSuccessful());
                                    file.delete();
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable e) {
                                    e.printStackTrace();
                                    file.delete();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void saveStudyDataIfNeeded(boolean isNew) {
        super.saveStudyDataIfNeeded(isNew);
        // loginBean is read at once, so every caller sets it first.
        userSyncService.syncWithToken(loginBean.getT())
                .compose(RxTransformers.progressTransformer(view.activity, "登录中..."))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Boolean>(appHolder5.toaster){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (loginBean != null) {
                                loginBean.saveData(appHolder5.appPreference);
                                onLoginSuccess(view.activity);
                            } else {
                                appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                            }
                        } else {
                            appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        appHolder5.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                    }
                });
    }
}
