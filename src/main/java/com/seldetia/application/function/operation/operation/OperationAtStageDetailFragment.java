/*
 * Shows the bills related to one operation item as an expandable list, where each group is one
 * OperationRelativeDetail and expanding it shows one table of its product rows. onCreate reads the
 * Operation and relation type from the arguments and starts the first load through OperationModel,
 * and onCreateView builds the root view once and reuses it later. Every load goes through onReload
 * and rebuilds the adapter from fresh data: the first load, the retry button, an RxBus update and
 * a finished delete. A long press on a group whose status is "0" offers delete and, when the group
 * is editable, the edit screen.
 */
package com.seldetia.application.function.operation.operation;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.weavey.loading.lib.LoadingLayout;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Implements OnReloadListener so the loading layout's retry action calls onReload.
 */
public class OperationAtStageDetailFragment extends Fragment implements LoadingLayout.OnReloadListener {
    private OperationModel operationModel;
    protected LoadingLayout loadinglayout;
    protected LinearLayout loadinglayoutcontainer;
    private ExpandableListView expandable;
    private RecyclerView rv_title;
    private ExpandableListAdapter adapter;
    View rootView;
    /**
     * Set only when the host is ShowOperationRelationActivity, otherwise null; it is the context
     * JumpUtil gets when the edit screen is opened.
     */
    private ShowOperationRelationActivity mActivity;
    private Operation operation;
    /**
     * Operation item whose relations are loaded and whose local scan details are cleared after a
     * delete.
     */
    private int ItemId;
    /**
     * Relation type passed to the model; -1 makes onReload do nothing.
     */
    private int relative_type = 0;
    /**
     * Holds the groups of the last successful load, cleared and refilled each time; the adapter is
     * given the callback's list itself, not this field.
     */
    private List<OperationRelativeDetail> operationRelativeDetails = new CopyOnWriteArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ShowOperationRelationActivity) {
            mActivity = (ShowOperationRelationActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The Operation must be present under "bundle_key", since it is dereferenced right away.
        operation = arguments.getParcelable("bundle_key");
        // When OperationItemId is 0 the operation's own Id is used instead, e.g. OperationItemId 0
        // and Id 57 give ItemId 57.
        if (operation.OperationItemId == 0) {
            ItemId = operation.Id;
        } else {
            ItemId = operation.OperationItemId;
        }
        // getInt yields 0 when the key is missing, the same as the field's initial value.
        relative_type = arguments.getInt("RELATIVETYPE_BUNDLE_KEY");

        operationModel = new OperationModel();
        operationModel.initOperation(operation);
        // isInited only turns true in onCreateView, so a fresh instance always starts this load
        // here; its callbacks use loadinglayout and expandable, which initView assigns once the
        // view is created.
        if (!isInited) {
            onReload(null);
        }
        // Any UpdateListAction flagged OPERATIONATSTAGEDETAIL reloads the list; other flags are
        // ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            if (action.getFlag() == UpdateListAction.OPERATIONATSTAGEDETAIL) {
                onReload(null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 防止重复创建view
        if (rootView != null) {
            // A reused root view may still be attached to the previous container, and adding a
            // view that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflation happens once per instance; isInited records that initView has run.
            if (!isInited) {
                rootView = inflater.inflate(R.layout.fragment_operation_detail, container, false);
                initView(rootView);
                isInited = true;
            }
        }
        return rootView;
    }

    private void initView(View mView) {
        loadinglayout = mView.findViewById(R.id.loadinglayout);
        // Starts in Success so the content area shows until a load reports Empty or Error.
        loadinglayout.setStatus(LoadingLayout.Success);
        loadinglayout.setOnReloadListener(this);


        loadinglayoutcontainer = mView.findViewById(R.id.loadinglayoutcontainer);
        if (isInited) {
            loadinglayoutcontainer.setVisibility(View.VISIBLE);
        }


        expandable = mView.findViewById(R.id.expandable);
    }

    private boolean isInited = false;

    @Override
    public void onReload(View v) {
        // A relation type of -1 suppresses loading entirely, leaving the view as it was.
        if (relative_type != -1) {
            operationModel.getOperationRelativeDetailList(ItemId, relative_type, new MVPApiListener<List<OperationRelativeDetail>>() {
                @Override
                public void onSuccess(List<OperationRelativeDetail> data) {
                    // An empty result switches the layout to its empty state, but an adapter with
                    // no groups is still installed below.
                    if (data.isEmpty()) {
                        loadinglayout.setStatus(LoadingLayout.Empty);
                    } else {
                        loadinglayout.setStatus(LoadingLayout.Success);
                    }

                    // Sums every row's Quantity across all groups and copies each group's Type
                    // onto its rows; e.g. groups with row quantities [2, 0] and [3] give 5.
                    int total_Qty = 0;
                    for (OperationRelativeDetail operationRelativeDetail : data) {
                        for (OperationRelativeDetail.RowsBean row : operationRelativeDetail.rows) {
                            row.Type = operationRelativeDetail.Type;
                            total_Qty += row.Quantity;
                        }
                    }
                    total_Qty1 = total_Qty;

                    // The copy holds the same group objects as data, so the removals below change
                    // the groups that data and the adapter see.
                    operationRelativeDetails.clear();
                    CopyOnWriteArrayList<OperationRelativeDetail> copy = new CopyOnWriteArrayList<>(data);
                    for (OperationRelativeDetail ordr : copy) {
                        // Zero-quantity rows are collected first and removed in a second pass, so
                        // no row is skipped while indexing; e.g. quantities [2, 0, 5] leave
                        // quantityZero holding the 0 row and rows as [2, 5].
                        for (int i = 0; i < ordr.rows.size(); i++) {
                            OperationRelativeDetail.RowsBean row = ordr.rows.get(i);
                            if (row.Quantity == 0) {
                                ordr.quantityZero.add(row);
                            }
                        }
                    }

                    for (OperationRelativeDetail operationRelativeDetail : copy) {
                        // removeAll drops each row equal to one in quantityZero, so a group whose
                        // rows were all zero ends with no rows and no child table.
                        operationRelativeDetail.rows.removeAll(operationRelativeDetail.quantityZero);
                    }

                    operationRelativeDetails.addAll(data);
                    // A new adapter is built on every load because MyExpandableAdapter keeps no
                    // data-set observers and cannot tell the list that its data changed.
                    adapter = new MyExpandableAdapter(data);
                    expandable.setGroupIndicator(null);//去掉默认箭头
                    // Returning false leaves child clicks unhandled.
                    expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            return false;
                        }
                    });
                    expandable.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // groupId is a field, so the popup's click handlers read it only when
                            // clicked and act on the group of the most recent long press.
                            groupId = -1;
                            // position is the flat index in the list; the packed value says
                            // whether it is a group or child row and carries their indexes.
                            long packedPos = expandable.getExpandableListPosition(position);
                            int itemType = ExpandableListView.getPackedPositionType(packedPos);
                            int groupPosTem = -1;
                            int childPosTem = -1;
                            if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) { //获取的是groupItem
                                groupPosTem = ExpandableListView.getPackedPositionGroup(packedPos);
                                groupId = groupPosTem;
                            } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) { //获取的是ChildItem

                                groupPosTem = ExpandableListView.getPackedPositionGroup(packedPos);
                                groupId = groupPosTem;

                                childPosTem = ExpandableListView.getPackedPositionChild(packedPos);
                            }

                            // Only group rows offer actions, and only when the group's Status is
                            // "0"; child rows and other statuses show no popup, but the long press
                            // is consumed either way.
                            if (childPosTem == -1) {
                                if (data.get(groupId).Status.equals("0")) {
                                    List<LongClickFunction> longClickFunctions = new ArrayList<>();
                                    // Delete is offered for every such group; edit is added only
                                    // when the group's Edit flag is set.
                                    longClickFunctions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            delOperationBill(data.get(groupId).Id);
                                        }
                                    }));
                                    if (data.get(groupId).Edit) {
                                        longClickFunctions.add(new LongClickFunction(2, "修改手术单", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The edit screen gets type 1, the bill id as
                                                // itemId, the current Operation under "BUNDLE_KEY",
                                                // and the bill's hospital, patient, bed, record and
                                                // remark strings.
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("type", 1);
                                                bundle.putInt("itemId", data.get(groupId).Id);
                                                bundle.putParcelable("BUNDLE_KEY", operationModel.getOperation());
                                                bundle.putString("HospitalName", data.get(groupId).HospitalName);
                                                bundle.putString("HospitalPersonName", data.get(groupId).HospitalPersonName);
                                                bundle.putString("PatientName", data.get(groupId).PatientName);
                                                bundle.putString("PatientSex", data.get(groupId).PatientSex);
                                                bundle.putString("PatientAge", data.get(groupId).PatientAge);
                                                bundle.putString("BedNo", data.get(groupId).BedNo);
                                                bundle.putString("MedicalNo", data.get(groupId).MedicalNo);
                                                bundle.putString("Remark", data.get(groupId).Remark);
                                                JumpUtil.GotoActivity(mActivity, bundle, CreateOperationAtStageActivity.class);
                                            }
                                        }));
                                    }
                                    LongClickShowPop.showPopWindows(new LongClickShowPop(getActivity(), longClickFunctions), view);
                                }
                                return true;
                            } else
                                return true;

                        }
                    });

                    expandable.setAdapter(adapter);
                }

                @Override
                public void onFail(ErrorResult bean) {
                    // The error state's retry action leads back to onReload through the listener
                    // set in initView.
                    loadinglayout.setStatus(LoadingLayout.Error);
                    msgToast(bean.getErrorMsg());
                }
            });
        }
    }

    /**
     * Group index of the last long press; -1 while no group was resolved.
     */
    int groupId;

    /**
     * 删除手术单
     */
    private void delOperationBill(int OperationBillId) {
        // Sends the bill id under both operationTempItemId and Id.
        Api.post(
                "api/Operation/Temp/Item/Delete",
                new Parameter()
                        .addParams("operationTempItemId", Integer.valueOf(OperationBillId))
                        .addParams("Id", Integer.valueOf(OperationBillId)),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseBean) {
                        msgToast(baseBean.getOkMsg());
                        // Posts a CHECKOPERATIONCANSCAN update for other RxBus subscribers before
                        // touching local data.
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CHECKOPERATIONCANSCAN));

                        //清除scandetail
                        DbManager db = ZDB.getDbManager();
                        try {
                            // Deletes every stored OperationScanDetail of the whole operation item
                            // (ItemId), not only those of the removed bill; a DbException is
                            // printed and the reload still runs.
                            db.delete(OperationScanDetail.class, WhereBuilder.b("OperationItemId", "=", ItemId));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // The reload also recomputes the value getTotal_Qty returns.
                        onReload(null);//重新刷新页面
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }

                },
                BaseSuccessResult.class);
    }

    /**
     * Quantity sum from the last successful load; 0 until one arrives, and unchanged by failed
     * loads.
     */
    private int total_Qty1;

    public int getTotal_Qty() {
        return total_Qty1;
    }

    /**
     * Hands the message to RxJavaUtil.doInUIThread inside a UITask, and the API callbacks in this
     * class show their messages through it.
     */
    public void msgToast(String msg) {
        RxJavaUtil.doInUIThread(new UITask<String>(msg) {
            @Override
            public void doInUIThread() {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Minimal ExpandableListAdapter over a fixed list of groups: a group with rows has exactly one
     * child, a table of all its rows, and every id is 0.
     */
    private class MyExpandableAdapter implements ExpandableListAdapter {
        private List<OperationRelativeDetail> operationRelativeDetails;

        public MyExpandableAdapter(List<OperationRelativeDetail> operationRelativeDetails) {
            this.operationRelativeDetails = operationRelativeDetails;
        }

        /**
         * Observers are not kept, so the adapter can never notify the list; onReload replaces the
         * adapter instead.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getGroupCount() {
            return operationRelativeDetails.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // All rows of a group share one child view, so the count is 1 when there are rows and
            // 0 otherwise; e.g. 4 rows give 1 child.
            return getGroup(groupPosition).rows.size() > 0 ? 1 : 0;
        }

        @Override
        public OperationRelativeDetail getGroup(int groupPosition) {
            return operationRelativeDetails.get(groupPosition);
        }

        @Override
        public OperationRelativeDetail.RowsBean getChild(int groupPosition, int childPosition) {
            // Only childPosition 0 can be requested, since each group has at most one child.
            return getGroup(groupPosition).rows.get(childPosition);
        }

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

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // convertView is ignored and a fresh group view is inflated on each call, so the
            // visibility checks below compare against the layout's defaults.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_operation_list_group, null);
            AppCompatImageView arrow = view.findViewById(R.id.arrow);
            TextView status = view.findViewById(R.id.status);
            TextView hospitalAndPerson = view.findViewById(R.id.hospitalAndPerson);
            TextView info = view.findViewById(R.id.info);
            TextView verify = view.findViewById(R.id.verify);


            if (isExpanded) {
                arrow.setImageResource(R.drawable.arrow_down_black);
            } else {
                arrow.setImageResource(R.drawable.arrow_right_black);
            }
            OperationRelativeDetail operationRelativeDetail = getGroup(groupPosition);

            if (operationRelativeDetail.Type != null) {
                // Type, when present, is shown above StatusName on its own line.
                status.setText(operationRelativeDetail.Type + "\n" + operationRelativeDetail.StatusName);
            } else {
                status.setText(operationRelativeDetail.StatusName);
            }
            hospitalAndPerson.setText(operationRelativeDetail.HospitalName + "-" + operationRelativeDetail.HospitalPersonName);

            // Each non-empty patient field is appended with its label; fields after the name start
            // with a full-width comma, so with only an age of 45 the text is "，年龄：45".
            StringBuilder infoBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(operationRelativeDetail.PatientName)) {
                infoBuilder.append("患者姓名：");
                infoBuilder.append(operationRelativeDetail.PatientName);
            }
            if (!TextUtils.isEmpty(operationRelativeDetail.PatientAge)) {
                infoBuilder.append("，年龄：");
                infoBuilder.append(operationRelativeDetail.PatientAge);
            }
            if (!TextUtils.isEmpty(operationRelativeDetail.PatientSex)) {
                infoBuilder.append("，性别：");
                infoBuilder.append(operationRelativeDetail.PatientSex);
            }
            if (!TextUtils.isEmpty(operationRelativeDetail.BedNo)) {
                infoBuilder.append("，床号：");
                infoBuilder.append(operationRelativeDetail.BedNo);
            }
            if (!TextUtils.isEmpty(operationRelativeDetail.MedicalNo)) {
                infoBuilder.append("，病历号：");
                infoBuilder.append(operationRelativeDetail.MedicalNo);
            }
            if (!TextUtils.isEmpty(operationRelativeDetail.Remark)) {
                infoBuilder.append("，备注：");
                infoBuilder.append(operationRelativeDetail.Remark);
            }

            // The info line is hidden when none of the fields had text.
            if (infoBuilder.length() > 0) {
                info.setText(infoBuilder.toString());
                info.setVisibility(View.VISIBLE);
            } else {
                info.setVisibility(View.GONE);
            }


            // The audit line appears only when WfAuditor is set, and an empty opinion shows as
            // "无".
            if (TextUtils.isEmpty(operationRelativeDetail.WfAuditor)) {
                if (verify.getVisibility() != View.GONE) {
                    verify.setVisibility(View.GONE);
                }
            } else {
                if (verify.getVisibility() != View.VISIBLE) {
                    verify.setVisibility(View.VISIBLE);
                }
                verify.setText("审核意见：" + (TextUtils.isEmpty(operationRelativeDetail.WfOpinion) ? "无" : operationRelativeDetail.WfOpinion) + "\t 审核人：" + operationRelativeDetail.WfAuditor);
            }
            return view;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            List<OperationRelativeDetail.RowsBean> datas = getGroup(groupPosition).rows;
            // The list does not reach this, since getChildrenCount is 0 for a group without rows.
            if (datas.isEmpty()) return null;

            // A new two-pane table is built on each call: the left pane lists each row's ProductNo
            // and the right pane binds the row into R.id.container; both panes read the same datas
            // list, so their rows line up.
            NestedRecyclerView nestedRecyclerView = new NestedRecyclerView<>(App.getAppContext(), new InitHelp<OperationRelativeDetail.RowsBean, OperationRelativeDetail.RowsBean>() {


                @Override
                public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                    return null;
                }

                @Override
                public int getRightRvItemLayoutId() {
                    return R.layout.fragment_opeation_relative_operationatstage;
                }


                @Override
                public int getLeftRvItemLayoutId() {
                    return R.layout.item_singlebox;
                }

                @Override
                public void afterMainViewHolderCreated(ViewHolder holder) {

                }

                @Override
                public void afterLeftViewHolderCreated(ViewHolder holder) {
                    // Left cells and the left head are both tagged "ProductNo".
                    holder.getConvertView().setTag("ProductNo");
                }

                @Override
                public void convertRightRvItem(ViewHolder holder, OperationRelativeDetail.RowsBean rowsBean, int position) {

                    // ViewUtil.viewAutoBindData fills the right cell's views from rowsBean.
                    ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, rowsBean);
                }

                @Override
                public void convertLeftRvItem(ViewHolder holder, OperationRelativeDetail.RowsBean rowsBean, int position) {
                    holder.setText(R.id.tv, rowsBean.ProductNo);
                }

                @Override
                public List<OperationRelativeDetail.RowsBean> getLeftRvList() {
                    return getRightRvList();
                }

                @Override
                public List<OperationRelativeDetail.RowsBean> getRightRvList() {
                    return datas;
                }

                @Override
                public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean contentEntity) {


                }

                @Override
                public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean titleEntity) {

                }

                @Override
                public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean contentEntity) {
                    return false;
                }

                @Override
                public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.RowsBean titleEntity) {
                    return false;
                }

                @Override
                public boolean forbidAutoSetContentListColor() {
                    return false;
                }


                @Override
                public void afterInflaterLeftHead(View head) {
                    head.setTag("ProductNo");
                }

                @Override
                public void initLeftRvHead(View leftHead) {
                    ((TextView) leftHead.findViewById(R.id.tv)).setText(StringUtils.getString(R.string.product_no));
                }

                @Override
                public void afterInflaterMainHead(View head) {

                }

                @Override
                public void initRightRvHead(View rightHead) {

                }

                @Override
                public boolean needDismissLeftRv() {
                    return false;
                }

                @Override
                public void afterAutoConvertContent(ViewHolder holder, OperationRelativeDetail.RowsBean allUseScanDetailOld, int position) {

                }

                @Override
                public void afterAutoConvertLeft(ViewHolder holder, OperationRelativeDetail.RowsBean allUseScanDetailOld, int position) {

                }
            });

            nestedRecyclerView.notifyDataSetChanged();
            return nestedRecyclerView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are reported as not selectable.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Always false, even with no groups; the loading layout's empty state covers that
            // case.
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            // Combined ids are all 0, in line with hasStableIds returning false.
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }


}
