/*
 * Edits one exchange or make-up goods line of a temporary sales record, which arrives through the
 * Intent, and posts it as JSON to a create or an edit endpoint. The dropdowns load in a chain:
 * producers, then product names, then products, then agents. Each success callback starts the next
 * load and stores the chosen id in a nowXxx field, and commit() later reads those fields. Picking
 * a product also fetches its unit price and barcodes. In edit mode the first product-name load
 * fills the form from the passed detail instead of loading products. A successful save posts an
 * RxBus list-update event and closes the screen.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.base.BaseRowsBeanV2;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * description: 换货/补货明细创建/编辑界面
 */
public class VerificationExchangeAndMakeUpGoodsActivity extends ToolbarActivity {
    /**
     * Type codes for this screen. They are read from the "jump_type" extra, sent as "Type" on
     * commit, and pick the title prefix.
     */
    public static final int EXCHANGEGOODS = 2;
    public static final int MAKEUPGOODS = 3;
    /**
     * Any other int in the extra is kept as is and sent on commit; only the title falls back to
     * the "HH" prefix.
     */
    public int type;
    /**
     * Used instead of MAKEUPANDEXCHNAGEGOODS_URL when isEdit is true, and then the detail's Id is
     * added to the body.
     */
    public static final String EDIT_URL = "api/Sell/ClientTempSalesApply/EditDetail";
    public static final String MAKEUPANDEXCHNAGEGOODS_URL = "api/Sell/ClientTempSalesApply/CreateChangeDetail";

    /**
     * Lookup endpoints for the chained dropdowns. Producer, product name, product and agent lists
     * send company and service ids, price also sends hospital and product, and barcodes send only
     * the product id as "Id".
     */
    public static final String PRODUCER_URL = "api/Sell/ClientTempSalesApply/ListProducerOnly";
    public static final String PRODUCT_NAME_URL = "api/Sell/ClientTempSalesApply/ListProductNameOnly";
    public static final String PRICE_URL = "api/Sell/ClientTempSalesApply/ListPriceOnly";
    public static final String PRODUCT_URL = "api/Sell/ClientTempSalesApply/ListProductOnly";
    public static final String AGENT_URL = "api/Sell/ClientTempSalesApply/ListAgentOnly";
    public static final String BARCODE_URL = "api/Sell/ClientTempSalesApply/ListProductBarCode";

    @ViewInject(R.id.tv_save)
    TextView tvSave;

    /**
     * The selected bean's parameter value is parsed as an int id in the item-click listeners, so
     * it must be numeric.
     */
    @ViewInject(R.id.se_producer)
    SpinnerEditText<BaseBean> seProducer;
    @ViewInject(R.id.se_productname)
    SpinnerEditText<BaseBean> seProductname;
    @ViewInject(R.id.se_productno)
    SpinnerEditText<Product> seProductno;
    @ViewInject(R.id.se_agent)
    SpinnerEditText<BaseBean> seAgent;
    /**
     * seLot, seBarcode and seValideDate are the fields whose empty status checkAllNecessaryHave
     * tests.
     */
    @ViewInject(R.id.se_lot)
    SpinnerEditText seLot;
    @ViewInject(R.id.se_valideDate)
    SpinnerEditText seValideDate;

    //价格
    @ViewInject(R.id.price)
    ClickChangeQuantityView seUnitprice;
    //数量
    @ViewInject(com.seldetia.application.yunying.R.id.quantity)
    ClickChangeQuantityView seQuantity;

    /**
     * Cost tax rate, filled from the chosen agent's TaxRate; cvSalesTaxRate starts from the sales
     * record's TaxRate.
     */
    @ViewInject(R.id.tvTaxRate)
    ClickChangeQuantityView cvTaxRate;
    @ViewInject(R.id.tvSalesTaxRate)
    ClickChangeQuantityView cvSalesTaxRate;

    @ViewInject(R.id.se_barcode)
    SpinnerEditText<BarCode> seBarcode;
    @ViewInject(R.id.se_serialnumber)
    EditText seSerialnumber;
    @ViewInject(R.id.se_spaceing)
    EditText seSpaceing;


    /**
     * Read only when isEdit is true (initParameter and the edit Id), so it may be absent in create
     * mode.
     */
    private TempSalesDetail tempSalesDetail;
    /**
     * Required: initData dereferences it right after reading the extra.
     */
    public TempSales tempSales;

    private double TPrice;
    private double Price;
    /**
     * Ids of the current selections. List callbacks and item clicks overwrite them, and commit()
     * sends whatever they hold at that moment.
     */
    private int nowProducerId;
    private int nowAgentId;
    private int nowProductNoId;
    private int nowProductNameId;
    private boolean isEdit;
    /**
     * Set the first time the edit detail is applied, so later product-name reloads take the normal
     * product path.
     */
    private boolean detailLoaded;
    /**
     * Filled in initView and emptied through RecycleUtils in onDestroy.
     */
    private List<SpinnerEditText> necessarySpinnerEditList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(necessarySpinnerEditList);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_verification_exchangegoods;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // initView also reads tempSales, type and isEdit, so it relies on this method having run
        // first.
        tempSales = intent.getParcelableExtra("parcelable_bean");
        // With no extra, the screen defaults to exchange goods (2).
        type = intent.getIntExtra("jump_type", EXCHANGEGOODS);
        // Only a starting value: initProducer's success callback replaces it with the placeholder
        // entry's id.
        nowProducerId = tempSales.ProducerId;
        isEdit = intent.getBooleanExtra("is_edit", false);
        tempSalesDetail = intent.getParcelableExtra("parcelable_bean_temp_sales_detail");
        // Starts the asynchronous load chain; the fields fill in later as callbacks arrive.
        initProducer();
    }

    @Override
    public void initView() {
        String typeText = type == MAKEUPGOODS ? "XK" : "HH";
        setTitle(typeText + (isEdit ? "编辑" : "创建"));
        tvSave.setText(isEdit ? "提交" : "创建");
        tvSave.requestFocus();
        tvSave.setOnClickListener(this);

        seLot.dismissRightIcon();
        // With auto status on, an empty text sets the control's status, which
        // checkAllNecessaryHave reads as 1.
        seLot.autoCheckStatusByTextIsEmpty(true);
        seBarcode.autoCheckStatusByTextIsEmpty(true);
        seValideDate.autoCheckStatusByTextIsEmpty(true);

        necessarySpinnerEditList.add(seLot);
        necessarySpinnerEditList.add(seBarcode);
        necessarySpinnerEditList.add(seValideDate);

        seProducer.setLeftCompoundDrawable(R.drawable.search);
        seProducer.setShowType(1);
        seProductname.setLeftCompoundDrawable(R.drawable.search);
        seProductname.setShowType(1);
        seProductno.setLeftCompoundDrawable(R.drawable.search);
        seProductno.setShowType(1);
        seAgent.setLeftCompoundDrawable(R.drawable.search);
        seAgent.setShowType(1);

        seLot.dismissRightIcon();

        seQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Quantity starts at 1 in create mode; initParameter overwrites it in edit mode.
        seQuantity.setText("1");

        cvTaxRate.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvSalesTaxRate.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvSalesTaxRate.setText(String.valueOf(tempSales.TaxRate));
        seSpaceing.setInputType(InputType.TYPE_CLASS_NUMBER);
        seSerialnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        seUnitprice.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        seUnitprice.setBindType(2);

        // Changing the producer clears the product number and reloads product names, which then
        // reloads products.
        seProducer.setOnItemClickListener((bean, position, parentItem, enableRemember, blankFilling, editText) -> {
            nowProducerId = Integer.parseInt(bean.getParameterValue());
            seProductno.setText("");
            initProductName();
        });

        // A new product name clears the product number and reloads products filtered by this name
        // and the current producer id.
        seProductname.setOnItemClickListener(((bean, position, parentItem, enableRemember, blankFilling, editText) -> {
            seProductno.setText("");
            nowProductNameId = Integer.parseInt(bean.getParameterValue());
            initProduct(nowProductNameId, nowProducerId);
        }));

        // Price and barcodes use product.ProductId directly, so assigning nowProductNoId after
        // those calls does not change them. The lot is cleared because it belonged to the previous
        // product.
        seProductno.setOnItemClickListener((product, position, parentItem, enableRemember, blankFilling, editText) -> {
            initPrice(tempSales.CompanyId, tempSales.ServiceId, tempSales.HospitalId, product.ProductId);
            initBarCode(product.ProductId);
            seLot.setText("");
            nowProductNoId = product.ProductId;
            initAgent(nowProductNoId);
        });

        // Picking an agent by hand replaces the cost tax rate that the first-agent default had
        // filled in.
        seAgent.setOnItemClickListener((bean, position, parentItem, enableRemember, blankFilling, editText) -> {
            nowAgentId = Integer.parseInt(bean.getParameterValue());
            cvTaxRate.setText(String.valueOf(bean.TaxRate));
        });
        // Disabled so the date can be set only through the right-hand picker icon, as text from
        // DateUtil.getDateStr.
        seValideDate.setEnabled(false);
        seValideDate.setRightCompoundDrawable(R.drawable.selector_date);
        seValideDate.setDrawableRightListener(v -> {
            new TimePickerDialog.Builder(this)
                    .setOnTimeSelectListener((date, v1) -> {
                        String dateStr = DateUtil.getDateStr(date);
                        seValideDate.setText(dateStr);
                    })
                    .show();
        });
    }

    //厂商初始化
    public void initProducer() {
        Api.getDataList(PRODUCER_URL,
                new Parameter()
                        .addParams("CompanyId", tempSales.CompanyId)
                        .addParams("ServiceId", tempSales.ServiceId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> baseBeans) {
                        // A placeholder built with -1 is put first and selected. For example, if
                        // it parses to -1, initProduct later leaves out the producer filter.
                        BaseBean baseBean = new BaseBean(-1, "全部");
                        baseBeans.add(0, baseBean);
                        seProducer.setList(baseBeans);
                        seProducer.setSelectedItem(baseBeans.get(0));
                        seProducer.setText(baseBeans.get(0).getName());
                        nowProducerId = Integer.parseInt(seProducer.getSelectedItem().getParameterValue());
                        // Continues the chain with the placeholder producer id.
                        initProductName();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseBean.class);
    }

    //商品名称初始化
    public void initProductName() {
        // Unlike initProduct, this sends nowProducerId even when it is the placeholder value or 0.
        Api.getDataList(PRODUCT_NAME_URL,
                new Parameter()
                        .addParams("CompanyId", tempSales.CompanyId)
                        .addParams("ServiceId", tempSales.ServiceId)
                        .addParams("ProducerId", nowProducerId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> baseBeans) {
                        BaseBean bean = new BaseBean(-1, "全部");
                        baseBeans.add(0, bean);
                        seProductname.setList(baseBeans);
                        seProductname.setSelectedItem(baseBeans.get(0));
                        seProductname.setText(baseBeans.get(0).getName());
                        // Always the placeholder's id here, because index 0 was just inserted.
                        nowProductNameId = Integer.parseInt(seProductname.getSelectedItem().getParameterValue());
                        // In edit mode the stored detail is loaded instead of the first product,
                        // so the saved product and agent are not replaced by list defaults.
                        // The stored detail is loaded only once; later producer picks load the
                        // products for the new producer.
                        if (isEdit && !detailLoaded) {
                            detailLoaded = true;
                            initParameter();
                        } else {
                            initProduct(nowProductNameId, nowProducerId);
                        }

                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseBean.class);
    }

    //商品初始化
    public void initProduct(int productNameId, int producerId) {
        // Parameter names are lower-case here, while the producer and product-name lookups use
        // capitalized keys.
        Parameter parameter = new Parameter()
                .addParams("companyId", tempSales.CompanyId)
                .addParams("serviceId", tempSales.ServiceId)
                .addParams("hospitalId", tempSales.HospitalId);
        // Filters are added only for positive ids. For example, name -1 and producer 5 send only
        // producerId=5, and both non-positive send neither filter.
        if (productNameId > 0) {
            parameter.addParams("productNameId", productNameId);
        }
        if (producerId > 0) {
            parameter.addParams("producerId", producerId);
        }
        Api.getDataList(PRODUCT_URL,
                parameter,
                new MVPApiListener<List<Product>>() {
                    @Override
                    public void onSuccess(List<Product> baseBeans) {
                        // The list is replaced even when empty. Then nothing is selected,
                        // nowProductNoId keeps its previous value and agents are not reloaded.
                        seProductno.setList(baseBeans);
                        if (!baseBeans.isEmpty()) {
                            seProductno.setSelectedItem(baseBeans.get(0));
                            seProductno.setText(baseBeans.get(0).ProductNo);
                            nowProductNoId = baseBeans.get(0).ProductId;
                            // Auto-selecting the first product continues the chain into the agent
                            // list. Price and barcodes are fetched only when a product is picked
                            // by hand.
                            initAgent(nowProductNoId);
                        }
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, Product.class);
    }

    //供应商初始化
    private void initAgent(int productId) {
        Api.getDataList(AGENT_URL,
                new Parameter().addParams("companyId", tempSales.CompanyId)
                        .addParams("serviceId", tempSales.ServiceId)
                        .addParams("productId", productId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> baseBeans) {
                        // The first agent becomes the default, and its TaxRate fills the cost tax
                        // rate field.
                        seAgent.setList(baseBeans);
                        if (!baseBeans.isEmpty()) {
                            BaseBean baseBean = baseBeans.get(0);
                            seAgent.setSelectedItem(baseBean);
                            seAgent.setText(baseBean.getName());
                            cvTaxRate.setText(String.valueOf(baseBean.TaxRate));
                            // Taken from getId(), while the click listener parses
                            // getParameterValue() instead.
                            nowAgentId = baseBean.getId();
                        }
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseBean.class);
    }

    //单价初始化
    public void initPrice(int companyId, int serviceId, int hospitalId, int productId) {
        // A single-object request: the response is read as Price, and its first row is the unit
        // price.
        Api.get(PRICE_URL,
                new Parameter().addParams("companyId", companyId)
                        .addParams("serviceId", serviceId)
                        .addParams("hospitalId", hospitalId)
                        .addParams("productId", productId),
                new MVPApiListener<Price>() {
                    @Override
                    public void onSuccess(Price rows) {
                        // With no rows, the current price text is left unchanged. Otherwise a
                        // Double such as 12.0 becomes "12.0".
                        if(rows.getRows() != null && !rows.getRows().isEmpty()) {
                            seUnitprice.setText(String.valueOf(rows.getRows().get(0)));
                        }
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, Price.class);
    }

    //条码初始化
    public void initBarCode(int productId) {
        // Barcodes for one product. Only the first row is selected, with no explicit setText as
        // the other loaders do.
        Api.getDataList(BARCODE_URL,
                new Parameter().addParams("Id", productId),
                new MVPApiListener<List<BarCode>>() {
                    @Override
                    public void onSuccess(List<BarCode> rows) {
                        seBarcode.setList(rows);
                        if (rows.isEmpty()) return;
                        seBarcode.setSelectedItem(rows.get(0));
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BarCode.class);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the save button is handled here.
        super.onClick(v);

        if (v.getId() == R.id.tv_save) {
            // Checks run in a fixed order and stop at the first empty field, so only one message
            // is shown per tap.
            if (StringUtils.isTrimEmpty(seQuantity.getText())) {
                msgToast("请填写数量");
                return;
            }
            if (StringUtils.isTrimEmpty(seUnitprice.getText())) {
                msgToast("请填写价格");
                return;
            }

            if (StringUtils.isTrimEmpty(cvTaxRate.getText())) {
                msgToast("请填写成本税率");
                return;
            }

            if (StringUtils.isTrimEmpty(cvSalesTaxRate.getText())) {
                msgToast("请填写销售税率");
                return;
            }
            if (StringUtils.isTrimEmpty(seLot.getText().toString())) {
                msgToast("请填写批号");
                return;
            }

            if (StringUtils.isTrimEmpty(seValideDate.getText().toString())) {
                msgToast("请填写有效期");
                return;
            }

            if (StringUtils.isTrimEmpty(seBarcode.getText().toString())) {
                msgToast("请填写条码");
                return;
            }
            try {
                // Tax rates are parsed as integers. "0" in either field asks for confirmation, and
                // "13" and "9" commit directly.
                if (Integer.parseInt(cvTaxRate.getText().trim()) == 0 || Integer.parseInt(cvSalesTaxRate.getText().trim()) == 0) {
                    showConfirmDialog("提示", "成本税率或销售税率为0，确认提交？", (dialog, action) -> {
                        commit();
                    });
                } else {
                    commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                commit();
            }
        }
    }

    //将传递过来的参数加载到相对应控件
    private void initParameter() {
        // Applies the stored detail to the form in edit mode. It sets only text and ids for
        // product and agent and does not load their lists. nowProducerId and nowProductNameId keep
        // the placeholder values from the earlier loads.
        seSerialnumber.setText(tempSalesDetail.BeginSN);
        seSpaceing.setText(String.valueOf(tempSalesDetail.Interval));
        seLot.setText(tempSalesDetail.LotNo);
        seUnitprice.setText(tempSalesDetail.Price);
        cvTaxRate.setText(String.valueOf(tempSalesDetail.TaxRate));
        cvSalesTaxRate.setText(String.valueOf(tempSalesDetail.SalesTaxRate));
        seBarcode.setText(tempSalesDetail.ProductBarCode);
        seQuantity.setText(String.valueOf(tempSalesDetail.Quantity));
        seValideDate.setText(tempSalesDetail.ValidDate);
        seProductno.setText(tempSalesDetail.ProductNo);
        // These ids, not the dropdown lists, are what commit sends for the product and agent in
        // edit mode.
        nowProductNoId = tempSalesDetail.ProductId;
        seAgent.setText(tempSalesDetail.AgentName);
        nowAgentId = tempSalesDetail.AgentId;
    }

    //提交数据
    public void commit() {
        // The dialog is dismissed only on failure; on success the activity finishes.
        showProgressDialog();
        JSONObject jo = new JSONObject();
        jo.put("ProducerId", nowProducerId);
        jo.put("ProductId", nowProductNoId);
        // 0 means no product name was ever set, and it is sent as an empty string. For example, 0
        // sends "" and 12 sends 12.
        jo.put("ProductNameId", nowProductNameId == 0 ? "" : nowProductNameId);
        jo.put("AgentId", nowAgentId);
        // Text fields are null-checked and trimmed, and a missing value is sent as an empty
        // string.
        jo.put("BeginSN", seSerialnumber.getText() != null ? seSerialnumber.getText().toString().trim() : "");
        jo.put("Interval", seSpaceing.getText() != null ? seSpaceing.getText().toString().trim() : "");
        jo.put("LotNo", seLot.getText() != null ? seLot.getText().toString().trim() : "");
        jo.put("Price", seUnitprice.getText() != null ? seUnitprice.getText().trim() : "");
        jo.put("TaxRate", cvTaxRate.getText());
        jo.put("SalesTaxRate", cvSalesTaxRate.getText());
        jo.put("ProductBarCode", seBarcode.getText() != null ? seBarcode.getText().toString().trim() : "");
        jo.put("Quantity", seQuantity.getText() != null ? seQuantity.getText().trim() : "");
        // Links the line to the parent sales record passed in the Intent.
        jo.put("SalesApplyItemId", tempSales.Id);
        jo.put("Type", type);
        jo.put("ValidDate", seValideDate.getText() != null ? seValideDate.getText().toString().trim() : "");
        String url = MAKEUPANDEXCHNAGEGOODS_URL;
        // Edit mode switches to the edit endpoint and adds the detail's Id so the existing line is
        // updated.
        if (isEdit) {
            url = EDIT_URL;
            jo.put("Id", tempSalesDetail.Id);
        }
        Api.postJsonStr(url, jo.toJSONString(), new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Tells the verification detail list to refresh before this screen closes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.VERIFICATIONVERIFYDETAILLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                dismissProgressDialog();
                msgToast(error.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }



    public void setTPrice(double TPrice) {
        this.TPrice = TPrice;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getTPrice() {
        return TPrice;
    }

    public double getPrice() {
        return Price;
    }

    /**
     * Maps non-positive values to null and others to their decimal text, for example 0 gives null
     * and 7 gives "7".
     */
    private String int2String(int value) {
        if (value <= 0) {
            return null;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * A second submit path. It checks only the empty status of lot, barcode and valid date, and
     * skips the field checks and zero-rate prompt of onClick.
     */
    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();

        if (checkAllNecessaryHave()) {
            commit();
        } else {
            msgToast("参数不足不能提交!");
        }
    }

    // 任一必填控件状态为 1 (内容为空) 时不能提交
    private boolean checkAllNecessaryHave() {
        // Returns false at the first control whose status is 1, and returns true for an empty
        // list.
        for (SpinnerEditText spinnerEdit : necessarySpinnerEditList) {
            if (spinnerEdit.getStatus() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * A product row for the product-number dropdown: its parameter value is ProductId as text and
     * it displays ProductNo.
     */
    public static class Product implements BaseCreateActivity.SpinnerBean {
        public int ProductId;
        public String ProductName;
        public String ProductNo;
        public String Specification;
        public int SNLen;
        public Integer ManageMode;

        @Override
        public String getParameterValue() {
            return String.valueOf(ProductId);
        }

        @Override
        public String toString() {
            return ProductNo;
        }
    }

    /**
     * A barcode row: Id is its parameter value and Name is its displayed text.
     */
    public static class BarCode implements BaseCreateActivity.SpinnerBean {
        public String Id;
        public String Name;

        @Override
        public String getParameterValue() {
            return Id;
        }

        @Override
        public String toString() {
            return Name;
        }
    }

    /**
     * Price response, whose rows are Double values; initPrice uses only the first.
     */
    public static class Price extends BaseRowsBeanV2<Double> {

    }
}
