/*
 * Query screen for near-expiry stock warnings. A radio group chooses a type string, and the query
 * button starts EarlyWarningStockResultActivity with that string as the "type" extra. Resources
 * are adapted to a 1080-wide design width.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;

import org.xutils.view.annotation.ViewInject;

/**
 * 近效期预警
 */

public class EarlyWarningStockActivity extends ToolbarActivity<BasePresenter, BaseModel> implements View.OnClickListener {

    @ViewInject(R.id.tv_query)
    private AppCompatTextView tv_query;
    @ViewInject(R.id.rb_expiration_time)
    private RadioGroup rb_expiration_time;
    @ViewInject(R.id.rb_fifteen)
    private AppCompatRadioButton rb_fifteen;
    @ViewInject(R.id.rb_thirty)
    private AppCompatRadioButton rb_thirty;
    @ViewInject(R.id.rb_sixty)
    private AppCompatRadioButton rb_sixty;

    /**
     * Defaults to "CompanyName", the same value the rb_fifteen choice sets, so querying before any
     * selection sends it.
     */
    private String type = "CompanyName";


    @Override
    public void initView() {
        setTitle("库存近效期预警");
        tv_query.setOnClickListener(this);
        // Maps the checked button to a type string: rb_fifteen to CompanyName, rb_thirty to
        // ServiceName, rb_sixty to AgentName. Any other id leaves the type unchanged.
        rb_expiration_time.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == rb_fifteen.getId()) {
                type = "CompanyName";
            } else if (i == rb_thirty.getId()) {
                type = "ServiceName";
            } else if (i == rb_sixty.getId()) {
                type = "AgentName";
            }
        });
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_early_warning_stock_list;
    }


    /**
     * Only the query view is handled; it passes the current type at the moment of the click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_query) {
            Intent intent = new Intent(EarlyWarningStockActivity.this,EarlyWarningStockResultActivity.class);
            intent.putExtra("type",type);
            startActivity(intent);
        }
    }


    /**
     * Every resource lookup goes through AdaptScreenUtils.adaptWidth with 1080 as the design
     * width, so layout sizes scale to the screen width.
     */
    @Override
    public Resources getResources() {
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }
}
