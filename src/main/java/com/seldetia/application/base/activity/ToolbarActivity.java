/*
 * Wraps every subclass layout in a shared toolbar screen and, for subclasses that also implement
 * BaseView, creates and links a presenter and model. init() fixes the startup order: initData,
 * soft-input mode, setContentView (which inflates the toolbar shell, looks up every toolbar view
 * and inserts the subclass layout), presenter and model binding, afterMVPBind, xUtils view
 * injection and finally initView. The toolbar views found in setContentView are shared state for
 * the setters that switch between title, spinner and segment control and between the text, icon
 * and floating right-hand items, so those setters only work after setContentView has run. Clicks
 * on the right-hand items go through onClick to the overridable onRightItemClick and
 * onRightItem2Click hooks, and spinner selections reach an optional SpinnerSelectedListener.
 */
package com.seldetia.application.base.activity;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.TUtil;
import com.seldetia.application.util.common.ValidUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.x;


/**
 * T is the presenter type and E the model type; instances are created only when the subclass also
 * implements BaseView, otherwise both fields stay null.
 */
public abstract class ToolbarActivity<T extends BasePresenter, E extends BaseModel>
        extends BaseActivity implements View.OnLongClickListener, View.OnClickListener, SegmentControl.OnSegmentControlClickListener {


    /*===================右下角浮动图标=============*/
    private android.support.v7.widget.AppCompatImageView mFbAdd;

    private AppCompatTextView mTitleTextView;
    protected AppCompatTextView mTvRightItem;
    protected AppCompatTextView mTvRightItem2;
    private FrameLayout mIvRightItemContainer;
    private AppCompatImageView mIvRightItem;
    protected SegmentControl mSegmentControl;
    private AppCompatSpinner mToolbarSpinner;
    /**
     * Backing list handed to the spinner adapter; it is refilled in place rather than replaced, so
     * positions reported by the spinner always index into the items currently shown.
     */
    private List<SpinnerItem> spinnerItemList = new ArrayList<>();

    private SpinnerSelectedListener spinnerSelectedListener;
    public T mPresenter;
    public E mModel;


    /**
     * 初始化一些数据
     */
    protected void initData() {
    }

    @Override
    protected void init() {
        // Runs before any layout exists, so overrides must not touch views or the toolbar fields.
        initData();

        //防止软件盘弹软件
        Window window = getWindow();
        if (window != null) {
            // ADJUST_PAN makes the window pan instead of resize when the soft keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Goes through the overridden setContentView below, so every toolbar field is assigned
        // from this point on.
        setContentView(getLayoutResID());

        if (this instanceof BaseView) {
            mPresenter = TUtil.getT(this, 0);
            mModel = TUtil.getT(this, 1);
            // The activity itself is passed as the view together with the freshly created model.
            mPresenter.setVM(this, mModel);
        }
        afterMVPBind();
        // Injection comes after setContentView so the views it looks up already exist, and before
        // initView so initView can use them.
        x.view().inject(this);
        initView();
    }

    /**
     * MVP初始化后操作
     */
    protected void afterMVPBind() {

    }

    /**
     * xutils初始化后操作
     */
    protected void afterInjectView() {

    }


    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View containerView = layoutInflater.inflate(R.layout.activity_toolbar, null);
        android.support.v7.widget.Toolbar toolbar = containerView.findViewById(R.id.toolbar);

        mFbAdd = containerView.findViewById(R.id.fb_add);
        mFbAdd.setOnClickListener(this);
        // The back arrow calls onNavigationIconClick, which finishes the activity unless a
        // subclass overrides it.
        toolbar.setNavigationOnClickListener(v -> onNavigationIconClick());
        toolbar.setNavigationIcon(R.drawable.arrow_left_white);
        toolbar.setOnLongClickListener(this);

        mTvRightItem = toolbar.findViewById(R.id.tvRightItem);
        mTvRightItem.setOnClickListener(this);

        mTvRightItem2 = toolbar.findViewById(R.id.tvRightItem2);
        mTvRightItem2.setOnClickListener(this);

        mIvRightItem = toolbar.findViewById(R.id.ivRightItem);
        mIvRightItem.setOnClickListener(this);

        mTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        // Title text is forced to white regardless of what the layout declares.
        mTitleTextView.setTextColor(Color.parseColor("#FFFFFF"));

        mIvRightItemContainer = toolbar.findViewById(R.id.iv_rightItem_container);
        mIvRightItemContainer.setOnClickListener(this);

        mToolbarSpinner = toolbar.findViewById(R.id.toolbar_spinner);

        mSegmentControl = toolbar.findViewById(R.id.segmentView);
        mSegmentControl.setOnSegmentControlClickListener(this);


        FrameLayout container = containerView.findViewById(R.id.container);
        // Keeps the content frame at least as wide as the app screen.
        container.setMinimumWidth(ScreenUtils.getAppScreenWidth());
        // The subclass layout is inflated without a parent and placed inside the shell's container
        // frame.
        container.addView(layoutInflater.inflate(layoutResID, null));

        // The shell, not the subclass layout, becomes the activity's content view.
        super.setContentView(containerView);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem rightItem = menu.findItem(R.id.rightItem);
        // Forces the menu's rightItem to show whatever visibility the menu resource gives it.
        rightItem.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    protected void setTitle(String title) {
        mTitleTextView.setText(title);
        // Hides the spinner but does not make the title text visible again if setSegmentViewText
        // or showTitleSpinner hid it earlier.
        mToolbarSpinner.setVisibility(View.GONE);
    }

    protected void setSegmentViewText(String[] titleArray) {
        mSegmentControl.setText(titleArray);
        mSegmentControl.setVisibility(View.VISIBLE);
        mToolbarSpinner.setVisibility(View.GONE);
        mTitleTextView.setVisibility(View.GONE);
    }

    protected void setRightItemText(String rightText) {
        // Null or empty text hides the item; the visibility checks skip calls that would not
        // change anything.
        if (TextUtils.isEmpty(rightText)) {
            if (mTvRightItem.getVisibility() != View.GONE) {
                mTvRightItem.setVisibility(View.GONE);
            }
        } else {
            mTvRightItem.setText(rightText);
            if (mTvRightItem.getVisibility() != View.VISIBLE) {
                mTvRightItem.setVisibility(View.VISIBLE);
            }
        }
        // Every call hides the floating button and the icon container, so call setRightItemIcon or
        // setRightItemPlusIcon afterwards when an icon is also wanted.
        mFbAdd.setVisibility(View.GONE);
        mIvRightItemContainer.setVisibility(View.GONE);
    }


    public void setRightItem2Text(String right2Text) {
        if (TextUtils.isEmpty(right2Text)) {
            if (mTvRightItem2.getVisibility() != View.GONE) {
                mTvRightItem2.setVisibility(View.GONE);
            }
        } else {
            mTvRightItem2.setText(right2Text);
            if (mTvRightItem2.getVisibility() != View.VISIBLE) {
                mTvRightItem2.setVisibility(View.VISIBLE);
            }
        }
    }


    protected void setRightItemIcon(int resource) {
        // Only whether resource is positive matters here; the drawable is not applied to the
        // floating button by this method.
        if (resource > 0) {
            mFbAdd.setVisibility(View.VISIBLE);
            mTvRightItem.setVisibility(View.GONE);
        } else {
            mFbAdd.setVisibility(View.GONE);
        }
    }

    protected void setRightItemPlusIcon(int resource) {
        if (resource > 0) {
            // The resource becomes the icon's background; zero or a negative value hides both the
            // icon and its container instead.
            mIvRightItem.setBackgroundResource(resource);
            mIvRightItem.setVisibility(View.VISIBLE);
            mIvRightItemContainer.setVisibility(View.VISIBLE);

            // Only the positive branch hides the text item; the else branch leaves its visibility
            // unchanged.
            mTvRightItem.setVisibility(View.GONE);
        } else {
            mIvRightItem.setVisibility(View.GONE);
            mIvRightItemContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    //添加标题栏左侧回退按钮响应事件
    protected void onNavigationIconClick() {
        finish();
    }

    protected void onRightItemClick() {
        LogUtil.d("Tooolbar右侧条目被点击");
    }

    protected void onRightItem2Click() {
    }

    @Override
    public void onClick(View v) {
        // When FastClickUtils.checkFastClick reports a click too soon after the last one, it is
        // dropped.
        if (FastClickUtils.checkFastClick()) {
            return;
        }
        // Icon, text, icon container and floating button all share onRightItemClick; only
        // tvRightItem2 has its own hook.
        int i = v.getId();
        if (i == R.id.ivRightItem) {
            onRightItemClick();
        } else if (i == R.id.tvRightItem) {
            onRightItemClick();
        } else if (i == R.id.iv_rightItem_container) {
            onRightItemClick();
        } else if (i == R.id.fb_add) {
            onRightItemClick();
        } else if (i == R.id.tvRightItem2) {
            onRightItem2Click();
        }
    }

    @Override
    public void onSegmentControlClick(int index) {

    }


    public void setSpinnerData(List<SpinnerItem> data, int selectedIndex) {
        // A list rejected by ValidUtil.checkListValid leaves the previous items and adapter in
        // place.
        if (!ValidUtil.checkListValid(data)) return;
        spinnerItemList.clear();
        spinnerItemList.addAll(data);

        // ArrayAdapter labels each row with the item's toString, which is the item name.
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(
                ToolbarActivity.this, R.layout.spinner_item, spinnerItemList);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        mToolbarSpinner.setAdapter(adapter);

        // Spinner选项选择监听器
        mToolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at selection time, so setSpinnerSelectedListener can be
                // called before or after setSpinnerData.
                SpinnerItem spinnerItem = spinnerItemList.get(position);
                if (null != spinnerSelectedListener) {
                    spinnerSelectedListener.onSpinnerSelectedChange(spinnerItem);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 设置Spinner默认值
        mToolbarSpinner.setSelection(selectedIndex);
    }


    public void setSpinnerSelectedListener(SpinnerSelectedListener spinnerSelectedListener) {
        this.spinnerSelectedListener = spinnerSelectedListener;
    }

    public interface SpinnerSelectedListener {
        void onSpinnerSelectedChange(SpinnerItem spinnerItem);
    }

    /**
     * Spinner entry pairing a numeric id with the text shown for it.
     */
    public static class SpinnerItem {
        private int id;
        private String name;

        public SpinnerItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Returned name is what the spinner rows display.
            return name;
        }
    }

    /**
     * Opposite of setTitle: the spinner replaces both the title text and the segment control.
     */
    protected void showTitleSpinner() {
        mToolbarSpinner.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.GONE);
        mSegmentControl.setVisibility(View.GONE);
    }

    /**
     * 加载布局文件
     */
    @Override
    protected abstract int getLayoutResID();

    /**
     * 初始化view数据
     */
    @Override
    protected abstract void initView();

    protected void afterInitView() {

    }
}
