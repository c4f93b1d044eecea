// Stand-in for the XXPermissions library: only the members this app calls.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Headless fragment that asks the platform for permissions once, hands the answer to the
 * callback and removes itself. If the activity is recreated while the dialog is up, the restored
 * fragment has no callback and just removes itself.
 */
public final class PermissionFragment extends Fragment {

    private List<String> permissions;
    private OnPermissionCallback callback;
    private ActivityResultLauncher<String[]> launcher;

    static void start(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, "XXPermissions." + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onResult);
        if (callback == null || permissions == null) {
            removeSelf();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (launcher != null && callback != null && permissions != null) {
            ActivityResultLauncher<String[]> l = launcher;
            launcher = null;
            l.launch(permissions.toArray(new String[0]));
        }
    }

    private void onResult(Map<String, Boolean> result) {
        OnPermissionCallback cb = callback;
        callback = null;
        FragmentActivity activity = getActivity();
        removeSelf();
        if (cb == null || permissions == null) {
            return;
        }
        List<String> answered = new ArrayList<>();
        if (result != null) {
            for (Map.Entry<String, Boolean> e : result.entrySet()) {
                if (Boolean.TRUE.equals(e.getValue())) {
                    answered.add(e.getKey());
                }
            }
        }
        // An empty answer means the request was cancelled (for example another request was
        // showing): then only the current grant state counts and nothing is "never".
        boolean answeredAtAll = result != null && !result.isEmpty();
        XXPermissions.report(activity, permissions, answeredAtAll ? answered : null, cb);
    }

    private void removeSelf() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
