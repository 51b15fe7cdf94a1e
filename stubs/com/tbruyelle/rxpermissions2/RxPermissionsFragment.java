// Stand-in for RxPermissions2: the headless fragment that receives the permission result.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class RxPermissionsFragment extends Fragment {
    interface Result {
        void onResult(boolean allGranted);
    }

    private final Map<Integer, Result> pending = new HashMap<>();
    private int nextCode = 42;

    void request(String[] permissions, Result result) {
        int code = nextCode++;
        pending.put(code, result);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Result result = pending.remove(requestCode);
        if (result == null) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int g : grantResults) {
            all &= g == PackageManager.PERMISSION_GRANTED;
        }
        result.onResult(all);
    }
}
