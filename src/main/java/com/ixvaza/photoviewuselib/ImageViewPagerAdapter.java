/*
 * Feeds a ViewPager with one ImageFragment per ImageFile in the given list, in list order, and
 * builds each page from the entry's name only. FragmentStatePagerAdapter can drop pages and
 * rebuild them, so getItem may run more than once for the same position.
 */
package com.ixvaza.photoviewuselib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    List<ImageFile> mDatas;

    public ImageViewPagerAdapter(FragmentManager fm, List mDatas) {
        super(fm);
        this.mDatas = mDatas;
    }

    @Override
    public Fragment getItem(int position) {
        // The position always lies in 0..getCount()-1, so get cannot go out of range while the
        // list stays the same size as the count the pager last read.
        ImageFile imageFile = mDatas.get(position);
        return ImageFragment.newInstance(imageFile.name);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
}
