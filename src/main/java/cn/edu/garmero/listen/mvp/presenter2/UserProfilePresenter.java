/*
 * Drives the user profile screen: it builds the settings rows from ProfileModel, binds them into
 * the activity's list, and reacts to taps and to results from the screens those taps open.
 * Changing the avatar runs as a chain: permissions, a Matisse pick, a circular UCrop, then a
 * multipart upload whose outcome shows a toast and rebuilds the list. Nickname and phone results
 * come back under one request code and rebuild the list only when the returned extras ask for it.
 * The exit chooser either syncs data and logs out on success, or logs out at once.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListItem;
import cn.edu.garmero.listen.callback.DialogListener;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.ProfileModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;
import cn.edu.garmero.listen.mvp.ui.activity.ChangePwdActivity;
import cn.edu.garmero.listen.mvp.ui.activity.NickNameActivity;
import cn.edu.garmero.listen.mvp.ui.activity.UserProfilesActivity;
import cn.edu.garmero.listen.mvp.ui.dialog.ChooseDialog;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.FileUtils;
import cn.edu.garmero.listen.utils.ImageFileUtils;
import cn.edu.garmero.listen.utils.ItemListUtils;
import cn.edu.garmero.listen.utils.ResourceUtils;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.UserAvatarHelper;
import cn.edu.garmero.listen.utils.glide.GlideImageEngine;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfilePresenter extends BasePresenter<ProfileModel, UserProfilesActivity> {

    /**
     * Extra key read from a returned result intent; when it is true the menu rows are rebuilt.
     */
    public static final String REFRESH_PROFILE_LIST_KEY = "key_to_refresh_user_profile_list";
    /**
     * Request code shared by the nickname and phone screens, so both results pass through the same
     * refresh branch in onActivityResult.
     */
    private final int REQUEST_NICK_NAME = 1010;
    /**
     * Request code for the Matisse picker; its result starts the crop step.
     */
    private final int REQUEST_PICK_IMAGE = 1005;
    private final int REQUEST_UNUSED = 1006;
    /**
     * Assigned in onCreate before the list is first bound, so the student id row's listener finds
     * it set.
     */
    private ClipboardManager clipboardManager;
    /**
     * Set from the picker result and passed as the crop source.
     */
    private Uri pickedImageUri;
    /**
     * Crop destination from ImageFileUtils; UCrop writes the cropped image here and the upload
     * reads it back through UCrop.getOutput.
     */
    private Uri cropOutputUri;
    private AppHolder appHolder;
    private ArticleWordSyncer syncManager;

    public UserProfilePresenter(ProfileModel profileModel,
            UserProfilesActivity userProfilesActivity, AppHolder appHolder,
            ArticleWordSyncer syncManager) {
        super(profileModel, userProfilesActivity);
        this.appHolder = appHolder;
        this.syncManager = syncManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipboardManager = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
        // Rows are rebuilt from scratch on each bind; the same call repeats after a successful
        // avatar upload and after a refresh request.
        ItemListUtils.bindList(view, view.listView, buildMenuItems(),
                appHolder.appPreference.getListStyle());
    }

    /**
     * Each row gets the current list size as its position, so positions stay consecutive: with the
     * password row present the phone row is at 4, without it the phone row moves to 3 and the
     * student id row to 4.
     */
    private List<ListItem> buildMenuItems() {
        List<ListItem> itemList = new ArrayList<>();
        itemList.add(model.avatarItem(itemList.size())
                .listener(v -> pickImage()));
        itemList.add(model.nicknameItem(itemList.size())
                .listener(v -> AppNavigator.startActivityForResult(view, NickNameActivity.class,
                        REQUEST_NICK_NAME)));
        itemList.add(model.accountItem(itemList.size()));
        // Password change is only offered when no third-party login id is stored
        if (StringHelper.isEmpty(appHolder.appPreference.getThirdPartyLoginId())) {
            itemList.add(model.passwordItem(itemList.size())
                    .listener(v -> AppNavigator.startActivity(view, ChangePwdActivity.class)));
        }
        // Uses the nickname request code, so the phone screen's result is handled by the same
        // refresh branch in onActivityResult.
        itemList.add(model.phoneItem(itemList.size())
                .listener(v -> AppNavigator.startActivityForResult(view, BindPhoneNumActivity.class,
                        REQUEST_NICK_NAME)));
        itemList.add(model.studentIdItem(itemList.size())
                .listener(v -> {
                    // The student id text serves both as the clip label and as the copied content.
                    ClipData clipData = ClipData.newPlainText(model.studentIdText(),
                            model.studentIdText());
                    clipboardManager.setPrimaryClip(clipData);
                    appHolder.toaster.show("学号已复制到剪切板");
                }));
        return itemList;
    }

    private void pickImage() {
        // RxPermissions emits true only when all three permissions are granted; any denial shows
        // the permission toast instead of opening the picker.
        new RxPermissions(view)
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(new ErrorToastObserver<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // Opens an image picker limited to one image, with camera capture
                            // saved through the app's file provider; the result comes back under
                            // REQUEST_PICK_IMAGE.
                            Matisse.from(view)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true,
                                            "cn.edu.garmero.listen.fileprovider"))
                                    .maxSelectable(1)
                                    .restrictOrientation(1)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Matisse_Dracula)
                                    .imageEngine(new GlideImageEngine())
                                    .forResult(REQUEST_PICK_IMAGE);
                        } else {
                            appHolder.toaster.show(appHolder.appContext
                                    .getString(R.string.request_permissions));
                        }
                    }
                });
    }

    /**
     * Called from both upload callbacks; on success it marks the avatar as updated in preferences
     * and rebuilds the rows so the avatar row is created afresh.
     */
    private void showAvatarResult(boolean success) {
        if (success) {
            appHolder.toaster.show(model.avatarSuccessMessage());
            appHolder.appPreference.markAvatarUpdated();
            ItemListUtils.bindList(view, view.listView, buildMenuItems(),
                    appHolder.appPreference.getListStyle());
        } else {
            appHolder.toaster.show(model.avatarFailMessage());
        }
    }

    /**
     * Not an override: the activity has to forward its results here, including the crop result
     * that UCrop delivers to the activity under UCrop.REQUEST_CROP.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled pick skips the crop and leaves both Uris unchanged.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    pickedImageUri =
                            Uri.parse("file://" + Matisse.obtainPathResult(data)
                                    .get(0));
                }
                cropOutputUri = ImageFileUtils.createCropOutputUri();
                startCrop(pickedImageUri, cropOutputUri);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful crop is uploaded; a cancelled crop ends the flow without a
                // message.
                uploadAvatar(UCrop.getOutput(data));
            }
        } else if (requestCode == REQUEST_NICK_NAME) {
            if (data == null) {
                return;
            }
            // A missing key defaults to false, so a result without it leaves the list as it is.
            boolean needRefresh = data.getExtras().getBoolean(REFRESH_PROFILE_LIST_KEY, false);
            if (needRefresh) {
                ItemListUtils.bindList(view, view.listView, buildMenuItems(),
                        appHolder.appPreference.getListStyle());
            }
        }
    }

    /**
     * Crops to a 1:1 square with a circular dimmed overlay and no grid or frame, and caps the
     * output at an 80 dp square: if the conversion gives 160 px, the saved image is at most 160 by
     * 160.
     */
    private void startCrop(Uri source, Uri destination) {
        int diameter = DisplayUtils.dpToPx(view, 80f);
        UCrop.Options options = new UCrop.Options();
        options.setActiveWidgetColor(ResourceUtils.getColor(view, R.color.app_green));
        options.setCircleDimmedLayer(true);
        options.setStatusBarColor(ResourceUtils.getColor(view, R.color.colorPrimaryDark));
        options.setToolbarColor(ResourceUtils.getColor(view, R.color.colorPrimary));
        options.setToolbarWidgetColor(ResourceUtils.getColor(view, R.color.normal_text_color));
        options.setToolbarTitle("裁剪头像");
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        UCrop.of(source, destination)
                .withAspectRatio(1.0f, 1.0f)
                .withMaxResultSize(diameter, diameter)
                .withOptions(options)
                .start(view);
    }

    /**
     * Resolves the cropped Uri to a file path and sends that file as multipart form data.
     */
    private void uploadAvatar(final Uri destUri) {
        File file = new File(FileUtils.getPath(view, destUri));
        // The file goes in the form field Filedata under the fixed name avatar.jpg, whatever the
        // source file was called.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("Filedata", "avatar.jpg",
                        RequestBody
                                .create(MultipartBody.FORM, file));
        // The second part carries the user id with a _h suffix; for example user id 42 is sent as
        // 42_h.
        RequestBody user = RequestBody.create(MultipartBody.FORM,
                appHolder.appPreference.getUserId() + "_h");
        // enqueue runs the request asynchronously; both callbacks lead to showAvatarResult, so an
        // HTTP error status and a network failure give the same failure toast.
        appHolder.commonService
                .uploadAvatar(body, user)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                            Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            showAvatarResult(true);
                        } else {
                            showAvatarResult(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        showAvatarResult(false);
                    }
                });

    }

    public void showAvatarChooser() {
        new ChooseDialog(view, model.exitOptions(), new DialogListener() {
            @Override
            public void onDialogAction(Dialog dialog, int choosePosition) {
                // Position 0 syncs before logging out; any other position logs out without
                // syncing.
                if (choosePosition == 0) {
                    syncUserProfile();
                } else {
                    logout();
                }
                // After either choice, music-stream audio focus is requested with no change
                // listener, then the dialog is dismissed.
                AudioManager audioManager = (AudioManager) appHolder.appContext
                        .getSystemService(Context.AUDIO_SERVICE);
                audioManager
                        .requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN);
                dialog.dismiss();
            }
        });
    }

    /**
     * The sync is bound to the activity's lifecycle and shows a progress dialog; logout follows
     * only when it emits true, while false shows a network failure toast and keeps the user signed
     * in. Errors go to the toaster-backed observer.
     */
    private void syncUserProfile() {
        syncManager
                .syncAll()
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.progressTransformer(view, "同步中，请稍候..."))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Boolean>(appHolder.toaster) {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            logout();
                        } else {
                            appHolder.toaster.show("同步" + view.getString(R.string.net_unsuccess));
                        }
                    }
                });
    }

    /**
     * Logout is handed to UserAvatarHelper with the activity and the shared holder.
     */
    private void logout() {
        UserAvatarHelper.logout(view, appHolder);
    }

}
