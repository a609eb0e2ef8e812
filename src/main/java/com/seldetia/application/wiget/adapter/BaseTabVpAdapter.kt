/*
 * Feeds a FragmentPagerAdapter from a list of BaseTabActivity.FragmentFunction entries: the page
 * count is the list size, and each page is the ShowFragment held by the entry at that index.
 */
package com.seldetia.application.wiget.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.seldetia.application.base.activity.BaseTabActivity

class BaseTabVpAdapter(
    private val mFragmentFunctions: List<BaseTabActivity.FragmentFunction>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * The pager asks only for indexes below getCount(), which List.get needs to avoid throwing.
     */
    override fun getItem(i: Int): Fragment? {
        return mFragmentFunctions?.get(i)?.ShowFragment
    }

    override fun getCount(): Int {
        return if (mFragmentFunctions == null) 0
        else mFragmentFunctions.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // super is deliberately not called, so pages are never destroyed
    }

}
