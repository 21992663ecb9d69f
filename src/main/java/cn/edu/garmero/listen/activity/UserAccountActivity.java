/*
 * Shows and edits the user's profile in one of two layouts chosen by the "type" extra. Type 0 is a
 * first-time setup page with a start-study button; any other type is the personal center with
 * balance, recharge and consume rows. refreshInfo rereads every field from AppPreferences on each
 * resume, so edits made in the screens opened from here appear on return. A new avatar goes from
 * gallery or camera to a cropper, or to direct compression when none exists, then to upload
 * through DataSyncManager and finally to local save and display. avatarBitmap carries the image
 * through these stages, and Handlers bring progress and balance updates back to the main thread.
 */
package cn.edu.garmero.listen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.fragment.login.LoginType;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.manager.DataSyncManager;
import cn.edu.garmero.listen.manager.UserInfoManager;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.BlurImageHelper;
import cn.edu.garmero.listen.utils.StringUtil;
import cn.edu.garmero.listen.utils.ToastUtils;
import cn.edu.garmero.listen.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class UserAccountActivity extends
        WordBaseActivity implements View.OnClickListener {

    /**
     * Opens the screen with the layout type that onCreate reads back into accountType.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context,
                UserAccountActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private int accountType; // 0-第一次学习需要初始化, 1-个人中心
    /**
     * Item order must match the request codes, because showAvatarDialog treats index 0 as gallery
     * and index 1 as camera.
     */
    private String[] photoOptions = new String[] {
            "选择本地图片", "拍照" };
    int selected = 0;
    private RelativeLayout avatarLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout regularLayout;
    private RelativeLayout rechargeLayout;
    private RelativeLayout consumeLayout;
    private RelativeLayout telLayout;
    private LinearLayout studyLayout;
    TextView balanceText;
    private RelativeLayout infoLayout;
    private TextView nicknameText;
    private RelativeLayout passwordLayout;
    private ViewFlipper viewFlipper;
    private CircleImageView avatarView;
    private Button pickAvatarButton;
    /**
     * Visible only while avatarPopup is open; the popup's dismiss listener hides it again.
     */
    View popupAnchor;
    /**
     * Created on first use in showAvatarPopup and reused after that.
     */
    PopupWindow avatarPopup;
    private Button startStudyButton;
    private int dpMargin;
    private TextView wechatText;
    private TextView nameText;
    private TextView idText;

    /**
     * Expects what 0 before a sync, which opens a progress dialog, and what 1 when it ends. The
     * end message carries the status in arg1 and an optional error text in obj, and the screen
     * finishes after either outcome.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startProgressDialog("正在上传...", null);
                    break;
                case 1:
                    stopProgressDialog();
                    if (msg.arg1 == 200) {
                        ToastUtils.show(UserAccountActivity.this,
                                "更新成功");
                        finish();
                    } else {
                        ToastUtils.show(UserAccountActivity.this,
                                msg.obj == null ? "更新失败了"
                                        : ((String)msg.obj));
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Follows the same what 0 / what 1 pattern for the avatar upload. On status 200 the bitmap is
     * saved and displayed; otherwise only a toast appears and the old avatar stays.
     */
    Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startProgressDialog("正在保存...", null);
                    break;
                case 1:
                    stopProgressDialog();
                    if (msg.arg1 == 200) {
                        saveAvatar();
                    } else {
                        ToastUtils.show(UserAccountActivity.this,
                                "头像保存失败");
                    }
                    break;
            }
        }
    };

    /**
     * A what 0 message refreshes the balance text from preferences. Returning false lets the
     * Handler's own handleMessage run as well, which does nothing here.
     */
    Handler refreshHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            balanceText.setText("" + AppPreferences.getBalance(UserAccountActivity.this));
                            break;
                    }
                    return false;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as the personal center (1).
        accountType = getIntent().getIntExtra("type", 1);
        dpMargin = AppUtils.dip2px(this, 10);
        // Setup mode hides the back button, so the page is left through the start-study button or
        // the back key.
        if (accountType == 0) {
            setTitleMode(0);
            hideBackButton();
            setTitleText("完善资料");
        } else {
            setTitleMode(1);
            setTitleText("个人中心");
        }
        setContentView(R.layout.activity_user_account);
        bindViews();
        setListeners();

    }

    private void bindViews() {
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        regularLayout = (RelativeLayout) findViewById(R.id.rl_regular);
        rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharge);
        consumeLayout = (RelativeLayout) findViewById(R.id.rl_consume);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_wechat);
        telLayout = (RelativeLayout) findViewById(R.id.rl_tel);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        nameText = (TextView) findViewById(R.id.tv_name);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        pickAvatarButton = (Button) findViewById(R.id.btn_pick_avatar);
        popupAnchor = findViewById(R.id.popup_anchor);
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_user_account_info);
        startStudyButton = (Button) findViewById(R.id.btn_start_study);
        idText = (TextView) findViewById(R.id.tv_id);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        studyLayout = (LinearLayout) findViewById(R.id.ll_study);
    }

    private void setListeners() {
        // In setup mode the regular, recharge and consume rows get no listener, so their clicks
        // never reach onClick, and the flipper shows child 1.
        if (accountType == 0) {
            studyLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            viewFlipper.setDisplayedChild(1);
        } else {
            regularLayout.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);
            consumeLayout.setOnClickListener(this);
            balanceText.setText(AppPreferences.getBalance(this) + "");
        }
        avatarLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        pickAvatarButton.setOnClickListener(this);
        startStudyButton.setOnClickListener(this);
        // Accounts with a WeChat open id get no password entry.
        if (AppPreferences.getWechatOpenId(this) != null) {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshInfo();
        // Registered again on every resume so balance updates reach this screen's handler.
        UserInfoManager.getInstance(this).setRefreshHandler(refreshHandler);
    }

    private void refreshInfo() {
        String avatarPath = AppPreferences.getAvatarPath(this);
        if (avatarPath != null) {
            Uri uri = Uri.parse(avatarPath);
            // Clearing first forces a reload, because ImageView ignores setImageURI with the URI
            // it already shows, and a re-saved avatar may keep the same path.
            avatarView.setImageURI(null);
            avatarView.setImageURI(uri);
        }
        String name = AppPreferences.getMobile(this);
        // A stored mobile number means the phone is already bound, so the row stops taking clicks
        // and its arrow is hidden. TelActivity stores the number on success, and this check runs
        // again when the user returns.
        if (name != null) {
            telLayout.setOnClickListener(null);
            findViewById(R.id.iv_tel_arrow).setVisibility(
                    View.INVISIBLE);
        }
        // Shows the mobile number, or empty text when none is stored.
        nameText.setText(name);

        String nickname = AppPreferences.getNickname(this);
        if (nickname != null) {
            // The nickname is shortened with StringUtil.truncate at length 12.
            nicknameText
                    .setText(StringUtil.truncate(nickname,
                            12));
        }
        String wechat = AppPreferences.getUserName(this);
        if (wechat != null) {
            // WeChat logins get a "微信 " prefix on the user name.
            if (AppPreferences.getWechatOpenId(this) != null) {
                wechat = "微信 " + wechat;
            }
            wechatText.setText(wechat);
        }
        // This is string concatenation, not addition, so user id 345 is shown as "11345".
        idText.setText("11" + AppPreferences.getUserId(this));
    }

    @Override
    public void onClick(View v) {
        if (v == avatarLayout) {
            showAvatarDialog();
        } else if (v == nicknameLayout) {
            ChangeNickNameActivity.start(this);
        } else if (v == passwordLayout) {
            // The password screen needs an active login; otherwise only a toast is shown.
            if (AccountManager.getInstance(this).isLoggedIn()) {
                UserChangePwdActivity.start(this);
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (v == pickAvatarButton) {
            showAvatarPopup();
        } else if (v == startStudyButton) {
            exitAccountPage();
        } else if (v == regularLayout) {
            ShowRegularActivity.start(this);
        } else if (v == telLayout) {
            startActivity(new Intent(this, TelActivity.class));
        } else if (v == rechargeLayout) {
            startActivity(new Intent(this, RechargeActivity.class));
        } else if (v == consumeLayout) {
            startActivity(new Intent(this, ConsumeRecordActivity.class));
        }
    }

    /* 请求识别码 */
    private static final int CODE_GALLERY_REQUEST = 0;
    /**
     * These request codes also serve as the item indexes in showAvatarDialog.
     */
    private static final int CODE_CAMERA_REQUEST = 1;
    private static final int CODE_RESULT_REQUEST = 2;

    /**
     * Image passed between picking, uploading and saving. It is set before every uploadAvatar call
     * and read by saveAvatar when the upload reply arrives.
     */
    Bitmap avatarBitmap = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // A cancelled pick returns no data, so nothing happens.
                if (data != null) {
                    cropPhoto(data.getData());
                }
                break;
            case CODE_CAMERA_REQUEST:
                // Result code 0 is a cancelled capture. Otherwise the photo is read from
                // DCIM/pic.jpg, the same path passed as EXTRA_OUTPUT when the camera was started.
                if (resultCode != 0) {
                    File tempFile = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + "/pic.jpg");
                    Log.d("Test", "tempFile: " + tempFile.getPath());
                    cropPhoto(Uri.fromFile(tempFile));
                }
                break;
            case CODE_RESULT_REQUEST:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Because return-data is set, the cropper hands the cropped image back in
                        // the "data" extra.
                        avatarBitmap = (Bitmap) bundle.getParcelable("data");
                        uploadAvatar(avatarBitmap);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAvatarDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(photoOptions,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Intent intent;
                                // which is the tapped item's index, compared against the request
                                // codes. This relies on photoOptions listing gallery first and
                                // camera second.
                                switch (which) {
                                    case CODE_GALLERY_REQUEST:
                                        intent = new Intent(
                                                Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(
                                                intent,
                                                CODE_GALLERY_REQUEST);
                                        dialog.dismiss();
                                        break;
                                    case CODE_CAMERA_REQUEST:
                                        intent = new Intent(
                                                "android.media.action.IMAGE_CAPTURE");
                                        // Without external storage the camera still starts, but
                                        // with no output file.
                                        if (AppUtils.hasSdcard()) {
                                            intent.putExtra(
                                                    MediaStore.EXTRA_OUTPUT,
                                                    Uri.fromFile(new File(
                                                            Environment
                                                                    .getExternalStoragePublicDirectory(
                                                                            Environment.DIRECTORY_DCIM),
                                                            "pic.jpg"))); // 指定输出位置
                                        } else {
                                            ToastUtils.show(
                                                    UserAccountActivity.this,
                                                    "SD卡不可用或存储空间不足,请检查存储环境");
                                        }
                                        startActivityForResult(
                                                intent,
                                                CODE_CAMERA_REQUEST);
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Crops through any installed app that answers com.android.camera.action.CROP. The result
     * returns to onActivityResult under CODE_RESULT_REQUEST.
     */
    public void cropPhoto(Uri uri) {
        Log.d("Test", "startPhotoZoom:"
                + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        List<ResolveInfo> list = getPackageManager()
                .queryIntentActivities(intent, 0);

        // 没有可用的裁剪程序时直接压缩原图
        if (list.size() == 0) {
            // With no cropper installed, the full image is loaded and compressed instead. If
            // loading throws, bitmap stays null and nothing is uploaded.
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                avatarBitmap = BlurImageHelper.compressBitmap(bitmap,
                        this);
                uploadAvatar(avatarBitmap);
            }
        } else {
            // Asks for a square 320×320 crop, returned inline rather than written to a file.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CODE_RESULT_REQUEST);
        }
    }

    /**
     * Opens the saving dialog before the upload starts; DataSyncManager is given saveHandler to
     * report back on.
     */
    private void uploadAvatar(Bitmap bitmap) {
        saveHandler.sendMessage(saveHandler.obtainMessage(0));
        DataSyncManager.getInstance(this).uploadAvatar(bitmap, saveHandler);
    }

    /**
     * Reads the avatarBitmap field, not a parameter, so the field must still hold the image that
     * was uploaded.
     */
    final void saveAvatar() {
        BlurImageHelper.saveBitmap(avatarBitmap, this);
        avatarView.setImageBitmap(avatarBitmap);
    }

    /**
     * Gives the same gallery and camera choices as showAvatarDialog, plus cancel, in a popup
     * centred over popupAnchor.
     */
    private void showAvatarPopup() {
        View rootView = View.inflate(this,
                R.layout.popup_pick_avatar, null);
        // The view inflated above is used only on the first call; later calls reuse the existing
        // popup.
        if (avatarPopup == null) {
            LinearLayout gallery = (LinearLayout) rootView
                    .findViewById(R.id.btn_gallery);
            LinearLayout camera = (LinearLayout) rootView
                    .findViewById(R.id.btn_camera);
            TextView cancel = (TextView) rootView
                    .findViewById(R.id.btn_cancel);
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent,
                            CODE_GALLERY_REQUEST);
                    avatarPopup.dismiss();
                }
            });
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    if (AppUtils.hasSdcard()) {
                        intent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(
                                        Environment
                                                .getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DCIM),
                                        "pic.jpg")));
                    } else {
                        ToastUtils.show(
                                UserAccountActivity.this,
                                "SD卡不可用或存储空间不足,请检查存储环境");
                    }
                    startActivityForResult(intent,
                            CODE_CAMERA_REQUEST);
                    avatarPopup.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarPopup.dismiss();
                }
            });
            avatarPopup = new PopupWindow(rootView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background drawable can be closed with back or by touching
            // outside it.
            avatarPopup.setFocusable(true);
            avatarPopup.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.activity_background));
            avatarPopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupAnchor
                                    .setVisibility(View.GONE);
                        }
                    });
        }
        // The anchor is made visible before showing, and the dismiss listener hides it again.
        popupAnchor.setVisibility(View.VISIBLE);
        avatarPopup.showAtLocation(popupAnchor,
                Gravity.CENTER, 0, 0);
    }

    final void logout() {
        AppPreferences.getUserName(this);
        AccountManager.getInstance(this).clearLogin(true);
        LoginActivity.startLogin(this,
                LoginType.LOGIN, true);
        finish();
    }

    /**
     * Posts the start message itself, then passes uploadHandler and 1 to
     * AccountManager.syncUserInfo.
     */
    final void requestUserInfo() {
        uploadHandler
                .sendMessage(uploadHandler.obtainMessage(0));
        AccountManager.getInstance(this).syncUserInfo(uploadHandler,
                1);
    }

    /**
     * finish() only marks the screen to close, so the next activity is still started from this
     * context.
     */
    private void exitAccountPage() {
        finish();
        // A stored study degree of -1 sends the user to choose one first; otherwise the
        // current-task screen opens with argument 5.
        if (AppPreferences.getStudyDegree(this) == -1) {
            SettingStudyDegreeActivity.start(this,
                    SettingStudyDegreeActivity.MODE_SELECT);
        } else {
            CurrentTaskActivity.start(this, 5);
        }
    }

    /**
     * Back finishes the screen and reports the key as handled; all other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                processed = true;
                break;
            default:
                processed = super.onKeyDown(keyCode,
                        event);
        }
        return processed;
    }
}
