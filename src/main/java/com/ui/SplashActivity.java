/*
 * Shows the splash screen and waits for storage write permission before going on. A first launch
 * then opens the pager screen, and later launches open the web screen after a two-second delay.
 */
package com.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.util.CommonUtil;
import com.util.Constant;
import com.util.Preferences;

import ralvero.app.hmtapk.R;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // If permission is already granted, navigation starts at once; otherwise request code 100
        // asks for it and onRequestPermissionsResult resumes.
        int permissionStatus = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            toMain();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 100);
        }
    }

    private void toMain() {
        Preferences sp = Preferences.factory(getApplicationContext(), Constant.SP_NAME);
        // The first-launch flag is stored before leaving, so the pager is shown only while that
        // stored flag reads false.
        if (!sp.getBool(Constant.INTO_FIRST)) {
            sp.put(Constant.INTO_FIRST, true);
            CommonUtil.startActivity(this, ViewpagerActivity.class, null, true);
        } else {
            // handler is inherited from BaseActivity; the 2000 ms delay keeps the splash visible
            // on repeat launches.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toActivity();
                }
            }, 2000);
        }
    }

    //去主界面
    private void toActivity() {
        CommonUtil.startActivity(this, WapActivity.class, null, true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the user cannot leave the splash early, even after
        // permission was denied.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked and only the first result counts; a denial just shows a
        // toast and the screen stays here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toMain();
        } else {
            Toast.makeText(this, "无法获取存储权限", Toast.LENGTH_SHORT).show();
        }
    }
}
