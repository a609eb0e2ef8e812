/*
 * Builds a form of condition rows from a subclass's list of CreateConditionItem, fills each row's
 * dropdown from the server or from local data, reloads dependent rows when a row they depend on
 * changes, and posts the collected values to a create URL. initHeadAndFootContainer inflates the
 * layout, and initConditionItem builds one row per item, registering its SpinnerEditText and
 * choice list in two SparseArrays keyed by TagId. afterInitView loads the rows that have no
 * dependencies. Each load ends in addData and refreshSpinner, which re-fires onItemClick, and
 * onItemClick reloads the rows whose NeedTagIds or OptionTagIds include the changed tag, so one
 * selection can cascade through several rows. The finish button runs the required-field check and
 * then create(), which sends either form fields or a JSON string. The lazily cached item list and
 * the two SparseArrays are shared by all of these steps, so initConditionItem must run before any
 * selection or data callback looks a row up.
 */
package com.seldetia.application.base.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.thirdstore.ProductNameBean;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.ValidUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.adapter.TextWatchAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.xutils.common.util.LogUtil;

/**
 * 新建列表界面基类
 */
public abstract class BaseCreateActivity<T extends BasePresenter, E extends BaseModel, A, B>
        extends BaseListToolbarActivity<T, E, A, B> implements AdapterView.OnItemSelectedListener
        , SpinnerEditText.OnItemClickListener<BaseCreateActivity.SpinnerBean> {

    //发送模型：表单
    protected static final int POST_MODEL_FORM = 1;
    //发送模型:JsonString
    protected static final int POST_MODEL_JSON_STRING = 2;
    //条件容器
    protected LinearLayout mConditionContainer;
    /**
     * Holds the ViewStub for the create button and a spacer view, and is stretched to MATCH_PARENT
     * at the end of initConditionItem.
     */
    protected LinearLayout mItemBaseLayout;
    //记录每个条件的Tag对应的spinner的数据动态链接集合
    protected SparseArray<List<SpinnerBean>> listSparseArray = new SparseArray<>();
    /**
     * Assigned only when needCreateButton() is true and the stub is inflated; otherwise it stays
     * null, which is why every use in create() checks it first.
     */
    protected TextView finishButton;
    //每个条件的Tag对应的spinner的集合
    protected SparseArray<SpinnerEditText<SpinnerBean>> spinnerEditTextSparseArray = new SparseArray<>();
    //备注填写框
    protected AppCompatEditText noteView;
    /**
     * Label of the note row, assigned only when isNeedNoteView() is true.
     */
    protected AppCompatTextView note_condition;
    //发货单位名称填写框
    protected AppCompatEditText edit_unit;
    /**
     * Label of the sender-unit row, assigned only when isNeedUnitView() is true.
     */
    protected AppCompatTextView unit_condition;
    /**
     * Wrapper of the sender-name input. It is assigned only when isNeedUnitView() is true, and
     * onItemClick touches it only under that same check.
     */
    private LinearLayoutCompat ll_unit;

    public static final String TAG = "BaseCreateActivity";
    /**
     * Filled once from initCreateConditionList by getCreateConditionList and then reused, so every
     * ParameterValue written by callbacks lands on these same item objects that create() later
     * reads.
     */
    private List<CreateConditionItem> createConditionItemList;
    /**
     * Created in initView. Remote loads are posted on it with a short random delay, and while it
     * is null getDataFromServer issues no remote request at all.
     */
    private Handler mMyHandler;
    /**
     * Last value selected on the row tagged 21 while the unit view is enabled; create() compares
     * it with "99" to decide whether SenderName is sent or required.
     */
    private String unit;

    /**
     * Called only through getCreateConditionList, so it runs once per activity. A null result
     * makes initConditionItem build no rows, but afterInitView, the required check and create()
     * iterate the result directly, so a screen that reaches them needs a non-null list.
     */
    protected abstract List<CreateConditionItem> initCreateConditionList();

    /**
     * 初始化父类之后的回调函数
     * 自动加载不依赖其它条件项的数据
     */
    @Override
    protected void afterInitView() {
        // Only rows with no NeedTagIds load here; dependent rows load later through the cascade in
        // onItemClick, once all their required parents hold values. Rows marked GetDataFromLocal
        // also pass through getDataFromServer, which sends them to the local branch.
        for (CreateConditionItem item : getCreateConditionList()) {
            if (item.NeedTagIds.length == 0) {
                getDataFromServer(item);
            }
        }
    }

    @Override
    public void initView() {
        // The parent setup runs first, then the parent's buttons are hidden, because this screen
        // submits through its own create button.
        super.initView();
        //隐藏按钮
        hideButtons();
        // Bound to the thread running initView. Until this exists, remote dropdown loads are
        // skipped rather than queued.
        mMyHandler = new Handler();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pending delayed loads are removed only when the activity is finishing, so a pause that
        // does not end the activity keeps queued requests.
        if (isFinishing()) {
            if (mMyHandler != null) {
                mMyHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    //完成按钮被点击
    protected void onFinishButtonClick() {
        // Submission happens only when every necessary item holds a non-empty value; otherwise the
        // check has already marked the row and shown a toast.
        if (checkNecessaryItemHaveParameterValue()) {
            create();
        }
    }

    /**
     * 获得PostModel
     * 有表单和JsonString两种数据发送模型
     *
     * @return
     */
    protected int createPostModel() {
        // Subclasses override this to return POST_MODEL_JSON_STRING; create() handles only these
        // two constants.
        return POST_MODEL_FORM;
    }

    /**
     * 检查必要项目是否填写值
     *
     * @return
     */
    protected boolean checkNecessaryItemHaveParameterValue() {
        // Stops at the first necessary item whose ParameterValue is null or empty. That row gets
        // status 1 and a toast with its title plus "cannot be empty!", and later items are not
        // checked. Items that pass are reset to status 0, which clears an earlier mark on the next
        // press. Example: with three required rows and only the second empty, the first is set to
        // 0, the second to 1, and the third is left as it was.
        boolean result = true;
        for (CreateConditionItem item : getCreateConditionList()) {
            if (item.isNecessary) {
                if (TextUtils.isEmpty(item.ParameterValue)) {
                    // The lookup must find a row, so every necessary item must have been built by
                    // initConditionItem. Items shown with a checkbox were set to non-necessary
                    // there and never reach this line.
                    spinnerEditTextSparseArray.get(item.TagId).setStatus(1);
                    result = false;
                    msgToast(item.ConditionTitle + "不能为空!");
                    break;
                }
                spinnerEditTextSparseArray.get(item.TagId).setStatus(0);
            }
        }
        return result;
    }


    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat middleContainer, LinearLayoutCompat footContainer) {
        // With a root given, inflate attaches the layout and returns that root, so the lookups
        // below search the whole head container.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_basecreate, headContainer);
        mConditionContainer = (LinearLayout) view.findViewById(R.id.condition_container);
        mItemBaseLayout = (LinearLayout) view.findViewById(R.id.create_item_base_layout);
        // Making the container focusable and requesting focus leaves initial focus on the
        // container rather than on the first editable row.
        mConditionContainer.setFocusable(true);
        mConditionContainer.setFocusableInTouchMode(true);
        mConditionContainer.requestFocus();
        // Rows are built before the parent's own head and foot setup runs.
        initConditionItem();
        super.initHeadAndFootContainer(headContainer, middleContainer, footContainer);
    }

    /**
     * 根据CreateConditionItem列表初始化条件Item
     */
    private void initConditionItem() {
        // A null item list builds no rows, but the note row, unit row and create button below are
        // skipped as well.
        if (getCreateConditionList() == null) return;
        // Every row shares this 115 pt height converted to pixels; the divider below is 2 pt high
        // with 10 px side margins, since setMargins takes pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AdaptScreenUtils.pt2Px(115));
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 0, 0, 0);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(2));
        dividerParams.setMargins(10, 0, 10, 0);
        int color = getResources().getColor(R.color.bg_f4f4f4);
        int size = getCreateConditionList().size();
        // Marks the first visible row, which alone gets show type 1; hidden rows do not consume
        // this flag.
        boolean isFirst = true;
        for (int i = 0; i < size; i++) {
            final CreateConditionItem item = getCreateConditionList().get(i);
            //将数据源存放到spinner对应的Tag上
            listSparseArray.put(item.TagId, item.SpinnerBeanList);
            // Not attached yet, so the shared layout params can be set before addView.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_condition, mConditionContainer, false);
            item.ItemView = itemView;
            AppCompatTextView conditionTitle = (AppCompatTextView) itemView.findViewById(R.id.condition_title);
            String conditionTitleStr = item.ConditionTitle;
            // The filter changes only the displayed title; ParameterName and the submitted data
            // are unaffected.
            if (item.ConditionTitleNameFilter != null) {
                conditionTitleStr = item.ConditionTitleNameFilter.conditionTitleNameFilter(conditionTitleStr, item);
            }
            conditionTitle.setText(conditionTitleStr);
            //标题左侧图标
            if (item.TitleLeftIconRes != -1) {
                int l = AdaptScreenUtils.pt2Px(0);
                int r = AdaptScreenUtils.pt2Px(25);
                Drawable drawable = getResources().getDrawable(item.TitleLeftIconRes);
                drawable.setBounds(l, l, r, r);
                conditionTitle.setCompoundDrawables(drawable, null, null, null);
                conditionTitle.setCompoundDrawablePadding(AdaptScreenUtils.pt2Px(10));
            }
            SpinnerEditText<SpinnerBean> spinner_edittext = (SpinnerEditText<SpinnerBean>) itemView.findViewById(R.id.spinner_edittext);
            item.BindTextView = spinner_edittext;
            // On editable rows, typed text becomes ParameterValue only when
            // GetParameterValueFromEditText is set; otherwise typing changes only the display, and
            // the value comes from a dropdown pick.
            if (item.TextViewCanEdit) {
                spinner_edittext.addTextChangedListener(new TextWatchAdapter() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (item.GetParameterValueFromEditText) {
                            item.ParameterValue = s.toString();
                        }
                    }
                });
                spinner_edittext.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                // Read-only rows show the initial ParameterValue with no background, cursor or
                // focus, so their value changes only through the dropdown or code.
                spinner_edittext.setText(item.ParameterValue);
                spinner_edittext.setBackground(null);
                spinner_edittext.setCursorVisible(false);
                spinner_edittext.setFocusable(false);
                spinner_edittext.setFocusableInTouchMode(false);
            }
            if (item.HintEditText != null && !item.HintEditText.isEmpty()) {
                spinner_edittext.setHint(item.HintEditText);
            }
            // With ShowSpinner false, the dropdown is disabled and its right icon is removed.
            spinner_edittext.setNeedShowSpinner(item.ShowSpinner);
            //这里直接隐藏右侧隐藏图标
            if (!item.ShowSpinner) {
                spinner_edittext.dismissRightIcon();
            }
            // The activity is the click listener for every row; the boxed TagId stored as the view
            // tag is what onItemClick casts back to find the item.
            spinner_edittext.setOnItemClickListener(this);
            spinner_edittext.setTag(item.TagId);
            spinner_edittext.setMultiSelect(item.isMultiSelect);

            // Keyed by TagId, so two items with the same tag would leave only the later view here,
            // while lookups by tag return the earlier item.
            spinnerEditTextSparseArray.put(item.TagId, spinner_edittext);

            //复选框
            final AppCompatCheckBox condition_checbox = (AppCompatCheckBox) itemView.findViewById(R.id.condition_checkbox);
            // Showing a checkbox forces the item to be non-necessary, overriding its setting. The
            // checkbox mirrors isChecked, and a click on the title toggles it; items without a
            // checkbox are always treated as checked.
            if (item.needShowCheckBox) {
                item.isNecessary = false;
                condition_checbox.setVisibility(View.VISIBLE);
                condition_checbox.setChecked(item.isChecked);
                condition_checbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.isChecked = isChecked;
                });
                conditionTitle.setOnClickListener(v -> condition_checbox.setChecked(!item.isChecked));
            } else {
                item.isChecked = true;
            }

            //不需要非必要参数时隐藏复选框
            if (!isNeedUnNecessaryParameter()) {
                condition_checbox.setVisibility(View.GONE);
            }

            // 添加额外右侧图标
            if (item.SearchIconOnclickListener != null) {
                if (item.ExtIconRes == R.drawable.selector_date && item.needShowCheckBox) {
                    condition_checbox.setVisibility(View.VISIBLE);
                    condition_checbox.setBackground(null);
                    condition_checbox.setButtonDrawable(R.drawable.selector_date);
                    condition_checbox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                    }));
                    spinner_edittext.setOnClickListener(v -> item.SearchIconOnclickListener.onClick(v, item));
                } else {
                    AppCompatTextView iconView = (AppCompatTextView) itemView.findViewById(R.id.tv_search);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setOnClickListener(v -> item.SearchIconOnclickListener.onClick(v, item));
                    if (item.ExtIconRes != -1) {
                        iconView.setBackgroundResource(item.ExtIconRes);
                    }
                }
            }

            // Hidden rows are still added, so their view, spinner and value remain available to
            // lookups and to create().
            itemView.setLayoutParams(params);
            mConditionContainer.addView(itemView);
            // Visible rows get a divider; hidden rows get neither a divider nor the first-row show
            // type.
            if (!item.IsShowItem) {
                itemView.setVisibility(View.GONE);
            } else {
                View dividerView = new View(this);
                dividerView.setLayoutParams(dividerParams);
                dividerView.setBackgroundColor(color);
                mConditionContainer.addView(dividerView);
                if (isFirst) {
                    spinner_edittext.setShowType(1);
                    isFirst = false;
                }
            }
        }

        // The note row is on by default, and create() always sends its text as Note. The
        // placeholder becomes INVISIBLE rather than GONE, so it still takes up space.
        if (isNeedNoteView()) {
            View noteItemView = LayoutInflater.from(this).inflate(R.layout.view_note, mConditionContainer, false);
            noteView = (AppCompatEditText) noteItemView.findViewById(R.id.tv_note);
            note_condition = (AppCompatTextView) noteItemView.findViewById(R.id.note_condition);
            if (isNeedUnNecessaryParameter()) {
                noteItemView.findViewById(R.id.placeholder).setVisibility(View.INVISIBLE);
            }
            noteItemView.setLayoutParams(params);
            mConditionContainer.addView(noteItemView);
            View dividerView = new View(this);
            dividerView.setLayoutParams(dividerParams);
            dividerView.setBackgroundColor(color);
            mConditionContainer.addView(dividerView);
        }

        // The unit row is off by default. Its inner ll_unit is shown or hidden by the selection on
        // the row tagged 21.
        if (isNeedUnitView()) {
            View unitItemView = LayoutInflater.from(this).inflate(R.layout.view_unit, mConditionContainer, false);

            edit_unit = (AppCompatEditText) unitItemView.findViewById(R.id.edit_unit);
            ll_unit = (LinearLayoutCompat) unitItemView.findViewById(R.id.ll_unit);
            unit_condition = (AppCompatTextView) unitItemView.findViewById(R.id.unit_condition);
            if (isNeedUnNecessaryParameter()) {
                unitItemView.findViewById(R.id.placeholder).setVisibility(View.INVISIBLE);
            }
            unitItemView.setLayoutParams(params);
            mConditionContainer.addView(unitItemView);
            View dividerView = new View(this);
            dividerView.setLayoutParams(dividerParams);
            dividerView.setBackgroundColor(color);
            mConditionContainer.addView(dividerView);
        }
        //创建完成按钮
        if (needCreateButton()) {
            // Inflating the stub replaces it with the button layout, and only then can tvCreate be
            // found; its clicks route through onClick.
            ViewStub vsCreateButton = (ViewStub) mItemBaseLayout.findViewById(R.id.vsCreateButton);
            vsCreateButton.inflate();
            finishButton = (TextView) mItemBaseLayout.findViewById(R.id.tvCreate);
            finishButton.setOnClickListener(this);
            mItemBaseLayout.findViewById(R.id.spaceView).setVisibility(View.VISIBLE);
        }
        //填补底部
        LinearLayoutCompat.LayoutParams baseLayuoutParam = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        // Stretches the base layout to fill the remaining height below the rows.
        mItemBaseLayout.setLayoutParams(baseLayuoutParam);

    }

    /**
     * Also gates the Note parameter in create(); in JSON mode an IsUrgent item needs this row,
     * since its check reads noteView directly.
     */
    protected boolean isNeedNoteView() {
        return true;
    }

    /**
     * Enables the sender-unit row together with the tag-21 and SenderName handling.
     */
    protected boolean isNeedUnitView() {
        return false;
    }

    /**
     * 是否需要填充无必要信息的占位view
     *
     * @return
     */
    protected boolean isNeedUnNecessaryParameter() {
        // When true, condition checkboxes stay visible and the note and unit placeholders are made
        // invisible.
        return false;
    }

    /**
     * Extra items that get no row but are still submitted by create(); the default null means
     * none.
     */
    protected List<CreateConditionItem> getExtCreateConditionList() {
        return null;
    }

    /**
     * Spinner移除数据源时清空数据并且需要选中后执行OnItemClick方法
     *
     * @param tagId 要刷新的Tag
     */
    protected void refreshSpinner(int tagId) {
        // Pushes the tag's current list into its spinner, then either clears the selection (empty
        // list, or isAutoSelectedFirst false) or selects the first entry and copies its value.
        // Finally it calls onItemClick so dependents react. Example: a company list of three
        // entries arrives, entry 0 is selected, ParameterValue becomes its value, and rows that
        // need the company reload.
        SpinnerEditText<SpinnerBean> spinnerBeanSpinnerEditText = spinnerEditTextSparseArray.get(tagId);

        CreateConditionItem createConditionItemByTagId = getCreateConditionItemByTagId(tagId);
        if (createConditionItemByTagId == null) return;

        List<SpinnerBean> spinnerBeans = listSparseArray.get(tagId);
        spinnerBeanSpinnerEditText.setList(spinnerBeans);
        // An empty list or no auto-select leaves the row with position -1 and an empty
        // ParameterValue, so rows that require it will not load until the user picks a value.
        if (spinnerBeans.isEmpty() || !createConditionItemByTagId.isAutoSelectedFirst) {
            spinnerBeanSpinnerEditText.selectedItemPosition = -1;
            spinnerBeanSpinnerEditText.setSelectedItem(null);
            spinnerBeanSpinnerEditText.setText("");
            createConditionItemByTagId.ParameterValue = "";
        } else {
            spinnerBeanSpinnerEditText.selectedItemPosition = 0;
            SpinnerBean item = spinnerBeans.get(0);
            spinnerBeanSpinnerEditText.setSelectedItem(item);
            spinnerBeanSpinnerEditText.setText(item.toString());
            createConditionItemByTagId.ParameterValue = item.getParameterValue();
        }
        // The filter text passed is always empty, so a multi-select row takes onItemClick's early
        // branch, which resets its value and starts no cascade.
        onItemClick(null, spinnerBeanSpinnerEditText, null, spinnerBeanSpinnerEditText.getSelectedItemPosition(), -1, "");
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own views first; only tvCreate triggers submission here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvCreate) {
            onFinishButtonClick();
        }
    }

    /**
     * 如果子类想获得一个可以添加初始化使用的数据，调用这个方法
     *
     * @return 返回一个CreateConditionList
     */
    protected List<CreateConditionItem> getCreateConditionList() {
        // Lazy cache: the subclass list is built on first access and the same instance is returned
        // afterwards.
        if (createConditionItemList == null) {
            createConditionItemList = initCreateConditionList();
        }
        return createConditionItemList;
    }

    /**
     * Null when needCreateButton() returns false.
     */
    protected TextView getFinishButton() {
        return finishButton;
    }

    protected LinearLayout getConditionContainer() {
        return mConditionContainer;
    }

    /**
     * @param createFinishText   创建完成后提示Msg
     * @param createFinishResult 创建完成后返回的结果
     */
    protected abstract void createSuccess(String createFinishText, int createFinishResult);

    /**
     * 底部的完成按钮是否需要显示
     *
     * @return
     */
    protected boolean needCreateButton() {
        // When false, no button is inflated and finishButton stays null.
        return true;
    }


    /**
     * This form screen shows no list rows, so the parent's row binding is left empty.
     */
    @Override
    protected void convertLeftRvItem(ViewHolder holder, A item, int position) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, B item, int position) {

    }

    /**
     * 获取添加的API的URL
     *
     * @return
     */
    protected abstract String getCreateUrl();

    /**
     * 创建操作:会将界面上显示的相关信息传递给后台
     */
    protected void create() {
        // The dialog is shown first, and every early return below dismisses it again.
        showProgressDialog();
        int postModel = createPostModel();
        if (postModel == POST_MODEL_FORM) {
            Parameter parameter = new Parameter();
            for (CreateConditionItem item : getCreateConditionList()) {
                // Null values are skipped entirely; empty strings are dropped further down, except
                // for IsGeneratePayment.
                if (item.ParameterValue == null) {
                    continue;
                }
                String parameterName = item.ParameterName;
                // Renames only the submitted field; lookup requests use SearchParameterNameFilter
                // instead.
                if (item.CreateParameterNameFilter != null) {
                    parameterName = item.CreateParameterNameFilter.parameterNameFilter(parameterName, item);
                }
                // Sent as a boolean, true only when the value is exactly "1", so an empty value is
                // still sent as false.
                if ("IsGeneratePayment".equals(parameterName)) {
                    parameter.addParams(parameterName, "1".equals(item.ParameterValue));
                } else {
                    // The joined selection is written back into ParameterValue, replacing whatever
                    // it held before.
                    if (item.isMultiSelect) {
                        item.ParameterValue = handlerMultiSelectParameterValue(item);
                    }
                    if (!TextUtils.isEmpty(item.ParameterValue)) {
                        parameter.addParams(parameterName, item.ParameterValue);
                    }
                }
            }

            // Extra items skip only null values; empty strings are sent, and no name filter or
            // multi-select joining is applied.
            if (getExtCreateConditionList() != null) {
                for (CreateConditionItem extCreateConditionItem : getExtCreateConditionList()) {
                    if (extCreateConditionItem.ParameterValue == null) {
                        continue;
                    }
                    parameter.addParams(extCreateConditionItem.ParameterName, extCreateConditionItem.ParameterValue);
                }
            }

            if (isNeedNoteView()) {
                parameter.addParams("Note", noteView.getText().toString() + "");
            }
            if (isNeedUnitView()) {
                // SenderName is sent only when the tag-21 value is "99" and the input has text.
                // "99" with empty input shows a "sender unit name cannot be empty" toast and
                // aborts. Any other value sends no SenderName, whatever the input holds.
                if (!TextUtils.isEmpty(unit) && "99".equals(unit) && !TextUtils.isEmpty(edit_unit.getText().toString())) {
                    parameter.addParams("SenderName", edit_unit.getText().toString() + "");
                } else if ("99".equals(unit) && TextUtils.isEmpty(edit_unit.getText().toString())) {
                    ToastUtils.showShort("发货单位名称不能为空");
                    dismissProgressDialog();
                    return;
                }
            }

            // The button is relabelled and disabled while the request runs, which blocks repeat
            // taps; only failure restores it.
            if (finishButton != null) {
                finishButton.setText("请求中");
                finishButton.setClickable(false);
            }
            // Form fields go to the subclass URL, and the reply is parsed as BaseSuccessResult.
            Api.post(getCreateUrl(), parameter, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    dismissProgressDialog();
                    // On success the button stays disabled with a "navigating" label, leaving
                    // navigation to createSuccess.
                    if (finishButton != null) {
                        finishButton.setText("跳转中");
                    }
                    // An Id of -1 is replaced from getData(): null data keeps -1, and an Integer
                    // is unboxed into Id.
                    if (result.Id == -1) {
                        result.Id = result.getData() != null ? (int) result.getData() : -1;
                    }
                    createSuccess(result.getOkMsg(), result.Id);
                }

                @Override
                public void onFail(ErrorResult result) {
                    // Failure dismisses the dialog, re-enables the button with its "done" label
                    // and shows the server's error.
                    dismissProgressDialog();
                    if (finishButton != null) {
                        finishButton.setText("完成");
                        finishButton.setClickable(true);
                    }
                    msgToast(result.getErrorMsg());
                }
            }, BaseSuccessResult.class);
        } else if (postModel == POST_MODEL_JSON_STRING) {
            // Unlike form mode, items with a null value are not skipped up front, so the IsUrgent
            // and OutType checks below expect non-null values.
            JSONObject object = new JSONObject();
            for (CreateConditionItem item : getCreateConditionList()) {
                String parameterName = item.ParameterName;
                if (item.CreateParameterNameFilter != null) {
                    parameterName = item.CreateParameterNameFilter.parameterNameFilter(parameterName, item);
                }
                // Matched on the unfiltered name. A value of "1" with an empty note shows an
                // "urgent orders must give a reason" toast and aborts.
                if (item.ParameterName.equals("IsUrgent")) {
                    if (item.ParameterValue.equals("1")) {
                        if (noteView.getText().toString().isEmpty()) {
                            ToastUtils.showShort("加急的单子必须填写说明原因");
                            dismissProgressDialog();
                            return;
                        }
                    }
                }
                if (item.isMultiSelect) {
                    item.ParameterValue = handlerMultiSelectParameterValue(item);
                }
                // Empty values are left out of the JSON object.
                if (!TextUtils.isEmpty(item.ParameterValue)) {
                    object.put(parameterName, item.ParameterValue);
                }
                // Applied after the plain put, so a mapped value overwrites it: "0" to "pretemp",
                // "1" to "presale", "2" to "pretempthird", "3" to "preselforderthird". Example:
                // "2" is first put as "2", then replaced with "pretempthird"; other values keep
                // the raw string.
                if ("OutType".equals(parameterName)) {
                    if (item.ParameterValue.equals("0")) {
                        object.put(parameterName, "pretemp");
                    } else if (item.ParameterValue.equals("1")) {
                        object.put(parameterName, "presale");
                    } else if (item.ParameterValue.equals("2")) {
                        object.put(parameterName, "pretempthird");
                    } else if (item.ParameterValue.equals("3")) {
                        object.put(parameterName, "preselforderthird");
                    }
                }
            }
            // Extra items are put with no null or empty check.
            if (getExtCreateConditionList() != null) {
                for (CreateConditionItem extCreateConditionItem : getExtCreateConditionList()) {
                    object.put(extCreateConditionItem.ParameterName, extCreateConditionItem.ParameterValue);
                }
            }

            // Note is put even when empty.
            if (isNeedNoteView()) {
                object.put("Note", noteView.getText().toString());
            }

            if (isNeedUnitView()) {
                // Same SenderName rule as form mode: sent only for "99" with text, and aborted for
                // "99" without text.
                if (!TextUtils.isEmpty(unit) && "99".equals(unit) && !TextUtils.isEmpty(edit_unit.getText().toString())) {
                    object.put("SenderName", edit_unit.getText().toString() + "");
                } else if ("99".equals(unit) && TextUtils.isEmpty(edit_unit.getText().toString())) {
                    ToastUtils.showShort("发货单位名称不能为空");
                    dismissProgressDialog();
                    return;
                }
            }

            if (finishButton != null) {
                finishButton.setText("请求中");
                finishButton.setClickable(false);
            }
            // The body is the whole object serialized by fastjson, sent to the same create URL.
            Api.postJsonStr(getCreateUrl(), object.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    dismissProgressDialog();
                    if (finishButton != null) {
                        finishButton.setText("跳转中");
                    }
                    // Here null data gives Id 0 rather than -1, and data that is not an Integer
                    // throws ClassCastException, which is logged and leaves Id at -1.
                    if (result.Id == -1) {
                        try {
                            result.Id = result.getData() == null ? 0 : (int) result.getData();
                        } catch (ClassCastException e) {
                            LogUtil.e("getData的类型错误", e);
                        }
                    }
                    // Falls back to the general message when the server sent no OK message.
                    if (result.getOkMsg() == null) {
                        createSuccess(result.getMsg(), result.Id);
                    } else {
                        createSuccess(result.getOkMsg(), result.Id);
                    }
                }

                @Override
                public void onFail(ErrorResult result) {
                    // Same failure handling as form mode.
                    dismissProgressDialog();
                    if (finishButton != null) {
                        finishButton.setText("完成");
                        finishButton.setClickable(true);
                    }
                    msgToast(result.getErrorMsg());
                }
            }, BaseSuccessResult.class);
        }
    }

    /**
     * 如果是多选，则把所有符合的Parameter都组装成String
     *
     * @param item
     * @return
     */
    protected final String handlerMultiSelectParameterValue(CreateConditionItem item) {
        // Only beans that are BaseBean and marked selected contribute their values, each followed
        // by a comma. Example: selected values "3" and "7" build "3,7,", and the final comma is
        // removed to give "3,7". No selection returns "".
        StringBuilder stringBuilder = new StringBuilder();
        //把数据的List转化成String，如果数组有数据，则从实体类中获得ParameterValue，然后拼接
        for (SpinnerBean data : item.SpinnerBeanList) {
            if (data instanceof BaseBean) {
                BaseBean bean = (BaseBean) data;
                if (bean.isSelect()) {
                    stringBuilder.append(bean.getParameterValue());
                    stringBuilder.append(",");
                }
            }
        }
        // An empty builder means nothing was selected, which returns "" so create() omits the
        // field.
        if (stringBuilder.length() > 0) {
            //如果有逗号，就把逗号给去掉
            if (stringBuilder.lastIndexOf(",") == stringBuilder.length() - 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Adapter-view counterpart of onItemClick, without the multi-select reset or the tag-21
     * handling. The value is read from the spinner registered under the parent's tag at the given
     * position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CreateConditionItem item = getCreateConditionItemByTagId((Integer) parent.getTag());
        if (item == null) return;
        if (!ValidUtil.checkArrSizeValide(position, item.SpinnerBeanList)) return;
        item.ParameterValue = spinnerEditTextSparseArray.get((Integer) parent.getTag()).getItemList().get(position).getParameterValue();
        int t_TagId = item.TagId;
        // For every item that lists the changed tag in NeedTagIds, the value is cleared (except on
        // the server-date row) and a reload is requested. A tag found only in OptionTagIds
        // requests a reload without clearing. The reload happens only when every NeedTagIds item
        // has a non-empty value; option items, when found, are then added as extra parameters. A
        // NeedTagId with no matching item returns from the whole method, so later items are not
        // processed.
        for (final CreateConditionItem i_item : getCreateConditionList()) {
            if (i_item.NeedTagIds.length > 0 || i_item.OptionTagIds.length > 0) {
                boolean next = false;
                for (int NeedTagId : i_item.NeedTagIds) {
                    if (NeedTagId == t_TagId) {
                        if (i_item.TagId != CreateConditionItem.CommonServerDate) {
                            i_item.ParameterValue = "";
                        }
                        next = true;
                        break;
                    }
                }
                if (!next) {
                    for (int NeedTagId : i_item.OptionTagIds) {
                        if (NeedTagId == t_TagId) {
                            next = true;
                            break;
                        }
                    }
                }

                if (next) {
                    List<CreateConditionItem> oriList = new ArrayList<>();
                    int needTagidsCount = 0;
                    for (int NeedTagId : i_item.NeedTagIds) {
                        CreateConditionItem temCondition = getCreateConditionItemByTagId(NeedTagId);
                        if (temCondition == null) {
                            return;
                        }
                        oriList.add(temCondition);
                        needTagidsCount++;
                    }
                    int existValue = 0;//记录有值的needtagids对应的count
                    for (CreateConditionItem ori : oriList) {
                        if (!TextUtils.isEmpty(ori.ParameterValue)) {
                            existValue++;
                        }
                    }
                    if (existValue == needTagidsCount) {
                        if (i_item.OptionTagIds.length > 0) {
                            for (int OptionTagId : i_item.OptionTagIds) {
                                CreateConditionItem temCondition = getCreateConditionItemByTagId(OptionTagId);
                                if (temCondition != null) {
                                    oriList.add(temCondition);
                                }
                            }
                            getDataFromServer(i_item, oriList);
                        } else {
                            getDataFromServer(i_item, oriList);
                        }
                    }
                }
            }
        }
    }


    /**
     * 根据tagId来获得一个条件项
     *
     * @param tagId
     * @return
     */
    private CreateConditionItem getCreateConditionItemByTagId(int tagId) {
        // Linear search returning the first item with this tag, or null.
        for (CreateConditionItem param : getCreateConditionList()) {
            if (param.TagId == tagId) {
                return param;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(SpinnerBean o, SpinnerEditText<SpinnerBean> view, View itemView, int position, long id, String filterText) {
        // refreshSpinner passes a null bean and item view, so only the spinner and its tag are
        // required here.
        if (view == null) {
            return;
        }
        if (view.getTag() == null) {
            return;
        }
        CreateConditionItem item = getCreateConditionItemByTagId((Integer) view.getTag());
        if (item == null) {
            return;
        }
        // A multi-select row with an empty filter text resets its value and starts no cascade;
        // refreshSpinner always passes an empty filter text.
        if (TextUtils.isEmpty(filterText) && item.isMultiSelect) {
            item.ParameterValue = "";
            return;
        }
        //position defValue = -1
        if (!ValidUtil.checkArrSizeValide(position, item.SpinnerBeanList)) {
            return;
        }

        // The value comes from the spinner's current item list at this position, not from
        // item.SpinnerBeanList.
        item.ParameterValue = spinnerEditTextSparseArray.get((Integer) view.getTag()).getItemList().get(position).getParameterValue();
        int t_TagId = item.TagId;
        // On the row tagged 21 with the unit view enabled, the value is stored for create(), and
        // ll_unit is shown only while it equals "99".
        if (t_TagId == 21 && isNeedUnitView()) {
            unit = item.ParameterValue;
            if ("99".equals(item.ParameterValue)) {
                //需要非必填选项
                ll_unit.setVisibility(View.VISIBLE);

            } else {
                ll_unit.setVisibility(View.GONE);
            }
        }
        // Same dependency rules as onItemSelected. Example: CommonProductName needs company and
        // service and has the producer as an option. Picking a producer keeps the product-name
        // value and, if company and service are set, reloads it with CompanyId, ServiceId and
        // ProducerId. Picking a service clears it first and reloads the same way.
        for (final CreateConditionItem i_item : getCreateConditionList()) {
            if (i_item.NeedTagIds.length > 0 || i_item.OptionTagIds.length > 0) {
                boolean next = false;
                for (int NeedTagId : i_item.NeedTagIds) {
                    if (NeedTagId == t_TagId) {
                        if (i_item.TagId != CreateConditionItem.CommonServerDate) {
                            i_item.ParameterValue = "";
                        }
                        next = true;
                        break;
                    }
                }
                if (!next) {
                    for (int NeedTagId : i_item.OptionTagIds) {
                        if (NeedTagId == t_TagId) {
                            next = true;
                            break;
                        }
                    }
                }

                if (next) {
                    List<CreateConditionItem> oriList = new ArrayList<>();
                    int needTagidsCount = 0;
                    for (int NeedTagId : i_item.NeedTagIds) {
                        CreateConditionItem temCondition = getCreateConditionItemByTagId(NeedTagId);
                        if (temCondition == null) {
                            return;
                        }
                        oriList.add(temCondition);
                        needTagidsCount++;
                    }
                    int existValue = 0;//记录有值的needtagids对应的count
                    for (CreateConditionItem ori : oriList) {
                        if (!TextUtils.isEmpty(ori.ParameterValue)) {
                            existValue++;
                        }
                    }
                    if (existValue == needTagidsCount) {
                        if (i_item.OptionTagIds.length > 0) {
                            for (int OptionTagId : i_item.OptionTagIds) {
                                CreateConditionItem temCondition = getCreateConditionItemByTagId(OptionTagId);
                                if (temCondition != null) {
                                    oriList.add(temCondition);
                                }
                            }
                            getDataFromServer(i_item, oriList);
                        } else {
                            getDataFromServer(i_item, oriList);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据createConditionItem来获得数据
     *
     * @param createConditionItem 用于检索数据的条件项
     */
    private void getDataFromServer(final CreateConditionItem createConditionItem) {
        // Initial loads start from empty parameters, so only the item's ExtParameter, if any, is
        // sent.
        getDataFromServer(createConditionItem, new Parameter());
    }

    /**
     * 根据createConditionItem和parameter来获得服务器数据
     *
     * @param createConditionItem 条件项
     * @param parameter           请求参数，会追加条件项的ExtParameter
     */
    private void getDataFromServer(final CreateConditionItem createConditionItem, Parameter parameter) {
        // With NeedGetData off, nothing is loaded and the list keeps its configured contents.
        if (!createConditionItem.NeedGetData) {
            return;
        }
        if (createConditionItem.GetDataFromLocal) {//从本地读取数据
            // The urgent list arrives asynchronously through addData. The subclass hook and
            // refreshSpinner below still run at once, so this row refreshes twice: now, and again
            // when the list arrives.
            if (createConditionItem.TagId == CreateConditionItem.ISURGENT) {//是否加急
                CommonApi.getIsUrgentList(new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> beans) {
                        addData(createConditionItem, beans);
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                });
            }
            // The subclass must fill the item's list before this returns, since refreshSpinner
            // reads it right after.
            onNeedGetDataFromLocal(createConditionItem);
            refreshSpinner(createConditionItem.TagId);
        } else {
            if (createConditionItem.ExtParameter != null) {
                // Extra parameters are added to those built from parent rows.
                parameter.putParams(createConditionItem.ExtParameter.getParams());
            }
            if (mMyHandler != null) {
                // Each remote load waits 0 to 199 ms, so requests issued in one pass, such as the
                // initial loads, go out at different times.
                Random random = new Random();
                long delayTime = random.nextInt(200);
                mMyHandler.postDelayed(() -> getData(createConditionItem, parameter), delayTime);
            }
        }
    }

    private void getData(CreateConditionItem createConditionItem, Parameter parameter) {
        // Any ListAgentBy URL is rewritten on the item itself, so the change lasts for later
        // loads: ListAgentBySCP when a ProducerId or producerId parameter is present, otherwise
        // ListAgentBySC.
        if (createConditionItem.URL.contains("CommApiForApp/ListAgentBy")) {
            HashMap<String, String> params = parameter.getParams();
            if (params.containsKey("ProducerId") || params.containsKey("producerId")) {
                createConditionItem.URL = "api/v2/CommApiForApp/ListAgentBySCP";
            } else {
                createConditionItem.URL = "api/v2/CommApiForApp/ListAgentBySC";
            }
        }
        // Dispatch compares exact classes, so only these five tClass values send a request; any
        // other class loads nothing.
        if (createConditionItem.tClass == BaseBean.class) {
            Api.getDataList(createConditionItem.URL, parameter, new MVPApiListener<List<BaseBean>>() {
                @Override
                public void onSuccess(List<BaseBean> beans) {
                    addData(createConditionItem, beans);
                }

                @Override
                public void onFail(ErrorResult result) {
                    LogUtil.i("获得数据错误:" + result.getErrorMsg());
                }
            }, BaseBean.class);
        } else if (createConditionItem.tClass == CommonApi.ServiceUser.class) {
            Api.getDataList(createConditionItem.URL, parameter, new MVPApiListener<List<CommonApi.ServiceUser>>() {
                @Override
                public void onSuccess(List<CommonApi.ServiceUser> serviceUsers) {
                    addData(createConditionItem, serviceUsers);
                }

                @Override
                public void onFail(ErrorResult result) {
                    LogUtil.i("获得数据错误:" + result.getErrorMsg());
                }
            }, CommonApi.ServiceUser.class);
        } else if (createConditionItem.tClass == CommonApi.ServerDate.class) {
            // The local date is set as the value before the request, so the row has a date even if
            // the request fails. On success the server date goes to the row found by the
            // CommonServerDate tag, and that row's text is updated.
            createConditionItem.ParameterValue = DateUtil.getDateStr(new Date());
            Api.get(createConditionItem.URL, parameter, new MVPApiListener<CommonApi.ServerDate>() {
                @Override
                public void onSuccess(CommonApi.ServerDate serverDate) {
                    CreateConditionItem timeItem = getCreateConditionItemByTagId(CreateConditionItem.CommonServerDate);
                    if (timeItem != null) {
                        timeItem.ParameterValue = serverDate.ServerDate;
                        spinnerEditTextSparseArray.get(timeItem.TagId).setText(serverDate.ServerDate);
                    } else {
                        Log.i(TAG, "未获得该TagId对应的CreateCondtionItem");
                    }
                }

                @Override
                public void onFail(ErrorResult result) {
                    LogUtil.i("获得数据错误:" + result.getErrorMsg());
                }
            }, CommonApi.ServerDate.class);
        } else if (createConditionItem.tClass == ProductNameBean.class) {
            // Only success is handled here; a null container or null rows keeps the current list
            // unchanged.
            Api.get(createConditionItem.URL, parameter, new CommonMVPApiListener<ProductNameBean.ProductNameContainer>() {
                @Override
                public void onSuccess(ProductNameBean.ProductNameContainer productNameContainer) {
                    if (productNameContainer == null || productNameContainer.getRows() == null) {
                        return;
                    }
                    addData(createConditionItem, productNameContainer.getRows());
                }
            }, ProductNameBean.ProductNameContainer.class);
        } else if (createConditionItem.tClass == CommonApi.ServerDateV2.class) {
            // Same flow as ServerDate, reading the date from getData().
            createConditionItem.ParameterValue = DateUtil.getDateStr(new Date());
            Api.get(createConditionItem.URL, parameter, new MVPApiListener<CommonApi.ServerDateV2>() {
                @Override
                public void onSuccess(CommonApi.ServerDateV2 serverDateV2) {
                    CreateConditionItem timeItem = getCreateConditionItemByTagId(CreateConditionItem.CommonServerDate);
                    if (timeItem != null) {
                        timeItem.ParameterValue = serverDateV2.getData();
                        spinnerEditTextSparseArray.get(timeItem.TagId).setText(serverDateV2.getData());
                    } else {
                        Log.i(TAG, "未获得该TagId对应的CreateCondtionItem");
                    }

                }

                @Override
                public void onFail(ErrorResult result) {
                    LogUtil.i("获得数据错误:" + result.getErrorMsg());
                }
            }, CommonApi.ServerDateV2.class);
        }
    }

    @SuppressWarnings("unchecked")
    protected void addData(CreateConditionItem createConditionItem, List<? extends SpinnerBean> beans) {
        // Clears the value and refills the shared list in place; null beans leave it empty.
        // refreshSpinner then selects or clears the row and re-fires onItemClick, so dependents
        // reload in turn.
        createConditionItem.ParameterValue = "";
        List<SpinnerBean> spinnerItemList = listSparseArray.get(createConditionItem.TagId);
        spinnerItemList.clear();
        if (beans != null) {
            spinnerItemList.addAll(onGetData(createConditionItem, beans));
        }
        refreshSpinner(createConditionItem.TagId);
    }

    /**
     * Hook to filter or reorder fetched beans before they enter the list; the default keeps them
     * unchanged.
     */
    protected List<? extends SpinnerBean> onGetData(CreateConditionItem createConditionItem, List<? extends SpinnerBean> beans) {
        return beans;
    }

    /**
     * Fills a local-data item's list; refreshSpinner runs right after it returns.
     */
    protected abstract void onNeedGetDataFromLocal(CreateConditionItem createConditionItem);

    /**
     * 根据现有的条件项获得服务器数据
     *
     * @param createConditionItem 检索条件
     * @param oriList             构成请求参数的条件项
     */
    private void getDataFromServer(final CreateConditionItem createConditionItem, List<CreateConditionItem> oriList) {
        // Each parent's name can be renamed by the target item's filter, which receives the
        // target, not the parent. Example: CommonService maps CompanyId to Id, so a company value
        // of 5 is sent as Id=5. Empty option values are added too.
        Parameter parameter = new Parameter();
        for (CreateConditionItem item : oriList) {
            String parameterName = item.ParameterName;
            //内部修改名字，防止外部纷乱的structure
            if (createConditionItem.SearchParameterNameFilter != null) {
                parameterName = createConditionItem.SearchParameterNameFilter.parameterNameFilter(parameterName, createConditionItem);
            }
            parameter.addParams(parameterName, item.ParameterValue);
        }
        getDataFromServer(createConditionItem, parameter);
    }

    /**
     * Returns 0 because this form screen uses no list row layout.
     */
    @Override
    protected int getLeftRvItemLayoutId() {
        return 0;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return 0;
    }

    /**
     * No list header on this screen.
     */
    @Override
    protected void initLeftRvHead(View view) {

    }

    @Override
    protected void initRightRvHead(View view) {

    }

    /**
     * toString() is the text shown once a row is selected, and getParameterValue() is what becomes
     * the item's ParameterValue.
     */
    public interface SpinnerBean {
        String toString();

        String getParameterValue();
    }

    /**
     * Changes only the displayed row title.
     */
    public interface ConditionTitleNameFilter {
        //给create界面的condition条件项的标题修改，不会影响到parameterName
        String conditionTitleNameFilter(String conditionTitleName, CreateConditionItem item);

    }

    /**
     * Renames parent values when building lookup requests for a dependent row; it is called with
     * the dependent row's item.
     */
    public interface SearchParameterNameFilter {
        public abstract String parameterNameFilter(String parameterName, CreateConditionItem item);
    }

    /**
     * Renames fields only when create() builds the submission.
     */
    public interface CreateParameterNameFilter {
        public abstract String parameterNameFilter(String parameterName, CreateConditionItem item);
    }

    /**
     * 条件项
     * <p>
     * 关于条件项的说明:
     * 0、初始化TagId为自定义int无相同
     * 1、条件view显示的名字是ConditionTitle
     * 2、条件view的tag值是{@link CreateConditionItem#TagId}
     * 3、条件view的输出值是{@link CreateConditionItem#ParameterValue}
     * 4、条件view的拉动选择数据值来自于{@link CreateConditionItem#URL}的结果反序列化结果
     * 5、{@link CreateConditionItem#ParameterName} ==> ParameterValue最为HttpParameter
     * 6、初始化item可调用{@link #getCommonConditionItem(int)}获得一个通用的，然后在更改ConditionTitle
     */
    public static class CreateConditionItem {

        /**
         * Negative TagIds of the preset rows from getCommonConditionItem; custom rows need other
         * ids, because TagId keys both SparseArrays and every lookup.
         */
        public static final int CommonStaff = -7;
        public static final int CommonProducer = -6;
        public static final int CommonHospitalPerson = -5;
        public static final int CommonHospital = -4;
        public static final int CommonServiceUser = -3;
        public static final int CommonService = -2;
        public static final int CommonCompany = -1;
        public static final int CommonServerDate = -8;
        public static final int CommonProductName = -9;
        public static final int ISURGENT = -10;
        public static final int CommonAgent = -11;
        public static final int CommonDepartment = -12;
        public static final int CommonUnitIndexName = -13;
        public static final int TemstoreHospitalPerson = -14;
        public static final int CustomerAddress = -15;
        public static final int GetAllProducer = -16;
        public static final int GetAllService = -17;
        public static final int GetAllAgent = -18;

        public static final int PARSEMODEL_ARRAY = 0;
        public static final int PARSEMODE_ROWS = 1;

        /**
         * 标题图标
         *
         */
        public int TitleLeftIconRes = -1;

        /**
         * 扩展图标的点击事件
         */
        public OnExtIconClickListener SearchIconOnclickListener;

        /**
         * 条件标题
         */
        public String ConditionTitle;
        /**
         * 标题修改的接口
         */
        public ConditionTitleNameFilter ConditionTitleNameFilter;
        /**
         * 条件EditText显示的默认文本
         */
        public String HintEditText;

        /**
         * 左侧条件TagId
         */
        public int TagId;
        /**
         * 控制该CreateConditionItem是否选中
         */
        public boolean isChecked;

        /**
         * 参数名字
         */
        public String ParameterName;
        /**
         * 参数值
         */
        public String ParameterValue;
        /**
         * 这些条件项变更会对该条件项造成影响
         */
        public int[] NeedTagIds;
        /**
         * 这个条件改变的话，不需要清空他的值
         */
        public int[] OptionTagIds;

        /**
         * 获得该条件项Value的URL
         */
        public String URL;
        /**
         * 解析URL返回结果数组的类型
         */
        public Class<? extends SpinnerBean> tClass;
        /**
         * 该CreateConditionItem对应的item是否可见
         */
        public boolean IsShowItem;
        /**
         * 是否展示Spinner
         */
        public boolean ShowSpinner;
        /**
         * 数据是否来自于本地
         */
        public boolean GetDataFromLocal;
        /**
         * TextView是否可编辑
         */
        public boolean TextViewCanEdit;
        /**
         * 是否需要获得ServerData,有些后台会存在明文查询，这时候就不需要获取数据了
         */
        public boolean NeedGetData;
        /**
         * 是否是必要项目
         */
        public boolean isNecessary;
        /**
         * 默认选中第一项
         */
        public boolean isAutoSelectedFirst;
        /**
         * 是否为多选
         */
        public boolean isMultiSelect;
        /**
         * 如果在其它地方就已经设置了EditText的值，则查询需要额外的Parameter
         */
        public Parameter ExtParameter;
        /**
         * 该条件的TextView是否手动添加值，如Token之类的
         */
        public boolean GetParameterValueFromEditText;
        /**
         * 展示Spinner列表
         */
        public List<SpinnerBean> SpinnerBeanList;

        //添加额外的右侧图标
        public int ExtIconRes;
        //添加checkBox
        //如果是No_Necessary项目,一定会需要这个
        public boolean needShowCheckBox;

        /**
         * Set to the row's inflated view in initConditionItem.
         */
        public View ItemView;//记录item的view,高级自定义用
        public CreateParameterNameFilter CreateParameterNameFilter;
        public SearchParameterNameFilter SearchParameterNameFilter;
        /**
         * Set to the row's SpinnerEditText in initConditionItem.
         */
        public SpinnerEditText BindTextView;//绑定的输入框

        /**
         * 初始化一个条件项
         *
         * @param ParameterName  参数名字
         * @param ParameterValue 参数值
         * @param isMultiSelect  是否为多选
         */
        public CreateConditionItem(String ParameterName, String ParameterValue, boolean isMultiSelect) {
            // Defaults: a necessary, visible, editable BaseBean row loaded remotely,
            // auto-selecting its first entry. isMultiSelect is set false first and then
            // overwritten by the argument. TagId stays 0 until the caller sets it.
            ExtIconRes = -1;
            this.isMultiSelect = false;
            this.isAutoSelectedFirst = true;
            this.isNecessary = true;
            this.isChecked = false;
            this.needShowCheckBox = false;
            NeedTagIds = new int[]{};
            OptionTagIds = new int[]{};
            URL = "";
            tClass = BaseBean.class;
            IsShowItem = true;
            ShowSpinner = true;
            GetDataFromLocal = false;
            TextViewCanEdit = true;
            NeedGetData = true;
            ExtParameter = null;
            GetParameterValueFromEditText = false;
            SpinnerBeanList = new ArrayList<>();
            this.ParameterName = ParameterName;
            this.ParameterValue = ParameterValue;
            this.isMultiSelect = isMultiSelect;
        }

        /**
         * 初始化一个非多选的条件项
         *
         * @param ParameterName  参数名字
         * @param ParameterValue 参数值
         */
        public CreateConditionItem(String ParameterName, String ParameterValue) {
            // Single-select shortcut.
            this(ParameterName, ParameterValue, false);
        }

        /**
         * Same defaults, with null name and value; form mode skips a null value when submitting.
         */
        public CreateConditionItem() {
            ExtIconRes = -1;
            isMultiSelect = false;
            isAutoSelectedFirst = true;
            isNecessary = true;
            isChecked = false;
            needShowCheckBox = false;
            NeedTagIds = new int[]{};
            OptionTagIds = new int[]{};
            URL = "";
            tClass = BaseBean.class;
            IsShowItem = true;
            ShowSpinner = true;
            GetDataFromLocal = false;
            TextViewCanEdit = true;
            NeedGetData = true;
            ExtParameter = null;
            GetParameterValueFromEditText = false;
            SpinnerBeanList = new ArrayList<>();
        }

        /**
         * 获得一个通用的条件项配置
         *
         * @param tagId 条件项的TagId
         * @param title 条件标题，为空时使用默认标题
         */
        public static CreateConditionItem getCommonConditionItem(int tagId, String title) {

            // Every case sets the tag, title, field name, URL and dependencies. An unknown tag
            // returns the bare defaults with TagId 0 and a null title.
            CreateConditionItem item = new CreateConditionItem();
            switch (tagId) {
                // Not a spinner and not editable. It reloads when the company changes, but its
                // value is never cleared, and ServerDateV2 routes the reply into the date branch.
                case CommonServerDate: {
                    item.TagId = CommonServerDate;
                    item.ConditionTitle = "单据日期:";
                    item.ParameterName = "BillDate";
                    item.URL = "api/v2/CommApiForApp/GetMakeDate";
                    item.ShowSpinner = false;
                    item.NeedTagIds = new int[]{CommonCompany};
                    item.tClass = CommonApi.ServerDateV2.class;
                    item.TextViewCanEdit = false;//不能编辑

                }
                break;
                // Has no dependencies, so it loads at start.
                case CommonCompany: {
                    item.TagId = CommonCompany;
                    item.ConditionTitle = "平台公司:";
                    item.ParameterName = "CompanyId";
                    item.URL = "api/v2/CommApiForApp/ListCompany";
                }
                break;
                case CommonProductName: {
                    item.TagId = CommonProductName;
                    item.ConditionTitle = "品        名:";
                    item.ParameterName = "ProductNameId";
                    item.URL = "api/v2/CommApiForApp/GetProductNamesByProducerId";
                    item.tClass = BaseBean.class;
                    // Requires company and service; the producer is optional and only triggers a
                    // reload.
                    item.NeedTagIds = new int[]{CommonCompany, CommonService};
                    item.OptionTagIds = new int[]{CommonProducer};
                }
                break;
                case CommonService: {
                    item.TagId = CommonService;
                    item.ConditionTitle = "业务单元:";
                    item.ParameterName = "ServiceId";
                    item.URL = "api/v2/CommApiForApp/ListServiceByComapnyId";
                    item.NeedTagIds = new int[]{CommonCompany};
                    // The lookup sends the company value as Id.
                    item.SearchParameterNameFilter = new SearchParameterNameFilter() {
                        @Override
                        public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                            if (parameterName.equals("CompanyId")) {
                                return "Id";
                            } else {
                                return parameterName;
                            }
                        }
                    };

                }
                break;
                // getData switches this URL to ListAgentBySCP when a ProducerId parameter is
                // present.
                case CommonAgent: {
                    item.TagId = CommonAgent;
                    item.ConditionTitle = "供  应  商:";
                    item.ParameterName = "AgentId";
                    item.URL = "api/v2/CommApiForApp/ListAgentBySC";
                    item.NeedTagIds = new int[]{CommonCompany, CommonService};
                    item.OptionTagIds = new int[]{CommonProducer};

                }
                break;
                case CommonHospital: {
                    item.TagId = CommonHospital;
                    item.ConditionTitle = "订货单位:";
                    item.ParameterName = "HospitalId";
                    item.URL = "api/v2/CommApiForApp/ListHospital";
                    item.NeedTagIds = new int[]{CommonCompany, CommonService};
                }
                break;
                case CommonHospitalPerson: {
                    item.TagId = CommonHospitalPerson;
                    item.ConditionTitle = "订  货  人:";
                    item.ParameterName = "HospitalPersonId";
                    item.URL = "api/v2/CommApiForApp/ListHospitalPerson";
                    item.NeedTagIds = new int[]{CommonHospital};
                    // Reloads leave no person selected, so the user must pick one.
                    item.isAutoSelectedFirst = false;
                }
                break;
                case TemstoreHospitalPerson://暂存医生
                {
                    item.TagId = TemstoreHospitalPerson;
                    item.ConditionTitle = "暂存医生:";
                    item.ParameterName = "HospitalPersonId";
                    item.URL = "api/v2/CommApiForApp/ListHospitalDeptPerson";
                    item.NeedTagIds = new int[]{CommonDepartment};
                    item.isAutoSelectedFirst = false;
                }
                break;
                case CommonProducer: {
                    item.TagId = CommonProducer;
                    item.ConditionTitle = "厂        家:";
                    item.ParameterName = "ProducerId";
                    item.URL = "api/v2/CommApiForApp/ListProducerBySC";
                    item.NeedTagIds = new int[]{CommonCompany, CommonService};
                }
                break;
                case CommonStaff: {
                    item.TagId = CommonStaff;
                    item.ConditionTitle = "负  责  人:";
                    item.ParameterName = "StaffId";
                    item.URL = "api/CommAPI/ListStaffPlus";
                    item.NeedTagIds = new int[]{CommonCompany};
                    item.OptionTagIds = new int[]{CommonHospital};
                }
                break;
                // Parsed as CommonApi.ServiceUser, which takes a separate branch in getData.
                case CommonServiceUser: {
                    item.TagId = CommonServiceUser;
                    item.ConditionTitle = "业  务  员:";
                    item.ParameterName = "UserName";
                    item.tClass = CommonApi.ServiceUser.class;
                    item.URL = "api/v2/CommApiForApp/GetServiceUser";
                    item.NeedTagIds = new int[]{CommonService};
                }
                break;

                // Local data: the choices come from CommonApi.getIsUrgentList, and JSON submission
                // requires a note when the value is "1".
                case ISURGENT: {
                    item.TagId = ISURGENT;
                    item.ConditionTitle = "是否加急:";
                    item.ParameterName = "IsUrgent";
                    item.URL = "";
                    item.GetDataFromLocal = true;
                }
                break;

                case CommonDepartment: {
                    item.TagId = CommonDepartment;
                    item.ConditionTitle = "科        室:";
                    item.ParameterName = "HospitalDeptId";
                    item.URL = "api/v2/CommApiForApp/ListHospitalDept";
                    item.NeedTagIds = new int[]{CommonHospital};
                }
                break;
                case CustomerAddress: {
                    //客户地址
                    item.TagId = CustomerAddress;
                    item.ConditionTitle = "客户地址:";
                    item.ParameterName = "customerAddressId";
                    item.URL = "api/v1/CommAPI/ListCustomerAddress";
                    // The lookup sends the hospital value as customerId.
                    item.SearchParameterNameFilter = new SearchParameterNameFilter() {
                        @Override
                        public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                            if (TextUtils.equals("HospitalId", parameterName)) {
                                return "customerId";
                            }
                            return parameterName;
                        }
                    };

                    item.TextViewCanEdit = false;
                    item.NeedTagIds = new int[]{CommonHospital};

                }
                break;
                // Has no dependencies, so it loads at start; its lowercase producerId also
                // triggers the ListAgentBySCP rewrite.
                case GetAllProducer: {
                    item.TagId = GetAllProducer;
                    item.ConditionTitle = "厂        家:";
                    item.ParameterName = "producerId";
                    item.URL = "api/v2/CommApiForApp/GetAllProducer";
                }
                break;
                case GetAllService: {
                    item.TagId = GetAllService;
                    item.ConditionTitle = "业务单元:";
                    item.ParameterName = "serviceId";
                    item.URL = "api/v2/CommApiForApp/GetAllService";

                }
                break;
                case GetAllAgent: {
                    item.TagId = GetAllAgent;
                    item.ConditionTitle = "供  应  商:";
                    item.ParameterName = "agentId";
                    item.URL = "api/v2/CommApiForApp/GetAllAgent";
                }
                break;
            }
            // A non-blank title replaces the default; a null or whitespace-only title keeps it.
            if (!StringUtils.isTrimEmpty(title)) {
                item.ConditionTitle = title;
            }
            return item;
        }

        /**
         * 获得一个使用默认标题的通用条件项配置
         *
         * @param TagId 条件项的TagId
         */
        public static CreateConditionItem getCommonConditionItem(int TagId) {
            // Uses each preset's default title.
            return getCommonConditionItem(TagId, null);
        }

        /**
         * Called from the tv_search icon, or from a tap on the field in the date-icon case.
         */
        public interface OnExtIconClickListener {
            void onClick(View view, CreateConditionItem item);
        }
    }
}
