package ru.pelraro.libverify.utils.permissions;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build):
 * the activity that asks for the permissions of a request and hands the answer to PermissionRequester.
 */
public class ShadowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester.onRequestPermissionsResult(getIntent().getIntExtra("request_id", 0), permissions, grantResults);
        finish();
    }
}
