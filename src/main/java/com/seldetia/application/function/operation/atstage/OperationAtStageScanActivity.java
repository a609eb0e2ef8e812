/*
 * Records barcode scans of items used in an operation against the operation's detail rows stored
 * on the device, in one of two modes. Each scan looks up detail rows by barcode and operation Id,
 * copies already scanned quantities from the presenter's scan list into each row's ScanQuantity,
 * and groups the rows into candidates. In single mode a save is one unit; in batch mode the user
 * types a quantity, and it is spread over matching rows that still have room. When a scan yields
 * more than one candidate group, an OperationStageScanDialog lets the user pick one before
 * anything is saved. The presenter owns the scan list that both list columns show, and its success
 * callbacks drive the refreshes and reloads.
 */
package com.seldetia.application.function.operation.atstage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.operation.ShowOperationScanResultOptimizeActivity1;
import com.seldetia.application.function.scan.BarCodeChecker;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.wiget.OperationStageScanDialog;
import com.seldetia.application.wiget.functions.Action1;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 手术在台扫码
 */
public class OperationAtStageScanActivity extends BaseListToolbarActivity<OperationAtStagePresenter, OperationAtStageModel, OperationScanDetail, OperationScanDetail>
        implements OperationAtStageContract.View , BarCodeChecker.CheckedResultListener{

    /**
     * The scan mode that saves one unit per scan; onGetFullfilCode switches on scanType to pick
     * between this and SCANTYPE_BATCH.
     */
    private static final int SCANTYPE_SINGEL = 0;   //按个扫码
    private static final int SCANTYPE_BATCH = 1;    //按批扫码
    /**
     * Starts in single mode; onLeftBtnClick and onCenterBtnClick set it before opening the
     * scanner, so it decides how the next scanned code is handled.
     */
    private int scanType = SCANTYPE_SINGEL; // 按个，按批扫码标志
    /**
     * Its Id scopes every DAO query and presenter reload or delete on this screen, and its InDate
     * fills unsourced rows, so the "parcelable_bean" extra must be present.
     */
    private Operation operation;            //接收上一个activity传来的operation对象
    /**
     * Set from the batch input dialog and then read by the selection dialog callback created
     * inside it; the fill loops subtract each partial save from it, so it holds the amount still
     * left to place.
     */
    private int num;    //按批扫码输入的数量
    /**
     * Only forwarded to the result screen under OPERATIONTEMPITEMID_KEY; no lookup on this screen
     * reads it.
     */
    private int operationTempItemId;    //上一个页面传来的手术项目id
    /**
     * Keeps the last selection dialog so a new scan or a new batch input can dismiss it before
     * another one is built.
     */
    private OperationStageScanDialog operationStageScanDialog;      //手术在台弹出的dailog

    private List<OperationScanDetail> operationScanDetails = null;
    private List<OperationDetail> allByOperationItemList ;
    /**
     * Reset to true at the start of each onGetFullfilCode. The save loops for rows whose
     * SourceType is not "1" set it to false once a save fully covers the amount, and a value still
     * true after such a loop shows the over-quantity toast and plays the failure sound.
     */
    boolean flagEnd = true;     //有一条数据可以录入时为false，最后仍为true则说明超出数量
    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        operation = getIntent().getParcelableExtra("parcelable_bean");
        // Falls back to 1 when the caller passes no "id". The barcode lookups below are scoped by
        // operation.Id, the key the outbound details are stored under.
        operationTempItemId =  getIntent().getIntExtra("id", 1);
        // The presenter keeps this object; getOperation returns it later when the result screen
        // bundle is built.
        mPresenter.initOperation(operation);        //手术对象传入presenter层

        //来源为空的扫码数据按跟台货品处理
        for (OperationScanDetail operationScanDetail : mPresenter.getOperationBackDetail()) {

            // A row counts as unsourced only when SourceType, SourceTypeName and InDate are all
            // empty; a row with any one of them set is left as it is. Filled rows get source type
            // "0" and the operation's own InDate. Only the objects in the presenter's list are
            // changed here.
            if(TextUtils.isEmpty(operationScanDetail.SourceTypeName) && TextUtils.isEmpty(operationScanDetail.SourceType) && TextUtils.isEmpty(operationScanDetail.InDate)){
                operationScanDetail.SourceType = "0";
                operationScanDetail.SourceTypeName = "跟台货品";
                operationScanDetail.InDate = operation.InDate;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The subscription is tied to this activity through toObservable(this, ...), and only a
        // FinishAction carrying this screen's flag closes it, so other screens' finish messages
        // pass by.
        super.onCreate(savedInstanceState);
        //通过rxbus接收finish消息，关闭手术在台扫码
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(finishAction -> {
                    // Any other flag value is ignored here.
                    if (finishAction.getFlag() == FinishAction.OPERATIONATSTAGESCANACTIVITY) {
                        finish();
                    }
                });

    }

    /**
     * The right toolbar item clears the scans. The three bottom buttons map to onLeftBtnClick
     * (single mode), onCenterBtnClick (batch mode) and onRightBtnClick (end and open the result
     * screen).
     */
    @Override
    public void initView() {
        super.initView();
        setTitle("手术扫码");
        setRightItemText("清空");

        setLeftBtnText("按个扫码");
        setCenterBtnText("按批扫码");
        setRightBtnText("结束扫描");
    }

    /**
     * 清空当前所有数据
     */
    @Override
    protected void onRightItemClick() {

        // Nothing is deleted unless the user confirms. After the presenter deletes all scans for
        // operation.Id, delOperationBackDetailByOperationIdSuccess reloads the screen.
        super.onRightItemClick();

        //清空按钮按下，弹出是否要清空的dailog
        new MaterialDialog.Builder(this)
                .title("清空数据")
                .content("是否要删除已扫描条码")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //按确定
                        mPresenter.delOperationBackDetailByOperationId(operation.Id);
                    }
                })
                .show();
    }

    /**
     * Opens the result screen with the same two bundle keys as onRightBtnClick, so both entry
     * points hand it the same data.
     */
    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        // The result screen reads these two keys; the end button below opens the same screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle_key", mPresenter.getOperation());
        bundle.putInt("OPERATIONTEMPITEMID_KEY", operationTempItemId);
        JumpUtil.GotoActivity(this, bundle, ShowOperationScanResultOptimizeActivity1.class);
    }

    //左边list的条目选项,给左list设置数据源，对应的是产品编号字段
    @Override
    protected void convertLeftRvItem(ViewHolder holder, OperationScanDetail item, int position) {
        // The left column shows only ProductNo. Both columns bind the same presenter list, so row
        // positions line up across them.
        holder.setText(R.id.tv, item.ProductNo);
    }

    //右边list的条目选项
    @Override
    protected void convertRightRvItem(ViewHolder holder, OperationScanDetail item, int position) {
        //自动添加控件
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        //对应到presenter层
        List<OperationScanDetail> operationBackDetail = mPresenter.getOperationBackDetail();
        // Detail rows are re-queried for operation.Id each time a right row is bound. A null
        // result becomes an empty list, so the AgentId match below finds nothing instead of
        // failing.
        List<OperationDetail> allByOperationItemList = OperationDetailDao.findAllOperationDetailOperationItemId(operation.Id);
        if (allByOperationItemList == null) {
            allByOperationItemList = new ArrayList<>();
        }

        for(int i = 0; i < operationBackDetail.size(); i++) {
            // This fill uses the name "跟台" and an empty InDate, unlike afterMVPBind, which uses
            // the operation's InDate. It covers rows the afterMVPBind pass did not fill.
            if(TextUtils.isEmpty(item.SourceType)&& TextUtils.isEmpty(item.SourceTypeName)&& TextUtils.isEmpty(item.InDate)){
                item.SourceType = "0";
                item.SourceTypeName = "跟台";
                item.InDate = "";
            }
            //如果代理为空，用手术明细中的数据进行赋值
            if(TextUtils.isEmpty(item.AgentId)){
                // Only rows without an AgentId are filled. A detail row must equal the scan row on
                // eight fields, with UnitCost compared by ==, and InDate is not compared. Every
                // match overwrites Price and AgentId, so when several detail rows match, the last
                // one in the list wins.
                for (OperationDetail operationDetail :allByOperationItemList) {
                    //数据的对应比较（数据准确），保证准确性。
                    if(operationDetail.BarCode.equals(item.BarCode)
                            && operationDetail.LotNo.equals(item.LotNo)
                            && operationDetail.ValidDate.equals(item.ValidDate)
                            && operationDetail.Mark.equals(item.Mark)
                            && operationDetail.ServiceId.equals(item.ServiceId)
                            && operationDetail.SourceType.equals(item.SourceType)
                            && operationDetail.UnitCost == item.UnitCost
                            && operationDetail.SysBakId.equals(item.SysBakId)){
                        //保证完全匹配的情况下。给需要赋值的属性进行赋值
                        item.Price = operationDetail.Price;
                        item.AgentId = operationDetail.AgentId;
                    }
                }

            }
        }

        // The whole presenter list is passed back under operation.Id on every bind, so source
        // fields and the Price and AgentId values filled above go along with it.
        OperationScanDetailDao.updateOperationScanDetail(operation.Id,operationBackDetail);
        //对相应的textview设置数据源
        holder.setText(R.id.tv10, item.MarkType);
        holder.setText(R.id.tv11, item.ServiceName);
        holder.setText(R.id.tv12, item.SourceTypeName);
        holder.setText(R.id.tv13, item.InDate);

    }

    //条目填充后的 UI和LOGIC，需要自行定义
    @Override
    protected void afterAutoConvertContent(final ViewHolder holder, final OperationScanDetail item, int position) {
        // Colors each TextView under R.id.container. A row with NumException or ExistException
        // gets white text on the red box, and every other row gets black text on the white box, so
        // a recycled view never keeps an old row's color.
        super.afterAutoConvertContent(holder, item, position);

        //找到content下控件的所有子控件
        addDisposable(
                Observable.fromIterable(ViewUtil.findAllChildView((ViewGroup) holder.getView(R.id.container)))
                        .subscribe(new Consumer<View>() {
                            @Override
                            public void accept(View view) {

                                //如果是TextView
                                if (!(view instanceof TextView)) {
                                    // Non-TextView children, such as nested layouts, keep their
                                    // own look.
                                    return;
                                }
                                //如果出现异常
                                if (item.NumException || item.ExistException) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                                    // Text color and background are both set in each branch,
                                    // because bound views are reused between rows.
                                    view.setBackgroundResource(R.drawable.redbox);

                                } else {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                                    //内容项都设置为背景白色
                                    view.setBackgroundResource(R.drawable.white_box);
                                }

                            }
                        })
        );


    }

    //长按删除
    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int contentPos, final OperationScanDetail item) {

        // The popup offers a single delete entry. It passes the row's eleven identifying fields to
        // the presenter, and delAnyoneOperationScanDetailSuccess then reloads through onReload.
        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UnitCost is passed as a double along with the string fields, matching the key
                // used when the row was saved.
                mPresenter.delAnyoneOperationScanDetail(item.OperationItemId,item.BarCode,item.ServiceId,item.Mark,item.LotNo,item.ValidDate,item.SourceType,item.InDate,item.UnitCost,item.SysBakId,item.AgentId);
            }
        }));

        LongClickShowPop pop = new LongClickShowPop(this, functions);

        LongClickShowPop.showPopWindows(pop, view);

        // The base class result decides whether the long click counts as consumed; the popup is
        // already shown either way.
        return super.onContentItemLongClick(view, viewHolder, contentPos, item);
    }

    /**
     * Both columns return the same presenter list; refreshTotal and the exception check also read
     * the scans through this method.
     */
    @Override
    protected List<OperationScanDetail> getRightRvList() {
        return mPresenter.getOperationBackDetail() ;
    }

    @Override
    protected List<OperationScanDetail> getLeftRvList() {
        return  mPresenter.getOperationBackDetail() ;
    }

    //左边list的条目头部
    @Override
    protected void initLeftRvHead(View leftHead) {
        ((TextView) leftHead.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    //右边条目头部未定制
    @Override
    protected void initRightRvHead(View rightHead) {
    }

    /**
     * The base class shows a loading layout for this screen.
     */
    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    @Override
    protected boolean needAutoSetContentListColor() {
        return true;
    }

    /**
     * Nothing to do here: detail rows come from the local database through
     * getOperationDetailFromDbSuccess.
     */
    @Override
    public void getOperationDetailListFromServerSuccess() {
    }



    @Override
    public void showToast(String info) {
        // Any progress dialog is dismissed first, so a message never sits under a spinner.
        // onNeedCorrectCode also routes through here.
        dismissProgressDialog();
        msgToast(info);
    }

    /**
     * Called after onReload's detail query; the count is not used, and the lists are just redrawn.
     */
    @Override
    public void getOperationDetailFromDbSuccess(int allOperationDetailCount) {
        refreshRecyclerView();
    }

    /**
     * The scan rows are checked for exceptions before the redraw;
     * checkOperationBackDetailExceptionSuccess redraws again after the check.
     */
    @Override
    public void getOperationBackDetailFromDbSuccess(int counts) {

        //对取出来的进行 异常检查
        mPresenter.checkOperationBackDetailException(getRightRvList());
        refreshRecyclerView();
    }

    /**
     * 保存条码成功
     */
    @Override
    public void saveOperationBackDetailSuccess(String barCode, int quantity) {

        // barCodeChecker's stored code is cleared so the next scan is handled as a new code, then
        // the scanner closes and the lists redraw.
        barCodeChecker.clearGoodsCode();        //清除历史条码
        dismissScan();
        refreshRecyclerView();

    }

    /**
     * 保存条码失败
     */
    @Override
    public void saveBarCodeException(String errorMsg) {
        // The error message is shown and the lists redraw. The batch dialog's general catch also
        // reports through here.
        msgToast(errorMsg);
        refreshRecyclerView();
    }

    /**
     * Rows were removed, so this reloads through onReload, which re-queries the details for
     * operation.Id instead of only redrawing.
     */
    @Override
    public void delAnyoneOperationScanDetailSuccess(int operationItemId, String barCode, String serviceId, String
            mark, String lotNo, String validDate,String sourceType,String inDate,double unitCost,String sysBakId,String agentId) {
        //删除之后，就该对数据源刷新
        onReload(null);
    }


    @Override
    public void delOperationBackDetailByCodeOrIdSuccess(String barCode, int operationItemId) {
        // Only a redraw; no reload from the database.
        refreshRecyclerView();  //刷新列表
    }


    @Override
    public void delOperationBackDetailByOperationIdSuccess(int operationId) {
        // After clearing all scans for the operation, a full reload rebuilds both columns.
        onReload(null); //刷新数据源
    }

    /**
     * 删除异常
     */
    @Override
    public void delExistExceptionOperationBackDetailSuccess() {
        // Only a redraw of the current lists.
        refreshRecyclerView();
    }

    /**
     * 修改手术退台单明细信息成功，直接全部刷新即可
     */
    @Override
    public void updateOperationBackDetailByCoddeOrIdSuccess(String barCode, int quantity, int isTotal) {
        // Only a redraw; the presenter's list already holds the new values.
        refreshRecyclerView();
    }

    /**
     * 异常检查
     *
     */
    @Override
    public void checkOperationBackDetailExceptionSuccess(List<OperationScanDetail> operationScanDetails) {
        // The check changes flags on the listed rows, and the redraw lets afterAutoConvertContent
        // recolor them.
        refreshRecyclerView();//检查之后改变了集合，所以直接刷新
    }

   /**
    * The checker's code text is shown as a toast through showToast.
    */
   @Override
   public void onNeedCorrectCode(String code, boolean errorcontion) {
       showToast(code);
   }

    /**
     * 获取扫码得到的条码，按个/按批 分两种处理方式
     */
    @Override
    public void onGetFullfilCode(String goodsCode) {
        // The base class handles the code first. flagEnd is reset below so each scan starts from
        // "nothing saved yet".
        super.onGetFullfilCode(goodsCode);

        flagEnd = true;
        switch (scanType){
            case SCANTYPE_SINGEL:
                //关闭已展示的弹窗
                if (operationStageScanDialog != null) {
                    operationStageScanDialog.dismiss();
                }
                // This list holds the candidate groups built below; the query underneath returns
                // the raw detail rows for this barcode within operation.Id.
                List<OperationDetail> allByOperationItemList = new ArrayList<>();
                List<OperationDetail> allByOperationItemListX = OperationDetailDao.findAllByOperationItemcode(goodsCode,operation.Id);

                // The presenter's scan rows, used to copy each detail row's already scanned
                // quantity.
                List<OperationScanDetail> operationBackDetails = mPresenter.getOperationBackDetail();
                //以69开头的13位条码且没有对应数据时，提示扫描副码
                if ((goodsCode.startsWith("69") && goodsCode.length() == 13 )&&  allByOperationItemListX.size() == 0) {
                    // A 13-digit code starting with "69" with no rows gets this extra hint. The
                    // check below also sees zero rows, so its toast follows and the method
                    // returns.
                    ToastUtils.showShort("请扫描副码");
                }
                // With no rows there is nothing to save; the method returns without a dialog,
                // sound or refresh.
                if (allByOperationItemListX.size() == 0) {
                    ToastUtils.showShort("该条码不是跟台箱中货品");
                    return;
                }
                // The sum of Quantity over the rows with SourceType "1" for this barcode. For
                // example, two such rows with Quantity 2 and 3 give 5. It is used as the Toltal of
                // a group whose rows differ only by InDate.
                int sourceTypes = 0;
                for (OperationDetail operationDetail: allByOperationItemListX ) {
                    if(!TextUtils.isEmpty(operationDetail.SourceType) && operationDetail.SourceType.equals("1")){
                        sourceTypes = sourceTypes+ operationDetail.Quantity;
                    }
                }

                // Each detail row first takes ScanQuantity from the scan row that matches it on
                // ten fields, including InDate, AgentId and UnitCost. A row with no matching scan
                // keeps the ScanQuantity it was loaded with.
                for (OperationDetail operationDetail: allByOperationItemListX) {
                    //得到暂存表中条码信息
                    for (OperationScanDetail operationScanDetail :operationBackDetails ) {
                        if(operationScanDetail.BarCode.equals(operationDetail.BarCode)
                                && operationScanDetail.LotNo.equals(operationDetail.LotNo)
                                && operationScanDetail.ValidDate.equals(operationDetail.ValidDate)
                                && operationScanDetail.Mark.equals(operationDetail.Mark)
                                && operationScanDetail.ServiceId.equals(operationDetail.ServiceId)
                                && operationScanDetail.SourceType.equals(operationDetail.SourceType)
                                && operationScanDetail.InDate.equals(operationDetail.InDate)
                                && operationScanDetail.SysBakId.equals(operationDetail.SysBakId)
                                && operationScanDetail.AgentId.equals(operationDetail.AgentId)
                                && operationScanDetail.UnitCost == operationDetail.UnitCost){
                            operationDetail.ScanQuantity = operationScanDetail.Quantity;
                        }
                    }

                    //按个货品比对进行数量统计
                    if(operationDetail.SourceType.equals("1")){
                        // SourceType "1" rows are grouped on nine fields, leaving out InDate. The
                        // first row seeds the list with Toltal equal to its own Quantity; the loop
                        // then compares it with itself and, since InDate is equal, leaves it
                        // unchanged.
                        if(allByOperationItemList.size() == 0){
                            operationDetail.Toltal = operationDetail.Quantity;
                            allByOperationItemList.add(operationDetail);
                        }
                        for(int i1 = 0; i1 < allByOperationItemList.size(); i1++){

                            OperationDetail operationDetailall = allByOperationItemList.get(i1);
                            //先对比除入库时间外的字段，再判断入库时间是否一样
                            if(allByOperationItemList.size() == 0){
                                operationDetail.Toltal = operationDetailall.Quantity;
                                allByOperationItemList.add(operationDetail);
                            }else if(operationDetailall.BarCode.equals(operationDetail.BarCode)
                                    && operationDetailall.LotNo.equals(operationDetail.LotNo)
                                    && operationDetailall.ValidDate.equals(operationDetail.ValidDate)
                                    && operationDetailall.Mark.equals(operationDetail.Mark)
                                    && operationDetailall.ServiceId.equals(operationDetail.ServiceId)
                                    && operationDetailall.SourceType.equals(operationDetail.SourceType)
                                    && operationDetailall.UnitCost == operationDetail.UnitCost
                                    && operationDetailall.SysBakId.equals(operationDetail.SysBakId)
                                    && operationDetailall.AgentId.equals(operationDetail.AgentId)){

                                // Worked case: row A (InDate d1, Quantity 2) seeds Toltal 2, and
                                // row B (InDate d2, Quantity 3) matches A on the other fields. A's
                                // Toltal becomes sourceTypes, 5, and B is not added as a group of
                                // its own.
                                if(!operationDetailall.InDate.equals(operationDetail.InDate)){
                                    operationDetailall.Toltal = sourceTypes;
                                }

                            }else{
                                // A row is appended with Toltal equal to its Quantity when the
                                // comparison against the current last entry does not match.
                                if(i1 == allByOperationItemList.size()-1){
                                    operationDetail.Toltal = operationDetail.Quantity;
                                    allByOperationItemList.add(operationDetail);
                                }

                            }

                        }

                    }else{
                        // Other source types are grouped on six fields: BarCode, LotNo, ValidDate,
                        // Mark, ServiceId and SourceType. The seed gets no Toltal here; the loop's
                        // first comparison is with itself, which adds its own Quantity once and
                        // breaks.
                        if(allByOperationItemList.size() == 0){
                            allByOperationItemList.add(operationDetail);
                        }
                        for(int i1 = 0; i1 < allByOperationItemList.size(); i1++){

                            OperationDetail operationDetailall = allByOperationItemList.get(i1);
                            if(allByOperationItemList.size() == 0){
                                allByOperationItemList.add(operationDetail);
                            }else if(operationDetailall.BarCode.equals(operationDetail.BarCode)
                                    && operationDetailall.LotNo.equals(operationDetail.LotNo)
                                    && operationDetailall.ValidDate.equals(operationDetail.ValidDate)
                                    && operationDetailall.Mark.equals(operationDetail.Mark)
                                    && operationDetailall.ServiceId.equals(operationDetail.ServiceId)
                                    && operationDetailall.SourceType.equals(operationDetail.SourceType)
                            ){
                                // The matched entry's Toltal grows by this row's Quantity, and the
                                // break stops the loop so the row is counted only once.
                                operationDetailall.Toltal += operationDetail.Quantity;
                                break;
                            }else{
                                if(i1 == allByOperationItemList.size()-1){
                                    // Appending lengthens the list, so the loop's next step
                                    // compares the new entry with itself, adds its Quantity to
                                    // Toltal and breaks. A new entry therefore shows its own
                                    // Quantity.
                                    allByOperationItemList.add(operationDetail);
                                }
                            }
                        }
                    }
                }

                if(allByOperationItemList.size()>1){
                    // More than one group means the barcode maps to distinct candidates, so the
                    // scanner closes and the user picks one in the dialog; a single group saves
                    // directly in the else branch.
                    dismissScan();

                    //如果查询条码归属有多条数据，那么就展示出弹窗进行数据选取
                    operationStageScanDialog = new OperationStageScanDialog(this, allByOperationItemList,
                            new Action1<OperationDetail>() {
                                @Override
                                public void call(OperationDetail operationDetail) {
                                    // The callback runs only while the presenter is still
                                    // attached.
                                    if (mPresenter != null) {

                                        // For a SourceType "1" pick, the loop walks the raw rows
                                        // whose ScanQuantity was set at scan time. count tracks
                                        // the position so the over-quantity message appears only
                                        // after the last row.
                                        if(operationDetail != null && operationDetail.SourceType.equals("1")){

                                            int count = 0;
                                            for (OperationDetail operationDetail2: allByOperationItemListX) {
                                                count = count+1;

                                                // Saves one unit to the first row of the chosen entry
                                                // with room left and stops there. The "over staged
                                                // quantity" message appears only after every row has
                                                // been checked without room, when count equals the
                                                // list size.
                                                if(operationDetail2.BarCode.equals(goodsCode) && allByOperationItemListX.size()>0 && operationDetail2.Quantity>operationDetail2.ScanQuantity && operationDetail2.SourceType.equals("1")
                                                        && operationDetail2.LotNo.equals(operationDetail.LotNo)
                                                        && operationDetail2.ValidDate.equals(operationDetail.ValidDate)
                                                        && operationDetail2.Mark.equals(operationDetail.Mark)
                                                        && operationDetail2.ServiceId.equals(operationDetail.ServiceId)
                                                        && operationDetail2.UnitCost == operationDetail.UnitCost
                                                        && operationDetail2.SysBakId.equals(operationDetail.SysBakId)
                                                        && operationDetail2.AgentId.equals(operationDetail.AgentId)){
                                                    // This local num shadows the field: single mode
                                                    // always saves exactly one unit.
                                                    int num = 1;
                                                    mPresenter.saveOperationBackDetailByCodeAndId(operationDetail2.BarCode, operationDetail2.Id, num, operationDetail2.LotNo, operationDetail2.ValidDate,operationDetail2.Mark, operationDetail2.ServiceId, operationDetail2.SourceType,operationDetail2.InDate,operationDetail2.UnitCost,operationDetail2.SysBakId,operationDetail2.AgentId);
                                                    // refreshTotal plays the success sound, sums the
                                                    // right list and redraws, then the scanner closes
                                                    // before the break ends the loop.
                                                    refreshTotal();
                                                    dismissScan();
                                                    break;

                                                }else{
                                                    if(count == allByOperationItemListX.size()){
                                                        ToastUtils.showShort("超出暂存数量");
                                                    }

                                                }

                                            }
                                        }else {
                                            //需要将所有对应的数据遍历进行保存
                                            List<OperationDetail> allByOperationItemListFors = OperationDetailDao.findAllByOperationItemcode(goodsCode,operation.Id);

                                            // For other source types the rows are queried again,
                                            // so these objects are not the ones whose ScanQuantity
                                            // was copied above. The first row that matches on six
                                            // fields and has ScanQuantity below Quantity gets one
                                            // unit.
                                            for (OperationDetail operationDetail2: allByOperationItemListFors ) {

                                                if(operationDetail!=null && operationDetail.BarCode.equals(operationDetail2.BarCode)
                                                        && operationDetail.LotNo.equals(operationDetail2.LotNo)
                                                        && operationDetail.ValidDate.equals(operationDetail2.ValidDate)
                                                        && operationDetail.Mark.equals(operationDetail2.Mark)
                                                        && operationDetail.ServiceId.equals(operationDetail2.ServiceId)
                                                        && operationDetail.SourceType.equals(operationDetail2.SourceType)
                                                        && operationDetail2.ScanQuantity < operationDetail2.Quantity){

                                                    int num = 1;

                                                    mPresenter.saveOperationBackDetailByCodeAndId(operationDetail2.BarCode, operationDetail2.Id, num,operationDetail2.LotNo, operationDetail2.ValidDate, operationDetail2.Mark,operationDetail2.ServiceId, operationDetail2.SourceType, operationDetail2.InDate,operationDetail2.UnitCost, operationDetail2.SysBakId, operationDetail2.AgentId);

                                                    // A unit was saved, so the over-quantity message
                                                    // below is skipped for this pick.
                                                    flagEnd = false;
                                                    break;

                                                }
                                            }

                                            // No row had room, so the toast and failure sound are
                                            // given. refreshTotal and dismissScan below still run
                                            // either way.
                                            if(flagEnd){
                                                ToastUtils.showShort("超出跟台箱中数量");
                                                playSound("FAILED", R.raw.fail);

                                            }
                                            refreshTotal();
                                            dismissScan();
                                        }

                                        // The chooser closes and onReload re-queries the details,
                                        // whatever branch ran above.
                                        operationStageScanDialog.dismiss();
                                        onReload(null);
                                    }
                                }
                            });
                    operationStageScanDialog.show();
                }else{

                    // Single-group path: the first row whose BarCode equals the scanned code
                    // exactly and whose Quantity exceeds its ScanQuantity gets one unit, and the
                    // break stops there. If no row has room, nothing is saved and no message is
                    // shown.
                    for (OperationDetail operationDetail1: allByOperationItemListX ) {
                        //扫码数量小于库存数量时进行保存
                        if (operationDetail1.BarCode.equals(goodsCode) && allByOperationItemListX.size()>0 && operationDetail1.Quantity>operationDetail1.ScanQuantity) {
                            //选择了按个扫描，相应的数量为1
                            int num = 1;
                            mPresenter.saveOperationBackDetailByCodeAndId(operationDetail1.BarCode, operationDetail1.Id, num, operationDetail1.LotNo, operationDetail1.ValidDate,
                                    operationDetail1.Mark, operationDetail1.ServiceId,operationDetail1.SourceType,operationDetail1.InDate,operationDetail1.UnitCost,operationDetail1.SysBakId,operationDetail1.AgentId);
                            refreshTotal();
                            dismissScan();
                            // The reload follows the save, so the next scan sees updated details.
                            onReload(null);
                            break;

                        }

                    }

                }

                break;
             // Batch mode only decides whether to ask for a quantity; the rows are looked up again
             // once the number is entered.
             case SCANTYPE_BATCH:
                 if (operationStageScanDialog != null) {
                     operationStageScanDialog.dismiss();
                 }

                 List<OperationDetail> operationDetails = OperationDetailDao.findAllByOperationItemcode(goodsCode,operation.Id);

                 // Same "69" 13-digit hint as single mode, and for that case no quantity dialog
                 // opens.
                 if (goodsCode.startsWith("69") && goodsCode.length() == 13 && operationDetails.size() == 0) {
                     ToastUtils.showShort("请扫描副码");
                 } else if (operationDetails != null && operationDetails.size() > 1) {
                     // Several rows for the code: the scanner closes and the quantity dialog
                     // opens.
                     dismissScan();
                     showNumSetPopUpWindow(goodsCode);
                 } else if (goodsCode.length() >= 13) {
                     // Otherwise any code of 13 or more characters opens the dialog, even when no
                     // rows matched. Shorter codes with zero or one row get neither a dialog nor a
                     // message.
                     showNumSetPopUpWindow(goodsCode);
                     dismissScan();
                 }

                 break;

        }


    }

    @Override
    public void onGetStoreLocationCode(String storeLocationCode) {
    }

    /**
     * Asks for a quantity for the scanned code, then either opens a selection dialog (more than
     * one group) or fills matching rows directly. The grouping repeats onGetFullfilCode's, with
     * the small differences noted below.
     */
    private void showNumSetPopUpWindow(final String scan) {
        new MaterialDialog.Builder(this)
                .title("按批扫码")
                .content("请输入数量:")
                .positiveText("确认")
                .negativeText("取消")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .canceledOnTouchOutside(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Cancel only closes the dialog; canceledOnTouchOutside(false) means a tap
                    // outside does not close it.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .input("请输入数量", getString(R.string.default_batch_num), false, new MaterialDialog.InputCallback() {
                    // The false argument to input is the allow-empty flag, so an empty field
                    // cannot be confirmed. The numeric input type accepts digits only.
                    @Override
                    public void onInput(final MaterialDialog dialog, final CharSequence input) {

                        try {
                            // The result goes into the field num, which the selection callback
                            // later reads and decreases. A value too large for an int throws
                            // NumberFormatException and reaches the first catch.
                            num = Integer.parseInt(input.toString());
                            // A quantity of 0 is rejected with a toast, and nothing is queried or
                            // saved.
                            if (num == 0) {
                                msgToast("保存失败!数量不能为0!");
                                return;
                            }


                            // An open selection dialog from earlier is closed before a new one
                            // might be built.
                            if (operationStageScanDialog != null) {
                                operationStageScanDialog.dismiss();
                            }

                            //用于展示 供用户选择
                            List<OperationDetail> operationDetailsForFrame = new ArrayList<>();
                            // The same lookup as in onGetFullfilCode, using the code captured when
                            // the dialog was opened.
                            List<OperationDetail> allByOperationItemListX = OperationDetailDao.findAllByOperationItemcode(scan,operation.Id);
                            List<OperationScanDetail> operationBackDetail = mPresenter.getOperationBackDetail();
                            // The sum of Quantity over SourceType "1" rows, used as the Toltal of
                            // groups that differ only by InDate, as in single mode.
                            int sourceTypes = 0;
                            for (OperationDetail operationDetail: allByOperationItemListX
                            ) {
                                if(!TextUtils.isEmpty(operationDetail.SourceType) && operationDetail.SourceType.equals("1")){
                                    sourceTypes = sourceTypes+ operationDetail.Quantity;
                                }


                            }
                            for (OperationDetail operationDetail: allByOperationItemListX) {

                                //得到暂存表中条码信息
                                for (OperationScanDetail operationScanDetail :operationBackDetail ) {
                                    // ScanQuantity is copied from the scan row matching on ten
                                    // fields, the same key as in single mode.
                                    if(operationScanDetail.BarCode.equals(operationDetail.BarCode)
                                            && operationScanDetail.LotNo.equals(operationDetail.LotNo)
                                            && operationScanDetail.ValidDate.equals(operationDetail.ValidDate)
                                            && operationScanDetail.Mark.equals(operationDetail.Mark)
                                            && operationScanDetail.ServiceId.equals(operationDetail.ServiceId)
                                            && operationScanDetail.SourceType.equals(operationDetail.SourceType)
                                            && operationScanDetail.InDate.equals(operationDetail.InDate)
                                            && operationScanDetail.UnitCost == operationDetail.UnitCost
                                            && operationScanDetail.SysBakId.equals(operationDetail.SysBakId)
                                            && operationScanDetail.AgentId.equals(operationDetail.AgentId)) {

                                        operationDetail.ScanQuantity = operationScanDetail.Quantity;

                                        int all = operationDetail.ScanQuantity;
                                    }
                                }

                                // Grouping follows single mode: nine fields for SourceType "1"
                                // rows and six for the rest.
                                if (operationDetail.SourceType.equals("1")) {
                                    if (operationDetailsForFrame.size() == 0) {
                                        operationDetail.Toltal = operationDetail.Quantity;
                                        operationDetailsForFrame.add(operationDetail);
                                    }
                                    for (int i = 0; i < operationDetailsForFrame.size(); i++) {

                                        OperationDetail operationDetailall = operationDetailsForFrame.get(i);
                                        //先对比除入库时间外的字段，再判断入库时间是否一样
                                        if (operationDetailsForFrame.size() == 0) {
                                            operationDetail.Toltal = operationDetail.Quantity;
                                            operationDetailsForFrame.add(operationDetail);
                                        } else if (operationDetailall.BarCode.equals(operationDetail.BarCode)
                                                && operationDetailall.LotNo.equals(operationDetail.LotNo)
                                                && operationDetailall.ValidDate.equals(operationDetail.ValidDate)
                                                && operationDetailall.Mark.equals(operationDetail.Mark)
                                                && operationDetailall.ServiceId.equals(operationDetail.ServiceId)
                                                && operationDetailall.SourceType.equals(operationDetail.SourceType)
                                                && operationDetailall.UnitCost == operationDetail.UnitCost
                                                && operationDetailall.SysBakId.equals(operationDetail.SysBakId)
                                                && operationDetailall.AgentId.equals(operationDetail.AgentId)) {

                                            // As in single mode, a same-key row with a different
                                            // InDate sets the entry's Toltal to sourceTypes and is
                                            // not added.
                                            if (!operationDetailall.InDate.equals(operationDetail.InDate)) {
                                                operationDetailall.Toltal = sourceTypes;

                                            }

                                        } else {
                                            if (i == operationDetailsForFrame.size() - 1) {
                                                // Here a new SourceType "1" entry adds its Quantity
                                                // to the Toltal it already holds, where single mode
                                                // assigns it.
                                                operationDetail.Toltal += operationDetail.Quantity;
                                                operationDetailsForFrame.add(operationDetail);
                                            }

                                        }

                                    }

                                } else {
                                    if (operationDetailsForFrame.size() == 0) {
                                        operationDetailsForFrame.add(operationDetail);

                                    }
                                    for (int i = 0; i < operationDetailsForFrame.size(); i++) {

                                        OperationDetail operationDetailall = operationDetailsForFrame.get(i);

                                        if (operationDetailsForFrame.size() == 0) {
                                            operationDetailsForFrame.add(operationDetail);
                                        } else if (operationDetailall.BarCode.equals(operationDetail.BarCode)
                                                && operationDetailall.LotNo.equals(operationDetail.LotNo)
                                                && operationDetailall.ValidDate.equals(operationDetail.ValidDate)
                                                && operationDetailall.Mark.equals(operationDetail.Mark)
                                                && operationDetailall.ServiceId.equals(operationDetail.ServiceId)
                                                && operationDetailall.SourceType.equals(operationDetail.SourceType)
                                                ) {
                                            // Adds the row's Quantity to the matched entry and
                                            // stops. The seed from above reaches this branch on
                                            // its first comparison with itself.
                                            operationDetailall.Toltal += operationDetail.Quantity;
                                            break;

                                        } else {
                                            if (i == operationDetailsForFrame.size() - 1) {
                                                // A new entry gets its Quantity added and the break
                                                // stops the loop right away, so it is not compared
                                                // with itself as in single mode.
                                                operationDetail.Toltal += operationDetail.Quantity;
                                                operationDetailsForFrame.add(operationDetail);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }


                            // As in single mode, more than one group means the user picks one
                            // before anything is saved.
                            if (operationDetailsForFrame.size() > 1) {
                                dismissScan();

                                operationStageScanDialog = new OperationStageScanDialog(OperationAtStageScanActivity.this, operationDetailsForFrame,
                                        new Action1<OperationDetail>() {
                                            @Override
                                            public void call(OperationDetail operationDetail) {
                                                if (mPresenter != null) {

                                                    // A null pick or a SourceType other than "1" goes
                                                    // through a fresh query. For a null pick the loop
                                                    // condition fails on every row, flagEnd stays true
                                                    // and the over-quantity toast shows.
                                                    if (operationDetail == null || !operationDetail.SourceType.equals("1")) {

                                                        //需要将所有对应的数据遍历进行保存
                                                        List<OperationDetail> operationDetailsFors = OperationDetailDao.findAllByOperationItemcode(scan,operation.Id);

                                                        // Rows are matched on six fields and must still have
                                                        // room. num is filled across them in list order.
                                                        for (OperationDetail operationDetail1 : operationDetailsFors) {

                                                            if (operationDetail != null && operationDetail.BarCode.equals(operationDetail1.BarCode)
                                                                    && operationDetail.LotNo.equals(operationDetail1.LotNo)
                                                                    && operationDetail.ValidDate.equals(operationDetail1.ValidDate)
                                                                    && operationDetail.Mark.equals(operationDetail1.Mark)
                                                                    && operationDetail.ServiceId.equals(operationDetail1.ServiceId)
                                                                    && operationDetail.SourceType.equals(operationDetail1.SourceType)
                                                                    && operationDetail1.ScanQuantity < operationDetail1.Quantity) {
                                                                // Compares the amount with the row's remaining room,
                                                                // Quantity minus ScanQuantity. For example, num 5
                                                                // and room 3 saves 3, leaves num at 2, and moves
                                                                // to the next matching row.
                                                                if (operationDetail1.Quantity - operationDetail1.ScanQuantity >= num) {
                                                                    // The whole remainder fits in this row, so it is
                                                                    // saved, flagEnd is cleared and the loop stops.
                                                                    mPresenter.saveOperationBackDetailByCodeAndId(operationDetail1.BarCode, operationDetail1.Id, num, operationDetail1.LotNo, operationDetail1.ValidDate, operationDetail1.Mark, operationDetail1.ServiceId, operationDetail1.SourceType, operationDetail1.InDate, operationDetail1.UnitCost, operationDetail1.SysBakId, operationDetail1.AgentId);

                                                                    flagEnd = false;
                                                                    break;
                                                                } else {
                                                                    // Only the row's room is saved here. flagEnd stays
                                                                    // true, so if the total room is less than num the
                                                                    // toast still shows after these partial saves.
                                                                    mPresenter.saveOperationBackDetailByCodeAndId(operationDetail1.BarCode, operationDetail1.Id, operationDetail1.Quantity - operationDetail1.ScanQuantity, operationDetail1.LotNo, operationDetail1.ValidDate, operationDetail1.Mark, operationDetail1.ServiceId, operationDetail1.SourceType, operationDetail1.InDate, operationDetail1.UnitCost, operationDetail1.SysBakId, operationDetail1.AgentId);

                                                                    // The remainder carried to the next matching row,
                                                                    // for example 5 minus room 3 leaves 2.
                                                                    num = num - (operationDetail1.Quantity - operationDetail1.ScanQuantity);

                                                                }

                                                            }

                                                        }
                                                        // Shown when no save covered the rest of the amount;
                                                        // refreshTotal below runs either way.
                                                        if (flagEnd) {
                                                            ToastUtils.showShort("超出跟台箱中数量！");
                                                            playSound("FAILED", R.raw.fail);

                                                        }
                                                        refreshTotal();

                                                    } else {

                                                        // For a SourceType "1" pick, the rows from the first
                                                        // query are used, matched on nine fields with room
                                                        // left, and num is filled across them in list order.
                                                        for (OperationDetail operationDetail2 : allByOperationItemListX) {
                                                            if (operationDetail2.BarCode.equals(scan) && allByOperationItemListX.size() > 0 && operationDetail2.Quantity > operationDetail2.ScanQuantity && operationDetail2.SourceType.equals("1")
                                                                    && operationDetail2.LotNo.equals(operationDetail.LotNo)
                                                                    && operationDetail2.ValidDate.equals(operationDetail.ValidDate)
                                                                    && operationDetail2.Mark.equals(operationDetail.Mark)
                                                                    && operationDetail2.ServiceId.equals(operationDetail.ServiceId)
                                                                    && operationDetail2.UnitCost == operationDetail.UnitCost
                                                                    && operationDetail2.SysBakId.equals(operationDetail.SysBakId)
                                                                    && operationDetail2.AgentId.equals(operationDetail.AgentId)) {


                                                                // The remainder fits, so it is saved and the loop
                                                                // stops. This branch calls no refreshTotal; the
                                                                // dismiss and reload below follow.
                                                                if (num <= operationDetail2.Quantity - operationDetail2.ScanQuantity) {
                                                                    mPresenter.saveOperationBackDetailByCodeAndId(operationDetail2.BarCode, operationDetail2.Id, num, operationDetail2.LotNo, operationDetail2.ValidDate, operationDetail2.Mark, operationDetail2.ServiceId, operationDetail2.SourceType, operationDetail2.InDate, operationDetail2.UnitCost, operationDetail2.SysBakId, operationDetail2.AgentId);
                                                                    break;
                                                                } else {
                                                                    // The row is filled to its room and refreshTotal
                                                                    // runs. Any amount beyond the total room of all
                                                                    // matching rows is not saved, and no message is
                                                                    // shown on this path.
                                                                    mPresenter.saveOperationBackDetailByCodeAndId(operationDetail2.BarCode, operationDetail2.Id, operationDetail2.Quantity - operationDetail2.ScanQuantity, operationDetail2.LotNo, operationDetail2.ValidDate, operationDetail2.Mark, operationDetail2.ServiceId, operationDetail2.SourceType, operationDetail2.InDate, operationDetail2.UnitCost, operationDetail2.SysBakId, operationDetail2.AgentId);
                                                                    refreshTotal();

                                                                    // The remainder is reduced by the room just filled.
                                                                    num = num -(operationDetail2.Quantity - operationDetail2.ScanQuantity);
                                                                }

                                                            }
                                                        }
                                                    }


                                                    // The chooser closes and onReload re-queries the
                                                    // details, whatever branch ran.
                                                    operationStageScanDialog.dismiss();

                                                    onReload(null);
                                                }
                                            }
                                        });
                                operationStageScanDialog.show();

                            } else {

                                //按输入数量保存，超过剩余数量时先保存剩余数量，再继续下一条
                                for (OperationDetail operationDetail : allByOperationItemListX) {
                                    // Single-group path: rows whose BarCode equals the code
                                    // exactly and that have room are filled in order. Example: num
                                    // 5 with a first row of Quantity 4 and ScanQuantity 1 saves 3
                                    // and leaves 2, and a next row with room 2 or more takes the 2
                                    // and the method returns.
                                    if (operationDetail.BarCode.equals(scan) && allByOperationItemListX.size() > 0 && operationDetail.Quantity > operationDetail.ScanQuantity) {
                                        // The remainder fits this row, so it is saved, refreshed,
                                        // reloaded and the method returns.
                                        if (num <= operationDetail.Quantity - operationDetail.ScanQuantity) {
                                            mPresenter.saveOperationBackDetailByCodeAndId(operationDetail.BarCode, operationDetail.Id, num, operationDetail.LotNo, operationDetail.ValidDate, operationDetail.Mark, operationDetail.ServiceId, operationDetail.SourceType, operationDetail.InDate, operationDetail.UnitCost, operationDetail.SysBakId, operationDetail.AgentId);
                                            refreshTotal();
                                            onReload(null);
                                            return;
                                        } else {
                                            // Each partial save also refreshes and reloads before
                                            // the next row is tried.
                                            mPresenter.saveOperationBackDetailByCodeAndId(operationDetail.BarCode, operationDetail.Id, operationDetail.Quantity - operationDetail.ScanQuantity, operationDetail.LotNo, operationDetail.ValidDate, operationDetail.Mark, operationDetail.ServiceId, operationDetail.SourceType, operationDetail.InDate, operationDetail.UnitCost, operationDetail.SysBakId, operationDetail.AgentId);
                                            refreshTotal();
                                            // The remainder carried to the next row. If rows run
                                            // out first, the rest is not saved and no message is
                                            // shown.
                                            num = num - (operationDetail.Quantity - operationDetail.ScanQuantity);
                                            onReload(null);
                                        }
                                    }
                                }

                            }

                        } catch (NumberFormatException e) {
                            // Raised by parseInt for text that is not a valid int.
                            e.printStackTrace();
                            msgToast("请输入正确的数字!");
                        } catch (Exception e) {
                            // Any other failure in the lookup or save is reported with this
                            // message through saveBarCodeException.
                            saveBarCodeException("不是跟台箱中货物!");
                        }

                    }
                }).show();
    }

    @Override
    public void saveOperationDetailListSuccess(List<OperationDetail> operationDetails) {
    }

    @Override
    public void commitOperationScanResultSuccess() {
    }

    @Override
    public void delOperationDetailByOperationIdSuccess(int status) {
    }

    /**
     * The base class includes the camera capture view for this screen.
     */
    @Override
    protected boolean needCaptureView() {
        return true;
    }

    //点击按个扫码
    @Override
    public void onLeftBtnClick(View view) {
        // Sets single mode before the scanner opens, so the next code takes the one-unit path.
        super.onLeftBtnClick(view);
        scanType = SCANTYPE_SINGEL; // 单扫标志
        //显示扫码
        CameraPreview.setScanIsShowing(false);
        showScan();
    }

    @Override
    public void onCenterBtnClick(View view) {
        // Sets batch mode, so the next code opens the quantity dialog.
        super.onCenterBtnClick(view);
        scanType = SCANTYPE_BATCH; // 按批标志
        CameraPreview.setScanIsShowing(false);
        showScan();
    }



    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        //结束扫描，跳转到扫码结果页面
        Bundle bundle = new Bundle();
        // Same bundle keys as onRightItem2Click; the result screen gets the presenter's operation
        // and the item id from the intent.
        bundle.putParcelable("Bundle_key", mPresenter.getOperation());
        bundle.putInt("OPERATIONTEMPITEMID_KEY", operationTempItemId);     //将operationItem传进去
        JumpUtil.GotoActivity(this, bundle, ShowOperationScanResultOptimizeActivity1.class);

    }
    @Override
    public void onReload(View view) {
        // Reloads the detail rows for operation.Id; getOperationDetailFromDbSuccess then redraws
        // the lists.
        super.onReload(view);
        //从数据库获取该手术的明细
        mPresenter.getOperationDetailFromDb(operation.Id);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        // Layout for the left column's single ProductNo cell.
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // Layout whose R.id.container the automatic binding fills and whose tv10 to tv13 cells
        // show the extra fields.
        return R.layout.item_localcodebarlist;
    }

    @Override
    protected void afterInitView() {
        // The first load from the local database after the views exist.
        super.afterInitView();
        onReload(null);     //先从sql获取一次数据
    }

    @Override
    protected void onResume() {
        // Each time the screen comes back to the front, the details and scan rows are reloaded and
        // the total is recounted without a sound.
        super.onResume();

        //刷新扫码
        getCurrentUserInfo(null);
    }

    /**
     * Reloads the details, asks the presenter for the scan rows of operation.Id (whose success
     * callback runs the exception check), then shows the scan total without playing a sound.
     */
    public void getCurrentUserInfo(MVPApiListener<CommonApi.UserInfo> listener) {

            // Details reload first, then the scan rows, then the silent total.
            onReload(null);
            //右侧刷新扫码结果集
            mPresenter.getOperationBackDetailFromDb(operation.Id);

        //刷新扫码合计，不出现提示音
        refreshTotalNoSound();
    }

    /**
     * Plays R.raw.succeed, then sums Quantity over the right list and shows it. For example, scan
     * rows of 2 and 3 show a total of 5; an empty list shows 0.
     */
    private void refreshTotal() {
        //每次刷新数据后，都提示用户成功
        playSound("FAILED", R.raw.succeed);
        // The sum is taken from the presenter's list as it stands when this runs.
        int totals = 0;
        for (OperationScanDetail operationScanDetail : getRightRvList()) {      //暂存的清单
            totals = totals + operationScanDetail.Quantity;
        }

        // The total view is made visible on each call.
        mTvTotalText.setVisibility(View.VISIBLE);
        mTvTotalText.setText("扫码合计：" + totals);
        //刷新右侧list
        refreshRecyclerView();
    }

    /**
     * The same count and redraw as refreshTotal without the sound, used by the reload on resume.
     */
    private void refreshTotalNoSound() {
        int totals = 0;
        for (OperationScanDetail operationScanDetail : getRightRvList()) {
            totals = totals + operationScanDetail.Quantity;
        }

        // The total view is made visible here too, so the count shows even before any scan.
        mTvTotalText.setVisibility(View.VISIBLE);
        mTvTotalText.setText("扫码合计：" + totals);
        //刷新右侧list
        refreshRecyclerView();
    }

}
