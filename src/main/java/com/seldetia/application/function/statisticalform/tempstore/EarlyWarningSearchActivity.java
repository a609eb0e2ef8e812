/*
 * Lets the user pick a hospital and an expiry window, then opens EarlyWarningSearchResultActivity
 * with both passed as intent extras. The hospital spinner is filled from the user's hospital list
 * once that request succeeds. A 全部 entry with id -1 is put first in that list and selected by
 * default. The radio group keeps the type field in step with the checked button, and resources are
 * scaled to a 1080-pixel design width.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.wiget.SpinnerEditText;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 效期预警查找界面
 */

public class EarlyWarningSearchActivity extends ToolbarActivity<BasePresenter, BaseModel> implements View.OnClickListener {
    @ViewInject(R.id.tv_query)
    private AppCompatTextView tv_query;
    @ViewInject(R.id.rb_expired)
    private AppCompatRadioButton rb_expired;
    @ViewInject(R.id.rb_fifteen)
    private AppCompatRadioButton rb_fifteen;
    @ViewInject(R.id.rb_thirty)
    private AppCompatRadioButton rb_thirty;
    @ViewInject(R.id.rb_sixty)
    private AppCompatRadioButton rb_sixty;
    @ViewInject(R.id.rb_half_year)
    private AppCompatRadioButton rb_halfYear;
    @ViewInject(R.id.rb_expiration_time)
    private RadioGroup rb_expiration_time;
    @ViewInject(R.id.seHospitalName)
    private SpinnerEditText<BaseBean> seHospitalName;
    /**
     * Set by the spinner's item-click callback to the chosen bean's id. The 全部 entry added in
     * initNet has id -1.
     */
    private int hospitalId;
    private int type = 1;//有效期时间类型， 1 已过期， 2 15天，3 30天以上，4 60天以上，5 半年以上

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_early_warning_list;
    }

    @Override
    public void initView() {
        // The hospital request is started before the listeners are set, and the spinner receives
        // its list only in the success callback.
        initNet();
        setTitle("暂存有效期预警");
        tv_query.setOnClickListener(this);
        rb_expiration_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to one type code from 1 to 5. A checked id that matches none of
                // them leaves type as it was.
                if (checkedId == rb_expired.getId()) {
                    type = 1;
                } else if (checkedId == rb_fifteen.getId()) {
                    type = 2;
                } else if (checkedId == rb_thirty.getId()) {
                    type = 3;
                } else if (checkedId == rb_sixty.getId()) {
                    type = 4;
                } else if (checkedId == rb_halfYear.getId()) {
                    type = 5;
                }
            }
        });
    }

    private void initSpinner(List<BaseBean> list) {
        seHospitalName.setList(list);
        //设置选中回调
        seHospitalName.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<BaseBean>() {
            @Override
            public void onItemClick(BaseBean data, SpinnerEditText<BaseBean> view, View mView,
                                    int position, long id, String text) {
                hospitalId = data.getId();
            }
        });
        //设置默认选择项
        if (!list.isEmpty()) {
            // The first entry becomes the default selection, which after initNet is 全部.
            seHospitalName.selectedItemPosition = 0;
            BaseBean bean = list.get(0);
            seHospitalName.setSelectedItem(bean);
            seHospitalName.setText(bean.toString());
        }
        seHospitalName.setShowType(1);
        seHospitalName.autoCheckStatusByTextIsEmpty(false);
    }

    private void initNet() {
        CommonApi.getCommonHospitalListByUserExtend(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeans) {
                // The entry is inserted at index 0 of the returned list itself, so it is both the
                // first and the default choice.
                baseBeans.add(0, new BaseBean(-1,"全部"));
                initSpinner(baseBeans);
            }

            @Override
            public void onFail(ErrorResult errorResult) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // EarlyWarningSearchResultActivity reads these extras with defaults of -1 for hospitalId
        // and 3 for type.
        if (v.getId() == R.id.tv_query) {
            Intent intent = new Intent(this, EarlyWarningSearchResultActivity.class);
            intent.putExtra("hospitalId", hospitalId);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    @Override
    public Resources getResources() {
        // AdaptScreenUtils scales the display metrics so that layouts sized for a 1080-pixel width
        // fit the actual screen.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }
}
