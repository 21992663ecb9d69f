/*
 * Builds the profile screen's rows and texts from stored preferences and hands avatar uploads to
 * commonService. Private data methods read the nickname, login id, student id and phone. The
 * public item methods wrap these values in ListItems with the caller's index. The rest are fixed
 * option lists and messages for dialogs and toasts.
 */
package cn.edu.garmero.listen.mvp.presenter;

import android.text.TextUtils;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListItem;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.UserAvatarHelper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ProfileModel implements BaseModel {

    private AppHolder appHolder;

    public ProfileModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /**
     * Returns a Retrofit Call, so nothing is sent until the caller executes or enqueues it.
     */
    public Call<ResponseBody> uploadAvatar(MultipartBody.Part file, RequestBody path) {
        return appHolder.commonService.uploadAvatar(file, path);
    }

    /* view */


    public String avatarPath() {
        return UserAvatarHelper.getAvatarUrl(appHolder);
    }

    /* data */
    private String nickname() {
        return appHolder.appPreference.getNickname();
    }

    private String accountName() {
        return appHolder.appPreference.getLoginId();
    }

    public String studentIdText() {
        // Example: a stored id of 2345 gives "112345"; zero or a negative id gives the fixed
        // fallback text.
        if (appHolder.appPreference.getStudentId() > 0) {
            return "11" + appHolder.appPreference.getStudentId();
        } else {
            // 黑户
            return "啊，你是黑户啊";
        }
    }

    private String phoneNumber() {
        String rawPhone = appHolder.appPreference.getMobile();
        // A null or empty getMobile() value means no phone is shown, even if getMaskedMobile() holds one.
        if (rawPhone == null || rawPhone.length() <= 0) {
            return "";
        } else {
            // The masked value is what is shown, not the raw number.
            return appHolder.appPreference.getMaskedMobile();
        }
    }


    /* view */
    public ListItem avatarItem(int index) {
        return new ListItem().ind(index).mainTitle("修改头像").rightImgUrl(avatarPath());
    }

    public ListItem nicknameItem(int index) {
        return new ListItem().ind(index).mainTitle("昵称").subTitleRight(nickname());
    }

    public ListItem accountItem(int index) {
        return new ListItem().ind(index).mainTitle("帐号").subTitleRight(accountName());
    }

    public ListItem passwordItem(int index) {
        return new ListItem().ind(index).mainTitle("修改密码");
    }

    public ListItem studentIdItem(int index) {
        return new ListItem().ind(index).mainTitle("学号").subTitleRight(studentIdText());
    }

    public ListItem phoneItem(int index) {
        // The row is clickable only when there is no phone to show. phoneNumber() is read twice,
        // once for the text and once for the flag.
        return new ListItem().ind(index).subTitleRight(phoneNumber()).clickable(TextUtils.isEmpty(phoneNumber())).mainTitle("手机");
    }

    /**
     * A fresh array on each call; callers that act on a chosen index depend on this order.
     */
    public String[] avatarOptions() {
        return new String[]{"选择本地图片", "拍照"};
    }

    public String[] exitOptions() {
        return new String[]{"同步后退出(推荐)", "直接退出(未同步数据将丢失)"};
    }

    public String avatarSuccessMessage() {
        return "更换头像成功";
    }

    public String avatarFailMessage() {
        return "更换头像失败，请稍后再试";
    }

    public String unsupportedPhoneMessage() {
        return "不好意思，您的手机不支持";
    }


}
