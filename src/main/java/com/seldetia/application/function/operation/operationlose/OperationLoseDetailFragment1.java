/*
 * Shows, for one operation item, two lists loaded from the server: a collapsible table of the
 * products still remaining, with their total quantity, and a list of lose records. Tapping a
 * record opens a detail activity, and a long press can offer a delete entry. initNet drives both
 * loads and runs from onCreate and again from each onResume. Every successful submit, delete or
 * save request calls initNet again, so both lists are rebuilt from fresh server data. The views
 * found in onCreateView, the Operation read in onCreate and the flag for the collapsible section
 * are the state shared across these callbacks. The inner expandable adapter turns each
 * relative-detail group into a header row plus at most one child, which is a whole table with
 * editable quantities.
 */
package com.seldetia.application.function.operation.operationlose;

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
import com.seldetia.application.bean.operationlose.OperationLoseDetailBean;
import com.seldetia.application.bean.operationlose.OperationLoseDetailResult;
import com.seldetia.application.bean.parameters.OperationAtStageUpdate;
import com.seldetia.application.function.operation.operation.OperationModel;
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
 * 操作/破损详情
 */
public class OperationLoseDetailFragment1 extends Fragment {
    /**
     * The same fragment instance can build its view more than once, so the last inflated root is
     * kept here and detached from any old parent before a new one is inflated.
     */
    private View rootView;
    private OperationModel operationModel;
    private AppCompatImageView iv_arrow;
    private TextView tv_content;
    private RelativeLayout rl_arrow;
    /**
     * True while the remaining-products section is shown; starting false, the first arrow click
     * shows the section and turns the arrow down.
     */
    private boolean flag = false;
    private int total_Qty=0;

    private HorizontalScrollView lv_lose_detaile;
    private LinearLayout lv_lose_detaile1;
    private ListView lv_lose_list;
    private ExpandableListView expandable;

    private OperationLoseDetailAdapter operationLoseDetailAdapter;
    private Operation operation;
    private int groupId, childId;
    /**
     * initSubmit and initPreview read entries by position, so those positions must match the order
     * of this list.
     */
    private List<OperationRelativeDetail> operationRelativeDetails = new CopyOnWriteArrayList<>();
    protected LoadingLayout loadinglayout;
    /**
     * Holds the remaining-product rows from the latest successful LeftDetails response; each
     * reload replaces the whole list.
     */
    private List<OperationLoseDetailResult.RowsBean> rows;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a Parcelable Operation under "bundle_key"; without it,
        // operation is null and the first access to operation.Id in initNet throws.
        operation = getArguments().getParcelable("bundle_key");
        operationModel = new OperationModel();
        operationModel.initOperation(operation);
        // Loading starts here, before any view exists, and onResume loads again, so a first show
        // sends each request twice.
        initNet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root left over from an earlier creation is removed from its old parent; the fresh
        // inflation below then replaces it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_operation_lose_detail1, container, false);
        lv_lose_detaile = (HorizontalScrollView) rootView.findViewById(R.id.lv_lose_detaile);
        // The horizontal scroller stays hidden; the product table is added to lv_lose_detaile1
        // instead.
        lv_lose_detaile.setVisibility(View.GONE);
        lv_lose_detaile1 = (LinearLayout) rootView.findViewById(R.id.lv_lose_detaile1);
        iv_arrow = (AppCompatImageView) rootView.findViewById(R.id.iv_arrow);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        rl_arrow = (RelativeLayout) rootView.findViewById(R.id.rl_arrow);
        lv_lose_list = (ListView) rootView.findViewById(R.id.lv_lose_list);
        expandable = (ExpandableListView) rootView.findViewById(R.id.expandable);
        loadinglayout = (LoadingLayout) rootView.findViewById(R.id.loadinglayout);
        // The click listener needs rl_arrow, lv_lose_detaile1 and iv_arrow, so it is wired only
        // after all of them are found.
        initOnlinsener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the activity opened by a list tap
        // shows current server data.
        initNet();
    }

    /**
     * Sends two independent GET requests: LeftDetails fills the product table and total, and
     * LoseForApp fills the record list; their responses may arrive in either order.
     */
    public void initNet() {
        Parameter parameter = new Parameter().addParams("operationItemId", operation.Id);
        Api.get("api/Operation/LoseProduct/LeftDetails", parameter, new MVPApiListener<OperationLoseDetailResult>() {
            @Override
            public void onSuccess(OperationLoseDetailResult operationLoseDetailResult) {
                // An answer that comes after the user left has no context to build the table with.
                if (getContext() == null) return;
                rows = operationLoseDetailResult.getRows();
                // Sums the quantities of all rows. For example, rows with 3, 5 and 2 give
                // "剩余货品合计：10", and an empty list gives 0. The loop expects getRows to return a
                // list, not null.
                int remainingQuantity=0;
                for (int i=0;i<rows.size();i++){
                    remainingQuantity+=rows.get(i).getQuantity();
                }
                tv_content.setText("剩余货品合计："+remainingQuantity);
                View view = setOperationLoseDetail(operationLoseDetailResult);
                // The table is made to fill the width of its container, with a height that wraps
                // its rows.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                // Old children are removed first, so repeated loads replace the table instead of
                // stacking one table per response.
                lv_lose_detaile1.removeAllViews();
                lv_lose_detaile1.addView(view);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only a toast appears; the previous table and total stay on screen.
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, OperationLoseDetailResult.class);

        // The record list is requested with the operation's Id and Type 0.
        initOperationRelativeDetail(operation.Id,0);
    }

    /**
     * Fetches the lose records for one operation item and binds them to lv_lose_list. It also
     * installs the tap and long-press handlers, which both index into the same response.
     */
    private void initOperationRelativeDetail(int operationItemId,int type) {
        Parameter parameter = new Parameter()
                .addParams("OperationItemId", operationItemId)
                .addParams("Type",type);
        Api.get("api/Operation/LoseProduct/LoseForApp", parameter, new MVPApiListener<OperationLoseDetailBean>() {

            @Override
            public void onSuccess(final OperationLoseDetailBean operationLoseDetailBean) {
                // Each response gets a new adapter. The handlers below take the row at the clicked
                // position from this same bean's getRows(), so the adapter must show the rows in
                // that order.
                OperationLoseDetailAdapter adapter = new OperationLoseDetailAdapter(getContext(), operationLoseDetailBean);
                lv_lose_list.setAdapter(adapter);
                lv_lose_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The status is concatenated with "" so it travels as a String; for
                        // example, a status of -1 is sent as "-1".
                        Intent intent=new Intent(getActivity(),OperationLoseDetailShowActivity.class);
                        intent.putExtra("id",operation.Id);
                        intent.putExtra("detailId",operationLoseDetailBean.getRows().get(position).getId());
                        intent.putExtra("WfStatus",""+operationLoseDetailBean.getRows().get(position).getStatus());
                        intent.putExtra("CompanyId",operation.CompanyId);
                        intent.putExtra("ServiceId",operation.ServiceId);
                         startActivity(intent);
                    }
                });
                lv_lose_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        List<LongClickFunction> functions = new ArrayList<>();
                        // Only rows whose status reads "0", "-1" or "-2" get the "删除" entry. Any
                        // other status still gets the popup, but with an empty list of functions.
                        if ("0".equals(""+operationLoseDetailBean.getRows().get(position).getStatus())||"-1".equals(""+operationLoseDetailBean.getRows().get(position).getStatus())||"-2".equals(""+operationLoseDetailBean.getRows().get(position).getStatus())
                                ) {
                            functions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initDelete(operationLoseDetailBean,position);
                                }
                            }));
                        }
                        LongClickShowPop.showPopWindows(new LongClickShowPop(getActivity(), functions),view);
                        // Returning true consumes the long press, so the item click does not also
                        // fire and open the detail activity.
                        return true;
                    }
                });
            }

            // On failure nothing happens, and the list keeps whatever adapter it had before.
            @Override
            public void onFail(ErrorResult errorResult) {

            }
        }, OperationLoseDetailBean.class);
    }

    /**
     * 货品模块
     */
    private View setOperationLoseDetail(final OperationLoseDetailResult operationLoseDetailResult) {
        // Builds a two-part table: the left column shows each product number, and the right side
        // shows the remaining fields. Both sides return the same rows list, so left row i always
        // lines up with right row i.
        NestedRecyclerView view = new NestedRecyclerView<>(getContext(), new InitHelp<OperationLoseDetailResult.RowsBean, OperationLoseDetailResult.RowsBean>() {

            @Override
            public List<OperationLoseDetailResult.RowsBean> getLeftRvList() {
                return getRightRvList();
            }

            @Override
            public List<OperationLoseDetailResult.RowsBean> getRightRvList() {
                return operationLoseDetailResult.getRows();
            }

            @Override
            public void afterAutoConvertContent(ViewHolder holder, OperationLoseDetailResult.RowsBean item, int position) {
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder holder, OperationLoseDetailResult.RowsBean item, int position) {
            }

            @Override
            public void afterInflaterLeftHead(View headView) {
                // The left header and every left cell created below get the same "ProductNo" tag.
                headView.setTag("ProductNo");
            }

            @Override
            public void afterInflaterMainHead(View headView) {
            }

            @Override
            public void initLeftRvHead(View leftHead) {
                TextView tv_value = (TextView) leftHead.findViewById(R.id.tv);
                // Only the left header gets a title; the right header keeps whatever its layout
                // defines.
                tv_value.setText(StringUtils.getString(R.string.product_no));
            }

            @Override
            public void initRightRvHead(View rightHead){

            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
                leftViewHolder.getConvertView().setTag("ProductNo");
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder mainViewHolder) {
            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }

            @Override
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }

            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.fragment_opeation_lose_detail;
            }

            @Override
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public void convertLeftRvItem(ViewHolder leftViewHolder, OperationLoseDetailResult.RowsBean operationLoseDetailResultItem, int i) {
                leftViewHolder.setText(R.id.tv, operationLoseDetailResultItem.getProductNo());
            }

            @Override
            public void convertRightRvItem(ViewHolder mainViewHolder, OperationLoseDetailResult.RowsBean operationLoseDetailResultItem, int i) {
                // The quantity is turned into a String before it is set; for example, 12 becomes
                // "12".
                mainViewHolder.setText(R.id.tv1,""+operationLoseDetailResultItem.getQuantity());
                mainViewHolder.setText(R.id.tv2,operationLoseDetailResultItem.getProductName());
                mainViewHolder.setText(R.id.tv3,operationLoseDetailResultItem.getValidDate());
                mainViewHolder.setText(R.id.tv4,operationLoseDetailResultItem.getMarkType());
                mainViewHolder.setText(R.id.tv5,operationLoseDetailResultItem.getServiceName());
                mainViewHolder.setText(R.id.tv6,operationLoseDetailResultItem.getAgentName());
                mainViewHolder.setText(R.id.tv7,operationLoseDetailResultItem.getSpecification());
                mainViewHolder.setText(R.id.tv8,operationLoseDetailResultItem.getLotNo());
                mainViewHolder.setText(R.id.tv9,operationLoseDetailResultItem.getBarCode());
            }

            @Override
            public void onContentItemClick(View clickView, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean data) {
            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean data) {
                return false;
            }

            @Override
            public void onTitleItemClick(View clickView, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean data) {

            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean data) {
                return false;
            }
        });

        // The table is refreshed once after construction so its rows are bound before the view is
        // returned.
        view.notifyDataSetChanged();
        return view;
    }

    /**
     * Adapts a list of OperationRelativeDetail groups. Each group's header shows who handled it,
     * when, and its status colour. Its only child is a NestedRecyclerView listing that group's
     * detail lines, whose quantities can be changed in place and saved from a long-press menu.
     */
    public class MyExpandableAdapter2 extends BaseExpandableListAdapter implements ExpandableListAdapter {
        List<OperationRelativeDetail> operationRelativeDetails;
        public Context context;
        /**
         * Records the group whose child view was built most recently.
         */
        int currentGroup;

        MyExpandableAdapter2(List<OperationRelativeDetail> list, Context context) {
            this.operationRelativeDetails = list;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return operationRelativeDetails.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // All details of a group go into a single child row that holds a whole table. So a
            // group with 4 details reports 1 child, and a group with none reports 0 and cannot
            // expand to an empty row.
            return  operationRelativeDetails.get(groupPosition).details.size() > 0 ? 1 : 0;
        }

        @Override
        public OperationRelativeDetail getGroup(int groupPosition) {
            return operationRelativeDetails.get(groupPosition);
        }

        @Override
        public OperationRelativeDetail.DetailsBean getChild(int groupPosition, int childPosition) {
            // With at most one child per group, childPosition is always 0 here, which returns the
            // group's first detail.
            return getGroup(groupPosition).details.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group and child reports id 0, and hasStableIds returns false, so the list
            // cannot use ids to tell rows apart.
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
         * Header rows are reused through convertView; the holder stored as its tag saves repeated
         * findViewById calls.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            OperationRelativeDetail group = getGroup(groupPosition);
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_operation_lose, parent, false);
                childHolder = new ChildHolder();
                childHolder.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_background);
                childHolder.tv_salesman = (TextView) convertView.findViewById(R.id.tv_salesman);
                childHolder.tv_valideDate = (TextView) convertView.findViewById(R.id.tv_valideDate);
                childHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                childHolder.tv_conductor = (TextView) convertView.findViewById(R.id.tv_conductor);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            if (group != null) {
                String wfstatus = group.WfStatus;
                // The background colour is chosen from the WfStatus string: "1" or "2" gives red,
                // and "0", "-1" or "-2" gives blue. Any other value, including null, gives green.
                if ("1".equals(wfstatus) || "2".equals(wfstatus)) {
                    childHolder.ll_background.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                } else if ("0".equals(wfstatus) || "-1".equals(wfstatus) || "-2".equals(wfstatus)) {
                    childHolder.ll_background.setBackgroundColor(ContextCompat.getColor(context, R.color.md_material_blue_600));
                } else {
                    childHolder.ll_background.setBackgroundColor(ContextCompat.getColor(context, R.color.green_radio));
                }
                childHolder.tv_salesman.setText(group.ServeiceUserTrueName);
                childHolder.tv_valideDate.setText(group.HandleTime);
                childHolder.tv_status.setText(group.StatusName);
                childHolder.tv_conductor.setText(group.HandleUserTrueName);
            }
            return convertView;
        }


        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The child view is rebuilt on every call and convertView is never reused, so each
            // expand creates a new table.
            final List<OperationRelativeDetail.DetailsBean> rowsBeanList = getGroup(groupPosition).details;
            // An empty detail list yields no view; getChildrenCount reports 0 for such groups, so
            // the list normally never asks for one.
            if (rowsBeanList.isEmpty()) return null;
            currentGroup = groupPosition;
            NestedRecyclerView[] recyclerViews = new NestedRecyclerView[1];
            // The inner table is built on the application context rather than the adapter's
            // context.
            recyclerViews[0] = new NestedRecyclerView<>(App.getAppContext(), new InitHelp<OperationRelativeDetail.DetailsBean, OperationRelativeDetail.DetailsBean>() {
                @Override
                public List<OperationRelativeDetail.DetailsBean> getLeftRvList() {
                    return getRightRvList();
                }

                @Override
                public List<OperationRelativeDetail.DetailsBean> getRightRvList() {
                    return rowsBeanList;
                }

                @Override
                public void initLeftRvHead(View leftHead) {
                    TextView tv_ = (TextView) leftHead.findViewById(R.id.tv);
                    tv_.setText(StringUtils.getString(R.string.product_no));
                }

                @Override
                public void afterInflaterLeftHead(View headView) {
                    headView.setTag("ProductNo");
                }

                @Override
                public void afterInflaterMainHead(View headView) {

                }

                @Override
                public void initRightRvHead(View rightHead) {

                    ((ClickChangeQuantityView) rightHead.findViewById(R.id.tv6)).setText(StringUtils.getString(R.string.quantity));
                }

                @Override
                public void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
                    leftViewHolder.getConvertView().setTag("ProductNo");
                }

                @Override
                public void afterMainViewHolderCreated(ViewHolder mainViewHolder) {

                }

                @Override
                public boolean forbidAutoSetContentListColor() {
                    return false;
                }

                @Override
                public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                    return null;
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
                public boolean needDismissLeftRv() {
                    return false;
                }

                @Override
                public void afterAutoConvertContent(ViewHolder holder, OperationRelativeDetail.DetailsBean item, int position) {
                }

                @Override
                public void afterAutoConvertLeft(ViewHolder holder, OperationRelativeDetail.DetailsBean item, int position) {
                }

                @Override
                public void convertLeftRvItem(ViewHolder leftViewHolder, OperationRelativeDetail.DetailsBean rowsBean, int i) {
                    leftViewHolder.setText(R.id.tv, rowsBean.ProductNo);
                }

                @Override
                public void convertRightRvItem(final ViewHolder mainViewHolder, OperationRelativeDetail.DetailsBean rowsBean, int i) {
                    // viewAutoBindData fills the row's container from the bean. The quantity view
                    // is then set on its own, because it also needs a minimum and a change
                    // listener.
                    ViewUtil.viewAutoBindData(mainViewHolder.getConvertView(),R.id.container,rowsBean);
                    ClickChangeQuantityView quantityView = (ClickChangeQuantityView) mainViewHolder.getView(R.id.tv6);
                    quantityView.setText(String.valueOf(rowsBean.Quantity));
                    // Quantities cannot go below 0.
                    quantityView.setMinQuantity(0.0);
                    quantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                        @Override
                        public void onQuantityChanged(String quantity) {
                            // The holder's current adapter position is read when the change
                            // happens, so a recycled row writes to the bean it now shows. parseInt
                            // accepts only whole numbers: "7" stores 7, while a decimal string
                            // throws NumberFormatException.
                            int adapterPosition = mainViewHolder.getAdapterPosition();
                            // The new value is written into the group's own details list, which is
                            // the bean that the long-press "保存" action later reads.
                            getRightRvList().get(adapterPosition).Quantity = Integer.parseInt(quantity);
                        }
                    });
                }

                @Override
                public void onContentItemClick(View clickView, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.DetailsBean data) {

                }

                @Override
                public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, final int position, final OperationRelativeDetail.DetailsBean data) {
                    List<LongClickFunction> functions = new ArrayList<>();
                    // This is the adapter's own list, not the fragment's field. The long-pressed
                    // detail's group status decides whether any actions are offered.
                    String status = operationRelativeDetails.get(groupPosition).WfStatus;
                    // Only statuses "0", "-1" and "-2" get the delete, edit and save entries;
                    // other statuses show an empty popup.
                    if ("0".equals(status)||"-1".equals(status)||"-2".equals(status)
                            ) {

                        functions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDetailDele(data.Id);
                            }
                        }));
                        functions.add(new LongClickFunction(1, "编辑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {}
                        }));
                        functions.add(new LongClickFunction(1, "保存", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The save sends the bean's current Quantity, so it carries any
                                // change made with the quantity view since the table was built.
                                initSave(data.Id,data.Quantity,data.Mark,data.ServiceId);
                            }
                        }));
                    }
                    LongClickShowPop.showPopWindows(new LongClickShowPop(getActivity(), functions), view);
                    // Returning true consumes the long press so no content click follows.
                    return true;
                }

                @Override
                public void onTitleItemClick(View clickView, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.DetailsBean data) {

                }

                @Override
                public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationRelativeDetail.DetailsBean data) {
                    return false;
                }
            });
            // Refreshes the new table so its rows are bound before it is returned as the child
            // view.
            recyclerViews[0].notifyDataSetChanged();
            return recyclerViews[0];
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Observers are not kept, so changes to the group list reach the view only when a new
         * adapter is set.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEmpty() {
            // Returns false even when there are no groups.
            return false;
        }

        private class ChildHolder {
            LinearLayout ll_background;
            TextView tv_salesman;
            TextView tv_valideDate;
            TextView tv_status;
            TextView tv_conductor;
        }
    }

    /**
     * Returns total_Qty, which starts at 0.
     */
    public int getTotal_Qty(){
        return total_Qty;
    }

    /**
     * 提交
     * @param position
     */
    private void initSubmit(int position) {
        // Submits the lose record for the group at this position by its Id; on success the screen
        // reloads through initNet.
        Parameter parameter = new Parameter();
        parameter.addParams("loseProductId",operationRelativeDetails.get(position).Id);
        Api.post("api/Operation/LoseProduct/Submit", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                ToastUtils.showShort(baseSuccessResult.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }



    /**
     * 删除明细
     * @param loseProductDetailId
     */
    private void initDetailDele(int loseProductDetailId){
        Parameter parameter = new Parameter();
        // Deletes one detail line by its own id. Success shows the server message and reloads;
        // failure shows only the error.
        parameter.addParams("loseProductDetailId",loseProductDetailId);
        Api.post("api/Operation/LoseProduct/Detail/Delete", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                ToastUtils.showShort(baseSuccessResult.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    /**
     * 保存数据
     * @param id
     * @param quantity
     * @param mark
     * @param serviceId
     */
    private void initSave(int id, int quantity, String mark, String serviceId){
        // Wraps the single edited detail in the details list of an update request, since the
        // endpoint takes a list.
        OperationAtStageUpdate operationAtStageUpdate = new OperationAtStageUpdate();
        OperationAtStageUpdate.DetailsBean detailsBean = new OperationAtStageUpdate.DetailsBean();
        List<OperationAtStageUpdate.DetailsBean> alldetails = new ArrayList<>();
        detailsBean.setId(id);
        detailsBean.setQuantity(quantity);
        // mark and serviceId arrive as strings and are parsed to int; for example, mark "2"
        // becomes 2. A null or non-numeric value throws before any request is sent.
        detailsBean.setMark(Integer.parseInt(mark));
        detailsBean.setServiceId(Integer.parseInt(serviceId));
        alldetails.add(detailsBean);
        operationAtStageUpdate.setDetails(alldetails);
        // The request body is the Gson JSON form of the update object, sent as a raw JSON string.
        Api.postJsonStr("api/Operation/LoseProduct/UpdateQuantity", new Gson().toJson(operationAtStageUpdate), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                ToastUtils.showShort(baseSuccessResult.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
                // Unlike the other actions, a failed save also reloads through initNet, as well as
                // showing the error.
                initNet();
            }
        }, BaseSuccessResult.class);
    }

    private void initPreview(int position) {
        Parameter parameter = new Parameter();
        // Reads the Id of the group at this position from the fragment's relative-detail list into
        // a loseProductId parameter.
        parameter.addParams("loseProductId",operationRelativeDetails.get(position).Id);

    }

    /**
     * 删除损耗单
     * @param operationLoseDetailBean
     * @param position
     */
    private void initDelete(OperationLoseDetailBean operationLoseDetailBean, int position){
        Parameter parameter = new Parameter();
        // Deletes the whole lose record at this position of the response that built the list.
        // Success reloads both lists; failure shows only the error.
        parameter.addParams("loseItemId",operationLoseDetailBean.getRows().get(position).getId());
        Api.post("api/Operation/LoseProduct/LoseList/Delete", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                ToastUtils.showShort(baseSuccessResult.getOkMsg());
                initNet();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }


    private void initOnlinsener() {
        // Each click on the arrow row flips flag and switches the section's visibility and the
        // arrow icon together, so the icon always matches the state.
        rl_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    // When the section is hidden, the arrow points right; when it is shown, the
                    // arrow points down.
                    lv_lose_detaile1.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.arrow_right_black);
                    flag = false;
                } else {
                    lv_lose_detaile1.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.arrow_down_black);
                    flag = true;
                }
            }
        });
    }

}
