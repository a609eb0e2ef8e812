/*
 * Looks up an invoice's circulation trace by invoice ID, typed into the search view or read from a
 * scanned code, and lists the returned rows. mDatas is the adapter's backing list: search clears
 * it, the reply refills it, and each callback notifies the adapter. The header shows the object ID
 * and hospital of the first row, or a placeholder when nothing is found.
 */
package com.seldetia.application.function.invoice.circulation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.InvoiceCirculationDetail;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.common.ValidUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CirculationSearchActivity extends ToolbarActivity<BasePresenter, BaseModel> implements JumpUtil.JumpInterface {

    /**
     * Created in initData and passed to TraceListAdapter, which renders this same list, so changes
     * here appear after a notify.
     */
    private List<InvoiceCirculationDetail.RowsBean> mDatas;

    @ViewInject(R.id.rv)
    private RecyclerView mRv;

    @ViewInject(R.id.number)
    private TextView number;

    @ViewInject(R.id.hospital)
    private TextView hospital;

    @ViewInject(R.id.searchView)
    private SearchView mSearchView;

    @ViewInject(R.id.iv_scan)
    private ImageView iv_scan;

    private TraceListAdapter mTraceListAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_circulation_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mDatas);
    }

    @Override
    protected void initData() {
        super.initData();
        mDatas = new LinkedList<>();
    }

    @Override
    public void initView() {
        setTitle("发票流转");

        /**
         * 点击扫码，跳转到扫码界面
         */
        iv_scan.setOnClickListener(v -> JumpUtil.GotoActivityForResult(this, CaptureActivity.class, new Bundle(), 200));

        //去除SearchView下w划线
        View v = mSearchView.findViewById(R.id.search_plate);
        // The null check skips the change if the SearchView has no plate view.
        if (v != null) v.setBackgroundColor(Color.TRANSPARENT);
        //修改文字和字体颜色大小

        TextView textView = mSearchView.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        textView.setHintTextColor(ContextCompat.getColor(this, R.color.font_hint_909090));

        //搜索框事件处理
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so the SearchView runs no default
                // action; clearing focus afterwards drops the cursor.
                search(query);
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behavior, so no search runs until
                // submit.
                return false;
            }
        });

        // Expanding shows the text field at once instead of the collapsed icon; it also takes
        // focus, which the next call gives up so the field is not focused on open.
        mSearchView.onActionViewExpanded();
        mSearchView.clearFocus();

        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));

        mTraceListAdapter = new TraceListAdapter(mDatas);
        mTraceListAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mTraceListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed scans return here without reading the intent; request code 200 is
        // the one the scan button starts the scanner with.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 200://扫描二维码
                // The scanner returns comma-separated text and the fourth field is used as the
                // invoice ID; e.g. "a,b,c,12345" searches 12345, while text with three or fewer
                // fields only shows a toast.
                String content = data.getStringExtra("RESUTL_BUNLDE_KEY");
                String[] contentSplit = content.split(",");
                if (contentSplit.length > 3) search(contentSplit[3]);
                else msgToast("请输入正确的发票号");
                break;
        }
    }

    private void search(String text) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the empty check, so even an empty submit closes it. The
        // window's own token is used, so no view needs to hold focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Empty text stops here, leaving the current list and header unchanged.
        if (TextUtils.isEmpty(text)) return;

        // Old rows are cleared before the request, and the adapter learns of it in whichever
        // callback runs.
        if (mDatas.size() > 0) mDatas.clear();
        showProgressDialog();

        Parameter parameter = new Parameter();
        parameter.addParams("InvoiceID", text);
        Api.get("api/WeChat/LotteryInquiry/SearchByInvoiceID",
                parameter,
                new MVPApiListener<InvoiceCirculationDetail>() {
                    @Override
                    public void onSuccess(InvoiceCirculationDetail invoiceCirculationDetail) {
                        dismissProgressDialog();

                        List<InvoiceCirculationDetail.RowsBean> rows = invoiceCirculationDetail.getRows();
                        // No rows, as judged by ValidUtil, resets the header to the placeholder
                        // and refreshes the now-empty list.
                        if (!ValidUtil.checkListValid(rows)) {
                            number.setText("暂无");
                            hospital.setText("暂无");

                            msgToast("未查找到该发票的流转信息!");
                            mTraceListAdapter.notifyDataSetChanged();
                            return;
                        }

                        // The header uses the first row only; all rows go into the list.
                        number.setText(rows.get(0).getObjectId());
                        hospital.setText(rows.get(0).getHospitalName());

                        mDatas.addAll(rows);
                        mTraceListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        dismissProgressDialog();
                        // A failure still notifies so the list cleared in search shows as empty.
                        mTraceListAdapter.notifyDataSetChanged();
                        msgToast(error.getErrorMsg());
                    }
                }, InvoiceCirculationDetail.class);
    }
}
