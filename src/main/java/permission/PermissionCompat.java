/*
 * Requests Android runtime permissions in a way that works on every API level. On API 23 and above
 * it lets the activity check the request code when it implements PermissionRequestValidator, then
 * hands off to the platform request. Below 23 it posts a task to the main looper that reads each
 * permission's current state from the PackageManager and passes the results to the activity's
 * RequestPermissionsResultCallback. If an older-platform activity lacks that callback, the request
 * is dropped.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

import androidx.core.content.ContextCompat;

public final class PermissionCompat extends ContextCompat {
    public interface PermissionRequestValidator {
        void validateRequestPermissionsRequestCode(int requestCode);
    }

    public interface RequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
    }

    public static final int DEFAULT_CODE = 0;

    public static boolean shouldShowRationale(Activity activity, String permission) {
        // Rationale only exists with runtime permissions from API 23, so older versions always get
        // false.
        if (Build.VERSION.SDK_INT >= 23) {
            return activity.shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }

    public static void requestPermissions(final Activity activity, final String[] permissions,
                                          final int requestCode) {
        // The whole request is rejected before any platform call if any entry is null or empty;
        // the message includes the full array from Arrays.toString.
        for (String e: permissions) if (TextUtils.isEmpty(e)) throw new IllegalArgumentException("Permission request for permissions "
                + Arrays.toString(permissions) + " must not contain null or empty values");

        if (Build.VERSION.SDK_INT >= 23) {
            if (activity instanceof PermissionRequestValidator) {
                PermissionRequestValidator requestValidator = (PermissionRequestValidator) activity;
                requestValidator.validateRequestPermissionsRequestCode(requestCode);
            }
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof RequestPermissionsResultCallback) {
            // Posting to the main looper delays the callback until after requestPermissions
            // returns and runs it on the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final int[] grantResults = new int[permissions.length];

                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();

                    final int permissionCount = permissions.length;
                    for (int i = 0; i < permissionCount; i++) {
                        // Each slot holds the PackageManager grant or deny constant, in the same
                        // order as permissions.
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }

                    ((RequestPermissionsResultCallback) activity).onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                }
            });
        }
    }
}
