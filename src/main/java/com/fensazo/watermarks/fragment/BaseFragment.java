/*
 * Base fragment offering an activity launcher and a toast helper that reuses one Toast.
 */
package com.fensazo.watermarks.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so every fragment shares one Toast, which keeps the context it was first made with.
     * Later calls only change its text, so a new message replaces the old one instead of queuing
     * behind it.
     */
    public static Toast toast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    /**
     * 打开Activity
     * @param activity 目标Activity
     */
    public void startFragmentActivity(Class activity) {
        startActivity(new Intent(getActivity(),activity));
    }
    /**
     * 复用同一个Toast显示文字
     * @param text
     */
    public void toastFragment(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

}
