package com.seldetia.application.wiget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 固定Fragment列表的ViewPager适配器，每页就是列表中对应位置的Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragmentList;

    /**
     * The list is kept by reference, so it must hold every page before the pager is first laid
     * out.
     */
    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for each position once and keeps that fragment, so replacing a
        // list entry later is not shown.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager, and getItem is then never called.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
