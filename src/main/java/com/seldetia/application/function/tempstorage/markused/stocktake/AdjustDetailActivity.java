/*
 * Screen that lets a document maker split each child record's held quantity into used, unused and
 * pending-check counts per department, for one parent stocktake record passed in by Intent.
 * initData reads the parent, the bill type and the operator tag. afterInitView loads the children
 * from DetailAdjustDao into one shared list that backs both the left column (department names) and
 * the right column (quantity editors). Each quantity editor changes its child in place and
 * recomputes the header totals. Saving runs the DAO exception check, then compares the new sums
 * with the parent totals to decide whether to ask for confirmation before writing; on success the
 * screen closes and posts an UpdateListAction.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.markused._dao.DetailAdjustDao;
import com.seldetia.application.function.tempstorage.markused.util.ValidateUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分配已用未用到暂存部门
 */

public class AdjustDetailActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, TempStoreStocktakeChild, TempStoreStocktakeChild> {

    /**
     * Extra key for the operator tag string, which ValidateUtil.isDocumentMaker turns into the
     * document-maker flag.
     */
    public static final String OPERATOR_BUNDLE_KEY = "OPERATOR_BUNDLE_KEY";
    /**
     * Extra key for the Parcelable parent record read in initData.
     */
    public static final String PARCELABLE_BUNDLE_KEY = "PARCELABLE_BUNDLE_KEY";

    /**
     * One list serves both columns: afterInitView fills it, the quantity listeners edit its
     * elements in place, and the save path passes it to every DAO check and to the update.
     */
    private List<TempStoreStocktakeChild> tempStoreStocktakeChildList = new ArrayList<>();

    /**
     * Parent record from the Intent. Its totals are the "before" values in the header and the
     * reference values compared on save. afterInitView reads its Id, so it must be present in the
     * extras.
     */
    private TempStoreStocktakeParent tempStoreStocktakeParent;

    /**
     * 数据和显示没有任何异常
     */
    public static final int EXCEPTION_NORMAL = 0;

    /**
     * 已用总数量大于暂存总数量
     */
    public static final int EXCEPTION_USEDBYONGTOTAL = 1;

    /**
     * 未用总数量大于暂存总数量
     */
    public static final int EXCEPTION_UNUSEDBYONGTOTAL = 2;

    /**
     * 已用未用待查总数量和小于暂存总数量
     */
    public static final int EXCEPTION_UNUSEDANDUSED_SUM_LESSTHAN_TOTAL = 3;

    /**
     * 已用未用待查总数量和大于暂存总数量
     */
    public static final int EXCEPTION_UNUSEDANDUSED_SUM_MORETHAN_TOTAL = 4;
    /**
     * Bill type from the "bill_type" extra, defaulting to TEMPSTORESTOCKTAKE, and passed to every
     * DetailAdjustDao call.
     */
    private int BillType;
    /**
     * When false, the save button is hidden, onRightBtnClick returns at once, and the used and
     * unused change icons are removed from each row.
     */
    private boolean isDocumentMaker = false;//是否为制单人


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared list through RecycleUtils after the base class has finished its own
        // teardown.
        RecycleUtils.recycleCollection(tempStoreStocktakeChildList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        tempStoreStocktakeParent = intent.getParcelableExtra(PARCELABLE_BUNDLE_KEY);
        setCenterBtnVisibility(View.GONE);
        setTitle("分配已用未用到暂存部门");
        BillType = intent.getIntExtra("bill_type", TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);
        String tag = intent.getStringExtra(OPERATOR_BUNDLE_KEY);
        // The result decides whether the right button becomes "save" or is hidden.
        isDocumentMaker = ValidateUtil.isDocumentMaker(tag);
        if (isDocumentMaker) {
            setRightBtnText("保存");
        } else {
            mRightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // The list is cleared and refilled rather than replaced, so the same list object that
        // getLeftRvList and getRightRvList return keeps serving both columns. The header totals
        // are then recomputed from the loaded rows.
        addDisposable(DetailAdjustDao.findStocktakeChildListFromDb(BillType, tempStoreStocktakeParent.Id).subscribe(childList -> {
            tempStoreStocktakeChildList.clear();
            tempStoreStocktakeChildList.addAll(childList);
            refreshRecyclerView();
            updateHeadTextView();
        }));
    }


    @Override
    protected List<TempStoreStocktakeChild> getRightRvList() {
        return tempStoreStocktakeChildList;
    }

    @Override
    protected List<TempStoreStocktakeChild> getLeftRvList() {
        return tempStoreStocktakeChildList;
    }


    @Override
    protected void convertLeftRvItem(ViewHolder holder, final TempStoreStocktakeChild tempStoreStocktakeChild, int position) {
        holder.setText(R.id.tv, tempStoreStocktakeChild.HospitalDeptName);
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder viewHolder) {
        super.afterMainViewHolderCreated(viewHolder);
        // Rows are not reused for other positions, so each row keeps the listeners bound to the
        // child it captured in convertRightRvItem.
        viewHolder.setIsRecyclable(false);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, final TempStoreStocktakeChild tempStoreStocktakeChild, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, tempStoreStocktakeChild);

        // Takes the child from the shared list by layout position; all three listeners below
        // capture this object and write into it.
        final TempStoreStocktakeChild mTempStoreStocktakeChild = getRightRvList().get(holder.getLayoutPosition());
        final ClickChangeQuantityView used = holder.getView(R.id.used);
        final ClickChangeQuantityView unused = holder.getView(R.id.unused);
        final ClickChangeQuantityView nocheck = holder.getView(R.id.NoCheckQuantity);

        int unUsedQuantity = mTempStoreStocktakeChild.UnUsedQuantity;
        int usedQuantity = mTempStoreStocktakeChild.UsedQuantity;
        // Pending is derived here rather than read from NoCheckQuantity. For example, Quantity 10,
        // unused 3 and used 4 show pending 3.
        int noCheckQuantity = mTempStoreStocktakeChild.Quantity - unUsedQuantity - usedQuantity;
        unused.setText(unUsedQuantity + "");
        used.setText(usedQuantity + "");
        nocheck.setText(noCheckQuantity + "");
        used.setMinQuantity(0d);
        unused.setMinQuantity(0d);
        nocheck.setMinQuantity(0d);

        // The pending field never shows change icons; for a user who is not the maker, used and
        // unused lose theirs as well.
        nocheck.dismissChangeIcon();
        if (!isDocumentMaker) {
            used.dismissChangeIcon();
            unused.dismissChangeIcon();
            nocheck.dismissChangeIcon();
        }

        used.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String t) {
                // Changes reported while the list is scrolling are ignored and leave the child
                // untouched.
                if (mNestedRecyclerView.isScrolling()) {
                    return;
                }

                int usedQuantity = Integer.parseInt(t);
                // If the new used value fits beside the current unused value, pending takes the
                // remainder: Quantity 10, unused 3, used 5 gives pending 2. If it does not fit but
                // is at most Quantity, unused shrinks to make room: used 8 gives unused 2 and
                // pending 0. If it exceeds Quantity, a toast is shown and the field is reset to
                // Quantity.
                if (mTempStoreStocktakeChild.UnUsedQuantity + usedQuantity <= mTempStoreStocktakeChild.Quantity) {
                    mTempStoreStocktakeChild.UsedQuantity = usedQuantity;
                    nocheck.setText(String.valueOf(mTempStoreStocktakeChild.Quantity - mTempStoreStocktakeChild.UnUsedQuantity - mTempStoreStocktakeChild.UsedQuantity));
                    mTempStoreStocktakeChild.NoCheckQuantity = mTempStoreStocktakeChild.Quantity - mTempStoreStocktakeChild.UnUsedQuantity - mTempStoreStocktakeChild.UsedQuantity;
                } else {
                    if (usedQuantity <= mTempStoreStocktakeChild.Quantity) {
                        mTempStoreStocktakeChild.UsedQuantity = usedQuantity;
                        unused.setText(String.valueOf(mTempStoreStocktakeChild.Quantity - usedQuantity));
                        nocheck.setText("0");
                        mTempStoreStocktakeChild.UnUsedQuantity = mTempStoreStocktakeChild.Quantity - usedQuantity;
                        mTempStoreStocktakeChild.NoCheckQuantity = 0;
                    } else {
                        msgToast("已用未用待查的总和不能大于暂存数!");
                        used.setText(String.valueOf(mTempStoreStocktakeChild.Quantity));
                        mTempStoreStocktakeChild.NoCheckQuantity = 0;
                    }
                }

                // Header totals are recomputed after every change, whether it was accepted or
                // reset.
                updateHeadTextView();
            }
        });

        unused.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String t) {
                if (mNestedRecyclerView.isScrolling()) {
                    return;
                }

                int unUsedQuantity = Integer.parseInt(t);
                // Same three branches as the used listener, with the roles swapped. For example,
                // Quantity 10, used 6 and a new unused value of 7 gives used 3 and pending 0.
                if (mTempStoreStocktakeChild.UsedQuantity + unUsedQuantity <= mTempStoreStocktakeChild.Quantity) {
                    mTempStoreStocktakeChild.UnUsedQuantity = unUsedQuantity;
                    nocheck.setText(String.valueOf(mTempStoreStocktakeChild.Quantity - mTempStoreStocktakeChild.UsedQuantity - mTempStoreStocktakeChild.UnUsedQuantity));
                    mTempStoreStocktakeChild.NoCheckQuantity = mTempStoreStocktakeChild.Quantity - mTempStoreStocktakeChild.UnUsedQuantity - mTempStoreStocktakeChild.UsedQuantity;
                } else {
                    if (unUsedQuantity <= mTempStoreStocktakeChild.Quantity) {
                        mTempStoreStocktakeChild.UnUsedQuantity = unUsedQuantity;
                        used.setText(String.valueOf(mTempStoreStocktakeChild.Quantity - unUsedQuantity));
                        nocheck.setText("0");
                        mTempStoreStocktakeChild.UsedQuantity = mTempStoreStocktakeChild.Quantity - unUsedQuantity;
                        mTempStoreStocktakeChild.NoCheckQuantity = 0;
                    } else {
                        msgToast("已用未用待查的总和不能大于暂存数!");
                        unused.setText(String.valueOf(mTempStoreStocktakeChild.Quantity));
                        mTempStoreStocktakeChild.NoCheckQuantity = 0;
                    }
                }

                updateHeadTextView();
            }
        });

        nocheck.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String t) {
                if (mNestedRecyclerView.isScrolling()) {
                    return;
                }

                int noCheckQuantity = Integer.parseInt(t);
                // A pending value is accepted only if it makes the three counts sum exactly to
                // Quantity. Since used and unused stay fixed, that is only the value already
                // derived from them. Any other value shows a toast and restores the field.
                if (mTempStoreStocktakeChild.UnUsedQuantity + noCheckQuantity + mTempStoreStocktakeChild.UsedQuantity == mTempStoreStocktakeChild.Quantity) {
                    mTempStoreStocktakeChild.NoCheckQuantity = noCheckQuantity;
                } else {
                    msgToast("已用未用待查的总和不能大于暂存数!");
                    // The stored NoCheckQuantity is captured at the moment of rejection and
                    // written back to the field on the UI thread.
                    RxJavaUtil.doInUIThread(new UITask<String>(mTempStoreStocktakeChild.NoCheckQuantity + "") {
                        @Override
                        public void doInUIThread() {
                            nocheck.setText(getT());
                        }
                    });
                }
                updateHeadTextView();
            }
        });
    }

    //带有提示的异常
    private Observable<Integer> checkExceptionToastExceptionMessage() {
        // The DAO emits an Integer matching one of the EXCEPTION_* constants. doOnNext shows the
        // matching toast for each non-normal code and passes the code through unchanged, so the
        // caller can filter on it.
        return DetailAdjustDao.getIsExceptionObservable(BillType, tempStoreStocktakeParent, tempStoreStocktakeChildList).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                switch (integer) {
                    case EXCEPTION_NORMAL:
                        break;
                    case EXCEPTION_USEDBYONGTOTAL:
                        msgToast("总的已用数超过了暂存总数!");
                        break;
                    case EXCEPTION_UNUSEDBYONGTOTAL:
                        msgToast("总的未用与待查超过了暂存总数!");
                        break;
                    case EXCEPTION_UNUSEDANDUSED_SUM_LESSTHAN_TOTAL:
                        msgToast("已用、未用、待查的和少于暂存总数,请继续调整!");
                        break;
                    case EXCEPTION_UNUSEDANDUSED_SUM_MORETHAN_TOTAL:
                        msgToast("已用、未用、待查的和大于暂存总数,请继续调整!");
                        break;
                }
            }
        });
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText("暂存部门");
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        // Tags the left header with the same field-name string that each left row gets in
        // afterLeftViewHolderCreated.
        headView.setTag("HospitalDeptName");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
        leftViewHolder.getConvertView().setTag("HospitalDeptName");
    }

    @Override
    protected void initRightRvHead(View headView) {
        // The right header reuses the three quantity view ids as column titles.
        ClickChangeQuantityView used = headView.findViewById(R.id.used);
        ClickChangeQuantityView unused = headView.findViewById(R.id.unused);
        ClickChangeQuantityView nocheck = headView.findViewById(R.id.NoCheckQuantity);
        used.setText("已用数");
        unused.setText("未用数");
        nocheck.setText("待查  ");
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_adjuststocktakedetail;
    }

    @Override
    public void onCenterBtnClick(View view) {
        super.onCenterBtnClick(view);
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);

        // Repeats the maker check even though the button is hidden for other users.
        if (!isDocumentMaker) {
            return;
        }

        // The filter passes only EXCEPTION_NORMAL. zip pairs emissions one for one, so when the
        // code is dropped nothing reaches the subscriber and nothing is saved; the toast has
        // already been shown. Each later zip ORs in whether a DAO sum differs from the parent
        // total. Example: parent used 5, unused 3, pending 2 against new sums 6, 2, 2 gives true,
        // which opens the dialog.
        addDisposable(
                checkExceptionToastExceptionMessage().filter(new Predicate<Integer>() {// 先判定已用、未用是否有异常
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return integer == AdjustDetailActivity.EXCEPTION_NORMAL;//如果已用和未用没有问题
                    }
                }).zipWith(//zip将两个值 合并在一起
                        DetailAdjustDao.getUnUsedObservable(BillType, tempStoreStocktakeChildList), new BiFunction<Integer, Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer integer, Integer integer2) {
                                return integer2 != tempStoreStocktakeParent.TotalUnUsedQuantity;
                            }
                        }).zipWith(//和前面一样 再合并两个值
                        DetailAdjustDao.getUsedObservable(BillType, tempStoreStocktakeChildList), new BiFunction<Boolean, Integer, Boolean>() {
                            @Override
                            public Boolean apply(Boolean aBoolean, Integer integer) {
                                return aBoolean || integer != tempStoreStocktakeParent.TotalUsedQuantity;
                            }
                        }).zipWith(
                        DetailAdjustDao.getNoCheckObservable(BillType, tempStoreStocktakeChildList), new BiFunction<Boolean, Integer, Boolean>() {
                            @Override
                            public Boolean apply(Boolean aBoolean, Integer integer) {
                                return aBoolean || integer != tempStoreStocktakeParent.NoCheckQuantity;
                            }
                        }).compose(new TransformerThreadIO2Main<>()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean needAsk) {

                        // When all three sums equal the parent totals, the save runs without a
                        // dialog.
                        if (needAsk) {//数量有变化就询问，否则直接保存
                            askSave();
                        } else {
                            //后面两个为实体类
                            updateUsedAndUnUsedQuantity(tempStoreStocktakeParent, tempStoreStocktakeChildList);
                        }
                    }
                })
        );
    }

    private void askSave() {
        // Only the positive button writes the data; cancelling keeps the edits in memory, unsaved.
        new MaterialDialog.Builder(this).title("更新数量").content("确认保存").positiveText("确认").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                updateUsedAndUnUsedQuantity(tempStoreStocktakeParent, tempStoreStocktakeChildList);
            }
        }).show();
    }

    //更新数据库
    private void updateUsedAndUnUsedQuantity(final TempStoreStocktakeParent mTempStoreStocktakeParent, final List<TempStoreStocktakeChild> tempStoreStocktakeChildList) {
        // The progress dialog is dismissed in the subscriber on both the success and the failure
        // result.
        showProgressDialog();
        addDisposable(DetailAdjustDao.updateQuantity(BillType, mTempStoreStocktakeParent, tempStoreStocktakeChildList).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isUpdated) {
                dismissProgressDialog();
                if (isUpdated) {
                    // On success the screen closes and an UpdateListAction with
                    // TEMPSTORESTOCKTAKESCANRESULTLIST goes out on RxBus, so subscribers to that
                    // action can reload.
                    finish();
                    //发送信息出去
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.TEMPSTORESTOCKTAKESCANRESULTLIST));
                    msgToast("更新成功!");
                } else {
                    msgToast("更新数据库出现异常");
                }
            }
        }));
    }

    /**
     * Created in initHeadAndFootContainer and written by updateHeadTextView, which needs them to
     * exist before it runs.
     */
    private TextView headTextView0, headTextView1;

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat head, LinearLayoutCompat foot, LinearLayoutCompat other) {
        super.initHeadAndFootContainer(head, foot, other);
        // First header line: updateHeadTextView writes the barcode here.
        headTextView0 = new TextView(this);
        headTextView0.setBackgroundColor(Color.WHITE);
        headTextView0.setTextColor(Color.BLACK);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        headTextView0.setLayoutParams(layoutParams);
        head.addView(headTextView0);

        // Second header line: updateHeadTextView writes the before and after totals here.
        headTextView1 = new TextView(this);
        headTextView1.setBackgroundColor(Color.WHITE);
        headTextView1.setTextColor(Color.BLACK);
        LinearLayoutCompat.LayoutParams layoutParams2 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        headTextView1.setLayoutParams(layoutParams2);
        head.addView(headTextView1);

        // Third header view; the shown code sets no text on it.
        TextView textView = new TextView(this);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.BLACK);
        LinearLayoutCompat.LayoutParams layoutParams3 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams3);
        head.addView(textView);
    }

    // 更新头部数量显示
    private void updateHeadTextView() {
        headTextView0.setText("条码:" + tempStoreStocktakeParent.BarCode);
        // Sums the stored fields of every child. The pending total uses NoCheckQuantity as last
        // set by the listeners, not the value derived when a row is bound.
        int noCheckSum = 0, usedSum = 0, unUsedSum = 0, qtySum = 0;
        for (TempStoreStocktakeChild tempStoreStocktakeChild : getRightRvList()) {
            noCheckSum += tempStoreStocktakeChild.NoCheckQuantity;
            usedSum += tempStoreStocktakeChild.UsedQuantity;
            unUsedSum += tempStoreStocktakeChild.UnUsedQuantity;
            qtySum += tempStoreStocktakeChild.Quantity;
        }

        // The "before" line comes from the parent's totals. The "after" line passes the sums as
        // strings, so MessageFormat inserts them as they are instead of applying locale number
        // formatting such as writing 1000 as "1,000".
        String originTotal = "调整前:总数:" + tempStoreStocktakeParent.SumQTY + "  已用:" + tempStoreStocktakeParent.TotalUsedQuantity + "  未用:" + tempStoreStocktakeParent.TotalUnUsedQuantity + "  待查:" + tempStoreStocktakeParent.NoCheckQuantity;
        String newTotal = MessageFormat.format(originTotal + "\n调整后:总数:{0}  已用:{1}  未用:{2}  待查:{3}", String.valueOf(qtySum), String.valueOf(usedSum), String.valueOf(unUsedSum), String.valueOf(noCheckSum));
        headTextView1.setText(newTotal);
    }

}
