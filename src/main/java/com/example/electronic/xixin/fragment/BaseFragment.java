/*
 * Base of the fragments, sharing a toast helper.
 */
package com.example.electronic.xixin.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the xixin fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Shows nothing once the fragment has left its activity.
     */
    public void showToast(String text) {
        // getActivity() returns null once the fragment is detached, and a toast needs a Context,
        // so a late callback that calls this does nothing then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
