/*
 * Shows the detail rows of one invoice batch, identified by the strGuidString extra, in two
 * side-by-side ListViews, and lets the user publish the batch or cancel its publication. initData
 * reads the intent extras. initView then sets up the toolbar items from the IsPublish string,
 * wires the bottom button and the header checkbox, and calls getContent to load the rows into
 * mInvoiceReleaseDetailBean. That bean is the shared state: setAdapter rebuilds both lists from
 * it. Check toggles, edits and the next-step actions change its rows in place, then redraw them or
 * post them to the server. Split, cancel-split and onRestart reload the rows through getContent.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Token;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.statistics.MyHorizontalScrollView;
import com.seldetia.application.util.statistics.UtilTools;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.ixvaza.photolib.SendPhotoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceReleaseDetailActivity extends ToolbarActivity {
    private MyHorizontalScrollView mTitleHorsv, mContentHorsv;
    private ListView mLvRightContainer;
    private ListView mLvLeftContainer;
    private TextView mTv_release;
    private String mStrGuidString;
    private CheckBox mCheckBoxTitle;
    /**
     * Status string passed in by the caller. It decides which toolbar items appear, what the
     * bottom button does, and the type sent when releasing. initView calls equals on it, so the
     * caller must supply this extra.
     */
    private String IsPublish;
    private InvoiceReleaseDetailBean mInvoiceReleaseDetailBean;
    /**
     * Snapshot of the rows that were checked when the next-step dialog opened. Actions 3 and 4
     * match rows against this snapshot by id.
     */
    private ArrayList<InvoiceReleaseDetailBean.RowsBean> mMInvoiceReleaseDetailBeanListNextDialog;

    @Override
    protected void initData() {
        super.initData();
        mStrGuidString = getIntent().getStringExtra("strGuidString");
        // initView dereferences IsPublish, so these extras must be read before it runs.
        IsPublish = getIntent().getStringExtra("IsPublish");
    }

    public void getContent() {
        Parameter parameter = new Parameter();
        parameter.addParams("strGuidString", mStrGuidString);
        // Asks for page 1 with up to 10000 rows so that one call returns the whole batch. Rows
        // beyond that count would not be loaded.
        parameter.addParams("page", 1);
        parameter.addParams("rows", 10000);
        Api.get("api/v2/Finance/TaxDetailsForApp/GetTaxDetailForPublish", parameter, new CommonMVPApiListener<InvoiceReleaseDetailBean>() {
            @Override
            public void onSuccess(InvoiceReleaseDetailBean result) {
                // Replaces the shared bean as a whole. Local edits and check states on the old
                // rows are discarded and the lists are redrawn from the server's data.
                mInvoiceReleaseDetailBean = result;
                setAdapter(mInvoiceReleaseDetailBean);
            }

            @Override
            public void onFail(ErrorResult error) {
                super.onFail(error);
                msgToast(error.getMsg());

            }
        }, InvoiceReleaseDetailBean.class);

    }

    @Override
    public void initView() {
        setTitle("发布开票明细");
        mLvLeftContainer = (ListView) findViewById(R.id.left_container_listview);
        mLvRightContainer = (ListView) findViewById(R.id.right_container_listview);
        mContentHorsv = (MyHorizontalScrollView) findViewById(R.id.content_horsv);
        mTitleHorsv = (MyHorizontalScrollView) findViewById(R.id.title_horsv);
        mCheckBoxTitle = (CheckBox) findViewById(R.id.check_box_title);
        mTv_release = (TextView) findViewById(R.id.tv_release);
        // Only the unpublished status adds the next-step and sort toolbar items. Any other value
        // relabels the bottom button to cancel publishing.
        if (IsPublish.equals("未发布")) {
            setRightItemText("下一步");

            setRightItem2Text("排序");
        } else {
            mTv_release.setText("取消发布");

        }
        mTv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsPublish.equals("未发布")) {
                    // The publish dialog needs the loaded rows, so the tap does nothing until the
                    // first fetch has succeeded.
                    if (mInvoiceReleaseDetailBean == null) {
                        return;
                    }
                    new InvoiceReleaseDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, mInvoiceReleaseDetailBean, new InvoiceReleaseDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, String invoiceNote, boolean isAccountSales) {
                            // The dialog returns a note and an account-sales flag; only a
                            // confirmed close sends the release request.
                            if (confirm)
                                releaseInvoice(isAccountSales, invoiceNote);
                        }
                    }).show();
                } else {
                    new InvoiceDefineSplitDetailDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, "确认取消发布该条开票信息？", new InvoiceDefineSplitDetailDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Cancelling passes false and an empty note, so releaseInvoice leaves
                            // the InvoiceNote key out.
                            if (confirm)
                                releaseInvoice(false, "");
                        }
                    }).show();

                }
            }
        });
        getContent();

        mCheckBoxTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInvoiceReleaseDetailBean == null) {
                    return;
                }
                // The header checkbox copies its own state onto every row, overwriting individual
                // choices. The redraw then shows the new check states.
                for (InvoiceReleaseDetailBean.RowsBean rowsBean : mInvoiceReleaseDetailBean.getRows()) {
                    rowsBean.setIsChecked(mCheckBoxTitle.isChecked());
                }
                setAdapter(mInvoiceReleaseDetailBean);
            }
        });

    }

    private void releaseInvoice(boolean isAccountSales, String invoiceNote) {
        JSONObject jsonObjects = new JSONObject();
        {
            try {
                jsonObjects.put("strGuidString", mStrGuidString);
                jsonObjects.put("isAccountSalesText", isAccountSales);
                // The type comes from IsPublish: the unpublished status sends 1 (publish), any
                // other value sends 0 (cancel publish).
                jsonObjects.put("type", (IsPublish.equals("未发布") ? 1 : 0));//1执行发布，0取消发布
                // An empty note is left out of the payload rather than sent as an empty string.
                if (!invoiceNote.equals("")) {
                    jsonObjects.put("InvoiceNote", invoiceNote);

                }
            } catch (JSONException e) {
                // A JSON error is only logged. The request is still posted with whatever keys were
                // added before it.
                e.printStackTrace();
            }
        }
        Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/PublishAndCancelPublishTax", jsonObjects.toString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getMsg());
                // On success the activity closes; on failure it stays open so the user can retry.
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }


    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        if (mInvoiceReleaseDetailBean == null) {
            return;
        }
        // The snapshot is rebuilt each time the dialog opens. If nothing is checked it is empty,
        // and actions 3 and 4 then change no row.
        mMInvoiceReleaseDetailBeanListNextDialog = new ArrayList<>();
        for (InvoiceReleaseDetailBean.RowsBean rowsBean : mInvoiceReleaseDetailBean.getRows()) {
            if (rowsBean.isIsChecked()) {
                mMInvoiceReleaseDetailBeanListNextDialog.add(rowsBean);
            }
        }
        InvoiceReleaseNextDialog invoiceReleaseNextDialog = new InvoiceReleaseNextDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, new InvoiceReleaseNextDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, int number) {
                // The number selects the action: 1 saves all rows, 2 posts the checked ids, 3
                // clears the specification and 4 clears the pack unit on the snapshot rows, and 5
                // opens photo upload. The confirm flag is not consulted.
                switch (number) {
                    case 1:
                        save();
                        break;

                    case 2:
                        otherInvoice();
                        break;
                    case 3:
                        for (InvoiceReleaseDetailBean.RowsBean rowsBean : mInvoiceReleaseDetailBean.getRows()) {
                            for (InvoiceReleaseDetailBean.RowsBean rowsBean1 : mMInvoiceReleaseDetailBeanListNextDialog) {
                                // Matching by id means the change lands on the shared bean's rows,
                                // which setAdapter then redraws. These blanks are only local until
                                // save posts them.
                                if (rowsBean.getId() == rowsBean1.getId()) {
                                    rowsBean.setSpecification("");
                                }
                            }
                        }
                        setAdapter(mInvoiceReleaseDetailBean);
                        break;
                    case 4:
                        for (InvoiceReleaseDetailBean.RowsBean rowsBean : mInvoiceReleaseDetailBean.getRows()) {
                            for (InvoiceReleaseDetailBean.RowsBean rowsBean1 : mMInvoiceReleaseDetailBeanListNextDialog) {
                                if (rowsBean.getId() == rowsBean1.getId()) {
                                    rowsBean.setPackUnit("");
                                }
                            }
                        }
                        setAdapter(mInvoiceReleaseDetailBean);
                        break;
                    case 5:
                        msgToast("上传图片");

                        modificationInvoicePhoto();
                        break;
                }

            }
        });
        invoiceReleaseNextDialog.show();


    }

    private void modificationInvoicePhoto() {
        // The sign text ends with today's date, formatted by DateUtil, so every upload carries the
        // day it was signed.
        String signText = "本签名仅供示例公司发票签收使用!\n签收日期:" + DateUtil.getDateStr(new Date());
        new ArrayList<>();
        // Photos are uploaded against this batch's guid to the UploadAttachFile endpoint. When the
        // user comes back, onRestart refetches the rows.
        SendPhotoActivity.jumpInvoiceReleasePhoto(App.getAppContext(), mStrGuidString, "api/v2/Finance/TaxDetailsForApp/UploadAttachFile", 0, signText);
    }


    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        if (mInvoiceReleaseDetailBean == null) {
            return;
        }
        Intent intent = new Intent(InvoiceReleaseDetailActivity.this, InvoiceReleaseDetailSortActivity.class);
        intent.putExtra("strGuidString", mStrGuidString);
        intent.putExtra("IsPublish", IsPublish);
        // The row list is passed as a Serializable extra for sorting. When this activity restarts,
        // getContent reloads the rows from the server.
        intent.putExtra("mInvoiceReleaseDetailBean", (Serializable) mInvoiceReleaseDetailBean.getRows());
        startActivity(intent);

    }

    final void setAdapter(InvoiceReleaseDetailBean invoiceReleaseDetailBean) {

        // Each scroll view is given the other, so the header and body strips scroll horizontally
        // together.
        mTitleHorsv.setScrollView(mContentHorsv);
        mContentHorsv.setScrollView(mTitleHorsv);
        // A fresh adapter is created on every call, so any change to the bean's rows shows up only
        // after setAdapter is called again.
        RightInvoiceReleaseDetailtAdapter rightInvoiceReleaseDetailtAdapter = new RightInvoiceReleaseDetailtAdapter(this,
                invoiceReleaseDetailBean.getRows());
        mLvRightContainer.setAdapter(rightInvoiceReleaseDetailtAdapter);
        UtilTools.setListViewHeightBasedOnChildren(mLvRightContainer);
        mLvRightContainer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In the right list, rows whose IsPublish is 1 get no menu. Returning true
                // consumes the long press either way.
                if (invoiceReleaseDetailBean.getRows().get(position).getIsPublish() != 1)
                    itemLongClick(invoiceReleaseDetailBean, position, view);
                return true;
            }
        });

        LeftInvoiceReleaseDetailAdapter leftHorizontalAdapter = new LeftInvoiceReleaseDetailAdapter(this,
                invoiceReleaseDetailBean.getRows());
        mLvLeftContainer.setAdapter(leftHorizontalAdapter);
        UtilTools.setListViewHeightBasedOnChildren(mLvLeftContainer);

        mLvLeftContainer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The left list opens the menu for every row, with no check on IsPublish.
                itemLongClick(invoiceReleaseDetailBean, position, view);
                return true;
            }
        });

    }

    private void otherInvoice() {
        JSONArray jsonArray = new JSONArray();
        // Collects the ids of the checked rows, in list order, as a JSON array.
        for (InvoiceReleaseDetailBean.RowsBean rowsBean : mInvoiceReleaseDetailBean.getRows()) {
            if (rowsBean.isIsChecked())
                jsonArray.put(rowsBean.getId());
        }
        // With nothing checked, the user is asked to check rows first and no request is sent.
        if (jsonArray.length() == 0) {
            msgToast("勾选后提交");
            return;
        }

        JSONObject jsonObjects = new JSONObject();
        {
            try {
                // This endpoint takes the current JWT in the body, next to the list of ids.
                jsonObjects.put("strToken", Token.getNowUsingJwtToken());
                jsonObjects.put("lstId", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/SetTaxDetailGuidForPublish", jsonObjects.toString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getMsg());
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        }, BaseSuccessResult.class);


    }

    private void save() {
        JSONArray jsonArray = new JSONArray();
        try {
            // Every row is sent, checked or not, with all of its fields. This is how the local
            // edits, blanked specifications and pack units, and check states reach the server.
            for (InvoiceReleaseDetailBean.RowsBean rowsBean : mInvoiceReleaseDetailBean.getRows()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", rowsBean.getId());
                jsonObject.put("SaleItemId", rowsBean.getSaleItemId());
                jsonObject.put("SaleItemCode", rowsBean.getSaleItemCode());
                jsonObject.put("CreditBillCode", rowsBean.getCreditBillCode());
                jsonObject.put("OriginProductName", rowsBean.getOriginProductName());
                jsonObject.put("ProductName", rowsBean.getProductName());
                jsonObject.put("PackUnit", rowsBean.getPackUnit());
                jsonObject.put("Specification", rowsBean.getSpecification());
                jsonObject.put("Quantity", rowsBean.getQuantity());
                jsonObject.put("Amount", rowsBean.getAmount());
                jsonObject.put("TaxRate", rowsBean.getTaxRate());
                jsonObject.put("TaxItem", rowsBean.getTaxItem());
                jsonObject.put("DiscountAmount", rowsBean.getDiscountAmount());
                jsonObject.put("TaxAmount", rowsBean.getTaxAmount());
                jsonObject.put("DiscountTaxAmount", rowsBean.getDiscountTaxAmount());
                jsonObject.put("DiscountRate", rowsBean.getDiscountRate());
                jsonObject.put("Price", rowsBean.getPrice());
                jsonObject.put("PriceKind", rowsBean.getPriceKind());
                jsonObject.put("TaxClassNoVer", rowsBean.getTaxClassNoVer());
                jsonObject.put("TaxClassNo", rowsBean.getTaxClassNo());
                jsonObject.put("ClientGoodsNo", rowsBean.getClientGoodsNo());
                jsonObject.put("SpecialOfferIdentity", rowsBean.getSpecialOfferIdentity());
                jsonObject.put("ZeroTaxIdentity", rowsBean.getZeroTaxIdentity());
                jsonObject.put("SpecialOfferIRemark", rowsBean.getSpecialOfferIRemark());
                jsonObject.put("OilIdentity", rowsBean.getOilIdentity());
                jsonObject.put("PayerName", rowsBean.getPayerName());
                jsonObject.put("GuidString", rowsBean.getGuidString());
                jsonObject.put("TaxProductName", rowsBean.getTaxProductName());
                jsonObject.put("CompanyId", rowsBean.getCompanyId());
                jsonObject.put("ServiceId", rowsBean.getServiceId());
                jsonObject.put("HospitalId", rowsBean.getHospitalId());
                jsonObject.put("IsChecked", rowsBean.isIsChecked());
                jsonObject.put("IsPublish", rowsBean.getIsPublish());
                jsonObject.put("IsDownload", rowsBean.getIsDownload());
                jsonObject.put("IsAccountSales", rowsBean.getIsAccountSales());
                jsonObject.put("OriginId", rowsBean.getOriginId());

                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            // A JSON error ends the loop early. The posted array then holds only the rows built
            // before the failure.
            e.printStackTrace();
        }


        Api.postJsonStrForBean("api/v2/Finance/TaxDetailsForApp/SaveTaxDetailForPublish", jsonArray.toString(), new MVPApiListener<InvoiceReleaseDetailBean>() {
            @Override
            public void onSuccess(InvoiceReleaseDetailBean result) {
                // A returned status of 0 means failure, and its message is shown. Any other status
                // adopts the returned bean as the shared state.
                if (result.getStatus() == 0) {
                    msgToast(result.getMsg().toString());
                } else {
                    mInvoiceReleaseDetailBean = result;
                    finish();

                    setAdapter(mInvoiceReleaseDetailBean);
                }

            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        }, InvoiceReleaseDetailBean.class);
    }

    private void itemLongClick(InvoiceReleaseDetailBean invoiceReleaseDetailBean, int position, View v) {
        // The row object is captured by the menu actions below. Edits change it in place inside
        // the bean's list rather than a copy.
        InvoiceReleaseDetailBean.RowsBean rowsBean = invoiceReleaseDetailBean.getRows().get(position);
        List<LongClickFunction> boxFunctions = new ArrayList<>();
        boxFunctions.add(new LongClickFunction(1, "编辑", menuItem -> {
            InvoiceReleaseEditDetailDialog invoiceReleaseEditDetailDialog = new InvoiceReleaseEditDetailDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, rowsBean, new InvoiceReleaseEditDetailDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, String name, String unite, String specification, String taxClassNo) {
                    // The new values are only stored locally and redrawn. They reach the server
                    // through the save action.
                    rowsBean.setProductName(name);
                    rowsBean.setPackUnit(unite);
                    rowsBean.setSpecification(specification);
                    rowsBean.setTaxClassNo(taxClassNo);
                    setAdapter(invoiceReleaseDetailBean);
                }
            });
            invoiceReleaseEditDetailDialog.show();
        }));


        boxFunctions.add(new LongClickFunction(1, "拆分", menuItem -> {
            InvoiceReleaseSplitDetailDialog invoiceReleaseSplitDetailDialog = new InvoiceReleaseSplitDetailDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, rowsBean, new InvoiceReleaseSplitDetailDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, String number) {
                    // Only an empty value is rejected here. Any other text is sent as typed, as a
                    // string, in newQuanity.
                    if (number.isEmpty()) {
                        msgToast("请填写0.5的倍数提交！！！");
                        return;
                    }


                    JSONObject jsonObjects = new JSONObject();
                    {
                        try {
                            jsonObjects.put("detailId", rowsBean.getId());
                            // The request sends the row id with its current and requested
                            // quantities. After a successful split, getContent reloads the rows so
                            // the new rows appear.
                            jsonObjects.put("originQuanity", rowsBean.getQuantity());
                            jsonObjects.put("newQuanity", number);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/SplitDetailForPublish", jsonObjects.toString(), new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            msgToast(result.getMsg());
                            getContent();
                        }

                        @Override
                        public void onFail(ErrorResult error) {
                            msgToast(error.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);
                }
            });
            invoiceReleaseSplitDetailDialog.show();

        }));
        // The cancel-split entry is added only for rows whose OriginId is non-zero. It posts the
        // row id and refetches the rows on success.
        if (rowsBean.getOriginId() != 0) {
            boxFunctions.add(new LongClickFunction(1, "取消拆分", menuItem -> {
                JSONObject jsonObjects = new JSONObject();
                {
                    try {
                        jsonObjects.put("detailId", rowsBean.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/CancelSplitDetail", jsonObjects.toString(), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getMsg());
                        getContent();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
            }));

        }

        // The menu pops up anchored to the long-pressed row view, holding two or three entries
        // depending on OriginId.
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, boxFunctions), v);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from sorting or photo upload, reloads the rows so
        // the lists match the server.
        getContent();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_invoice_release_detail;
    }

}
