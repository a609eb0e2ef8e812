/*
 * Loads the sales detail rows for invoice making from the server, using the request JSON passed in
 * the intent extra "json", and shows them in two side-by-side lists. The header checkbox checks or
 * unchecks every row, the merge link sends the checked rows to a merge endpoint, a long press on
 * the right list edits one row in a dialog, and the toolbar's right item saves.
 * mInvoiceMakeListBean holds the rows currently on screen, and mInvoiceMakeListBeanCache holds the
 * first loaded response. Both start as the same object, so edits and check changes made before any
 * merge also show up in the cache. A merge replaces only the current bean. Saving sends both sets
 * of rows plus the token, then broadcasts a list update and closes.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Token;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.statistics.MyHorizontalScrollView;
import com.seldetia.application.util.statistics.UtilTools;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceMakeDetailActivity extends ToolbarActivity {

    private ListView mLvLeftContainer;
    private ListView mLvRightContainer;
    private CheckBox mCheckBoxTitle;
    private MyHorizontalScrollView mContentHorsv;
    private MyHorizontalScrollView mTitleHorsv;
    /**
     * Rows currently shown and edited. A successful merge replaces this bean. It stays null until
     * the initial load succeeds, and every action returns early while it is null.
     */
    private InvoiceMakeListBean mInvoiceMakeListBean;
    /**
     * First response from the initial load. A merge does not reassign it, so saving can send the
     * pre-merge rows alongside the current ones.
     */
    private InvoiceMakeListBean mInvoiceMakeListBeanCache;
    private RadioButton mRbInvoiceDetail;
    private RadioButton mRbInvoiceDetailByByPNAndSpec;
    /**
     * Kept as a field so the edit dialog's callback can refresh the right list after changing a
     * row. It is rebuilt on each setAdapter call.
     */
    RightInvoiceMakeDetailAdapter mRightInvoiceMakeListAdapter;
    private TextView mTv_getDetail;

    @Override
    public void initView() {
        setTitle("制作发票明细");
        setRightItemText("保存");
        mTv_getDetail =  (TextView) findViewById(R.id.tv_getDetail);
        mLvLeftContainer = (ListView) findViewById(R.id.left_container_listview);
        mLvRightContainer = (ListView) findViewById(R.id.right_container_listview);
        mCheckBoxTitle = (CheckBox) findViewById(R.id.check_box_title);
        mContentHorsv = (MyHorizontalScrollView) findViewById(R.id.content_horsv);
        mTitleHorsv = (MyHorizontalScrollView) findViewById(R.id.title_horsv);
        mRbInvoiceDetail =(RadioButton) findViewById(R.id.rb_invoice_detail);
        mRbInvoiceDetailByByPNAndSpec =(RadioButton) findViewById(R.id.rb_old_invoice_detail);

        this.mTv_getDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked radio button picks the merge endpoint: "MergeByPN" when the detail
                // option is checked, otherwise "MergeByPNAndSpec".
                String mergeUrl = mRbInvoiceDetail.isChecked()?"api/v2/Finance/TaxDetailsForApp/MergeByPN":"api/v2/Finance/TaxDetailsForApp/MergeByPNAndSpec";
                mergeDetail(mergeUrl);
            }
        });
        this.mCheckBoxTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header checkbox can be tapped before the load finishes, so it does nothing
                // until rows exist.
                if (mInvoiceMakeListBean == null) {
                    return;
                }
                // Copies the header state onto every row. The adapters are then rebuilt instead of
                // notified, so both lists redraw from the updated flags.
                for (InvoiceMakeListBean.RowsBean rowsBean : mInvoiceMakeListBean.getRows()) {
                    rowsBean.setChecked(mCheckBoxTitle.isChecked());
                }
                setAdapter(mInvoiceMakeListBean);
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Saving goes through the toolbar's right item, labelled "保存".
        saveDetail("api/v2/Finance/TaxDetailsForApp/SaveTaxDetail");
    }

    @Override
    protected void initData() {
        super.initData();
        // The intent extra is sent as the raw request body. A status of 0 means the load failed:
        // the message is shown and the screen closes, because there is nothing to work on. Any
        // other status stores the same response object in both the current and the cache field.
        Api.postJsonStrForBean("api/v2/Finance/TaxDetailsForApp/GetSalesDetail", getIntent().getStringExtra("json"), new MVPApiListener<InvoiceMakeListBean>() {
            @Override
            public void onSuccess(InvoiceMakeListBean invoiceMakeListBean) {
                if (invoiceMakeListBean.getStatus() == 0) {
                    msgToast(invoiceMakeListBean.getMsg().toString());
                    finish();
                } else {
                    mInvoiceMakeListBean = invoiceMakeListBean;
                    mInvoiceMakeListBeanCache = invoiceMakeListBean;
                    setAdapter(invoiceMakeListBean);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, InvoiceMakeListBean.class);
    }

    private void setAdapter(InvoiceMakeListBean invoiceMakeListBean) {
        // Builds a new list holding the same row objects, in the same order as getRows(). The
        // long-click handler relies on that order when it maps a list position back to a row.
        final ArrayList<InvoiceMakeListBean.RowsBean> rowsBeans = new ArrayList<>();
        for (InvoiceMakeListBean.RowsBean rowsBean : invoiceMakeListBean.getRows()) {
            rowsBeans.add(rowsBean);
        }
        // Pairs the title and content scroll views with each other in both directions. It is
        // redone on every call, which is harmless because the same two views are always passed.
        mTitleHorsv.setScrollView(mContentHorsv);
        mContentHorsv.setScrollView(mTitleHorsv);
        mRightInvoiceMakeListAdapter = new RightInvoiceMakeDetailAdapter(this, rowsBeans);
        mLvRightContainer.setAdapter(mRightInvoiceMakeListAdapter);
        // Called after the adapter is set, so the height is measured from the new rows.
        UtilTools.setListViewHeightBasedOnChildren(mLvRightContainer);

        LeftInvoiceMakeDetailAdapter adapter = new LeftInvoiceMakeDetailAdapter(this, rowsBeans);
        mLvLeftContainer.setAdapter(adapter);
        UtilTools.setListViewHeightBasedOnChildren(mLvLeftContainer);

        // Only the right list gets the long-click menu. The listener reads mInvoiceMakeListBean
        // when the press happens, not the bean passed to setAdapter, so after a merge it indexes
        // the merged rows.
        mLvRightContainer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                itemLongClick(mInvoiceMakeListBean, i, view);
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    private void itemLongClick(InvoiceMakeListBean invoiceMakeListBean, final int position, View view) {
        // The position comes straight from the list view and is used as an index into getRows().
        // This works because setAdapter keeps the rows in their original order.
        final InvoiceMakeListBean.RowsBean rowsBean = invoiceMakeListBean.getRows().get(position);
        List<LongClickFunction> functions = new ArrayList<LongClickFunction>() {{
            // The popup has a single entry, id 1, "编辑". It opens the edit dialog on this row.
            this.add(new LongClickFunction(1, "编辑", view1 -> {
                new InvoiceMakeEditDetailDialog(InvoiceMakeDetailActivity.this, R.style.time_dialog, rowsBean, new InvoiceMakeEditDetailDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String productName, String unit, String specification, String taxClassNo) {
                        rowsBean.setProductName(productName);
                        rowsBean.setPackUnit(unit);
                        rowsBean.setSpecification(specification);
                        rowsBean.setTaxClassNo(taxClassNo);
                        // Only the right adapter is notified, because the edited fields belong to
                        // the row object it already holds.
                        mRightInvoiceMakeListAdapter.notifyDataSetChanged();
                    }
                }).show();
            }));
        }};
        LongClickShowPop longClickShowPop = new LongClickShowPop(this, functions);
        // The popup is anchored to the row view that was long-pressed.
        LongClickShowPop.showPopWindows(longClickShowPop, view);

    }

    /**
     * Serialises only the checked rows into a bare JSON array, posts it to the chosen merge URL
     * and, on success, shows the merged rows. DetailType is not sent here, unlike in saveDetail.
     */
    private  void  mergeDetail(String mergeUrl){
        if (mInvoiceMakeListBean == null) {
            return;
        }
        JSONArray lstTaxSalesDetailDto = new JSONArray();
        try {
            for (InvoiceMakeListBean.RowsBean rowsBean : mInvoiceMakeListBean.getRows()) {
                if (rowsBean.isChecked()) {
                    JSONObject taxSalesDetail = new JSONObject();
                // If a put throws, the loop stops and the rows built so far remain in the array.
                // The length check below still applies to them.
                taxSalesDetail.put("OriginProductName",rowsBean.getOriginProductName());
                taxSalesDetail.put("ProductName",rowsBean.getProductName());
                taxSalesDetail.put("Specification",rowsBean.getSpecification());
                taxSalesDetail.put("SaleItemId",rowsBean.getSaleItemId());
                taxSalesDetail.put("SaleItemCode",rowsBean.getSaleItemCode());
                taxSalesDetail.put("CreditBillCode",rowsBean.getCreditBillCode());
                taxSalesDetail.put("PackUnit",rowsBean.getPackUnit());
                taxSalesDetail.put("Quantity",rowsBean.getQuantity());
                taxSalesDetail.put("Amount",rowsBean.getAmount());
                taxSalesDetail.put("TaxRate",rowsBean.getTaxRate());
                taxSalesDetail.put("TaxItem",rowsBean.getTaxItem());
                taxSalesDetail.put("DiscountAmount",rowsBean.getDiscountAmount());
                taxSalesDetail.put("Price",rowsBean.getPrice());
                taxSalesDetail.put("TaxAmount",rowsBean.getTaxAmount());
                taxSalesDetail.put("DiscountTaxAmount",rowsBean.getDiscountTaxAmount());
                taxSalesDetail.put("DiscountRate",rowsBean.getDiscountRate());
                taxSalesDetail.put("PriceKind",rowsBean.getPriceKind());
                taxSalesDetail.put("TaxClassNoVer",rowsBean.getTaxClassNoVer());
                taxSalesDetail.put("TaxClassNo",rowsBean.getTaxClassNo());
                taxSalesDetail.put("ClientGoodsNo",rowsBean.getClientGoodsNo());
                taxSalesDetail.put("SpecialOfferIdentity",rowsBean.getSpecialOfferIdentity());
                taxSalesDetail.put("ZeroTaxIdentity",rowsBean.getZeroTaxIdentity());
                taxSalesDetail.put("SpecialOfferIRemark",rowsBean.getSpecialOfferIRemark());
                taxSalesDetail.put("OilIdentity",rowsBean.getOilIdentity());
                taxSalesDetail.put("PayerName",rowsBean.getPayerName());
                taxSalesDetail.put("GuidString",rowsBean.getGuidString());
                taxSalesDetail.put("IsChecked",rowsBean.isChecked());
                    lstTaxSalesDetailDto.put(taxSalesDetail);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A merge needs at least two rows. For example, with 3 rows and only 1 checked, the array
        // length is 1, so the user sees the toast and no request is made.
        if(lstTaxSalesDetailDto.length()<=1){

            msgToast("没有任何可合并的明细，请至少选中两条明细！");
            return;

        }
        Api.postJsonStrForBean(mergeUrl,  lstTaxSalesDetailDto.toString(), new MVPApiListener<InvoiceMakeListBean>() {
            @Override
            public void onSuccess(InvoiceMakeListBean invoiceMakeListBean) {
                // Status 0 means the merge was refused. Only the message is shown, and the current
                // rows stay unchanged.
                if (invoiceMakeListBean.getStatus() == 0) {
                    msgToast(invoiceMakeListBean.getMsg().toString());

                } else {
                    // Only the current bean is replaced. The cache keeps the rows from before the
                    // merge, so save can send both.
                    mInvoiceMakeListBean = invoiceMakeListBean;
                    setAdapter(invoiceMakeListBean);
                    // The merged rows come fresh from the server, so the header check is cleared
                    // to match.
                    mCheckBoxTitle.setChecked(false);
                    // After a merge by PN, the PN-and-spec option is hidden. Later merges can then
                    // only use the PN endpoint, because the other radio button can no longer be
                    // chosen.
                    if(mRbInvoiceDetail.isChecked())
                    {
                        mRbInvoiceDetailByByPNAndSpec.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, InvoiceMakeListBean.class);
    }
    /**
     * Sends every current row, checked or not, as lstTaxSalesDetailDto, and every cached row as
     * LstOriginTaxSalesDetailDto. The token is added under strToken. A successful save refreshes
     * the invoice list elsewhere and closes the screen.
     */
    private void saveDetail(String saveUrl) {
        // Both beans are set together in initData, so this only returns early before a successful
        // load.
        if (mInvoiceMakeListBean == null || mInvoiceMakeListBeanCache == null) {
            return;
        }
        JSONArray lstTaxSalesDetailDto = new JSONArray();
        JSONArray LstOriginTaxSalesDetailDto = new JSONArray();
        JSONObject jsonReq = new JSONObject();
        try {
            for (InvoiceMakeListBean.RowsBean rowsBean : mInvoiceMakeListBean.getRows()) {
                JSONObject taxSalesDetail = new JSONObject();
                taxSalesDetail.put("OriginProductName",rowsBean.getOriginProductName());
                taxSalesDetail.put("ProductName",rowsBean.getProductName());
                taxSalesDetail.put("Specification",rowsBean.getSpecification());
                taxSalesDetail.put("SaleItemId",rowsBean.getSaleItemId());
                taxSalesDetail.put("SaleItemCode",rowsBean.getSaleItemCode());
                taxSalesDetail.put("CreditBillCode",rowsBean.getCreditBillCode());
                taxSalesDetail.put("PackUnit",rowsBean.getPackUnit());
                taxSalesDetail.put("Quantity",rowsBean.getQuantity());
                taxSalesDetail.put("Amount",rowsBean.getAmount());
                taxSalesDetail.put("TaxRate",rowsBean.getTaxRate());
                taxSalesDetail.put("TaxItem",rowsBean.getTaxItem());
                taxSalesDetail.put("DiscountAmount",rowsBean.getDiscountAmount());
                taxSalesDetail.put("Price",rowsBean.getPrice());
                taxSalesDetail.put("TaxAmount",rowsBean.getTaxAmount());
                taxSalesDetail.put("DiscountTaxAmount",rowsBean.getDiscountTaxAmount());
                taxSalesDetail.put("DiscountRate",rowsBean.getDiscountRate());
                taxSalesDetail.put("PriceKind",rowsBean.getPriceKind());
                taxSalesDetail.put("TaxClassNoVer",rowsBean.getTaxClassNoVer());
                taxSalesDetail.put("TaxClassNo",rowsBean.getTaxClassNo());
                taxSalesDetail.put("ClientGoodsNo",rowsBean.getClientGoodsNo());
                taxSalesDetail.put("SpecialOfferIdentity",rowsBean.getSpecialOfferIdentity());
                taxSalesDetail.put("ZeroTaxIdentity",rowsBean.getZeroTaxIdentity());
                taxSalesDetail.put("SpecialOfferIRemark",rowsBean.getSpecialOfferIRemark());
                taxSalesDetail.put("OilIdentity",rowsBean.getOilIdentity());
                taxSalesDetail.put("PayerName",rowsBean.getPayerName());
                taxSalesDetail.put("GuidString",rowsBean.getGuidString());
                taxSalesDetail.put("IsChecked",rowsBean.isChecked());
                // DetailType is sent on save but not on merge.
                taxSalesDetail.put("DetailType",rowsBean.getDetailType());
                lstTaxSalesDetailDto.put(taxSalesDetail);
            }
            for (InvoiceMakeListBean.RowsBean rowsBean : mInvoiceMakeListBeanCache.getRows()) {
                JSONObject originTaxSalesDetail= new JSONObject();
                originTaxSalesDetail.put("OriginProductName",rowsBean.getOriginProductName());
                originTaxSalesDetail.put("ProductName",rowsBean.getProductName());
                originTaxSalesDetail.put("Specification",rowsBean.getSpecification());
                originTaxSalesDetail.put("SaleItemId",rowsBean.getSaleItemId());
                originTaxSalesDetail.put("SaleItemCode",rowsBean.getSaleItemCode());
                originTaxSalesDetail.put("CreditBillCode",rowsBean.getCreditBillCode());
                originTaxSalesDetail.put("PackUnit",rowsBean.getPackUnit());
                originTaxSalesDetail.put("Quantity",rowsBean.getQuantity());
                originTaxSalesDetail.put("Amount",rowsBean.getAmount());
                originTaxSalesDetail.put("TaxRate",rowsBean.getTaxRate());
                originTaxSalesDetail.put("TaxItem",rowsBean.getTaxItem());
                originTaxSalesDetail.put("DiscountAmount",rowsBean.getDiscountAmount());
                originTaxSalesDetail.put("Price",rowsBean.getPrice());
                originTaxSalesDetail.put("TaxAmount",rowsBean.getTaxAmount());
                originTaxSalesDetail.put("DiscountTaxAmount",rowsBean.getDiscountTaxAmount());
                originTaxSalesDetail.put("DiscountRate",rowsBean.getDiscountRate());
                originTaxSalesDetail.put("PriceKind",rowsBean.getPriceKind());
                originTaxSalesDetail.put("TaxClassNoVer",rowsBean.getTaxClassNoVer());
                originTaxSalesDetail.put("TaxClassNo",rowsBean.getTaxClassNo());
                originTaxSalesDetail.put("ClientGoodsNo",rowsBean.getClientGoodsNo());
                originTaxSalesDetail.put("SpecialOfferIdentity",rowsBean.getSpecialOfferIdentity());
                originTaxSalesDetail.put("ZeroTaxIdentity",rowsBean.getZeroTaxIdentity());
                originTaxSalesDetail.put("SpecialOfferIRemark",rowsBean.getSpecialOfferIRemark());
                originTaxSalesDetail.put("OilIdentity",rowsBean.getOilIdentity());
                originTaxSalesDetail.put("PayerName",rowsBean.getPayerName());
                originTaxSalesDetail.put("GuidString",rowsBean.getGuidString());
                originTaxSalesDetail.put("IsChecked",rowsBean.isChecked());
                originTaxSalesDetail.put("DetailType",rowsBean.getDetailType());
                LstOriginTaxSalesDetailDto.put(originTaxSalesDetail);
            }
            // The request object keeps the two array keys exactly as written, including their
            // different capitalisation.
            jsonReq.put("lstTaxSalesDetailDto",lstTaxSalesDetailDto);
            jsonReq.put("LstOriginTaxSalesDetailDto",LstOriginTaxSalesDetailDto);
            jsonReq.put("strToken", Token.getNowUsingJwtToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This check runs after the JSON is built. An empty row list, or an exception on the very
        // first put, gives a length of 0, so the user sees the toast and no request is made.
        if(lstTaxSalesDetailDto.length()==0){

            msgToast("没有任何可保存的明细！");
            return;

        }

        Api.postJsonStrForBean(saveUrl,  jsonReq.toString(), new MVPApiListener<InvoiceMakeListBean>() {
            @Override
            public void onSuccess(InvoiceMakeListBean invoiceMakeListBean) {
                // A status of 0 only shows the message and keeps the screen open, so the user can
                // retry.
                if (invoiceMakeListBean.getStatus() == 0) {
                    msgToast(invoiceMakeListBean.getMsg().toString());

                } else {
                    msgToast(invoiceMakeListBean.getMsg().toString());
                    // Posts an update event tagged INVOICE_MAKE so any RxBus subscriber for that
                    // list can refresh before this screen finishes.
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.INVOICE_MAKE));
                    finish();
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, InvoiceMakeListBean.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_invoice_make_detail;
    }
}
