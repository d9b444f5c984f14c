/*
 * Checks three runtime permissions as soon as the activity is created and asks the user only for
 * those not yet held. It has two exits: onCreate finishes at once when nothing is missing, and
 * otherwise onRequestPermissionsResult finishes when the answer comes.
 */
package com.dorrobex.GdtBanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the ads need, then finishes with RESULT_OK and "status", true
 * when all are granted.
 */
public class RequestPermissionActivity extends Activity {

    /**
     * Package-visible so the example runner can grant these same three before answering the
     * request.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            finishWith(true);
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty results array counts as denied rather than granted; after that, any one denied
        // entry clears the flag.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted);
    }

    private void finishWith(boolean status) {
        // The result code is RESULT_OK even on denial, so callers must read the "status" extra.
        setResult(RESULT_OK, new Intent().putExtra("status", status));
        finish();
    }
}
