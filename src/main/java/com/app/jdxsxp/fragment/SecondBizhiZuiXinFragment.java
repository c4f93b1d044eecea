/*
 * The newest wallpapers of one sub-category (a category id from the search chips), shown like
 * AndroidZXFragmentNative.
 */
package com.app.jdxsxp.fragment;

import android.os.Bundle;

public class SecondBizhiZuiXinFragment extends AndroidZXFragmentNative {

    public static SecondBizhiZuiXinFragment newInstance(String position) {
        SecondBizhiZuiXinFragment fragment = new SecondBizhiZuiXinFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }
}
