// Stand-in for the XXPermissions library: only the members this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the platform for runtime permissions.
 *
 * <p>Usage: {@code XXPermissions.with(context).permission(p).request(callback)}. Permissions that
 * are already granted are reported at once. Otherwise, when the context is a FragmentActivity, the
 * platform dialog is shown through a headless fragment and the answer is reported through the
 * callback. A context that is not a FragmentActivity cannot show the dialog, so the missing
 * permissions are reported as denied.
 */
public final class XXPermissions {

    private static final String TAG = "XXPermissions";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null) {
            Log.w(TAG, "request: no context, reporting every permission as denied");
            report(null, new ArrayList<>(permissions), null, callback);
            return;
        }
        List<String> asked = new ArrayList<>(permissions);
        List<String> missing = new ArrayList<>();
        for (String p : asked) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(asked, true);
            return;
        }
        Activity activity = findActivity(context);
        if (!(activity instanceof FragmentActivity)
                || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "request: no live FragmentActivity to ask from, reporting " + missing + " as denied");
            report(activity, asked, null, callback);
            return;
        }
        PermissionFragment.start((FragmentActivity) activity, asked, callback);
    }

    /**
     * Splits {@code asked} into granted and denied and calls the callback: onGranted when anything
     * is granted, then onDenied when anything is denied. {@code answered} holds the permissions the
     * platform said yes to in this request (may be null).
     */
    static void report(Activity activity, List<String> asked, List<String> answered,
                       OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : asked) {
            boolean yes = answered != null && answered.contains(p);
            if (!yes && activity != null) {
                yes = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (yes) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty() || asked.isEmpty()) {
            boolean never = false;
            if (activity != null && answered != null) {
                for (String p : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(p)) {
                        never = true;
                        break;
                    }
                }
            }
            callback.onDenied(denied, never);
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }
}
