/*
 * Builds a segmented-tab screen whose pages are all described by the launching Intent. One extra
 * gives the tab titles, one gives fragment class names that are created by reflection, and one
 * gives a list of argument Bundles. Fragments are matched to Bundles by position and handed to a
 * pager adapter. The segment bar drives the pager, and the first page is selected when the screen
 * opens. injection must run before initData, and initData before initView, because each step uses
 * the fields the previous one filled.
 */
package com.seldetia.application.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.seldetia.application.R;
import com.seldetia.application.wiget.NoScrollViewPager;
import com.seldetia.application.wiget.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaseSimpleSegmentActivity extends AppCompatActivity {

    @ViewInject(R.id.ic_back)
    private AppCompatImageView ic_back;

    @ViewInject(R.id.noScrollVp)
    private NoScrollViewPager mNoScrollViewPager;

    @ViewInject(R.id.tl_segment)
    private SegmentTabLayout tl_segment;

    /**
     * Holds only the fragments that were created successfully, in the order of the class-name
     * array.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private String[] titleArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_simple_segment);
        // Injection has to happen before initData, which sets the adapter on the injected pager.
        x.view().inject(this);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        titleArr = intent.getStringArrayExtra("title_string_array");
        String[] fragmentNameArr = intent.getStringArrayExtra("fragment_name_string_array");
        // Bundle i becomes the arguments of fragment i, so the list is expected in the same order
        // as the class names.
        List<Bundle> bundleList = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
        if (fragmentNameArr != null) {
            for (int i = 0; i < fragmentNameArr.length; i++) {
                String fragmentName = fragmentNameArr[i];
                try {
                    // Each name must be a fully qualified class with a public no-argument
                    // constructor; any exception skips that entry after printing its stack trace,
                    // and no placeholder is added.
                    Class<?> c = Class.forName(fragmentName);
                    Fragment fragment = (Fragment) c.newInstance();
                    // Fragments beyond the end of the bundle list get no arguments. For example,
                    // three names and two bundles leave the third fragment without arguments.
                    if (i < bundleList.size()) {
                        Bundle bundle = bundleList.get(i);
                        fragment.setArguments(bundle);
                    }
                    fragmentList.add(fragment);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            mNoScrollViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        }
    }

    private void initView() {
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // titleArr comes from initData, which is why initView runs after it.
        tl_segment.setTabData(titleArr);
        tl_segment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeFragment(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        changeFragment(0);
    }

    private void changeFragment(int position) {
        // A tab whose index has no fragment is ignored. This happens when there are more titles
        // than fragments, for example four titles and three fragments, and the user taps tab 3.
        if (position >= fragmentList.size()) {
            return;
        }
        mNoScrollViewPager.setCurrentItem(position);
    }

}
