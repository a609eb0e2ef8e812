/*
 * Shows a swipeable, full-screen list of images. The intent carries a list of CommonImageBean
 * objects and a start position. A state pager adapter builds one PictureSlideFragment per bean,
 * and an "n/total" indicator follows the paging. The static gotoCommonGridShowImageActivity
 * methods build that intent, optionally with a shared-element transition. The list is passed to
 * RecycleUtils when the activity is destroyed.
 */
package com.sellavio;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.RecycleUtils;

import java.util.ArrayList;

/**
 * 图片查看器
 */
public class PicViewerActivity extends AppCompatActivity {

    /**
     * The string value differs from the constant's name, but the launcher and onCreate both use
     * the constant, so the two stay in step.
     */
    public static final String INITPOSITION_BUNDLE_KEY = "NOWPOSITION_BUNDLE_KEY";
    private TextView tv_indicator;
    private ArrayList<CommonImageBean> commonImageBeanArrayList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read before the adapter is set, because getCount and getItem use this list.
        // getParcelableArrayListExtra returns null when the extra is absent, so launching must go
        // through the helpers below.
        commonImageBeanArrayList = getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        setContentView(R.layout.activity_pic_viewer);
        ViewPager viewPager=(ViewPager) findViewById(R.id.viewpager);
         tv_indicator = (TextView) findViewById(R.id.tv_indicator);

        PictureSlidePagerAdapter mPagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows the 1-based position: for example, position 0 in a list of 5 gives "1/5".
                tv_indicator.setText((position + 1) + "/" + commonImageBeanArrayList.size());
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // -1 marks "no position". Only a non-negative value moves the pager; otherwise it opens on
        // the first page.
        int nowPosition = getIntent().getIntExtra(INITPOSITION_BUNDLE_KEY,-1);
        if (nowPosition>-1){
            viewPager.setCurrentItem(nowPosition);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(commonImageBeanArrayList);
    }

    public static void gotoCommonGridShowImageActivity(Context ctx, ArrayList<CommonImageBean> commonImageBeans, int nowPosition) {
        gotoCommonGridShowImageActivity(ctx, commonImageBeans, null, nowPosition);
    }

    public static void gotoCommonGridShowImageActivity(Context ctx, ArrayList<CommonImageBean> commonImageBeans, View sharedElementView, int nowPosition) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("parcelable_bean_array_list", commonImageBeans);
        bundle.putInt(INITPOSITION_BUNDLE_KEY, nowPosition);

        Intent intent = new Intent(ctx, PicViewerActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK lets a Context that is not an Activity, such as an application context, start
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A scene transition is used only when a view is given, ctx is an Activity
        // (makeSceneTransitionAnimation needs one) and the API level is 21 or higher.
        if (sharedElementView!=null&&ctx instanceof Activity&& Build.VERSION.SDK_INT>20) {
            // The shared element is paired with the target view by this transition name, taken
            // from a string resource.
            String TransitionName = ctx.getString(R.string.share_element_image);

            ctx.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) ctx,sharedElementView,TransitionName).toBundle());
        } else {
            ctx.startActivity(intent);
        }

    }

        /**
         * Builds fragments on demand for each page from the outer activity's list, so that list
         * must not be null when paging starts.
         */
        private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {

            /**
             * Create a new pager adapter.
             * @param fm The fragment manager that will manage the transition between this sequence of fragments.
             */
            public PictureSlidePagerAdapter(FragmentManager fm) {

                super(fm);
            }

            @Override
            public Fragment getItem(int position) {

                // Each call makes a new fragment and passes the bean to it through the fragment's
                // arguments.
                return PictureSlideFragment.newInstance(commonImageBeanArrayList.get(position));
            }

            @Override
            public int getCount() {

                return commonImageBeanArrayList.size();
            }
        }

}
