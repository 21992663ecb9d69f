/*
 * Acts as a pass-through screen that asks for runtime permissions and then opens another activity
 * by class name. onCreate asks only for the permissions not yet granted. If none are missing it
 * opens the target at once; otherwise onRequestPermissionsResult either opens it or shows a denial
 * toast. In every path the activity then finishes itself.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.edu.garmero.listen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限中转页：申请 extra "permission"（String[]）里的权限，都允许后用同样的 extras 打开
 * extra "class"（完整类名）指向的界面，然后结束自己。有权限被拒绝时提示并结束。
 */
public class CheckPermissionActivity extends AppCompatActivity {

    public static final String KEY_CLASS = "class";
    public static final String KEY_PERMISSION = "permission";
    /**
     * Checked in onRequestPermissionsResult so results for any other request code are ignored.
     */
    private static final int REQUEST_PERMISSION = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时（如旋转）申请已在进行中，等它的结果
        if (savedInstanceState != null) {
            return;
        }
        // A missing permission extra gives an empty array, so the target opens with no prompt.
        String[] missing = missingPermissions(getIntent().getStringArrayExtra(KEY_PERMISSION));
        if (missing.length == 0) {
            startTarget();
        } else {
            ActivityCompat.requestPermissions(this, missing, REQUEST_PERMISSION);
        }
    }

    /**
     * Keeps input order and returns only the ungranted entries; e.g. [CAMERA, RECORD_AUDIO] with
     * CAMERA already granted returns [RECORD_AUDIO].
     */
    private String[] missingPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // Starts false when grantResults is empty, as happens when the request is cancelled, so a
        // cancelled dialog counts as denied; otherwise one denial turns it false, e.g. {GRANTED,
        // DENIED} is denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            startTarget();
        } else {
            Toast.makeText(this, R.string.albums_permission_denied, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void startTarget() {
        String className = getIntent().getStringExtra(KEY_CLASS);
        // With no class name nothing is started, but the activity still finishes.
        if (className != null) {
            Intent intent = new Intent();
            intent.setClassName(this, className);
            if (getIntent().getExtras() != null) {
                // All extras are copied, including the class name and permission list, so the
                // target sees the same extras this screen got.
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        finish();
        // Zero enter and exit animations make this screen's closing unnoticeable.
        overridePendingTransition(0, 0);
    }
}
