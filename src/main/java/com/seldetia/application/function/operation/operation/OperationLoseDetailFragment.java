/*
 * Shows one operation's remaining goods and its lose records, and lets the user act on those
 * records through long-press menus. onCreate and onResume both call initNet, which sends two
 * requests. The first sums the remaining rows into tv_content and binds them to
 * lv_allcating_out_list. The second loads the records through OperationModel into an
 * ExpandableListView backed by MyExpandableAdapter2; each group's single child is a
 * NestedRecyclerView of product details. Menu entries call the submit, delete and quantity-update
 * methods, and each of these calls initNet again on success. groupId and childId are shared
 * between the group long-press handler and the menu callbacks it creates.
 */
package com.seldetia.application.function.operation.operation;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.operationlose.OperationLoseDetailResult;
import com.seldetia.application.bean.parameters.OperationAtStageUpdate;
import com.seldetia.application.function.operation.adapter.OperationLoseDetailAdapter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.weavey.loading.lib.LoadingLayout;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Must be created with an arguments bundle holding a Parcelable Operation under "bundle_key".
 * onCreate reads it unconditionally, and every request is keyed by its Id.
 */
public class OperationLoseDetailFragment extends Fragment {

    /**
     * Horizontal area that the rl_arrow toggle shows or hides; it is only made visible once
     * lv_allcating_out_list has an adapter.
     */
    private HorizontalScrollView lv_lose_detaile;
    private AppCompatImageView iv_arrow;
    private TextView tv_content;
    /**
     * Remaining-goods rows from the latest LeftDetails response; each successful response replaces
     * the list.
     */
    private List<OperationLoseDetailResult.RowsBean> rows;
    private OperationLoseDetailAdapter operationLoseDetailAdapter;
    /**
     * True while the remaining-goods area is expanded and the arrow points down. Each tap on
     * rl_arrow flips it.
     */
    private boolean flag = false;
    private Operation operation;
    private ListView lv_allcating_out_list;
    private RelativeLayout rl_arrow;
    /**
     * Sum of Quantity over every detail of every record in the latest response. It is reset to 0
     * before each sum, so refreshes do not accumulate. Example: records with detail quantities {3,
     * 0} and {5} give 8.
     */
    private int total_Qty = 0;
    private ExpandableListView expandable;
    protected LoadingLayout loadinglayout;
    /**
     * Records from the latest response, cleared and refilled on each success. initSubmit and
     * initPreview index into this field. The group long-press menu uses the callback's own list
     * instead, which holds the same elements after the refill.
     */
    private List<OperationRelativeDetail> operationRelativeDetails = new CopyOnWriteArrayList<>();
    private OperationModel operationModel;
    private View rootView;
    /**
     * Group index of the row last long-pressed. The handler resets it to -1, and menu callbacks
     * read it when an entry is tapped, not when the menu is built.
     */
    private int groupId;
    /**
     * Child index of the row last long-pressed, or -1 for a group row. The group menu is only
     * shown while this stays -1.
     */
    private int childId;

    public OperationLoseDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() has to be non-null here; a missing bundle or key fails before any request
        // is made.
        operation = getArguments().getParcelable("bundle_key");
        operationModel = new OperationModel();
        // The model is given the operation before initNet uses it for the relative-detail request.
        operationModel.initOperation(operation);
        // The responses write into views bound in onCreateView. Because onResume also calls
        // initNet, the first display sends both requests twice.
        initNet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A root kept from an earlier view creation is detached from its old parent; a new root is
        // then inflated and replaces it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_operation_lose_detail, container, false);
        lv_lose_detaile = rootView.findViewById(R.id.lv_lose_detaile);
        iv_arrow = rootView.findViewById(R.id.iv_arrow);
        tv_content = rootView.findViewById(R.id.tv_content);
        rl_arrow = rootView.findViewById(R.id.rl_arrow);
        lv_allcating_out_list = rootView.findViewById(R.id.lv_allcating_out_list);
        expandable = rootView.findViewById(R.id.expandable);
        loadinglayout = rootView.findViewById(R.id.loadinglayout);
        // Listeners are attached only after all the views above are found, because the toggle
        // reads lv_lose_detaile, iv_arrow and lv_allcating_out_list.
        initOnlinsener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume. This picks up changes made in OperationLoseAddDetaileActivity
        // or OperationLosePhotoActivity, which the group menu starts.
        initNet();
    }

    private void initNet() {
        Parameter parameter = new Parameter();
        parameter.addParams("operationItemId", operation.Id);
        // GET keyed by operationItemId. The response rows are both summed and listed.
        Api.get("api/Operation/LoseProduct/LeftDetails", parameter, new MVPApiListener<OperationLoseDetailResult>() {
            @Override
            public void onSuccess(OperationLoseDetailResult result) {
                rows = result.getRows();
                int remainingQuantity = 0;
                // Adds up the Quantity of every row. Example: rows of 2, 0 and 4 set the text to a
                // total of 6.
                for (int i = 0; i < rows.size(); i++) {
                    remainingQuantity += rows.get(i).getQuantity();
                }
                tv_content.setText("剩余货品合计：" + remainingQuantity);
                // The adapter is set only for a positive total. When no response has set one, the
                // rl_arrow toggle keeps lv_lose_detaile hidden.
                if (remainingQuantity > 0) {
                    operationLoseDetailAdapter = new OperationLoseDetailAdapter(getActivity(), 1, rows);
                    lv_allcating_out_list.setAdapter(operationLoseDetailAdapter);
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                ToastUtils.showShort(result.getErrorMsg());
            }
        }, OperationLoseDetailResult.class);
        // Loads the lose records of this operation through OperationModel, passing 0 as its second
        // argument.
        operationModel.getOperationRelativeDetailList1(operation.Id, 0, new MVPApiListener<List<OperationRelativeDetail>>() {
                    @Override
                    public void onSuccess(final List<OperationRelativeDetail> operationRelativeDetails) {
                        // An empty list switches loadinglayout to its empty state, and any records
                        // switch it to success. The adapter is still rebuilt in both cases.
                        if (operationRelativeDetails.isEmpty()) {
                            loadinglayout.setStatus(LoadingLayout.Empty);
                        } else {
                            loadinglayout.setStatus(LoadingLayout.Success);
                        }
                        // Reset before summing, so the total reflects only this response. The sum
                        // runs before zero-quantity details are removed, but those add nothing
                        // anyway.
                        total_Qty = 0;
                        for (OperationRelativeDetail itemBean : operationRelativeDetails) {
                            for (OperationRelativeDetail.DetailsBean detailsbean : itemBean.details) {
                                total_Qty += detailsbean.Quantity;
                            }
                        }
                        // Clears the field list now and refills it after filtering, so initSubmit
                        // reads filtered records.
                        OperationLoseDetailFragment.this.operationRelativeDetails.clear();
                        // Iterating a copy keeps the loops independent of changes to the
                        // callback's list.
                        CopyOnWriteArrayList<OperationRelativeDetail> objects = new CopyOnWriteArrayList<>(operationRelativeDetails);
                        // First pass: collects each record's zero-quantity details into its
                        // quantityZero1 list. Removing them inside this index loop would shift the
                        // remaining indexes.
                        for (OperationRelativeDetail operationRelativeDetail : objects) {
                            for (int i = 0; i < operationRelativeDetail.details.size(); i++) {
                                OperationRelativeDetail.DetailsBean detail = operationRelativeDetail.details.get(i);
                                if (detail.Quantity == 0) {
                                    operationRelativeDetail.quantityZero1.add(detail);
                                }
                            }
                        }
                        // Second pass: removes the collected details. Example: quantities [3, 0,
                        // 5] become [3, 5]. A record whose only detail is 0 ends with no details,
                        // so getChildrenCount gives it no child row.
                        for (OperationRelativeDetail operationRelativeDetail : objects) {
                            operationRelativeDetail.details.removeAll(operationRelativeDetail.quantityZero1);
                        }
                        // The field now holds the same record objects that the adapter and the
                        // long-press menu use.
                        OperationLoseDetailFragment.this.operationRelativeDetails.addAll(operationRelativeDetails);
                        // A new adapter is built for each response, so refreshed data reaches the
                        // list by replacing the adapter.
                        MyExpandableAdapter2 adapter = new MyExpandableAdapter2(operationRelativeDetails, getActivity());
                        expandable.setAdapter(adapter);
                        // A null indicator removes the default expand arrow from group rows.
                        expandable.setGroupIndicator(null);
                        expandable.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                                groupId = -1;
                                childId = -1;
                                // Converts the flat list position into a packed position. Its type
                                // tells a group row from a child row.
                                long packedPosition = expandable.getExpandableListPosition(position);
                                int itemType = ExpandableListView.getPackedPositionType(packedPosition);
                                switch (itemType) {
                                    case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
                                        groupId = ExpandableListView.getPackedPositionGroup(packedPosition);
                                        break;
                                    case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                                        groupId = ExpandableListView.getPackedPositionGroup(packedPosition);
                                        childId = ExpandableListView.getPackedPositionChild(packedPosition);
                                        break;
                                }
                                // Only a group row gets a menu here. A long press on a child row
                                // shows nothing at this level but is still consumed by returning
                                // true; detail rows get their own menu in onContentItemLongClick.
                                if (childId == -1) {
                                    List<LongClickFunction> longClickFunctions = new ArrayList<>();
                                    // WfStatus "0", "-1" and "-2" (-1 + "" is "-1") unlock delete,
                                    // add goods, upload and submit. The same three values colour a
                                    // group row blue in getGroupView. Any status gets the preview
                                    // entry.
                                    if ("0".equals(operationRelativeDetails.get(groupId).WfStatus) || (-1 + "").equals(operationRelativeDetails.get(groupId).WfStatus) || (-2 + "").equals(operationRelativeDetails.get(groupId).WfStatus)) {
                                        longClickFunctions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Passes the callback's list and the groupId as it
                                                // stands when the entry is tapped.
                                                initDelete(operationRelativeDetails, groupId);
                                            }
                                        }));
                                        longClickFunctions.add(new LongClickFunction(1, "加货", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the add-goods screen with the operation Id,
                                                // the record Id, CompanyId and ServiceId. onResume
                                                // reloads the lists when the user returns.
                                                Intent intent = new Intent(getActivity(), OperationLoseAddDetaileActivity.class);
                                                intent.putExtra("id", operation.Id);
                                                intent.putExtra("detailId", operationRelativeDetails.get(groupId).Id);
                                                intent.putExtra("CompanyId", operation.CompanyId);
                                                intent.putExtra("ServiceId", operation.ServiceId);
                                                startActivity(intent);
                                            }
                                        }));
                                        longClickFunctions.add(new LongClickFunction(1, "上传", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the photo screen for the pressed record,
                                                // identified only by its Id.
                                                Intent intent = new Intent(getActivity(), OperationLosePhotoActivity.class);
                                                intent.putExtra("detailId", operationRelativeDetails.get(groupId).Id);
                                                startActivity(intent);
                                            }
                                        }));
                                        longClickFunctions.add(new LongClickFunction(1, "提交", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Submits the pressed record; initSubmit reads the
                                                // record from the field list at this index.
                                                initSubmit(groupId);
                                            }
                                        }));
                                    }
                                    longClickFunctions.add(new LongClickFunction(1, "预览", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            initPreview(groupId);
                                        }
                                    }));
                                    // The popup is anchored to the pressed row view, with the
                                    // entries collected above.
                                    LongClickShowPop longClickShowPop = new LongClickShowPop(getActivity(), longClickFunctions);
                                    LongClickShowPop.showPopWindows(longClickShowPop, view);
                                }
                                // Returning true consumes every long press, so no click follows
                                // it.
                                return true;
                            }
                        });
                        // Loops over getCount(), which counts visible rows (groups plus expanded
                        // children), so the loop reaches every group index. Each group other than
                        // groupPosition is collapsed.
                        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            //保证每次只展开一个ExpandableListView
                            @Override
                            public void onGroupExpand(int groupPosition) {
                                //循环遍历父列表
                                for (int i = 0; i < expandable.getCount(); i++) {
                                    //如果点击的展开父列表与当前的父列表索引相同则跳过
                                    if (groupPosition == i) {
                                        // Skipping the group just expanded keeps it open while the
                                        // others close.
                                        continue;
                                    }
                                    //关闭其他所有的父列表
                                    expandable.collapseGroup(i);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        ToastUtils.showShort(result.getErrorMsg());
                    }
                }
        );
    }

    /**
     * Total from the most recent relative-detail response. It is 0 until the first one arrives.
     */
    public int getTotal_Qty() {
        return total_Qty;
    }


    /**
     * Posts the record's Id as loseProductId. A success toasts the server message and reloads both
     * lists; a failure only toasts.
     */
    private void initSubmit(final int groupId) {
        Parameter parameter = new Parameter();
        // Indexes the field list, which has to still hold groupId entries when the menu entry is
        // tapped.
        parameter.addParams("loseProductId", operationRelativeDetails.get(groupId).Id);
        Api.post("api/Operation/LoseProduct/Submit", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                ToastUtils.showShort(result.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult result) {
                ToastUtils.showShort(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }


    /**
     * Deletes one product detail by its Id, then reloads on success so the nested list and totals
     * match the server.
     */
    private void initDetailDele(int id) {
        Parameter parameter = new Parameter();
        parameter.addParams("loseProductDetailId", id);
        Api.post("api/Operation/LoseProduct/Detail/Delete", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                ToastUtils.showShort(result.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult result) {
                ToastUtils.showShort(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    /**
     * Sends a single-detail quantity update as a JSON body built with Gson from
     * OperationAtStageUpdate. It reloads after both success and failure.
     */
    private void initSave(int id, int quality, String Mark, String ServiceId) {
        OperationAtStageUpdate operationAtStageUpdate = new OperationAtStageUpdate();
        List<OperationAtStageUpdate.DetailsBean> detailsBeanArrayList = new ArrayList<>();
        OperationAtStageUpdate.DetailsBean detailsBean = new OperationAtStageUpdate.DetailsBean();
        detailsBean.setId(id);
        detailsBean.setQuantity(quality);
        // Mark and ServiceId arrive as strings and must parse as ints. A non-numeric value throws
        // before the request is sent.
        detailsBean.setMark(Integer.parseInt(Mark));
        detailsBean.setServiceId(Integer.parseInt(ServiceId));
        detailsBeanArrayList.add(detailsBean);
        operationAtStageUpdate.setDetails(detailsBeanArrayList);
        Api.postJsonStr("api/Operation/LoseProduct/UpdateQuantity", new Gson().toJson(operationAtStageUpdate), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                ToastUtils.showShort(result.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult result) {
                ToastUtils.showShort(result.getErrorMsg());
                // Reloading on failure replaces local Quantity edits with the server's values.
                initNet();
            }
        }, BaseSuccessResult.class);
    }

    private void initPreview(int groupId) {
        Parameter parameter = new Parameter();
        parameter.addParams("loseProductId", operationRelativeDetails.get(groupId).Id);
    }

    /**
     * Takes the list explicitly, so the group menu passes the same list it used to build the
     * entry.
     */
    private void initDelete(final List<OperationRelativeDetail> operationRelativeDetails, int groupId) {
        Parameter parameter = new Parameter();
        parameter.addParams("loseProductId", operationRelativeDetails.get(groupId).Id);
        Api.post("api/Operation/LoseProduct/LoseList/Delete", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                ToastUtils.showShort(result.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult result) {
                ToastUtils.showShort(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }


    /**
     * rl_arrow toggles the remaining-goods area and the arrow image together, driven by flag.
     */
    private void initOnlinsener() {
        rl_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    lv_lose_detaile.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.arrow_right_black);
                    flag = false;
                } else {
                    // The area opens only once a LeftDetails response with a positive total has
                    // set an adapter. The arrow and flag still change either way.
                    if (lv_allcating_out_list.getAdapter() != null) {
                        lv_lose_detaile.setVisibility(View.VISIBLE);
                    }
                    iv_arrow.setImageResource(R.drawable.arrow_down_black);
                    flag = true;
                }
            }
        });
    }

    /**
     * Gives each record one group row and, when it has details, exactly one child row. That child
     * is a NestedRecyclerView listing all the record's details, with product numbers on the left
     * and editable quantities on the right.
     */
    public class MyExpandableAdapter2 extends BaseExpandableListAdapter implements ExpandableListAdapter {
        int groupPosition;
        List<OperationRelativeDetail> operationRelativeDetails;
        public Context context;

        MyExpandableAdapter2(List<OperationRelativeDetail> operationRelativeDetails, Context context) {
            this.operationRelativeDetails = operationRelativeDetails;
            this.context = context;
        }


        @Override
        public int getGroupCount() {
            return operationRelativeDetails.size();
        }

        /**
         * With zero-quantity details removed in initNet, a record left with none has no child to
         * expand.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // All details of a group are shown in a single nested child view
            return (operationRelativeDetails.get(groupPosition).details.size() > 0) ? 1 : 0;
        }

        @Override
        public OperationRelativeDetail getGroup(int groupPosition) {
            return operationRelativeDetails.get(groupPosition);
        }

        /**
         * Indexes details by childPosition. Since each group has at most child 0, this yields the
         * first detail.
         */
        @Override
        public OperationRelativeDetail.DetailsBean getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).details.get(childPosition);
        }

        /**
         * Every group and child id is 0, and hasStableIds returns false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses convertView and its ChildHolder tag when given one. The background colour follows
         * WfStatus: "1" or "2" red, "0", "-1" or "-2" blue, anything else green.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final OperationRelativeDetail operationRelativeDetail = getGroup(groupPosition);
            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_operation_lose, parent, false);
                holder = new ChildHolder();
                holder.ll_background = convertView.findViewById(R.id.ll_background);
                holder.tv_salesman = convertView.findViewById(R.id.tv_salesman);
                holder.tv_valideDate = convertView.findViewById(R.id.tv_valideDate);
                holder.tv_status = convertView.findViewById(R.id.tv_status);
                holder.tv_conductor = convertView.findViewById(R.id.tv_conductor);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Text fields are filled straight from the record: service user name, handle time,
            // status name and handle user name.
            if (operationRelativeDetail != null) {
                String wfStatus = operationRelativeDetail.WfStatus;
                if ("1".equals(wfStatus) || "2".equals(wfStatus)) {
                    holder.ll_background.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                } else if ("0".equals(wfStatus) || (-1 + "").equals(wfStatus) || (-2 + "").equals(wfStatus)) {
                    holder.ll_background.setBackgroundColor(ContextCompat.getColor(context, R.color.md_material_blue_600));
                } else {
                    holder.ll_background.setBackgroundColor(ContextCompat.getColor(context, R.color.green_radio));
                }
                holder.tv_salesman.setText(operationRelativeDetail.ServeiceUserTrueName);
                holder.tv_valideDate.setText(operationRelativeDetail.HandleTime);
                holder.tv_status.setText(operationRelativeDetail.StatusName);
                holder.tv_conductor.setText(operationRelativeDetail.HandleUserTrueName);
            }
            return convertView;
        }

        /**
         * Builds a new NestedRecyclerView on each call and ignores convertView. Both columns read
         * rowsBeanList, this group's filtered details.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final List<OperationRelativeDetail.DetailsBean> rowsBeanList = getGroup(groupPosition).details;
            if (rowsBeanList.isEmpty()) {
                return null;
            } else {
                this.groupPosition = groupPosition;
                // The nested view is created with the application context; menus use getActivity()
                // instead.
                NestedRecyclerView recyclerView = new NestedRecyclerView<>(App.getAppContext(), new InitHelp<OperationRelativeDetail.DetailsBean, OperationRelativeDetail.DetailsBean>() {
                    @Override
                    public boolean forbidAutoSetContentListColor() {
                        return false;
                    }


                    @Override
                    public int getLeftRvItemLayoutId() {
                        return R.layout.item_singlebox;
                    }

                    @Override
                    public int getRightRvItemLayoutId() {
                        return R.layout.fragment_opeation_lose_operationatstage;
                    }

                    @Override
                    public void afterAutoConvertContent(ViewHolder holder, OperationRelativeDetail.DetailsBean data, int pos) {

                    }

                    @Override
                    public void afterLeftViewHolderCreated(ViewHolder viewHolder) {
                        // The left rows and the left header both carry the tag "ProductNo".
                        viewHolder.getConvertView().setTag("ProductNo");
                    }

                    @Override
                    public void afterMainViewHolderCreated(ViewHolder viewHolder) {

                    }

                    @Override
                    public void afterInflaterLeftHead(View headView) {
                        headView.setTag("ProductNo");
                    }

                    @Override
                    public void afterAutoConvertLeft(ViewHolder holder, OperationRelativeDetail.DetailsBean bean, int pos) {

                    }

                    @Override
                    public void afterInflaterMainHead(View headView) {

                    }

                    @Override
                    public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                        return null;
                    }

                    @Override
                    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, final OperationRelativeDetail.DetailsBean detailsBean) {

                    }

                    // The menu is built when a detail row is long-pressed. Its status check uses
                    // the group captured by this getChildView call.
                    @Override
                    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, final OperationRelativeDetail.DetailsBean detailsBean) {
                        List<LongClickFunction> longClickFunctions = new ArrayList<>();
                        // groupPosition here is the captured getChildView parameter, which shadows
                        // the adapter field. operationRelativeDetails is the adapter's own list.
                        String wfStatus = operationRelativeDetails.get(groupPosition).WfStatus;
                        // Delete, edit and save appear only for statuses "0", "-1" and "-2"; other
                        // statuses open the popup with no entries.
                        if ("0".equals(wfStatus) || (-1 + "").equals(wfStatus) || (-2 + "").equals(wfStatus)) {
                            longClickFunctions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initDetailDele(detailsBean.Id);
                                }
                            }));
                            longClickFunctions.add(new LongClickFunction(1, "编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }));
                            longClickFunctions.add(new LongClickFunction(1, "保存", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the detail's current Quantity. That value may already
                                    // hold a local change made through the quantity cell in
                                    // convertRightRvItem.
                                    initSave(detailsBean.Id, detailsBean.Quantity, detailsBean.Mark, detailsBean.ServiceId);
                                }
                            }));
                        }
                        LongClickShowPop longClickShowPop = new LongClickShowPop(getActivity(), longClickFunctions);
                        LongClickShowPop.showPopWindows(longClickShowPop, view);
                        return true;
                    }

                    @Override
                    public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.DetailsBean detailsBean) {

                    }

                    @Override
                    public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.DetailsBean detailsBean) {
                        return false;
                    }

                    @Override
                    public void initLeftRvHead(View headView) {
                        TextView textView1 = headView.findViewById(R.id.tv);
                        textView1.setText(StringUtils.getString(R.string.product_no));
                    }


                    @Override
                    public void initRightRvHead(View headView) {
                        ClickChangeQuantityView clickChangeQuantityView = headView.findViewById(R.id.tv6);
                        clickChangeQuantityView.setText(StringUtils.getString(R.string.quantity));
                    }

                    // The left column uses the same list as the right, so product numbers line up
                    // with their quantity rows.
                    @Override
                    public List<OperationRelativeDetail.DetailsBean> getLeftRvList() {
                        return getRightRvList();
                    }

                    @Override
                    public List<OperationRelativeDetail.DetailsBean> getRightRvList() {
                        return rowsBeanList;
                    }

                    @Override
                    public void convertRightRvItem(final ViewHolder holder, OperationRelativeDetail.DetailsBean data, int pos) {
                        // ViewUtil fills the row's container from the detail. The quantity cell is
                        // then set from Quantity.
                        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, data);
                        ClickChangeQuantityView clickChangeQuantityView = holder.getView(R.id.tv6);
                        clickChangeQuantityView.setText(String.valueOf(data.Quantity));
                        // The quantity control is limited to a minimum of 0.
                        clickChangeQuantityView.setMinQuantity(0.0);
                        clickChangeQuantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                            @Override
                            public void onQuantityChanged(String quantity) {
                                // Uses the holder's current adapter position, not pos, so a
                                // recycled holder writes to the row it now shows. Example:
                                // changing row 1 to "4" sets rowsBeanList.get(1).Quantity to 4 in
                                // memory only; total_Qty is unchanged until a save and reload.
                                int adapterPosition = holder.getAdapterPosition();
                                getRightRvList().get(adapterPosition).Quantity = Integer.parseInt(quantity);
                            }
                        });
                    }

                    @Override
                    public void convertLeftRvItem(ViewHolder holder, OperationRelativeDetail.DetailsBean data, int pos) {
                        holder.setText(R.id.tv, data.ProductNo);
                    }

                    @Override
                    public boolean needDismissLeftRv() {
                        return false;
                    }


                });
                // Refreshes the nested lists after construction, before the view is returned as
                // the child row.
                recyclerView.notifyDataSetChanged();
                return recyclerView;
            }
        }

        /**
         * Child rows report as selectable, so the nested view can receive touches.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        /**
         * Caches the group row's views and is stored as that row's tag for reuse.
         */
        private class ChildHolder {
            LinearLayout ll_background;
            TextView tv_salesman;
            TextView tv_valideDate;
            TextView tv_status;
            TextView tv_conductor;
        }

        /**
         * The empty state is shown through loadinglayout in initNet rather than through this
         * method.
         */
        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        /**
         * Combined ids are 0, like the plain group and child ids above.
         */
        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        /**
         * New data reaches the list by setting a new adapter in initNet, not through observers.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        /**
         * All rows report as enabled, so any group or child can take the long press handled in
         * initNet.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }
    }


}
