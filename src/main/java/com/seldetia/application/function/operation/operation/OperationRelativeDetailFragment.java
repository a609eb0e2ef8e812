/*
 * Loads the detail rows of one operation item, or of a document related to it, and shows them with
 * a small grid of header label/value pairs above a two-pane nested list. onCreate reads the
 * arguments and picks ItemId, then onReload fetches from the server. The rows go into contentList,
 * which the nested list reads through the InitHelp callbacks, and into the unfiltered
 * contentListCahe; header pairs go to listItems. The product-name search box and the source-type
 * spinner narrow contentList. Two saved signatures collected through RxBus events are uploaded
 * together for ItemId.
 */
package com.seldetia.application.function.operation.operation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.OperationResponse;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.util.ListItem;
import com.seldetia.application.util.ListItemUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.PhotoHelper;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SaveNewScrawlAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.evrorex.ScrawlActivity;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the InitHelp of its own NestedRecyclerView, supplying layouts, the row list and binding
 * callbacks. Both type parameters are RowsBean because the left and right panes show the same
 * rows. It also receives LoadingLayout retry taps through onReload.
 */
public class OperationRelativeDetailFragment extends Fragment implements LoadingLayout.OnReloadListener, InitHelp<OperationRelativeDetail.RowsBean, OperationRelativeDetail.RowsBean> {

    /**
     * Created in initView and added to addViewContainer. It pulls rows through getLeftRvList and
     * getRightRvList, so refreshList only has to notify it after contentList changes.
     */
    private NestedRecyclerView<OperationRelativeDetail.RowsBean, OperationRelativeDetail.RowsBean> nestedRecyclerView;

    protected LinearLayout addViewContainer;

    protected LoadingLayout loadinglayout;
    protected FrameLayout loadinglayoutcontainer;

    /**
     * Built and initialised with the operation in onCreate before the first onReload, which uses
     * it for every server fetch.
     */
    private OperationModel operationModel;

    /**
     * Header label/value pairs backing the header adapter. getListItems clears and refills this
     * same list, so the adapter keeps a valid reference.
     */
    private List<ListItem> listItems = new ArrayList<>();

    /**
     * Created lazily by getAdapter, so a load that finishes before initView still has an adapter
     * to notify.
     */
    private RecyclerView.Adapter adapter;

    private Operation operation;
    /**
     * Id used for every server call, the local scan and detail lookups, and the signature upload.
     * onCreate sets it from OperationItemId, or from Id when OperationItemId is 0.
     */
    int ItemId;
    /**
     * Sum of row Quantity values from the relative_type -1 branch. It is reset before each
     * summation and read through getTotal_Qty.
     */
    private int total_qty = 0;
    /**
     * Taken from the arguments. -1 selects the operation-item detail fetch; any other value is
     * passed to the related-document fetch and chooses the header labels in getListItems.
     */
    private int relative_type = 0;
    /**
     * The first document of the latest related-document result. Its Type is copied onto each of
     * its rows.
     */
    private OperationRelativeDetail operationRelativeDetail;

    /**
     * The rows currently shown, possibly narrowed by a filter. getRightRvList creates it on first
     * use. Search and the spinner replace its contents in place rather than swapping the
     * reference.
     */
    private List<OperationRelativeDetail.RowsBean> contentList;
    /**
     * Unfiltered copy of the last loaded rows. The spinner filters from this copy, so each
     * category choice starts from the full set. Text search filters contentList itself, so a
     * second search only looks within the previous result.
     */
    private List<OperationRelativeDetail.RowsBean> contentListCahe = new ArrayList<>();


    View rootView;//缓存Fragment view
    /**
     * Set true only after the first view has been built. Later onCreateView calls then reuse
     * rootView, and onCreate skips its initial load.
     */
    private boolean isInited = false;//标志位，标志已经初始化完成
    /**
     * Made visible and clickable in initView only when the operation's workflow status is 3.
     */
    protected TextView tvQianShou;

    private EditText edit_query;
    private TextView bt_query;

    /**
     * Holds signature files between the two SaveNewScrawlAction events. It is emptied on
     * FinishAction and after every upload callback, so the next signing starts again with the
     * first signature.
     */
    List<Uploadable> mUploadableList;
    /**
     * Set only when the host is a ShowOperationRelationActivity; otherwise it stays null, which is
     * why the dialog calls check it first.
     */
    ShowOperationRelationActivity mActivity;

    private RecyclerView tv_content;
    private Spinner sp_filtrate;
    private ArrayAdapter<String> arr_adapter;
    private ArrayList<String> data_list;

    /**
     * Scratch list reused by both filters. It is cleared before each pass, and its matches are
     * copied into contentList only when there is at least one.
     */
    private List<OperationRelativeDetail.RowsBean> searchResultList;

    @Override
    public void onAttach(final Activity activity) {
        // The host activity is captured here so later callbacks can show and dismiss its progress
        // dialog and report totals to it.
        super.onAttach(activity);

        if (activity instanceof ShowOperationRelationActivity) {
            mActivity = (ShowOperationRelationActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A FinishAction drops any signature already collected, so an abandoned signing does not
        // leave a first signature waiting.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(action -> {
                    if (null != mUploadableList && mUploadableList.size() > 0) {
                        mUploadableList.clear();
                    }
                });

        /**
         * 监听 保存笔迹 Action
         */
        RxBus.getInstance().toObservable(this, SaveNewScrawlAction.class)
                .subscribe(action -> {
                    // Each saved signature adds the file at the temporary photo path. The first
                    // one, with the list still empty, is stored, the user is prompted for the
                    // receiver's signature, and the handler returns. The second one makes two
                    // files and triggers the upload.
                    if (null == mUploadableList) {
                        mUploadableList = new LinkedList<>();
                    }
                    // A size below 1 means this is the first of the two required signatures.
                    if (mUploadableList.size() < 1) {
                        File scrawlFile = new File(PhotoHelper.getTempFilePath());
                        Uploadable uploadable = new Uploadable(scrawlFile, "signFiles", scrawlFile.getName());
                        mUploadableList.add(uploadable);
                        msgToast("跟台签收功能需2个人签名，现在请接收方签名");
                        return;
                    }
                    File scrawlFile = new File(PhotoHelper.getTempFilePath());
                    Uploadable uploadable = new Uploadable(scrawlFile, "signFiles", scrawlFile.getName());
                    mUploadableList.add(uploadable);
                    // The upload waits 500 ms, then runs on the UI thread so the progress dialog
                    // can be shown from there.
                    RxJavaUtil.doInUIThreadDelay(new UITask<Object>() {
                        @Override
                        public void doInUIThread() {
                            // A failure to show the dialog is only logged, so the upload still
                            // goes ahead.
                            try {
                                if (null != mActivity) {
                                    mActivity.showProgressDialog("提示", "正在提交签名...");
                                }
                            } catch (Exception e) {
                                LogUtil.e("", e);
                            }
                            // The server receives both files under the form field "signFiles",
                            // together with operationItemId set to ItemId.
                            Parameter parameter = new Parameter();
                            parameter.addParams("operationItemId", ItemId);
                            // Each of the three callbacks clears mUploadableList. Whatever the
                            // outcome, the next save is therefore treated as a first signature
                            // again.
                            Api.uploadFiles("api/v2/SClientOperation/OperationForApp/UploadSignFile",
                                    parameter, mUploadableList, new MVPApiListener<OperationResponse>() {
                                        @Override
                                        public void onSuccess(OperationResponse response) {
                                            if (null != mUploadableList && mUploadableList.size() > 0) {
                                                mUploadableList.clear();
                                            }
                                        }

                                        @Override
                                        public void onFail(ErrorResult error) {
                                            msgToast(error.getErrorMsg());
                                            if (null != mUploadableList && mUploadableList.size() > 0) {
                                                mUploadableList.clear();
                                            }
                                        }

                                        @Override
                                        public void parseResponseString(String responseStr) {
                                            // Status 0 in the parsed response shows a success
                                            // toast; any other status shows the server's message.
                                            // Both go through msgToast, which also closes the
                                            // progress dialog.
                                            OperationResponse operationResponse = JSON.parseObject(responseStr, OperationResponse.class);
                                            if (operationResponse.getStatus() == 0) {
                                                msgToast("签名上传成功");
                                            } else {
                                                msgToast(operationResponse.getMsg());
                                            }

                                            if (null != mUploadableList && mUploadableList.size() > 0) {
                                                mUploadableList.clear();
                                            }
                                        }
                                    }, OperationResponse.class, true);
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                });
        // The arguments carry the Operation under "bundle_key" and the relation type under
        // "RELATIVETYPE_BUNDLE_KEY". Bundle.getInt returns 0 when that key is absent.
        Bundle bundle = getArguments();
        operation = bundle.getParcelable("bundle_key");
        // Example: OperationItemId 0 and Id 57 give ItemId 57, while OperationItemId 12 gives
        // ItemId 12 whatever Id holds.
        if (operation.OperationItemId == 0) {
            ItemId = operation.Id;
        } else {
            ItemId = operation.OperationItemId;
        }

        relative_type = bundle.getInt("RELATIVETYPE_BUNDLE_KEY");

        // The model must be initialised before onReload, which calls it straight away.
        operationModel = new OperationModel();
        operationModel.initOperation(operation);
        if (!isInited) {
            // The first load starts before any view exists. refreshList does nothing until
            // nestedRecyclerView and loadinglayout are set, so the rows wait in contentList until
            // onCreateView calls refreshList.
            onReload(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!isInited) {
            // Inflated only once; later onCreateView calls return the same rootView.
            rootView = inflater.inflate(R.layout.fragment_outstorage, container, false);
            initView(rootView);
            // If the view already has a parent it is removed from it, so it can be attached to the
            // new container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Shows rows that an earlier onReload may already have loaded into contentList.
            refreshList();
            isInited = true;
        }
        // This runs on every onCreateView. The spinner listener fires for the initial "所有货品"
        // selection and copies contentListCahe into contentList, which is still empty if the rows
        // have not been loaded yet.
        initSP();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (null != mActivity) {
            // Closes the host's progress dialog when the view goes away, so it does not outlive
            // the view.
            mActivity.dismissProgressDialog();
        }
        super.onDestroyView();
    }

    private void initView(View inflate) {
        loadinglayout = (LoadingLayout) inflate.findViewById(R.id.loadinglayout);
        // Starts in the Success state. With this fragment as the reload listener, a retry from the
        // error state calls onReload.
        loadinglayout.setStatus(LoadingLayout.Success);
        loadinglayout.setOnReloadListener(this);

        loadinglayoutcontainer = (FrameLayout) inflate.findViewById(R.id.loadinglayoutcontainer);
        addViewContainer = (LinearLayout) inflate.findViewById(R.id.addViewContainer);
        tvQianShou = (TextView)inflate.findViewById(R.id.tvQianShou);


        edit_query = (EditText) inflate.findViewById(R.id.edit_query);
        bt_query = (TextView) inflate.findViewById(R.id.bt_query);
        sp_filtrate = (Spinner)inflate.findViewById(R.id.sp_filtrate);

        // An empty query reloads from the server, which restores the full list. Otherwise rows
        // whose ProductName contains the text replace contentList. Example: rows "Screw A" and
        // "Plate B" with query "Screw" leave only "Screw A". If nothing matches, the list stays as
        // it was and a toast is shown.
        bt_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filtrate = edit_query.getText().toString();
                if (TextUtils.isEmpty(filtrate)) {
                    //恢复
                    onReload(null);
                } else {
                    if (searchResultList == null) {
                        searchResultList = new LinkedList<>();
                    } else {
                        searchResultList.clear();
                    }
                    //过滤
                    for (int i = 0; i < contentList.size(); i ++) {
                        if (contentList.get(i).ProductName.contains(filtrate)) {
                            searchResultList.add(contentList.get(i));
                        }
                    }
                    if(searchResultList.size() > 0){
                        contentList.clear();
                        contentList.addAll(searchResultList);
                        refreshList();
                    }else{
                        msgToast("没有匹配到您要的数据");
                    }
                }
            }
        });

        if (isInited) {
            loadinglayoutcontainer.setVisibility(View.VISIBLE);
        } else {
            loadinglayoutcontainer.setVisibility(View.GONE);
        }

        // Returns the adapter an earlier onReload may already have filled, so the column count
        // below reflects the header items present at this moment.
        adapter = getAdapter();

        tv_content = (RecyclerView) inflate.findViewById(R.id.tv_content);

        // Two columns when the header adapter has more than one item, otherwise one. Example: four
        // header pairs give two columns. The count is fixed when the manager is created.
        RecyclerView.LayoutManager layoutManager = new FixBugGridLayoutManager(mActivity, adapter.getItemCount() > 1 ? 2 : 1);
        tv_content.setLayoutManager(layoutManager);
        // Spacing between header cells is 3dp converted to pixels, drawn in the transparent
        // colour.
        tv_content.addItemDecoration(new MyDecoration(mActivity,
                0, R.color.transparent, SystemUtil.dp2px(3)));

        tv_content.setAdapter(adapter);


        // The nested list gets this fragment as its InitHelp and fills addViewContainer.
        nestedRecyclerView = new NestedRecyclerView<>(App.getAppContext(), this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nestedRecyclerView.setLayoutParams(layoutParams);
        addViewContainer.addView(nestedRecyclerView);


        // Only workflow status 3 shows the sign button. Tapping it starts the sender's signature,
        // the first of the two.
        if (operation.getWfStatus() == 3) {
            if (tvQianShou.getVisibility() != View.VISIBLE) {
                tvQianShou.setVisibility(View.VISIBLE);
            }
            tvQianShou.setOnClickListener(v -> gotoScrawlActivity());
        }
    }

    /**
     * Rebuilds the spinner's entries and adapter on every call. Choosing "所有货品" restores
     * contentList from contentListCahe. Any other entry keeps the cached rows whose SourceTypeName
     * contains that entry's text; if none match, contentList is left unchanged and a toast is
     * shown.
     */
    private void initSP() {
        //绑定下拉框
        data_list = new ArrayList<>();
        data_list.add("所有货品");
        data_list.add("跟台货品");
        data_list.add("暂存货品");
        arr_adapter= new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_filtrate.setAdapter(arr_adapter);
        sp_filtrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String select_type = data_list.get(position);
                if ("所有货品".equals(select_type)) {
                    //直接显示所有
                    contentList.clear();
                    contentList.addAll(contentListCahe);
                    refreshList();
                } else {
                    if (searchResultList == null) {
                        searchResultList = new LinkedList<>();
                    } else {
                        searchResultList.clear();
                    }
                    //过滤
                    for (int i = 0; i < contentListCahe.size(); i ++) {
                        if (contentListCahe.get(i).SourceTypeName.contains(select_type)) {
                            searchResultList.add(contentListCahe.get(i));
                        }
                    }
                    if(searchResultList.size() > 0){
                        contentList.clear();
                        contentList.addAll(searchResultList);
                        refreshList();
                    }else{
                        msgToast("没有匹配到您要的数据");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void gotoScrawlActivity() {
        msgToast("跟台签收功能需2个人签名，现在请发出方签名");
        // Opens the drawing screen with a title and a caption that includes today's date. The
        // SaveNewScrawlAction subscription in onCreate counts the signatures that are saved.
        ScrawlActivity.jump("发出方签名", "此签名仅供示例公司跟台签收使用\n签收日期:" + DateUtil.getDateStr(new Date()) + "\n发出方");
    }


    @Override
    public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
        // Supplies no column view list to the nested list.
        return null;
    }

    ////////////////////////////////////
    //通用接口
    @Override
    public boolean forbidAutoSetContentListColor() {
        return false;
    }

    @Override
    public void afterInflaterLeftHead(View inflate) {
        // Tags the left header with "ProductNo"; each left row view gets the same tag in
        // afterLeftViewHolderCreated.
        inflate.setTag("ProductNo");
    }

    @Override
    public void initRightRvHead(View inflate) {
    }

    @Override
    public void afterInflaterMainHead(View inflate) {
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("ProductNo");
    }

    @Override
    public void afterMainViewHolderCreated(ViewHolder holder) {
    }

    @Override
    public int getLeftRvItemLayoutId() {
        // Layout for each left-pane row, which shows only the product number.
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // Layout for each right-pane row; convertRightRvItem fills it.
        return R.layout.fragment_opeation_relative_operationatstage;
    }


    @Override
    public void initLeftRvHead(View inflate) {
        ((TextView) inflate.findViewById(R.id.tv)).setText(StringUtils.getString(R.string.product_no));
    }

    @Override
    public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean singleBoxEntity) {

    }

    @Override
    public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean singleBoxEntity) {
        return false;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean singleBoxEntity) {

    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean singleBoxEntity) {
        return false;
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationRelativeDetail.RowsBean o, int position) {
        // Fields of the row are bound automatically into the view with id container, so this
        // method does no per-field code.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, o);
    }

    @Override
    public void afterAutoConvertContent(ViewHolder holder, OperationRelativeDetail.RowsBean o, int position) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationRelativeDetail.RowsBean o, int position) {
        // The left pane shows only ProductNo, matching the header text set in initLeftRvHead.
        holder.setText(R.id.tv, o.ProductNo);
    }

    @Override
    public void afterAutoConvertLeft(ViewHolder holder, OperationRelativeDetail.RowsBean o, int position) {
    }

    @Override
    public List<OperationRelativeDetail.RowsBean> getLeftRvList() {
        // Both panes get the same list object, so row positions stay aligned and any filter
        // applies to both.
        return getRightRvList();
    }

    @Override
    public List<OperationRelativeDetail.RowsBean> getRightRvList() {
        // Created on first request, so callbacks that run before any load still get a list.
        if (null == contentList) {
            contentList = new ArrayList<>();
        }
        return contentList;
    }

    @Override
    public boolean needDismissLeftRv() {
        return false;
    }


    @Override
    public void onReload(View v) {
        // -1 fetches the operation item's own detail rows; any other value fetches related
        // documents of that type.
        if (relative_type == -1) {
            operationModel.getOperationItemDetailListFromServer(ItemId, new MVPApiListener<OperationRelativeDetail>() {
                @Override
                public void onSuccess(OperationRelativeDetail result) {
                    // The displayed rows and the cache are both replaced with the new rows, which
                    // clears any filter that was active.
                    getRightRvList().clear();
                    getRightRvList().addAll(result.rows);
                    // The header pairs are built from the Operation passed in, not from the
                    // fetched result.
                    getListItems(operation);
                    if (contentListCahe == null) {
                        contentListCahe = new ArrayList<>();
                    }
                    contentListCahe.clear();
                    contentListCahe.addAll(result.rows);
                    refreshList();

                    /**
                     * 在查询该OI的收货明细
                     */
                    List<OperationScanDetail> operationScanDetails = OperationScanDetailDao.findAllByOperationItemId(ItemId);

                    // Builds one local OperationDetail per fetched row by copying its fields,
                    // giving it a fresh random Id and filling ScanQuantity from a matching local
                    // scan record.
                    List<OperationDetail> operationDetails = new ArrayList<>();
                    // Reset so a reload does not add onto the previous total.
                    total_qty = 0;

                    OperationDetail operationDetail;
                    for (OperationRelativeDetail.RowsBean rowsBean : result.rows) {
                        operationDetail = new OperationDetail();
                        operationDetail.BarCode = rowsBean.BarCode;
                        operationDetail.Quantity = rowsBean.Quantity;
                        // Example: rows with quantities 2, 3 and 1 give total_qty 6.
                        total_qty += rowsBean.Quantity;
                        operationDetail.OperationItemId = ItemId;
                        operationDetail.LotNo = rowsBean.LotNo;
                        operationDetail.ProductName = rowsBean.ProductName;
                        operationDetail.ProductNo = rowsBean.ProductNo;
                        operationDetail.ValidDate = rowsBean.ValidDate;
                        operationDetail.Specification = rowsBean.Specification;
                        operationDetail.MarkType = rowsBean.MarkType;
                        operationDetail.TaxRate = rowsBean.TaxRate;
                        operationDetail.SalesTaxRate = rowsBean.SalesTaxRate;
                        operationDetail.Mark = rowsBean.Mark;
                        operationDetail.ServiceName = rowsBean.ServiceName;
                        operationDetail.ServiceId = rowsBean.ServiceId;
                        operationDetail.InDate = rowsBean.InDate;
                        operationDetail.SourceTypeName = rowsBean.SourceTypeName;
                        operationDetail.SourceType = rowsBean.SourceType;
                        operationDetail.UnitCost = rowsBean.UnitCost;
                        operationDetail.Price = rowsBean.Price;
                        operationDetail.AgentId = rowsBean.AgentId;
                        operationDetail.SysBakId = rowsBean.SysBakId;
                        // A new random UUID is assigned on every load, so each reload produces new
                        // Ids for the same rows.
                        operationDetail.Id = UUID.randomUUID().toString();

                        // A scanned record counts as the same product only when all the fields
                        // listed below are equal. A later match overwrites ScanQuantity rather
                        // than adding to it. A null in a compared field matches only another null.
                        if (operationScanDetails != null) {
                            for (OperationScanDetail detail : operationScanDetails) {
                                if (!same(operationDetail.BarCode, detail.BarCode)) {
                                    continue;
                                }
                                if (!same(operationDetail.LotNo, detail.LotNo)) {
                                    continue;
                                }
                                if (!same(operationDetail.ValidDate, detail.ValidDate)) {
                                    continue;
                                }
                                if (!same(operationDetail.Mark, detail.Mark)) {
                                    continue;
                                }
                                if (!same(operationDetail.ServiceId, detail.ServiceId)) {
                                    continue;
                                }
                                if (!same(operationDetail.SourceType, detail.SourceType)) {
                                    continue;
                                }
                                if (!(operationDetail.UnitCost == detail.UnitCost)) {
                                    continue;
                                }
                                if (!same(operationDetail.SysBakId, detail.SysBakId)) {
                                    continue;
                                }
                                if (!same(operationDetail.AgentId, detail.AgentId)) {
                                    continue;
                                }
                                if (!(operationDetail.Price == detail.Price)) {
                                    continue;
                                }
                                if (!same(operationDetail.InDate, detail.InDate)) {
                                    continue;
                                }

                                if (!same(operationDetail.ProductName, detail.ProductName)) {
                                    continue;
                                }
                                if (!same(operationDetail.ProductNo, detail.ProductNo)) {
                                    continue;
                                }
                                if (!(operationDetail.OperationItemId == detail.OperationItemId)) {
                                    continue;
                                }
                                //需要对应这些字段才能算同一商品
                                operationDetail.ScanQuantity = detail.Quantity;
                            }
                        }

                        // Every row is added, matched or not. A row with no matching scan keeps
                        // whatever default ScanQuantity has.
                        operationDetails.add(operationDetail);
                    }

                    // Sorted by OperationDetail's own natural ordering, then handed to the DAO
                    // together with ItemId.
                    Collections.sort(operationDetails);
                    OperationDetailDao.updateOperationDetail(ItemId, operationDetails);
                    // Sends the new total to the host with 0 as the second argument.
                    mActivity.changTotalQty(total_qty, 0);
                }

                @Override
                public void onFail(ErrorResult error) {
                    // A failed fetch shows the error state, whose retry calls onReload, and toasts
                    // the server's message.
                    loadinglayout.setStatus(LoadingLayout.Error);
                    msgToast(error.getErrorMsg());
                }
            });
        } else {
            operationModel.getOperationRelativeDetailList(ItemId, relative_type, new MVPApiListener<List<OperationRelativeDetail>>() {
                @Override
                public void onSuccess(List<OperationRelativeDetail> result) {
                    // An empty or null result returns early and leaves the current rows and header
                    // untouched.
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    getRightRvList().clear();
                    //设置这个单据的key 赋值给子成员  Type
                    operationRelativeDetail = result.get(0);
                    for (OperationRelativeDetail.RowsBean rowsBean : operationRelativeDetail.rows) {
                        rowsBean.Type = operationRelativeDetail.Type;
                    }
                    // Header pairs for this branch come from the document rather than from the
                    // Operation.
                    getListItems(operationRelativeDetail);
                    getRightRvList().addAll(operationRelativeDetail.rows);
                    if (contentListCahe == null) {
                        contentListCahe = new ArrayList<>();
                    }
                    contentListCahe.clear();
                    contentListCahe.addAll(operationRelativeDetail.rows);
                    refreshList();


                }

                @Override
                public void onFail(ErrorResult error) {
                    loadinglayout.setStatus(LoadingLayout.Error);
                    msgToast(error.getErrorMsg());
                }
            });
        }
    }

    public int getTotal_Qty() {
        // Returns the total from the last successful relative_type -1 load; it stays 0 until such
        // a load and for every other type.
        return total_qty;
    }

    private static boolean same(Object a, Object b) {
        // Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
        return a == null ? b == null : a.equals(b);
    }

    private void getListItems(Object object) {
        // Maps field names to display labels for the current relative_type. A type not listed in
        // the switch leaves the map empty. ListItemUtil turns the object and map into label/value
        // pairs, which replace listItems in place before the header adapter is notified.
        Map<String, String> titleNameMap = new HashMap<>();
        switch (relative_type) {
            //单据类型：0出库，1入库，100手术单，-1跟台
            case 0:
                titleNameMap.put("Type", "类型:");
                titleNameMap.put("StatusName", "状态:");
                titleNameMap.put("Operator", "出库人:");
                titleNameMap.put("CreateTime", "单据时间:");
                break;
            case 1:
                titleNameMap.put("Type", "类型:");
                titleNameMap.put("StatusName", "状态:");
                titleNameMap.put("Operator", "入库人:");
                titleNameMap.put("CreateTime", "单据时间:");
                break;
            case 100:
                //手术单 单据
                titleNameMap.put("HospitalName", "医院:");
                titleNameMap.put("HospitalPersonName", "医生:");
                titleNameMap.put("Type", "类型:");
                titleNameMap.put("StatusName", "状态:");
                titleNameMap.put("CreateTime", "单据时间:");
                break;
            case -1:
                //跟台暂存货品 单据
                titleNameMap.put("Code", "跟台单号:");
                break;
        }
        listItems.clear();
        listItems.addAll(ListItemUtil.getListItemListByObject(object, titleNameMap));
        getAdapter().notifyDataSetChanged();
    }


    private RecyclerView.Adapter getAdapter() {
        // Created on first call with the same listItems list, whether that call comes from
        // initView or from an earlier getListItems.
        if (adapter == null) {
            adapter = new CommonAdapter<ListItem>(App.getAppContext(), R.layout.item_listitem, listItems) {
                @Override
                protected void convert(ViewHolder holder, ListItem listItem, int position) {
                    holder.setText(R.id.titleName, listItem.getTitleName());
                    holder.setText(R.id.value, listItem.getValue());
                }
            };
        }
        return adapter;
    }

    private void refreshList() {
        // Does nothing until both views exist. An empty list hides the nested list and shows the
        // Empty state; otherwise the list is shown with the Success state.
        if (null != nestedRecyclerView && null != loadinglayout) {
            nestedRecyclerView.notifyDataSetChanged();
            if (nestedRecyclerView.getItemCount() <= 0) {
                nestedRecyclerView.setVisibility(View.INVISIBLE);
                loadinglayout.setStatus(LoadingLayout.Empty);
            } else {
                if (nestedRecyclerView.getVisibility() != View.VISIBLE) {
                    nestedRecyclerView.setVisibility(View.VISIBLE);
                }
                loadinglayout.setStatus(LoadingLayout.Success);
            }
        }
    }


    public void msgToast(final String msg) {
        // Runs on the UI thread so it can be called from network callbacks. It also closes the
        // host's progress dialog, which is how the signature upload's dialog closes whenever a
        // toast is shown.
        RxJavaUtil.doInUIThread(new UITask<String>(msg) {
            @Override
            public void doInUIThread() {
                if (null != mActivity) {
                    mActivity.dismissProgressDialog();
                }
                ToastUtils.showShort(msg);
            }
        });
    }


}
