/*
 * Serves as the parent activity: onCreate fetches the shared AccountProvider and at once requests
 * the two external-storage permissions, and the result handler shows a check-permission toast for
 * each denied one. It also holds enums for adapter view types and screen navigation, and a
 * connectivity check that shows a toast when offline.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Utils.AccountProvider;
import com.brasarix.cutcutphoto.Utils.Utils;

public class BaseActivity extends AppCompatActivity {
    AccountProvider accountProvider;
    public int position;

    public enum AdapterType {
        IMAGE_TYPE(0),
        NATIVE_AD_TYPE(1);
        
        private int typeId;

        AdapterType(int typeId) {
            this.typeId = typeId;
        }

        public int getID() {
            return this.typeId;
        }

        /**
         * Any id other than 0 maps to NATIVE_AD_TYPE, so getFromInt(1) and getFromInt(7) both
         * return it.
         */
        public static AdapterType getFromInt(int typeId) {
            if (typeId == 0) {
                return IMAGE_TYPE;
            }
            return NATIVE_AD_TYPE;
        }
    }

    public enum NextOpenActivityType {
        CREATE,
        SHARE,
        MORE,
        RATE,
        MT_CREATION,
        IMAGE_OPEN_SCREEN,
        PRIVACY_POLICY,
        NONE,
        SAVE_SCREEN
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.accountProvider = AccountProvider.sharedClass(this);
        askPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not compared, so results of any request reach this loop; each permission
        // that is denied while no rationale should be shown, as after the user chose not to be
        // asked again, adds one toast.
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.check_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void askPermission() {
        // Request code 200 is passed, though the result handler does not check it.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    /**
     * Returns what Utils.isConnectingToInternet reports; a false result also shows the no-internet
     * toast, so callers only need to stop.
     */
    public boolean checkInterNetConnection(Context context) {
        if (Utils.isConnectingToInternet(context)) {
            return true;
        }
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        return false;
    }
}
