/*
 * Shows the invoice detail rows handed over in the starting Intent as a list that can be reordered
 * by dragging, and posts the rows back to the server. getContent takes the row list from the
 * Intent. setAdapter builds the adapter over that same list and attaches an ItemTouchHelper for
 * dragging. After each drop the list is redrawn so the position numbers refresh. Tapping the
 * release text runs save, which turns every row, in the list's current order, into a JSON array
 * and posts it. A nonzero status closes the screen; status 0 shows the server message.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceReleaseDetailSortActivity extends ToolbarActivity {

    private RecyclerView mRecyclerView;
    private TextView mTvRelease;
    private InvoiceReleaseDetailSortAdapter mAdapter;
    /**
     * Row list taken from the Intent. The adapter is built over this list and save iterates it, so
     * save sends rows in whatever order this list holds when it runs.
     */
    private ArrayList<InvoiceReleaseDetailBean.RowsBean> mInvoiceReleaseDetailBean;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    private String mStrGuidString;
    private String IsPublish;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_invoice_release_detail_sort;
    }

    @Override
    public void initView() {
        setTitle("开票单明细排序");
        mRecyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        mTvRelease = (TextView) findViewById(R.id.tv_release);
        // Must run before a tap on the release text, because save walks the list stored here.
        getContent();
        mTvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // getStringExtra yields null for either extra the caller did not supply.
        mStrGuidString = getIntent().getStringExtra("strGuidString");
        IsPublish = getIntent().getStringExtra("IsPublish");
    }

    public void getContent() {
        // Unchecked cast: the caller must have stored an ArrayList of RowsBean under this key. A
        // missing extra yields null, which is passed on to the adapter as is.
        mInvoiceReleaseDetailBean = (ArrayList<InvoiceReleaseDetailBean.RowsBean>) getIntent().getSerializableExtra("mInvoiceReleaseDetailBean");
        setAdapter(mInvoiceReleaseDetailBean);
    }

    private void setAdapter(ArrayList<InvoiceReleaseDetailBean.RowsBean> list) {

        mAdapter = new InvoiceReleaseDetailSortAdapter(list, InvoiceReleaseDetailSortActivity.this);

        // The callback forwards drag events to the adapter. The helper built from it is attached
        // to the RecyclerView and then passed to enableDragItem, so touch handling and the
        // adapter's moves share one helper.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        mAdapter.enableDragItem(mItemTouchHelper);
        mAdapter.setOnItemDragListener(listener);

        // Set last, after drag support and the listener are configured.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Created as a field initializer, so it already exists when setAdapter registers it.
     */
    OnItemDragListener listener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("api---", "drag start");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            Log.d("api---", "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("api---", "drag end");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);

            // Moves do not rebind rows, so the sequence numbers drawn by the adapter stay stale
            // until this full refresh. For example, after dragging row 1 to position 3, the moved
            // row would still show 1 without it.
            mAdapter.notifyDataSetChanged();
        }
    };

    private void save() {

        // One JSONObject per row, in list order, with keys matching the bean's field names.
        JSONArray mJsonArray = new JSONArray();
        JSONObject mJSONObject;

        // A JSONException stops the loop and leaves only the rows added so far. That partial array
        // is still sent if it is not empty.
        try {
            for (InvoiceReleaseDetailBean.RowsBean bean : mInvoiceReleaseDetailBean) {
                mJSONObject = new JSONObject();
                mJSONObject.put("Id", bean.getId());
                mJSONObject.put("SaleItemId", bean.getSaleItemId());
                mJSONObject.put("SaleItemCode", bean.getSaleItemCode());
                mJSONObject.put("CreditBillCode", bean.getCreditBillCode());
                mJSONObject.put("OriginProductName", bean.getOriginProductName());
                mJSONObject.put("ProductName", bean.getProductName());
                mJSONObject.put("PackUnit", bean.getPackUnit());
                mJSONObject.put("Specification", bean.getSpecification());
                mJSONObject.put("Quantity", bean.getQuantity());
                mJSONObject.put("Amount", bean.getAmount());
                mJSONObject.put("TaxRate", bean.getTaxRate());
                // Object getters go through put(String, Object); a null value removes the key, so
                // unset Object fields are left out of that row.
                mJSONObject.put("TaxItem", bean.getTaxItem());
                mJSONObject.put("DiscountAmount", bean.getDiscountAmount());
                mJSONObject.put("TaxAmount", bean.getTaxAmount());
                mJSONObject.put("DiscountTaxAmount", bean.getDiscountTaxAmount());
                mJSONObject.put("DiscountRate", bean.getDiscountRate());
                mJSONObject.put("Price", bean.getPrice());
                mJSONObject.put("PriceKind", bean.getPriceKind());
                mJSONObject.put("TaxClassNoVer", bean.getTaxClassNoVer());
                mJSONObject.put("TaxClassNo", bean.getTaxClassNo());
                mJSONObject.put("ClientGoodsNo", bean.getClientGoodsNo());
                mJSONObject.put("SpecialOfferIdentity", bean.getSpecialOfferIdentity());
                mJSONObject.put("ZeroTaxIdentity", bean.getZeroTaxIdentity());
                mJSONObject.put("SpecialOfferIRemark", bean.getSpecialOfferIRemark());
                mJSONObject.put("OilIdentity", bean.getOilIdentity());
                mJSONObject.put("PayerName", bean.getPayerName());
                mJSONObject.put("GuidString", bean.getGuidString());
                mJSONObject.put("TaxProductName", bean.getTaxProductName());
                mJSONObject.put("CompanyId", bean.getCompanyId());
                mJSONObject.put("ServiceId", bean.getServiceId());
                mJSONObject.put("HospitalId", bean.getHospitalId());
                mJSONObject.put("IsChecked", bean.isIsChecked());
                mJSONObject.put("IsPublish", bean.getIsPublish());
                mJSONObject.put("IsDownload", bean.getIsDownload());
                mJSONObject.put("IsAccountSales", bean.getIsAccountSales());
                mJSONObject.put("OriginId", bean.getOriginId());

                mJsonArray.put(mJSONObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = mJsonArray.toString();
        // An empty array results from an empty list, or from a failure on the first row; in either
        // case no request is made.
        if (mJsonArray.length() == 0) {
            msgToast("没有任何可合并的明细，请至少选中两条明细！");
            return;
        }
        // Posts the JSON array text as the body and parses the reply as an
        // InvoiceReleaseDetailBean.
        Api.postJsonStrForBean("api/v2/Finance/TaxDetailsForApp/SaveTaxDetailForPublish", params, new MVPApiListener<InvoiceReleaseDetailBean>() {
            @Override
            public void onSuccess(InvoiceReleaseDetailBean invoiceReleaseDetailBean) {
                // Status 0 keeps the screen open and shows the server message; any other status
                // finishes the activity.
                if (invoiceReleaseDetailBean.getStatus() == 0) {
                    msgToast(invoiceReleaseDetailBean.getMsg().toString());
                } else {
                    finish();
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, InvoiceReleaseDetailBean.class);
    }

}
