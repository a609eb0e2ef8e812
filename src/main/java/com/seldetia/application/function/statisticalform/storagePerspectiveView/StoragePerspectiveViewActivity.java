/*
 * Hosts a two-page pager for real-time and inventory stock data, with a sliding tab strip above
 * it. initView looks up the pager and tab views and then calls InitViewPager, which builds the
 * fragments, attaches their argument bundles, installs the adapter and links the tabs. The inner
 * adapter reads the activity's fragmentsList and mTitles directly, so those two must keep the same
 * length and order.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;

import java.util.ArrayList;

public class StoragePerspectiveViewActivity extends ToolbarActivity<BasePresenter, BaseModel> implements View.OnClickListener {


    private ViewPager mPager;
    /**
     * Tab titles by page index; getPageTitle reads this array with the index counted from
     * fragmentsList, so it needs one entry per fragment.
     */
    private final String[] mTitles = {"实时数据", "盘点数据"};
    private SlidingTabLayout mStlTabLayout;

    public static final String BUNDLE_KEY = "bundle_key";

    /**
     * fragment插槽集
     **/
    private ArrayList<Fragment> fragmentsList;

    private RealTimeDataFragment mRealTimeDataFragment;
    private InventoryDataFragment mInventoryDataFragment;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void initView() {
        setTitle("库存分析");
        mPager = findViewById(R.id.vPager);
        mStlTabLayout = findViewById(R.id.stl_activity_show_operation_relation);
        // Must run after both findViewById calls, because InitViewPager uses mPager and
        // mStlTabLayout straight away.
        InitViewPager();
    }

    /**
     * 初始化ViewPager
     **/
    private void InitViewPager() {

        fragmentsList = new ArrayList<>();

        mRealTimeDataFragment = new RealTimeDataFragment();
        mInventoryDataFragment = new InventoryDataFragment();

        // Arguments are attached before the fragments reach the adapter, as Android accepts
        // setArguments only before a fragment is added.
        fragmentBindBundle(mRealTimeDataFragment, -1);
        fragmentBindBundle(mInventoryDataFragment, 100);

        // Insertion order fixes page order: index 0 is real-time and index 1 is inventory,
        // matching mTitles.
        fragmentsList.add(mRealTimeDataFragment);
        fragmentsList.add(mInventoryDataFragment);

        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Opens on page 0, the real-time tab.
        mPager.setCurrentItem(0);

        // Hands the same pager, titles and fragment list to the tab strip so that tabs and pages
        // line up.
        mStlTabLayout.setViewPager(mPager, mTitles, this, fragmentsList);
    }

    /**
     * Sets a fresh empty Bundle as the fragment's arguments.
     */
    private void fragmentBindBundle(Fragment f, int key) {
        Bundle b = new Bundle();
        f.setArguments(b);
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE, the pager treats every page as changed on each data-set change
            // and instantiates it again.
            return POSITION_NONE;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_storage_perspective_view_index;
    }
}
