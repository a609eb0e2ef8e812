/*
 * Shows a statistics result as a two-page pager: page 0 hosts ChartRadioButtonFragment with every
 * bean, and page 1 is a tree table built from the last bean when that bean is a table type.
 * gotoCommonCharShowActivity is the launch path. It stores each table bean's tree data in
 * CommonTableShowFragment's static map under the bean key, because the table fragment reads that
 * data by key rather than from the intent. The activity also turns RxBus MsgToastAction events,
 * such as pie slice selections, into toasts. onDestroy walks the bean keys to remove their map
 * entries.
 */
package com.seldetia.application.function.statisticalform.common.charshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.MsgToastAction;
import com.seldetia.application.wiget.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>ClassName: CommonCharShowActivity</p>
 * <p>Description: 统计报表，查询页面</p>
 */
public class CommonCharShowActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.rgChange)
    RadioGroup rgChange;

    @ViewInject(R.id.image)
    RadioButton image;

    @ViewInject(R.id.table)
    RadioButton table;

    @ViewInject(R.id.vp)
    NoScrollViewPager vp;
    private ArrayList<CharShowCreater.CharShowCreateBean> charShowCreateBeanList = new ArrayList<>();
    private String rowString;

    private JSONObject jsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pie slice selections post MsgToastAction, and this subscription shows the message text
        // as a toast.
        RxBus.getInstance().toObservable(this, MsgToastAction.class).subscribe(action -> msgToast(action.msg));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_calform_tempstore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(charShowCreateBeanList, mFragments);
        for (CharShowCreater.CharShowCreateBean bean : charShowCreateBeanList) {
            // Only keys present in the map are removed; they are the table-bean keys stored by
            // gotoCommonCharShowActivity.
            if (CommonTableShowFragment.treeShowCreateBeanListMap.indexOfKey(bean.key) >= 0) {
                CommonTableShowFragment.treeShowCreateBeanListMap.remove(bean.key);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        ArrayList<CharShowCreater.CharShowCreateBean> arrayList = getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        // The list comes from the extra that gotoCommonCharShowActivity puts under this key.
        charShowCreateBeanList.addAll(arrayList);
        rowString = getIntent().getStringExtra("row_key");

        jsonObject = JSON.parseObject(FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"))));
    }

    /**
     * Pager pages in order: the chart host first, then the table if one was built. The Adapter
     * serves pages straight from this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initView() {
        setTitle("核销统计");
        setRightItemText("查询");

        Fragment chartFragment = ChartRadioButtonFragment.newInstance(charShowCreateBeanList, rowString);
        // The table page uses only the last bean in the list. If that bean is a chart type, the
        // chart fragment returned here is not added, the table button is hidden, and the pager has
        // a single page.
        Fragment fragment = CharShowCreater.getCharShowFragment(charShowCreateBeanList.get(charShowCreateBeanList.size() - 1), jsonObject, rowString);
        mFragments.add(chartFragment);
        if (fragment != null && fragment instanceof CommonTableShowFragment)
            mFragments.add(fragment);
        else {
            table.setVisibility(View.GONE);
        }

        Adapter adapter = new Adapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);

        // The image button shows page 0 and the table button page 1. Page 1 only exists when the
        // table button was left visible above.
        rgChange.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == image.getId()) {//图表
                vp.setCurrentItem(0);
            } else if (checkedId == table.getId()) {//表格
                vp.setCurrentItem(1);
            }
            group.check(checkedId);
        });
    }

    /**
     * Page count and contents come directly from mFragments, so they are fixed once initView has
     * filled it.
     */
    class Adapter extends FragmentPagerAdapter {

        Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        // 不销毁页面，保留已创建的Fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }
    }

    /**
     * Stores tree data for table beans first, because CharShowCreater puts only the bean key in
     * the table fragment's arguments and not createrBeen. It then passes the beans and row key
     * under the extra names that initData reads.
     */
    public static void gotoCommonCharShowActivity(JumpUtil.JumpInterface jumpInterface, ArrayList<CharShowCreater.CharShowCreateBean> charShowCreateBeanList,
                                                  String rowStr) {
        for (CharShowCreater.CharShowCreateBean bean : charShowCreateBeanList) {
            if (bean.CharType == CharShowCreater.CharShowCreateBean.CHARTYPE.TABLEFORM) {
                CommonTableShowFragment.putTreeShowCreateBeanList(bean.key, bean.createrBeen);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("parcelable_bean_array_list", charShowCreateBeanList);
        bundle.putString("row_key", rowStr);
        JumpUtil.GotoActivity(jumpInterface, bundle, CommonCharShowActivity.class);
    }

    @Override
    protected void onRightItemClick() {
        // The right toolbar item, labelled as a query action, returns to the previous screen.
        onBackPressed();
    }
}
