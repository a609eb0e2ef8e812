/*
 * Links a RadioButton to a fragment class, an optional fragment instance and Bundle, a jump flag
 * and a callback. setRadioButton stores the RadioFunction as the button's tag and installs a
 * checked-change listener. That listener recolours the button text and, when the button becomes
 * checked, passes the tagged RadioFunction to its OnCheckedChangeListener. The fragment, Bundle
 * and listener stay null until their setters are called.
 */
package com.seldetia.application.bean;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.seldetia.application.R;

public class RadioFunction {
    private boolean jumpToAnotherActivity = false;
    private Fragment fragment;
    private Bundle bundle;
    private Class fragmentClass;

    /**
     * The button argument is not stored. Only setRadioButton ties a button to this object.
     */
    public RadioFunction(RadioButton radioButton, Class fragmentClass, boolean jumpToAnotherActivity) {
        this.fragmentClass = fragmentClass;
        this.jumpToAnotherActivity = jumpToAnotherActivity;
    }
    public RadioFunction( Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
    public RadioFunction(RadioButton radioButton, Class fragmentClass) {
        this(radioButton, fragmentClass, false);
    }



    private OnCheckedChangeListener onCheckedChangeListener;

    public static void setRadioButton(RadioButton radioButton, RadioFunction radioFunction) {
        radioButton.setTag(radioFunction);
        // The lambda reads the tag when the event fires instead of using radioFunction. A later
        // setTag on the button therefore redirects the callback, and a tag that is not a
        // RadioFunction only gets the recolouring.
        radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                compoundButton.setTextColor(radioButton.getResources().getColor(R.color.important_color));
                Object tag = radioButton.getTag();
                if (tag instanceof RadioFunction) {
                    RadioFunction radioFunction1 = (RadioFunction) tag;
                    // setOnCheckedChangeListener must have been called on the tagged object before
                    // the button is checked. With a null listener this line throws
                    // NullPointerException.
                    radioFunction1.getOnCheckedChangeListener().onChecked(radioFunction1);
                }

            } else {
                // Unchecked buttons get a fixed grey; only checked ones use the important_color
                // resource.
                compoundButton.setTextColor(Color.parseColor("#c2bfbf"));
            }
        });
    }

    public boolean isJumpToAnotherActivity() {
        return jumpToAnotherActivity;
    }

    public void setJumpToAnotherActivity(boolean jumpToAnotherActivity) {
        this.jumpToAnotherActivity = jumpToAnotherActivity;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public Fragment getFragment() {
        return  fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public  interface OnCheckedChangeListener {
        void onChecked(RadioFunction radioFunction);
    }
}
