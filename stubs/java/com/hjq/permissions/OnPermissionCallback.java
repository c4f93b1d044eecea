// Stand-in for the XXPermissions library: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/**
 * Receives the outcome of {@link XXPermissions#request(OnPermissionCallback)}.
 */
public interface OnPermissionCallback {

    /**
     * Called with the permissions that are granted. {@code all} is true when every asked
     * permission is among them.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Called with the permissions that are denied. {@code never} is true when at least one of them
     * was denied for good (the platform will no longer show its dialog).
     */
    void onDenied(List<String> permissions, boolean never);
}
