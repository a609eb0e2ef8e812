/*
 * Hosts the bar and pie charts of one result set behind a radio group, building each chart
 * fragment on first selection and swapping it into a child container. initData copies the bean
 * list and row key from the arguments and parses the cached search-result file. initView then
 * makes visible a button for each chart type found and checks one. That fires the listener, which
 * loads the matching fragment through getFragment. Built fragments are cached by list index and
 * cleared in onDestroy.
 */
package com.seldetia.application.function.statisticalform.common.charshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ChartRadioButtonFragment extends BaseFragment {
    
    @ViewInject(R.id.rg)
    RadioGroup mRadioGroup;
    
    @ViewInject(R.id.rbPieChart)
    AppCompatRadioButton rbPieChart;
    
    @ViewInject(R.id.rbBarChart)
    AppCompatRadioButton rbBarChart;
    
    private List<CharShowCreater.CharShowCreateBean> charShowCreateBeanList = new ArrayList<>();
    
    private String rowString;
    
    private JSONObject jsonObject;
    
    /**
     * Holds built chart fragments keyed by position in charShowCreateBeanList, so switching back
     * reuses the same instance instead of rebuilding the chart.
     */
    private SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(charShowCreateBeanList);
        if (fragmentSparseArray != null)
            fragmentSparseArray.clear();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chart_radio_button_framelayout,null);
    }
    
    /**
     * Puts the beans and row key under the same argument keys that initData reads back.
     */
    public static ChartRadioButtonFragment newInstance(ArrayList<CharShowCreater.CharShowCreateBean> charShowCreateBeanList, String rowString) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("parcelable_bean_array_list", charShowCreateBeanList);
        bundle.putString("row_key", rowString);
        ChartRadioButtonFragment fragment = new ChartRadioButtonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void afterBind() {
    }
    
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<CharShowCreater.CharShowCreateBean> arrayList = bundle.getParcelableArrayList("parcelable_bean_array_list");
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            charShowCreateBeanList.addAll(arrayList);
            rowString = bundle.getString("row_key", "");
            // This parsed search result is the JSON that getFragment later hands to
            // CharShowCreater. It stays null if the bundle is missing, and then every chart lookup
            // returns null.
            jsonObject = JSON.parseObject(FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"))));
        }
    }
    
    @Override
    public void initView() {
        // Only BARCHAR and PIECHAR beans turn a button visible; table beans are skipped here.
        for (CharShowCreater.CharShowCreateBean bean : charShowCreateBeanList) {
            if (bean.CharType == CharShowCreater.CharShowCreateBean.CHARTYPE.BARCHAR) {
                if (rbBarChart.getVisibility() != View.VISIBLE)
                    rbBarChart.setVisibility(View.VISIBLE);
            }
            else if (bean.CharType == CharShowCreater.CharShowCreateBean.CHARTYPE.PIECHAR) {
                if (rbPieChart.getVisibility() != View.VISIBLE)
                    rbPieChart.setVisibility(View.VISIBLE);
            }
        }
        // The pie button maps to list index 0 and any other button to index 1. The chart shown is
        // therefore whichever bean sits at that index, whatever its CharType. For example, a
        // one-bean list makes the second button return null, and the container is left unchanged.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int position;
            if (checkedId == rbPieChart.getId())
                position = 0;
            else
                position = 1;
            Fragment fragment = getFragment(position);
            if (fragment != null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.chart_container, fragment);
                ft.commit();
            }
        });
        // The listener is attached before this call, so checking a button triggers it and loads
        // the first chart. Pie is chosen when both buttons are visible.
        if (rbPieChart.getVisibility() == View.VISIBLE) {
            mRadioGroup.check(rbPieChart.getId());
        }
        else if (rbBarChart.getVisibility() == View.VISIBLE) {
            mRadioGroup.check(rbBarChart.getId());
        }
    }
    
    /**
     * Returns the cached fragment if present; otherwise it asks CharShowCreater and caches a
     * non-null result. Null results are not cached, so a later call tries again.
     */
    public Fragment getFragment(int position) {
        if (position >= charShowCreateBeanList.size())
            return null;
        if (fragmentSparseArray.get(position) == null) {
            Fragment fragment = CharShowCreater.getCharShowFragment(charShowCreateBeanList.get(position), jsonObject, rowString);
            if (fragment != null) {
                fragmentSparseArray.put(position, fragment);
                return fragment;
            }
        }
        else {
            return fragmentSparseArray.get(position);
        }
        return null;
    }
    
}
