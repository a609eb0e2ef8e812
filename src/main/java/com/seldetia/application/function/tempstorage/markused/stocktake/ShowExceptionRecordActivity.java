/*
 * Shows the exceptional stock-take scans for one stock take and bill type as a two-column list,
 * with the bar code on the left and the bound fields on the right. onReload reads the scans from
 * ScanResultDao and merges scans that share bar code, lot number and valid date. It then gives
 * each merged row a Status, drops the rows that are not exceptional, and refills the one list that
 * backs both columns. While rows are bound, that Status sets the text colour and background of
 * every cell. initView widens the shared NestedRecyclerView column limits, and onDestroy sets them
 * back.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.function.tempstorage.markused._dao.ScanResultDao;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//实盘异常列表
public class ShowExceptionRecordActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel
        , TempStoreScanResult, TempStoreScanResult> {

    private int stockTakeId;
    private int billType;
    /**
     * The same list is returned by both getLeftRvList and getRightRvList, so the bar code column
     * and the detail column show the same rows in the same order; onReload replaces its contents
     * in place.
     */
    private List<TempStoreScanResult> tempStoreScanResultList = new ArrayList<>();
    /**
     * Parcelable record from the starting intent. It may be null, and then a blank ServiceName on
     * an over-count row stays blank.
     */
    private TempStoreRecord tempStoreRecord;

    @Override
    protected void onDestroy() {
        // LEFTMAXWIDTH and MAINMAXWIDTH are static, so the wider limits set in initView would stay
        // in force for every later NestedRecyclerView; they are put back to 200 and 120 here
        // before the activity is torn down.
        NestedRecyclerView.LEFTMAXWIDTH = 200;
        NestedRecyclerView.MAINMAXWIDTH = 120;
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreScanResultList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra falls back to stock take 0 or to the temp-store stock-take bill type;
        // both values go straight into the DAO query in onReload.
        stockTakeId = intent.getIntExtra("stock_take_id", 0);
        billType = intent.getIntExtra("bill_type", TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);
        tempStoreRecord = intent.getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();

        // Set before any data is loaded, so this screen's rows use the widened columns until
        // onDestroy restores them.
        NestedRecyclerView.LEFTMAXWIDTH = 250;
        NestedRecyclerView.MAINMAXWIDTH = 200;

        setTitle("实盘异常列表");
        hideButtons();

        // Loads the list as soon as the view is built, without waiting for a reload action.
        onReload(null);
    }

    @Override
    protected List<TempStoreScanResult> getLeftRvList() {
        return tempStoreScanResultList;
    }

    @Override
    protected List<TempStoreScanResult> getRightRvList() {
        return tempStoreScanResultList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, TempStoreScanResult data, int position) {
        viewHolder.setText(R.id.tv, data.BarCode);
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, TempStoreScanResult data, int position) {
        // Fills the children of R.id.container from the bean's fields;
        // changeTextColorByIsException later walks those same children to colour them.
        ViewUtil.viewAutoBindData(viewHolder.getConvertView(), R.id.container, data);
    }

    @Override
    protected void initLeftRvHead(View inflaterView) {
        ((TextView) inflaterView.findViewById(R.id.tv)).setText(getStringByRes(R.string.barcode));
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        // Row views carry the same "BarCode" tag as the left header gets in afterInflaterLeftHead.
        viewHolder.getConvertView().setTag("BarCode");
    }

    @Override
    protected void afterInflaterLeftHead(View inflaterView) {
        inflaterView.setTag("BarCode");
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder itemHolder, TempStoreScanResult item, int position) {
        super.afterAutoConvertLeft(itemHolder, item, position);
        // Runs after every bind, so a recycled row takes the colours of its new item's Status
        // instead of keeping the previous item's.
        changeTextColorByIsException(itemHolder, item, position);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder itemHolder, TempStoreScanResult item, int position) {
        super.afterAutoConvertContent(itemHolder, item, position);
        changeTextColorByIsException(itemHolder, item, position);
    }

    /**
     * Colours every cell of one row from its Status. 0 keeps the default dark text and the
     * original background, 1 (bar code not found) paints a red background, and 2 (quantity
     * exceeded) turns the text red. The cells are the children of R.id.container; a row without
     * them, such as a left-column row, falls back to its single R.id.tv.
     */
    private void changeTextColorByIsException(ViewHolder itemHolder, TempStoreScanResult tempStoreScanResult, int position) {
        //依次取出各子View,按状态设置颜色
        addDisposable(Observable.just(itemHolder)
                .flatMap(itemHolder1 -> {
                    LinearLayout linearLayout = itemHolder1.getView(R.id.container);
                    // A missing container is replaced by an empty LinearLayout, so the next step
                    // takes the R.id.tv branch because the child count is zero.
                    return Observable.just(linearLayout == null ? new LinearLayout(this) : linearLayout);
                })
                .flatMap((Function<LinearLayout, ObservableSource<View>>) linearLayout -> {
                    List<View> viewList = new ArrayList<>();
                    if (linearLayout != null && linearLayout.getChildCount() > 0) {
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            viewList.add(linearLayout.getChildAt(i));
                        }
                    } else {
                        viewList.add(itemHolder.getView(R.id.tv));
                    }
                    return Observable.fromIterable(viewList);
                })
                .compose(new TransformerThreadIO2Main<>())
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View view) {
                        int txtColor = ContextCompat.getColor(ShowExceptionRecordActivity.this, R.color.font_202020);
                        // -1 means the view's original background (saved before the first change)
                        // is restored.
                        int bgColor = -1;
                        // Status was assigned in onReload before binding; any value other than 1
                        // or 2 keeps the default text colour and restores the background.
                        switch (tempStoreScanResult.Status) {
                            //默认颜色
                            case 0:
                                break;
                            //红底,找不到条形码
                            case 1:
                                bgColor = ContextCompat.getColor(ShowExceptionRecordActivity.this, R.color.red_ff1819);
                                break;
                            //红字,数量超出
                            case 2:
                                txtColor = ContextCompat.getColor(ShowExceptionRecordActivity.this, R.color.red_ff1819);
                                break;
                        }

                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(txtColor);
                        } else if (view instanceof ViewUtil.AutoBindDataView) {
                            ((ViewUtil.AutoBindDataView) view).setTextColor(txtColor);
                        }

                        // The original background is kept under the R.id.tv tag key inside a
                        // one-element array, so even a null background is recorded and the
                        // instanceof check tells a saved view from an unsaved one. It is saved
                        // only on the first red paint, so repainting a recycled view never
                        // overwrites it with red, and any non-red Status puts it back.
                        Object savedBg = view.getTag(R.id.tv);
                        if (bgColor != -1) {
                            if (!(savedBg instanceof Drawable[])) {
                                view.setTag(R.id.tv, new Drawable[]{view.getBackground()});
                            }
                            // A new drawable, as setBackgroundColor would recolour the saved one.
                            ViewCompat.setBackground(view, new ColorDrawable(bgColor));
                        } else if (savedBg instanceof Drawable[]) {
                            ViewCompat.setBackground(view, ((Drawable[]) savedBg)[0]);
                        }
                    }
                }));
    }

    @Override
    protected String getCountedString() {
        // Notice text handed to the base class: the rows above are sent along when the submission
        // to the server is made.
        return "以上列表数据会伴随提交(服务器)一起提交";
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);

        // Runs the DAO query, merges and filters on the computation scheduler, then switches to
        // the main thread to replace the list and refresh.
        addDisposable(ScanResultDao.getExceptionScanResult(stockTakeId, billType)
                .observeOn(Schedulers.computation())
                .map(new Function<List<TempStoreScanResult>, List<TempStoreScanResult>>() {
                    @Override
                    public List<TempStoreScanResult> apply(List<TempStoreScanResult> tempStoreScanResults) {
                        // Merges scans whose BarCode, LotNo and ValidDate all match;
                        // TextUtils.equals treats two nulls as equal. The first scan of each key
                        // is kept and changed in place: type 4 quantities add to UnUsedQty, type 3
                        // to UsedQty, and every quantity adds to Quantity. Example: type 3 qty 2
                        // followed by type 4 qty 1 of the same key gives UsedQty 2, UnUsedQty 1
                        // and Quantity 3. A null result yields an empty list.
                        List<TempStoreScanResult> destList = new ArrayList<>();
                        if (tempStoreScanResults != null) {
                            for (TempStoreScanResult tempStoreScanResult : tempStoreScanResults) {
                                boolean isSame = false;
                                for (TempStoreScanResult temp : destList) {
                                    if (TextUtils.equals(tempStoreScanResult.BarCode, temp.BarCode)
                                            && TextUtils.equals(tempStoreScanResult.LotNo, temp.LotNo)
                                            && TextUtils.equals(tempStoreScanResult.ValidDate, temp.ValidDate)) {
                                        if (tempStoreScanResult.TempStoreScanType == 4) {
                                            temp.UnUsedQty += tempStoreScanResult.Quantity;
                                        } else if (tempStoreScanResult.TempStoreScanType == 3) {
                                            temp.UsedQty += tempStoreScanResult.Quantity;
                                        }
                                        temp.Quantity += tempStoreScanResult.Quantity;
                                        isSame = true;
                                        break;
                                    }
                                }
                                if (!isSame) {
                                    if (tempStoreScanResult.TempStoreScanType == 4) {
                                        tempStoreScanResult.UnUsedQty = tempStoreScanResult.Quantity;
                                    } else if (tempStoreScanResult.TempStoreScanType == 3) {
                                        tempStoreScanResult.UsedQty = tempStoreScanResult.Quantity;
                                    }
                                    destList.add(tempStoreScanResult);
                                }
                            }
                        }
                        return destList;
                    }
                })
                .doOnNext(new Consumer<List<TempStoreScanResult>>() {
                    @Override
                    public void accept(List<TempStoreScanResult> tempStoreScanResults) throws Exception {
                        // Sets Status on the merged rows in place. An empty Pid means the bar code
                        // is unknown (1); otherwise UsedQty + UnUsedQty above TempStoreQuantity
                        // means an over-count (2). Continuing the example, 2 + 1 = 3 against
                        // TempStoreQuantity 2 gives Status 2, while 3 against 3 is normal and the
                        // row is removed.
                        for (int i = 0; i < tempStoreScanResults.size(); i++) {
                            TempStoreScanResult tempStoreScanResult = tempStoreScanResults.get(i);
                            //找不到条形码
                            if (TextUtils.isEmpty(tempStoreScanResult.Pid)) {
                                tempStoreScanResult.Status = 1;
                            } else {
                                //已用数量+未用数量大于暂存数量,标为异常
                                if (tempStoreScanResult.UsedQty + tempStoreScanResult.UnUsedQty
                                        > tempStoreScanResult.TempStoreQuantity) {
                                    tempStoreScanResult.Status = 2;
                                    // A blank ServiceName on an over-count row is filled from the
                                    // record passed in the intent.
                                    if (tempStoreRecord != null) {
                                        if (TextUtils.isEmpty(tempStoreScanResult.ServiceName)) {
                                            tempStoreScanResult.ServiceName = tempStoreRecord.getServiceName();
                                        }
                                    }
                                } else {
                                    //移除本条item.是正常的.
                                    tempStoreScanResults.remove(i);
                                    // Steps back after the removal so the element that shifted
                                    // into index i is not skipped.
                                    i--;
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TempStoreScanResult>>() {
                    @Override
                    public void accept(List<TempStoreScanResult> tempStoreScanResults) throws Exception {
                        // Clears and refills the same list instance, so both column adapters keep
                        // pointing at it; refreshRecyclerView then redraws them.
                        getRightRvList().clear();
                        if (tempStoreScanResults != null) {
                            getRightRvList().addAll(tempStoreScanResults);
                        }
                        refreshRecyclerView();
                    }
                }));
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_exception_record_list;
    }

    @Override
    protected void initRightRvHead(View inflaterView) {

    }
}
