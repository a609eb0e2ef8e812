/*
 * Runs an abstract screen for adding detail lines: a filter header picks company, service,
 * producer, hospital and product name, and a two-pane list shows the matching products with
 * editable quantity and price. Each filter choice is stored in an int id field, and the choices
 * cascade: a company pick loads services, a service pick loads producers and hospitals, and a
 * producer pick loads product names, with refreshSpinner preselecting the first entry to keep the
 * chain going. A search fills productNoList, which backs both list panes and the product-number
 * suggestions. Saving turns every product with a non-zero UsedCount into a JSON object through
 * subclass hooks and posts the result to the subclass URL. Intent extras can pin ids, which hides
 * their filters and skips their lookups.
 */
package com.seldetia.application.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.operationlose.ShowOperationLocationBean;
import com.seldetia.application.function.operation.operationapply.ShowOperationLocationDialog;
import com.seldetia.application.function.operation.operationapply.spinner.MySpinner;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.ValidUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.functions.Action1;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Both list type parameters are CommonProduct because the left and right panes show the same
 * objects. The activity registers itself as the click listener of the five BaseBean filter
 * spinners.
 */
public abstract class BaseAddDetailActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, CommonApi.CommonProduct, CommonApi.CommonProduct> implements SpinnerEditText.OnItemClickListener<BaseBean> {
    /**
     * Set from the intent extra is_operation_apply. Together with operation, it shows the
     * operation service spinner and makes store counts clickable. Only this flag adds
     * queryServiceId to generic searches.
     */
    protected boolean operation_apply = false;

    /**
     * Receives the array of per-item objects built on save. A null or empty result posts the bare
     * array in JSON mode; a non-empty object is posted in its place, and in form mode its keys
     * become the form fields. It is called twice per save, once for the null check and once for
     * the value.
     */
    protected abstract JSONObject addExtAddDetailParameter(JSONArray detailArr);

    /**
     * Called only after the save request succeeds, once the success message is shown and the list
     * has lost focus.
     */
    protected abstract void doInAddDetailSuccess();

    /**
     * Called with a new empty JSONObject for each product whose UsedCount is non-zero. Returning
     * an empty object leaves that product out of the saved array.
     */
    protected abstract JSONObject doInLoopCreateAddDetailParameter(JSONObject itemObj, CommonApi.CommonProduct product);

    /**
     * Target URL for both the form post and the JSON post.
     */
    protected abstract String getAddDetailUrl();


    /**
     * POST_MODEL_FORM sends only the extension object's keys as form fields; any other value sends
     * the JSON string.
     */
    protected int getPostModel() {
        return POST_MODEL_JSON;
    }

    protected int getParseJsonModel() {
        return PARSEJSONMODEL_ROWS;
    }

    /**
     * Controls the MarkType column in both the header and the rows.
     */
    protected boolean needShowMarkType() {
        return false;
    }

    protected boolean needShowServiceName() {
        return false;
    }

    //搜索的url
    protected String getSearchUrl() {
        // This default URL makes getProductNoListFromServer use CommonApi.getProductNoList. Any
        // other URL takes the generic Parameter path through Api.getDataList, and
        // searchByHandParameter also calls it.
        return "api/CommAPI/ListProductOnly";
    }

    /*
    * 是否通过手术接口获取厂家列表
    * */
    protected boolean needAddProducerForOperation() {
        // When true, getProducerListForOperation supplies the producer list instead of
        // getProducerList.
        return false;
    }

    /**
     * Only the default-URL search passes this value on.
     */
    protected int getSearchType() {
        return 0;
    }


    /**
     * Returning false hides the price stepper and tv3. tv3 is then set again by the needShowCost
     * check, so that check decides its final visibility.
     */
    protected boolean needShowPrice() {
        return true;
    }

    /**
     * Decides tv3 visibility in rows and header, because it runs after the price check.
     */
    protected boolean needShowCost() {
        return false;
    }

    protected boolean needShowAgentName() {
        return false;
    }

    protected boolean needShowTempStoreCount() {
        return false;
    }

    protected boolean needShowStoreCount() {
        return false;
    }

    protected boolean needShowLockQty() {
        return false;
    }

    protected boolean needShowApplyQty() {
        return false;
    }

    protected boolean needShowOperationQty() {
        return false;
    }

    protected boolean needShowAdviseCount() {
        return false;
    }

    protected boolean needShowBaseQty() {
        return false;
    }

    protected boolean needShowBarCode() {
        return false;
    }

    /**
     * Returning false hides the hospital filter, skips the hospital lookup and leaves the hospital
     * id out of product searches.
     */
    protected boolean needShowHospital() {
        return true;
    }

    /**
     * Returning false hides the tv2 column in the header and rows.
     */
    protected boolean needShowSpecification() {
        return true;
    }

    /**
     * Not read in this class; tag strings like the ones below are assigned to their column views
     * in afterMainViewHolderCreated and afterInflaterMainHead.
     */
    protected String getPriceTag() {
        return "Price";
    }

    /**
     * Becomes the tag of the tempstorecount view in both the header and every row holder.
     */
    protected String getTempStoreCountTag() {
        return "TempStoreCount";
    }

    protected String getStoreCountTag() {
        return "storecount";
    }

    protected String getLockQtyTag() {
        return "LockQty";
    }

    protected String getApplyQtyTag() {
        return "ApplyQty";
    }

    protected String getAdviseCountTag() {
        return "AdviseBookedCount";
    }

    /**
     * Returning false skips inflating the filter header entirely and loads products at once
     * through searchByHandParameter. The filter fields are then never injected, and the Exist
     * flags stay false.
     */
    protected boolean needShowSearchCondition() {
        return true;
    }

    //重写返回时进入的界面
    protected Class getBackActivityClass() {
        // A non-null class makes finish() open that activity instead of closing this one.
        return null;
    }

    /**
     * Null sends the product-name lookup through CommonApi.getProductNameList; a URL sends it
     * through Api.getDataList.
     */
    protected String getProductNameUrl() {
        return null;
    }

    /**
     * Receives a Parameter that holds only CompanyId and ServiceId. The returned object then
     * receives the other filters, so it must not be null.
     */
    protected Parameter searchParameterFilter(Parameter param) {
        return param;
    }

    /**
     * Key/value pairs for searchByHandParameter; null sends that request with a null parameter.
     */
    protected List<SingleStringMap> getSearchByHandParameterList() {
        return null;
    }

    /**
     * The last hook before the generic search; whatever it returns is what gets sent.
     */
    protected Parameter getExtSearchParameter(Parameter listProduct) {
        return listProduct;
    }

    /**
     * IGNORE adds the hospital, producer and product name params only when they are non-null. Any
     * other mode adds all three even when null. AgentId is added only when non-null in both modes.
     */
    protected int getNullParameterJudugeModel() {
        return NULLPARAMETERJUDUGEMODEL_IGNORE;
    }

    /**
     * Applied once per product, on its first bind, guarded by haveInited; later binds keep the
     * user's edits.
     */
    protected int getInitQuantity(CommonApi.CommonProduct product) {
        return product.UsedCount;
    }

    /**
     * Upper bound for the price stepper; the default leaves it effectively unbounded.
     */
    protected float getMaxPrice(CommonApi.CommonProduct product) {
        return Float.MAX_VALUE;
    }

    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // A MaxCount of 0 means no limit. For example, MaxCount 5 caps the stepper at 5, while
        // MaxCount 0 gives Integer.MAX_VALUE.
        return product.MaxCount == 0 ? Integer.MAX_VALUE : product.MaxCount;
    }

    /**
     * Shows tvTaxRate, filled with the product's TaxRate, in the header and rows.
     */
    protected boolean needShowTaxRate() {
        return false;
    }

    /**
     * Shows tvSalesTaxRate, filled with SalesTaxRate, in the header and rows.
     */
    protected boolean needShowSalesTaxRate() {
        return false;
    }

    protected String getTaxRateTag() {
        return "TaxRate";
    }

    protected String getSalesTaxRateTag() {
        return "SalesTaxRate";
    }

    /**
     * A non-empty value is parsed with Integer.parseInt and overwrites AgentId before each
     * producer lookup. A non-numeric value throws NumberFormatException.
     */
    protected String getExtSearchParameterListProducerBySC() {
        return "";
    }

    /**
     * Decides whether the shared all-entry is placed first in the producer list.
     */
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    /**
     * When true, picking a product name clears the product-number box and runs a search.
     * onItemSelected does this only once; onItemClick does it on every pick.
     */
    protected boolean isAutoSearch() {
        return false;
    }

    /**
     * Possible values of jump, read from the jump_from extra.
     */
    public static final int JUMP_FROM_DETAIL = 1;

    public static final int JUMP_FROM_ITEM = 2;

    protected int jump = JUMP_FROM_DETAIL;

    /**
     * Values for getNullParameterJudugeModel.
     */
    public static final int NULLPARAMETERJUDUGEMODEL_IGNORE = 0;

    public static final int NULLPARAMETERJUDUGEMODEL_ADD = 1;

    /**
     * Values for getPostModel.
     */
    public static final int POST_MODEL_JSON = 0;

    public static final int POST_MODEL_FORM = 1;

    /**
     * Values returned by getParseJsonModel.
     */
    public static final int PARSEJSONMODEL_ROWS = 0;

    public static final int PARSEJSONMODEL_LIST = 1;

    /**
     * Set from is_operation. When true, every fetched product has UsedCount reset to 0, so with
     * the default getInitQuantity all rows start at zero.
     */
    protected boolean operation = false;

    /**
     * The one list behind the left pane, the right pane and the ns_productNo suggestions. Each
     * search clears it and refills it; a failed search leaves it unchanged.
     */
    protected List<CommonApi.CommonProduct> productNoList = new ArrayList<>();

    /**
     * Holds the current producer filter; initData sets it from producer_id or ID_ALL.
     */
    public int ProducerId;

    /**
     * Set in initHeadAndFootContainer when the intent supplied a producer id. It hides the
     * producer filter and makes the cascade skip the lookup and keep the id.
     */
    private boolean ProducerIdExist;

    public int ProductNameId = ID_ALL;

    private boolean ProductNameExist;

    /**
     * Holds the hospital filter. Product searches send it only when it is positive and hospitals
     * are shown.
     */
    public int HospitalId = ID_ALL;

    private boolean HospitalIdExist;

    public int ServiceId;

    private boolean ServiceIdExist;

    /**
     * Holds the current company. Product searches stop with a toast while it is negative, which
     * includes ID_ALL.
     */
    public int CompanyId;

    private boolean CompanyIdExist;

    /**
     * Holds the agent filter. It can be overwritten from getExtSearchParameterListProducerBySC,
     * whereas AgentIdExist reflects only the intent extra.
     */
    public int AgentId = ID_ALL;

    private boolean AgentIdExist;

    /**
     * Makes only the first visible filter, checked in the order company, service, producer,
     * hospital, product name, get setShowType(COMPANY).
     */
    private boolean isFirst = true;

    /**
     * Limits the auto-search in onItemSelected to a single run.
     */
    private boolean hasAutoSearched = false;

    @ViewInject(R.id.nsProductNo)
    protected SpinnerEditText<CommonApi.CommonProduct> ns_productNo;

    /**
     * Keyed by spinner view id, holding each filter's options. Positions reported by the spinners
     * index into these lists. The entries are created in initHeadAndFootContainer; before that,
     * get returns null.
     */
    public SparseArray<List<BaseBean>> baseBeanMap = new SparseArray<>();

    /**
     * Shared all-entry carrying ID_ALL. Picking it sets a filter id to -100, which the searches
     * drop because they send only positive ids.
     */
    private BaseBean allBaseBean = new BaseBean(ID_ALL, "全部");

    /**
     * Sentinel meaning no filter, also the default for every id extra.
     */
    public static final int ID_ALL = -100;

    @ViewInject(R.id.container_company)
    private LinearLayout container_company;

    @ViewInject(R.id.container_service)
    private LinearLayout container_service;

    @ViewInject(R.id.container_producer)
    private LinearLayout container_producer;

    @ViewInject(R.id.container_productname)
    private LinearLayout container_productname;

    @ViewInject(R.id.container_hospital)
    private LinearLayout container_hospital;

    @ViewInject(R.id.container_productno)
    private LinearLayout container_productno;


    @ViewInject(R.id.ns_company)
    private SpinnerEditText<BaseBean> ns_company;

    @ViewInject(R.id.ns_service)
    private SpinnerEditText<BaseBean> ns_service;

    @ViewInject(R.id.ns_producer)
    private SpinnerEditText<BaseBean> ns_producer;

    @ViewInject(R.id.nsProductName)
    private SpinnerEditText<BaseBean> ns_productName;

    @ViewInject(R.id.ns_hospital)
    private SpinnerEditText<BaseBean> ns_hospital;

    @ViewInject(R.id.tv_search)
    private TextView tv_search;

    @ViewInject(R.id.radiogroup)
    private RadioGroup radiogroup;

    @ViewInject(R.id.rb_type0)
    private RadioButton rb_type0;

    @ViewInject(R.id.rb_type1)
    private RadioButton rb_type1;

    @ViewInject(R.id.rb_type2)
    private RadioButton rb_type2;

    @ViewInject(R.id.rb_type3)
    private RadioButton rb_type3;

    /**
     * Set from the radio group's checked button, 0 to 3.
     */
    public int productno_search_type = 0;

    /**
     * Show type passed to setShowType on the filter spinners.
     */
    public static final int COMPANY = 1;

    public static final int SERVICE = 2;

    @ViewInject(R.id.container_service_operation)
    private LinearLayout container1_service_operation;


    @ViewInject(R.id.ns_service_operation)
    private MySpinner ns_service_operation;

    /**
     * Stays 0 while the prepended entry with id 0 is chosen, in which case no queryServiceId is
     * sent.
     */
    protected int operation_service_id;

    /**
     * Replaced by a new dialog on every store-count lookup.
     */
    private ShowOperationLocationDialog showLocationDialog;

    @Override
    protected void initData() {
        super.initData();
        // Each id defaults to ID_ALL when its extra is missing. A supplied id later hides its
        // filter and is kept through the cascade.
        Intent intent = getIntent();
        CompanyId = intent.getIntExtra("company_id", ID_ALL);
        ServiceId = intent.getIntExtra("service_id", ID_ALL);
        ProducerId = intent.getIntExtra("producer_id", ID_ALL);
        HospitalId = intent.getIntExtra("hospital_id", ID_ALL);
        AgentId = intent.getIntExtra("agent_id", ID_ALL);
        ProductNameId = intent.getIntExtra("product_name_id", ID_ALL);
        jump = intent.getIntExtra("jump_from", JUMP_FROM_DETAIL);
        operation = intent.getBooleanExtra("is_operation", false);
        operation_apply = intent.getBooleanExtra("is_operation_apply", false);

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("明细增加");
        hideButtons();
        setRightItemText(getString(R.string.save_string));
        // The operation service spinner is shown and loaded only in the two operation modes.
        if (operation || operation_apply) {
            container1_service_operation.setVisibility(View.VISIBLE);
            getServiceListFromOperation();
        }
        setLoadLayoutStatus(LoadingLayout.Success);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, CommonApi.CommonProduct product, int position) {
        // Shows ProductNo, falling back to Name when ProductNo is null.
        holder.setText(R.id.tv, product.ProductNo != null ? product.ProductNo : product.Name);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, CommonApi.CommonProduct item, int position) {
        // Keeps this holder out of RecyclerView's recycle pool.
        holder.setIsRecyclable(false);
        if (!needShowPrice()) {
            holder.getView(R.id.cv_price).setVisibility(View.GONE);
            holder.getView(R.id.tv3).setVisibility(View.GONE);
        }
        if (!needShowCost()) {
            holder.getView(R.id.tv3).setVisibility(View.GONE);
        } else holder.getView(R.id.tv3).setVisibility(View.VISIBLE);
        if (!needShowSpecification()) {
            holder.setVisible(R.id.tv2, false);
        }
        // These column checks only turn views on, so their default visibility comes from the row
        // layout.
        if (needShowAgentName()) {
            holder.setVisible(R.id.tvAgentName, true);
        }
        if (needShowTempStoreCount()) {
            holder.setVisible(R.id.tempstorecount, true);
        }
        if (needShowStoreCount()) {
            holder.setVisible(R.id.storecount, true);
        }
        if (needShowLockQty()) {
            holder.setVisible(R.id.LockQty, true);
        }
        if (needShowApplyQty()) {
            holder.setVisible(R.id.ApplyQty, true);
        }
        if (needShowOperationQty()) {
            holder.setVisible(R.id.OperationQty, true);
        }
        if (needShowAdviseCount()) {
            holder.setVisible(R.id.adviseBookedCount, true);
        }
        // The barcode id comes from a different generated R class than the other views.
        holder.setVisible(com.seldetia.application.yunying.R.id.barcode, needShowBarCode());
        holder.setVisible(R.id.BaseQty, needShowBaseQty());
        holder.setVisible(R.id.MarkType, needShowMarkType());
        holder.setVisible(R.id.ServiceName, needShowServiceName());
        // Binds the product into the row container. Its column views carry the tags set in
        // afterMainViewHolderCreated.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        final ClickChangeQuantityView cv_price = holder.getView(R.id.cv_price);
        final TextView tv_num = holder.getView(R.id.storecount);
        cv_price.setText(String.valueOf(item.Price));
        // Bind type 2 and the bounds from getMaxPrice apply to the price stepper.
        cv_price.setMinQuantity(0);
        cv_price.setMaxQuantity(getMaxPrice(item));
        cv_price.setBindType(2);
        cv_price.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String count) {
                // Writes the edited price back into the list item at the holder's current
                // position, parsed as a double.
                getRightRvList().get(holder.getAdapterPosition()).Price = Double.parseDouble(count);
            }
        });
        if (operation || operation_apply) {
            // In operation modes, the store count is underlined and opens a store-location lookup
            // for this product.
            tv_num.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog();
                    // Sends the screen's CompanyId with the product's ServiceId, Id and Mark. The
                    // dialog is built in parseResponseString from the raw response, which Gson
                    // parses into ShowOperationLocationBean rows; choosing a row only dismisses
                    // the dialog.
                    Api.get("api/SClientOperation/OperationApply/ViewStoreLocation", new Parameter().addParams("companyId", BaseAddDetailActivity.this.CompanyId).addParams("serviceId", item.ServiceId).addParams("productId", item.Id).addParams("mark", item.Mark), new MVPApiListener<List>() {
                        @Override
                        public void onSuccess(List result) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void parseResponseString(String responseString) {
                            super.parseResponseString(responseString);
                            dismissProgressDialog();
                            Gson gson = new Gson();
                            List<ShowOperationLocationBean.RowsBean> data = gson.fromJson(responseString, ShowOperationLocationBean.class).getRows();
                            showLocationDialog = new ShowOperationLocationDialog(BaseAddDetailActivity.this, data, new Action1<ShowOperationLocationBean.RowsBean>() {
                                @Override
                                public void call(ShowOperationLocationBean.RowsBean item) {
                                    showLocationDialog.dismiss();
                                }

                            });
                            showLocationDialog.show();
                        }
                    }, List.class, true);
                    container1_service_operation.setVisibility(View.VISIBLE);
                }
            });

        }

        final ClickChangeQuantityView cv = holder.getView(R.id.cv);
        // item2 is looked up by adapter position. UsedCount is initialised once per product: a
        // product arriving with UsedCount 3 shows 3 on its first bind, and if the user changes it
        // to 5, a rebind still shows 5 because haveInited is set.
        int p = holder.getAdapterPosition();
        CommonApi.CommonProduct item2 = getRightRvList().get(p);
        if (!item.haveInited) {
            item2.UsedCount = getInitQuantity(item);
            item.haveInited = true;
        }
        // Reads the position again on each change, then stores the parsed integer as UsedCount for
        // the product at that position.
        cv.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String count) {
                int position = holder.getAdapterPosition();
                getRightRvList().get(position).UsedCount = Integer.parseInt(count);
            }
        });

        // A minimum of 0 lets the user zero a row, and createOrUpdateDetail skips zeroed rows.
        cv.setMinQuantity(0);
        cv.setText(String.valueOf(item2.UsedCount));
        cv.setMaxQuantity(getMaxQuantity(item));
        if (needShowTaxRate()) {
            holder.setVisible(R.id.tvTaxRate, true).setText(R.id.tvTaxRate, String.valueOf(item2.TaxRate));
        }
        if (needShowSalesTaxRate()) {
            holder.setVisible(R.id.tvSalesTaxRate, true).setText(R.id.tvSalesTaxRate, String.valueOf(item2.SalesTaxRate));
        }
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // Each right-pane row is inflated from this layout.
        return R.layout.activity_base_adddetail;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        // Layout used for each left-pane cell.
        return R.layout.item_singlebox_white;
    }

    @Override
    protected void initLeftRvHead(View head) {
        ((TextView) head.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View head) {
        ((ClickChangeQuantityView) head.findViewById(R.id.cv)).setText("申请数");
        ClickChangeQuantityView cv_price = head.findViewById(R.id.cv_price);
        cv_price.setText("    价格    ");
        if (!needShowPrice()) {
            cv_price.setVisibility(View.GONE);
            head.findViewById(R.id.tv3).setVisibility(View.GONE);
        }
        if (!needShowSpecification()) {
            head.findViewById(R.id.tv2).setVisibility(View.GONE);
        }
        if (needShowAgentName()) {
            head.findViewById(R.id.tvAgentName).setVisibility(View.VISIBLE);
        }
        if (needShowTempStoreCount()) {
            head.findViewById(R.id.tempstorecount).setVisibility(View.VISIBLE);
        }
        if (needShowStoreCount()) {
            head.findViewById(R.id.storecount).setVisibility(View.VISIBLE);
        }
        if (needShowLockQty()) {
            head.findViewById(R.id.LockQty).setVisibility(View.VISIBLE);
        }
        if (needShowApplyQty()) {
            head.findViewById(R.id.ApplyQty).setVisibility(View.VISIBLE);
        }
        if (needShowOperationQty()) {
            head.findViewById(R.id.OperationQty).setVisibility(View.VISIBLE);
        }
        // Unlike the earlier checks, these set visibility both ways, matching what the rows do.
        head.findViewById(com.seldetia.application.yunying.R.id.barcode).setVisibility(needShowBarCode() ? View.VISIBLE : View.GONE);
        head.findViewById(R.id.adviseBookedCount).setVisibility(needShowAdviseCount() ? View.VISIBLE : View.GONE);
        head.findViewById(R.id.tv3).setVisibility(needShowCost() ? View.VISIBLE : View.GONE);
        head.findViewById(R.id.BaseQty).setVisibility(needShowBaseQty() ? View.VISIBLE : View.GONE);
        head.findViewById(R.id.MarkType).setVisibility(needShowMarkType() ? View.VISIBLE : View.GONE);
        head.findViewById(R.id.ServiceName).setVisibility(needShowServiceName() ? View.VISIBLE : View.GONE);
        head.findViewById(R.id.tvTaxRate).setVisibility(needShowTaxRate() ? View.VISIBLE : View.GONE);
        head.findViewById(R.id.tvSalesTaxRate).setVisibility(needShowSalesTaxRate() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected List<CommonApi.CommonProduct> getLeftRvList() {
        // Both panes return the same list, so a position means the same product on the left and on
        // the right.
        return productNoList;
    }

    @Override
    protected List<CommonApi.CommonProduct> getRightRvList() {
        return productNoList;
    }

    /**
     * Search used when the filter header is hidden; its parameters come only from
     * getSearchByHandParameterList.
     */
    protected void searchByHandParameter() {
        List<SingleStringMap> searchByHandParameterList = getSearchByHandParameterList();
        Parameter parameter;
        if (searchByHandParameterList != null) {
            parameter = new Parameter();
            for (SingleStringMap map : searchByHandParameterList) {
                parameter.addParams(map.key, map.Value);
            }
        } else {
            parameter = null;
        }
        Api.getDataList(getSearchUrl(), parameter, new MVPApiListener<List<CommonApi.CommonProduct>>() {
            @Override
            public void onSuccess(List<CommonApi.CommonProduct> result) {
                dismissProgressDialog();
                productNoList.clear();
                // In operation mode every row starts at zero before being shown.
                if (operation) {
                    Iterator<CommonApi.CommonProduct> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().UsedCount = 0;
                    }
                }
                productNoList.addAll(result);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                // On failure the list is left as it was and just redrawn.
                msgToast(errorResult.getErrorMsg());
                refreshRecyclerView();
            }
        }, CommonApi.CommonProduct.class);
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat mainHead, LinearLayoutCompat footContainer) {
        super.initHeadAndFootContainer(headContainer, mainHead, footContainer);
        // Returns before inflating, so none of the filter views below exist in this mode.
        if (!needShowSearchCondition()) {
            searchByHandParameter();
            return;
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.activity_base_adddetail_search, headContainer);
        // Injects the @ViewInject fields from the inflated header, so the filter fields are usable
        // only after this line.
        x.view().inject(this, popView);

        ns_company.setOnItemClickListener(this);
        ns_service.setOnItemClickListener(this);
        ns_producer.setOnItemClickListener(this);
        ns_producer.setShowType(COMPANY);
        ns_producer.setAutoCheckShowType(false);
        ns_productName.setOnItemClickListener(this);
        ns_hospital.setOnItemClickListener(this);
        // Registers an empty list per filter so later lookups by view id find a list. The ns_agent
        // key has no spinner field in this class.
        baseBeanMap.put(ns_company.getId(), new ArrayList<BaseBean>());
        baseBeanMap.put(ns_service.getId(), new ArrayList<BaseBean>());
        baseBeanMap.put(ns_producer.getId(), new ArrayList<BaseBean>());
        baseBeanMap.put(ns_productName.getId(), new ArrayList<BaseBean>());
        baseBeanMap.put(ns_hospital.getId(), new ArrayList<BaseBean>());
        baseBeanMap.put(R.id.ns_agent, new ArrayList<BaseBean>());
        // Each Exist flag is true when the intent supplied that id instead of the ID_ALL default.
        CompanyIdExist = CompanyId != ID_ALL;
        ServiceIdExist = ServiceId != ID_ALL;
        ProducerIdExist = ProducerId != ID_ALL;
        HospitalIdExist = HospitalId != ID_ALL;
        AgentIdExist = AgentId != ID_ALL;
        ProductNameExist = ProductNameId != ID_ALL;

        ns_productNo.dismissRightIcon();

        ns_productNo.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<CommonApi.CommonProduct>() {
            @Override
            public void onItemClick(CommonApi.CommonProduct bean, SpinnerEditText<CommonApi.CommonProduct> productNoSpinnerEditText, View itemView, int position, long id, String s) {
                // Picking a product number hides the keyboard and searches at once.
                KeyboardUtils.hideSoftInput(BaseAddDetailActivity.this);
                onReload(null);
            }
        });
        ns_productNo.setAlwaysClearList(false);
        tv_search.setOnClickListener(this);
        // A pinned id hides its filter. Otherwise the first visible filter gets the COMPANY show
        // type, and isFirst stops the later ones from getting it.
        if (CompanyIdExist) {
            container_company.setVisibility(View.GONE);
        } else {
            if (isFirst) {
                ns_company.setShowType(COMPANY);
                isFirst = false;
            }
        }
        if (ServiceIdExist) {
            container_service.setVisibility(View.GONE);
        } else {
            if (isFirst) {
                ns_service.setShowType(COMPANY);
                isFirst = false;
            }
        }
        if (ProducerIdExist) {
            container_producer.setVisibility(View.GONE);
        } else {
            if (isFirst) {
                ns_producer.setShowType(COMPANY);
                isFirst = false;
            }
        }
        // Hospital is hidden either when it is pinned or when the subclass turns hospitals off.
        if (HospitalIdExist || !needShowHospital()) {
            container_hospital.setVisibility(View.GONE);
        } else {
            if (isFirst) {
                ns_hospital.setShowType(COMPANY);
                isFirst = false;
            }
        }
        if (ProductNameExist) {
            container_productname.setVisibility(View.GONE);
        } else {
            if (isFirst) {
                ns_productName.setShowType(COMPANY);
                isFirst = false;
            }
        }
        // Starts the cascade. With a pinned company it goes straight to the service lookup.
        getCompanyListFromServer();
        // The check is made before the listener is attached, so it does not fire the listener; the
        // group is then hidden.
        radiogroup.check(R.id.rb_type0);
        radiogroup.setVisibility(View.GONE);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_type0:
                        productno_search_type = 0;
                        break;
                    case R.id.rb_type1:
                        productno_search_type = 1;
                        break;
                    case R.id.rb_type2:
                        productno_search_type = 2;
                        break;
                    case R.id.rb_type3:
                        productno_search_type = 3;
                        break;

                }
            }
        });
    }

    /**
     * Preselects the first entry if any, installs the list, then calls onItemClick with the
     * selected position to continue the cascade as if the user had picked. For example, a service
     * list [A id 7, B id 9] sets ServiceId to 7 and loads producers and hospitals. With an empty
     * list nothing is preselected, and the spinner's current position is passed on.
     */
    private void refreshSpinner(final SpinnerEditText spinner) {
        List<BaseBean> list = baseBeanMap.get(spinner.getId());
        if (!list.isEmpty()) {
            spinner.selectedItemPosition = 0;
            BaseCreateActivity.SpinnerBean bean = list.get(0);
            spinner.setSelectedItem(bean);
            spinner.setText(bean.toString());
        }
        spinner.setList(list);
        onItemClick(null, spinner, null, spinner.getSelectedItemPosition(), -1, "");
    }

    @Override
    public void onCenterBtnClick(View view) {
        super.onCenterBtnClick(view);
        boolean isAllChecked = true;
        for (CommonApi.CommonProduct sampleProduct : productNoList) {
            if (!sampleProduct.isChecked) {
                isAllChecked = false;
                break;
            }
        }
        for (CommonApi.CommonProduct sampleProduct : productNoList) {
            sampleProduct.isChecked = !isAllChecked;
        }
        refreshRecyclerView();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Shows the progress dialog before building and posting the detail lines.
        super.onRightBtnClick(view);
        showProgressDialog();
        createOrUpdateDetail();
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        onRightBtnClick(null);
    }

    /**
     * Builds one JSON object per product with a non-zero UsedCount. For UsedCount values 0, 2 and
     * 1, only the last two reach doInLoopCreateAddDetailParameter, and only non-empty results are
     * kept. If nothing is kept, it shows a message and sends nothing.
     */
    private void createOrUpdateDetail() {
        Parameter addParam = new Parameter();
        JSONArray array = new JSONArray();
        for (CommonApi.CommonProduct rightItem : productNoList) {

            if (rightItem.UsedCount == 0) {
                continue;
            }
            JSONObject obj = doInLoopCreateAddDetailParameter(new JSONObject(), rightItem);
            if (!obj.isEmpty()) {
                array.add(obj);
            }
        }
        if (array.size() == 0) {
            msgToast("有效条目申请数量都为0 不能创建!");
            return;
        }
        String param = null;
        // A non-empty extension object replaces the array as the JSON body, and its entries are
        // copied as strings into addParam for form mode.
        if (addExtAddDetailParameter(array) != null) {
            JSONObject extObj = addExtAddDetailParameter(array);
            param = extObj.isEmpty() ? array.toJSONString() : extObj.toJSONString();
            for (String key : extObj.keySet()) {
                String value = extObj.getString(key);
                addParam.addParams(key, String.valueOf(value));
            }
        } else {
            param = array.toJSONString();
        }
        MVPApiListener listener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Prefers the OK message and falls back to the general message.
                if (result.getOkMsg() != null) {
                    msgToast(result.getOkMsg());
                } else {
                    msgToast(result.getMsg());
                }
                mNestedRecyclerView.clearFocus();
                doInAddDetailSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
        // Form mode posts addParam and never the array; any other mode posts the JSON string.
        if (getPostModel() == POST_MODEL_FORM) {
            Api.post(getAddDetailUrl(), addParam, listener, BaseSuccessResult.class);
        } else {
            Api.postJsonStr(getAddDetailUrl(), param, listener, BaseSuccessResult.class);
        }
    }

    @Override
    public void onClick(View view) {
        // The search text view triggers the same reload as the retry path.
        super.onClick(view);
        if (view.getId() == R.id.tv_search) {
            onReload(view);
        }
    }

    /**
     * 给公司赋值
     */
    private void getCompanyListFromServer() {
        // A pinned company skips the request and continues the cascade directly. onItemSelected
        // ignores the position when the id is pinned.
        if (CompanyIdExist) {
            onItemSelected(ns_company, null, 0, -1);
            return;
        }

        CommonApi.getCommonCompanyList(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> result) {
                baseBeanMap.get(ns_company.getId()).clear();
                baseBeanMap.get(ns_company.getId()).addAll(result);
                refreshSpinner(ns_company);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());

            }
        });
    }

    /**
     * 给业务单元赋值
     */

    private void getServiceListFromServer() {
        if (ServiceIdExist) {
            onItemSelected(ns_service, null, 0, 0);
            return;
        }

        // Services are requested for the CompanyId chosen just before.
        CommonApi.getCommonServiceList(CompanyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> result) {
                baseBeanMap.get(ns_service.getId()).clear();
                baseBeanMap.get(ns_service.getId()).addAll(result);
                refreshSpinner(ns_service);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    private void getServiceListFromOperation() {
        // Loads the operation service spinner. An entry with id 0 is placed first, and its name
        // list is built in the same order, so a spinner position indexes baseBeens directly.
        CommonApi.getOperationServiceList(ServiceId, CompanyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(final List<BaseBean> baseBeens) {
                baseBeens.add(0, new BaseBean(0, "全部"));
                ArrayList<String> stringList = new ArrayList<>();
                for (BaseBean bean : baseBeens) {
                    stringList.add(bean.getName());
                }
                ns_service_operation.setData(stringList);
                ns_service_operation.defaultChoice();
                ns_service_operation.setOnItemSelectedListener(new MySpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        operation_service_id = baseBeens.get(position).Id;

                    }
                });
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * 给厂家赋值
     */
    private void getProducerListFromServer() {
        // A pinned producer skips the request and moves on to product names.
        if (ProducerIdExist) {
            onItemSelected(ns_producer, null, 0, 0);
            return;
        }
        // The string hook can override AgentId here, on every producer lookup.
        String SC_Param = getExtSearchParameterListProducerBySC();
        if (!SC_Param.equals("")) {
            AgentId = Integer.parseInt(getExtSearchParameterListProducerBySC());
        }
        // AgentId is sent as an empty string while it is ID_ALL.
        String agentIdParam = AgentId != ID_ALL ? AgentId + "" : "";
        if (needAddProducerForOperation()) {
            CommonApi.getProducerListForOperation(CompanyId, ServiceId, agentIdParam, new MVPApiListener<List<BaseBean>>() {
                @Override
                public void onSuccess(List<BaseBean> result) {
                    // Both branches rebuild the producer list the same way, optionally starting
                    // with the all-entry.
                    baseBeanMap.get(ns_producer.getId()).clear();
                    if (needAddProducerAllBaseBean()) {
                        baseBeanMap.get(ns_producer.getId()).add(allBaseBean);
                    }
                    baseBeanMap.get(ns_producer.getId()).addAll(result);
                    refreshSpinner(ns_producer);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        } else {
            CommonApi.getProducerList(CompanyId, ServiceId, agentIdParam, new MVPApiListener<List<BaseBean>>() {
                @Override
                public void onSuccess(List<BaseBean> result) {
                    baseBeanMap.get(ns_producer.getId()).clear();
                    if (needAddProducerAllBaseBean()) {
                        baseBeanMap.get(ns_producer.getId()).add(allBaseBean);
                    }
                    baseBeanMap.get(ns_producer.getId()).addAll(result);
                    refreshSpinner(ns_producer);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        }
    }

    /**
     * 获取医院数据
     */
    private void getHospitalListFromServer() {
        // When hospitals are hidden or pinned, no request is made and the hospital list stays
        // empty.
        if (!needShowHospital()) {
            return;
        }
        if (HospitalIdExist) {
            return;
        }
        CommonApi.getCommonHosptialList(CompanyId, ServiceId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> result) {
                baseBeanMap.get(ns_hospital.getId()).clear();
                // The hospital list always starts with the all-entry.
                baseBeanMap.get(ns_hospital.getId()).add(allBaseBean);
                baseBeanMap.get(ns_hospital.getId()).addAll(result);
                refreshSpinner(ns_hospital);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * 获取品名
     */
    private void getProductNameListFromServer() {
        // producerId stays null while ProducerId is ID_ALL. agentId is set only when the intent
        // supplied an agent.
        String producerId = null, agentId = null;
        if (ProducerId != BaseAddDetailActivity.ID_ALL) {
            producerId = ProducerId + "";
        }
        if (AgentIdExist) {
            agentId = AgentId + "";
        }
        if (getProductNameUrl() != null) {
            Parameter parameter = new Parameter();
            // The two quick product-name URLs are sent with no filter params; every other URL gets
            // company, service, producer and agent.
            if (!getProductNameUrl().contains("api/v2/StoreIn/OrderForApp/GetProductNameListForQuick") && !getProductNameUrl().contains("api/v2/StoreIn/PurchaseForApp/GetProductNameListForQuick")) {
                parameter.addParams("CompanyId", CompanyId);
                parameter.addParams("ServiceId", ServiceId);
                parameter.addParams("ProducerId", ProducerId);
                parameter.addParams("AgentId", agentId);
            }
            Api.getDataList(getProductNameUrl(), parameter, new MVPApiListener<List<BaseBean>>() {
                @Override
                public void onSuccess(List<BaseBean> result) {
                    baseBeanMap.get(ns_productName.getId()).clear();
                    // Adds the all-entry only when the server did not already send one first. The
                    // check compares the first name against the same label allBaseBean uses.
                    if (result.isEmpty() || !result.get(0).Name.contains("全部")) {
                        baseBeanMap.get(ns_productName.getId()).add(allBaseBean);
                    }
                    baseBeanMap.get(ns_productName.getId()).addAll(result);
                    refreshSpinner(ns_productName);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            }, BaseBean.class);
        } else {

            CommonApi.getProductNameList("" + CompanyId, "" + ServiceId, producerId, agentId, new MVPApiListener<List<BaseBean>>() {
                @Override
                public void onSuccess(List<BaseBean> result) {
                    baseBeanMap.get(ns_productName.getId()).clear();
                    // This branch always adds the all-entry first.
                    baseBeanMap.get(ns_productName.getId()).add(allBaseBean);
                    baseBeanMap.get(ns_productName.getId()).addAll(result);
                    refreshSpinner(ns_productName);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        }
    }

    /**
     * 加载明细信息
     */

    private void getProductNoListFromServer() {
        // Without a company, which includes ID_ALL, the search stops here.
        if (CompanyId < 0) {
            msgToast("缺少公司参数");
            return;
        }
        String companyIdParam = "" + CompanyId;
        String serviceParam = null, result = "";
        // A missing service only shows a message; the search goes on with a null service.
        if (ServiceId < 0) {
            msgToast("缺少业务单元参数");
        } else {
            serviceParam = ServiceId + "";
        }
        String producerParam = null;
        // Positive-only checks drop both ID_ALL and 0, so those filters are left out.
        if (ProducerId > 0) {
            producerParam = "" + ProducerId;
        }
        String productNameParam = null;
        if (ProductNameId > 0) {
            productNameParam = ProductNameId + "";
        }
        String hospitalParam = null;
        if (HospitalId > 0 && needShowHospital()) {
            hospitalParam = HospitalId + "";
        }
        String agentParam = null;
        if (AgentId > 0) {
            agentParam = "" + AgentId;
        }
        // The selected suggestion wins over the typed text, and an empty string means no
        // product-number filter.
        if (ns_productNo.getSelectedItem() != null) {
            result = ns_productNo.getSelectedItem().toString();
        } else if (ns_productNo.getText() != null) {
            result = ns_productNo.getText().toString();
        }
        // The default URL path ignores searchParameterFilter, getExtSearchParameter, agent and
        // queryServiceId, and passes getSearchType instead.
        if ("api/CommAPI/ListProductOnly".equals(getSearchUrl())) {
            CommonApi.getProductNoList(companyIdParam, serviceParam, producerParam, productNameParam, result, hospitalParam, getSearchType(), new MVPApiListener<List<CommonApi.CommonProduct>>() {
                @Override
                public void onSuccess(List<CommonApi.CommonProduct> result) {

                    productNoList.clear();
                    if (operation) {
                        for (CommonApi.CommonProduct commonProduct : result) {
                            commonProduct.UsedCount = 0;
                        }
                    }
                    productNoList.addAll(result);
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                    refreshRecyclerView();
                }
            });
            return;
        }
        // CompanyId and ServiceId are always added, before the filter hook runs.
        Parameter parameter = searchParameterFilter(new Parameter().addParams("CompanyId", companyIdParam).addParams("ServiceId", serviceParam));
        if (getNullParameterJudugeModel() == NULLPARAMETERJUDUGEMODEL_IGNORE) {
            if (hospitalParam != null) {
                parameter.addParams("HosptialId", hospitalParam);
            }
            if (producerParam != null) {
                parameter.addParams("ProducerId", producerParam);
            }
            if (productNameParam != null) {
                parameter.addParams("ProductNameId", productNameParam);
            }
            if (agentParam != null) {
                parameter.addParams("AgentId", agentParam);
            }
        } else {
            parameter.addParams("HosptialId", hospitalParam);
            parameter.addParams("ProducerId", producerParam);
            parameter.addParams("ProductNameId", productNameParam);
            if (agentParam != null) {
                parameter.addParams("AgentId", agentParam);
            }
        }
        // queryServiceId is sent only in apply mode and only when an actual operation service is
        // chosen.
        if (operation_apply) {
            if (operation_service_id != 0) {
                parameter.addParams("queryServiceId", operation_service_id);
            }
        }
        // ProductNo is added only when there is search text.
        if (!TextUtils.isEmpty(result)) {
            parameter.addParams("ProductNo", result);
        }
        Parameter extSearchParameter = getExtSearchParameter(parameter);
        Api.getDataList(getSearchUrl(), extSearchParameter, new MVPApiListener<List<CommonApi.CommonProduct>>() {
            @Override
            public void onSuccess(List<CommonApi.CommonProduct> result) {
                productNoList.clear();

                if (operation) {
                    for (CommonApi.CommonProduct commonProduct : result) {
                        commonProduct.UsedCount = 0;
                    }
                }
                productNoList.addAll(result);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
                refreshRecyclerView();
            }
        }, CommonApi.CommonProduct.class);
    }

    @Override
    protected void afterInflaterLeftHead(View tempHead) {
        // Tags the left header cell with the ProductNo,Name field list.
        tempHead.findViewById(R.id.tv).setTag("ProductNo,Name");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        // Each left cell gets the same ProductNo,Name tag as the header.
        holder.getConvertView().setTag("ProductNo,Name");
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder holder) {
        super.afterMainViewHolderCreated(holder);
        // Puts the subclass tag strings on the row's count columns.
        holder.getView(R.id.tempstorecount).setTag(getTempStoreCountTag());
        holder.getView(R.id.storecount).setTag(getStoreCountTag());
        holder.getView(R.id.LockQty).setTag(getLockQtyTag());
        holder.getView(R.id.ApplyQty).setTag(getApplyQtyTag());
        holder.getView(R.id.adviseBookedCount).setTag(getAdviseCountTag());
    }

    @Override
    protected void afterInflaterMainHead(View tempHead) {
        // The header's count columns get the same tags as the rows.
        tempHead.findViewById(R.id.tempstorecount).setTag(getTempStoreCountTag());
        tempHead.findViewById(R.id.storecount).setTag(getStoreCountTag());
        tempHead.findViewById(R.id.LockQty).setTag(getLockQtyTag());
        tempHead.findViewById(R.id.ApplyQty).setTag(getApplyQtyTag());
        tempHead.findViewById(R.id.adviseBookedCount).setTag(getAdviseCountTag());
    }

    /**
     * Dispatches by spinner id and moves the cascade one step: company loads services, service
     * loads producers and hospitals, and producer loads product names; hospital and product name
     * end the chain. For a pinned id the position is ignored and only the next lookup runs.
     */
    @Override
    public void onItemClick(BaseBean item, SpinnerEditText<BaseBean> view, View itemView, int position, long id, String data) {
        List<BaseBean> resultList;
        switch (view.getId()) {
            case R.id.ns_company:
                if (!CompanyIdExist) {
                    resultList = baseBeanMap.get(R.id.ns_company);
                    if (ValidUtil.checkArrSizeValide(position, resultList)) {
                        CompanyId = resultList.get(position).getId();
                        getServiceListFromServer();
                    }
                } else {
                    getServiceListFromServer();
                }
                break;
            case R.id.ns_service:
                if (!ServiceIdExist) {
                    resultList = baseBeanMap.get(R.id.ns_service);
                    if (ValidUtil.checkArrSizeValide(position, resultList)) {
                        ServiceId = resultList.get(position).getId();
                        getProducerListFromServer();
                        getHospitalListFromServer();
                    }
                } else {
                    getProducerListFromServer();
                    getHospitalListFromServer();
                }
                break;
            case R.id.ns_producer:
                if (!ProducerIdExist) {
                    resultList = baseBeanMap.get(R.id.ns_producer);
                    if (ValidUtil.checkArrSizeValide(position, resultList)) {
                        ProducerId = resultList.get(position).getId();
                        getProductNameListFromServer();
                    }
                } else {
                    getProductNameListFromServer();
                }
                break;

            case R.id.ns_hospital:
                resultList = baseBeanMap.get(R.id.ns_hospital);
                if (ValidUtil.checkArrSizeValide(position, resultList)) {
                    HospitalId = resultList.get(position).getId();
                }

                break;
            case R.id.nsProductName:
                resultList = baseBeanMap.get(R.id.nsProductName);
                if (ValidUtil.checkArrSizeValide(position, resultList)) {
                    ProductNameId = resultList.get(position).getId();
                    LogUtils.d("品名ID是：" + ProductNameId);
                    // Clears both the selection and the text before searching, so an earlier
                    // product number does not narrow the new search.
                    if (isAutoSearch()) {
                        ns_productNo.setSelectedItem(null);
                        ns_productNo.setText("");
                        onReload(null);

                    }
                }
                break;
        }

    }

    /**
     * Same cascade as onItemClick, called directly for pinned ids. For product names, it runs the
     * auto-search only the first time.
     */
    public void onItemSelected(SpinnerEditText view, View itemView, int position, long id) {
        List<BaseBean> resultList;
        switch (view.getId()) {
            case R.id.ns_company:
                if (!CompanyIdExist) {
                    resultList = baseBeanMap.get(R.id.ns_company);
                    if (ValidUtil.checkArrSizeValide(position, resultList)) {
                        CompanyId = resultList.get(position).getId();
                        getServiceListFromServer();
                    }
                } else {
                    getServiceListFromServer();
                }
                break;
            case R.id.ns_service:
                if (!ServiceIdExist) {
                    resultList = baseBeanMap.get(R.id.ns_service);
                    if (ValidUtil.checkArrSizeValide(position, resultList)) {
                        ServiceId = resultList.get(position).getId();
                        getProducerListFromServer();
                        getHospitalListFromServer();
                    }
                } else {
                    getProducerListFromServer();
                    getHospitalListFromServer();
                }
                break;
            case R.id.ns_producer:
                if (!ProducerIdExist) {
                    resultList = baseBeanMap.get(R.id.ns_producer);
                    if (ValidUtil.checkArrSizeValide(position, resultList)) {
                        ProducerId = resultList.get(position).getId();
                        getProductNameListFromServer();
                    }
                } else {
                    getProductNameListFromServer();
                }
                break;

            case R.id.ns_hospital:
                resultList = baseBeanMap.get(R.id.ns_hospital);
                if (ValidUtil.checkArrSizeValide(position, resultList)) {
                    HospitalId = resultList.get(position).getId();
                }

                break;
            case R.id.nsProductName:
                resultList = baseBeanMap.get(R.id.nsProductName);
                if (ValidUtil.checkArrSizeValide(position, resultList)) {
                    ProductNameId = resultList.get(position).getId();
                    if (!hasAutoSearched && isAutoSearch()) {
                        ns_productNo.setSelectedItem(null);
                        ns_productNo.setText("");
                        onReload(null);
                        hasAutoSearched = true;
                    }
                }
                break;
        }

    }

    @Override
    public void onReload(View view) {
        // After the base reload, the product search always runs again.
        super.onReload(view);
        getProductNoListFromServer();
    }

    @Override
    public void refreshRecyclerView() {
        // Also feeds the products to ns_productNo under a key built from the current ids. For
        // example, company 3, service 5, hospital -100, producer 0 and product name -100 give "3 5
        // -100 0 -100 ".
        super.refreshRecyclerView();

        // Without the filter header, ns_productNo is never injected, so only the base redraw
        // happens.
        if (ns_productNo == null) {
            return;
        }

        String companyServiceTag = CompanyId + " " + ServiceId + " " + HospitalId + " " + ProducerId + " " + ProductNameId + " ";
        ns_productNo.setList(companyServiceTag, productNoList);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the list and suggestions after a configuration change.
        refreshRecyclerView();
    }

    @Override
    public void finish() {
        // With a back class set, super.finish() is not called; the target is started with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT instead.
        if (getBackActivityClass() == null) {
            super.finish();
        } else {//跳回到指定前序界面
            Intent intent = new Intent();
            intent.setClass(this, getBackActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }

    }
}
