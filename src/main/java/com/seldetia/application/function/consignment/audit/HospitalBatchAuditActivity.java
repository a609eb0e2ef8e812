/*
 * Shows a comparison grid for the team ids passed in the intent's "string" extra: each row is one
 * field and each column one fetched item. onReload asks the presenter for the team list. On
 * success, packageData turns the model's items into 20 JSONObject rows on an IO thread, and
 * refreshUI then builds, on the UI thread, a NestedRecyclerView whose callbacks route back into
 * this activity. Each row stores its label under "title" and item j's value under "tag" plus j.
 * The right header and cells create one TextView per item, tagged the same way, so header, keys
 * and cells line up by index.
 */
package com.seldetia.application.function.consignment.audit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ReflectUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.CommonRxTask;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Description:  医院批量审核 共用布局界面
 */
public class HospitalBatchAuditActivity extends BaseListToolbarActivity<ConsignmentPresenter,
        ConsignmentModel, JSONObject, JSONObject> implements ConsignmentContract.View {
    /**
     * The empty default is overwritten in initData by the extra, which is null when the intent
     * lacks it; the value is passed unchanged to getTeamList.
     */
    private String mTeamIds = "";
    /**
     * Holds the transposed rows. Both panes return this list, so a row's label on the left and its
     * values on the right share an index.
     */
    private CopyOnWriteArrayList<JSONObject> mList = new CopyOnWriteArrayList<>();
  
  
    @Override
    protected void initData() {
        if(getIntent() != null)
            mTeamIds = getIntent().getStringExtra("string");
    }
  

    @Override
    public void initView() {
        setTitle("医院批量审核");
        hideButtons();
        
        setLoadLayoutStatus(LoadingLayout.Loading);
        // Registering this activity as reload listener makes a retry from the loading layout go
        // through onReload and fetch the team list again.
        mLoadingLayout.setOnReloadListener(this);
    }
  

    @Override
    protected void afterMVPBind() {
        onReload(null);
    }

  
    @Override
    protected List<JSONObject> getLeftRvList() {
        return mList;
    }
  
    @Override
    protected List<JSONObject> getRightRvList() {
        return mList;
    }
  
    @Override
    protected void initLeftRvHead(View head) {
        TextView textView = (TextView) head.findViewById(R.id.tv);
        // Gives the header text the same "title" tag that convertLeftRvItem puts on each row
        // label.
        textView.setTag("title");
        textView.setText("医院");
    }
  
    @Override
    protected void afterInflaterLeftHead(View head) {
        TextView textView = (TextView) head.findViewById(R.id.tv);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
  
    @Override
    protected void initRightRvHead(View head) {
        // Header columns are built only once rows exist and only while the container is empty, so
        // repeated calls add no duplicate columns. One TextView per item shows its HospitalName
        // and is tagged "tag" plus its index; for example, three items give tag0, tag1 and tag2.
        if(mList.isEmpty()) return;
        LinearLayout container = (LinearLayout) head.findViewById(R.id.container);
        if(container.getChildCount() > 0) return;
        List<ConsignmentAuditItem> list = mPresenter.getIncreaseBusinessList();
        int size = list.size();
        for(int i = 0; i < size; i++){
            Context context = container.getContext();
            TextView textView =new TextView(new ContextThemeWrapper(context, R.style.ListOrderTitleTextStyle));
            String tag = "tag".concat(String.valueOf(i));
            textView.setTag(tag);
            textView.setText(list.get(i).HospitalName);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(textView, layoutParams);
        }
    
    }
  
  
    @Override
    protected void convertLeftRvItem(ViewHolder holder, JSONObject entity, int position) {
        // A row without a "title" key keeps whatever text the holder already had.
        if(entity.has("title")){
            TextView textView = holder.getView(R.id.tv);
            textView.setTag("title");
            textView.setText(entity.optString("title"));
        }
    }
  
    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, JSONObject entity, int position) {
        TextView textView = holder.getView(R.id.tv);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
  
    @Override
    protected void convertRightRvItem(ViewHolder holder, JSONObject entity, int position) {
        // Builds one cell per item, as the header does, and only into an empty container. Each
        // cell reads its text from the row's matching key. For example, with two items and a row
        // holding tag0 "30" and tag1 "45", the cells show 30 and 45; a missing key leaves that
        // cell blank.
        if(mList.isEmpty()) return;
        LinearLayout container = holder.getView(R.id.container);
        if(container.getChildCount() > 0) return;
        List<ConsignmentAuditItem> originList = mPresenter.getIncreaseBusinessList();
        int size = originList.size();
        for(int i = 0; i < size; i++){
            Context context = container.getContext();
            TextView textView =new TextView(new ContextThemeWrapper(context, R.style.ListOrderTitleTextStyle));
            String tag = "tag".concat(String.valueOf(i));
            textView.setTag(tag);
            if(entity.has(tag)){
                textView.setText(entity.optString(tag));
            }
        
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(textView, layoutParams);
        }
        
    }
  
    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }
  
    @Override
    protected int getRightRvItemLayoutId() {
        // The right item layout is an empty container, so the columns are added in code and their
        // number follows the item count.
        return R.layout.item_layout_empty_container;
    }
  

    @Override
    public void onReload(View loadLayout) {
        // The superclass handles the reload first, then the team list is requested; the result
        // arrives through getListSuccess or, on failure, showToast.
        super.onReload(loadLayout);
        mPresenter.getTeamList(mTeamIds);
    }
  
    @Override
    public void getListSuccess() {
        // The transposition runs on the IO thread and the view rebuild runs on the UI thread
        // afterwards; refreshUI depends on mList being filled first.
        RxJavaUtil.executeRxTask(new CommonRxTask<Object>(){
            @Override
            public void doInIOThread() {
                packageData();
            }
  
            @Override
            public void doInUIThread() {
                refreshUI();
            }
        });
    }

    /**
     * 每个字段一行 每个单子一列
     * */
    private void packageData() {
        // mList is cleared before the refill, so rows from an earlier load never mix with new
        // ones.
        List<ConsignmentAuditItem> list = mPresenter.getIncreaseBusinessList();
        mList.clear();
        try {
            // Row labels, index-aligned with the field names in right; both arrays hold 20
            // entries, the same bound the loop below uses.
            String[] left = {"\u4f9b\u5e94\u5546\u4ed8\u6b3e\u5929\u6570", "\u533b\u9662\u56de\u6b3e\u5929\u6570",
                    "\u5b9e\u9645\u5360\u7528\u5929\u6570", "\u9884\u8ba1\u57ab\u8d44\u91d1\u989d(\u5143)",
                    "\u5e74\u5316\u57ab\u8d44\u5229\u7387(%)", "\u57ab\u8d44\u5229\u606f\u6536\u5165(\u5143)",
                    "\u57fa\u7840\u6298\u6263(%)", "SPD\u6298\u6263(%)",
                    "\u4f9b\u5e94\u94fe\u91d1\u878d\u6298\u6263(%)", "\u57ab\u8d44\u6bd4\u4f8b(%)",
                    "\u5b9e\u9645\u4f9b\u5e94\u94fe\u91d1\u878d\u6298\u6263(%)", "\u5408\u8ba1\u6298\u6263(%)",
                    "\u5c1a\u672a\u6536\u56de\u7684\u57ab\u8d44\u5e94\u6536\u91d1\u989d(\u5143)",
                    "\u8be5\u4e1a\u52a1\u5355\u5143\u57ab\u8d44\u5e94\u6536\u91d1\u989d(\u5143)",
                    "\u5df2\u7ecf\u903e\u671f\u7684\u57ab\u8d44\u5e94\u6536\u91d1\u989d(\u5143)",
                    "\u8be5\u4e1a\u52a1\u5355\u5143\u903e\u671f\u7684\u57ab\u8d44\u5e94\u6536\u91d1\u989d(\u5143)",
                    "\u533b\u9662\u5e74\u9500\u552e\u989d(\u57ab\u8d44\u9500\u552e\u989d)(\u5143)",
                    "\u662f\u5426\u5c5e\u4e8e\u6838\u51c6\u533b\u9662",
                    "\u662f\u5426\u5c5e\u4e8e\u5168\u6d41\u7a0b\u63a5\u7ba1\u533b\u9662",
                    "\u975e\u6838\u51c6\u533b\u9662\u7533\u8bf7\u539f\u56e0"};
            String[] right = {"AgentPayDays", "HospitalReturnDays", "RealityOccupiedDays", "BeferDZAmount",
                    "YearDZInterestRate", "DZInterest", "BaseDistributionRate", "SPDRate", "ActualDZInterestRate",
                    "ADFDiscount", "ActualSCFDiscount", "TotalDZInterestRate", "NoRecoverDZAmount", "ServiceDZAmount",
                    "OverdueDZAmount", "ServiceOverdueDZAmount", "HospitalYearSaleAmount", "IsCheckedHospitalName",
                    "IsProcessAllMageName", "NoCheckedResult"};
            
            // One JSONObject per field. Adding a field means extending both arrays and this bound
            // together, or the indexing goes out of step.
            for(int i = 0; i < 20; i++){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", left[i].trim());
                int size = list.size();
                for(int j = 0; j < size; j++){
                    String fieldName = right[i].trim();
                    // Reads the named field from item j by reflection. Any exception here jumps to
                    // the catch, leaving mList with only the rows already added.
                    Object value = ReflectUtils.reflect(list.get(j)).field(fieldName).get();
                    // A null field becomes an empty string; any other value goes through
                    // String.valueOf, so an int 30 becomes "30" and a boolean becomes "true".
                    String text = value == null ? "" : String.valueOf(value);
                    // The key tag plus j matches the tag of column j in both the header and the
                    // cells.
                    jsonObject.put("tag".concat(String.valueOf(j)), text);
                }
                mList.add(jsonObject);
            }
    
    
        } catch (Exception e){
            // The exception is only printed; getListSuccess still goes on to refreshUI with
            // whatever rows were built.
            e.printStackTrace();
        }
    }
  
    private void refreshUI() {
        // Each call builds a new NestedRecyclerView whose InitHelp forwards layout ids, lists,
        // headers and row binding to this activity's methods; the remaining hooks do nothing or
        // return defaults.
        mNestedRecyclerView = new NestedRecyclerView<>(this,new InitHelp<JSONObject,JSONObject>() {
            
            
            @Override
            public int getLeftRvItemLayoutId() {
                return HospitalBatchAuditActivity.this.getLeftRvItemLayoutId();
            }
            
            @Override
            public int getRightRvItemLayoutId() {
                return HospitalBatchAuditActivity.this.getRightRvItemLayoutId();
            }
            
            @Override
            public List<JSONObject> getLeftRvList() {
                return HospitalBatchAuditActivity.this.getLeftRvList();
            }
            
            @Override
            public List<JSONObject> getRightRvList() {
                return HospitalBatchAuditActivity.this.getRightRvList();
            }
            
            @Override
            public void initLeftRvHead(View head) {
                HospitalBatchAuditActivity.this.initLeftRvHead(head);
            }
            
            @Override
            public void initRightRvHead(View head) {
                HospitalBatchAuditActivity.this.initRightRvHead(head);
            }
            
            @Override
            public void convertLeftRvItem(ViewHolder holder, JSONObject entity, int position) {
                HospitalBatchAuditActivity.this.convertLeftRvItem(holder, entity, position);
            }
            
            @Override
            public void convertRightRvItem(ViewHolder holder, JSONObject entity, int position) {
                HospitalBatchAuditActivity.this.convertRightRvItem(holder,entity, position);
            }
            
            @Override
            public void afterInflaterLeftHead(View head) {
                HospitalBatchAuditActivity.this.afterInflaterLeftHead(head);
            }
            
            @Override
            public void afterAutoConvertLeft(ViewHolder holder, JSONObject entity, int position) {
                HospitalBatchAuditActivity.this.afterAutoConvertLeft(holder, entity, position);
            }
            
            
            
  
            @Override
            public void afterInflaterMainHead(View head) {
        
            }
  
            @Override
            public boolean needDismissLeftRv() {
                // Returning false keeps the left label column shown.
                return false;
            }
  
            @Override
            public void afterLeftViewHolderCreated(ViewHolder holder) {
        
            }
  
            @Override
            public void afterMainViewHolderCreated(ViewHolder holder) {
        
            }
  
            @Override
            public void afterAutoConvertContent(ViewHolder holder,JSONObject entity, int position) {
        
            }
  
            @Override
            public void onContentItemClick(View titleView, RecyclerView.ViewHolder viewHolder, int position,JSONObject entity) {
        
            }
  
            @Override
            public boolean onContentItemLongClick(View pView, RecyclerView.ViewHolder pViewHolder,int pI, JSONObject entity) {
                return false;
            }
  
            @Override
            public void onTitleItemClick(View titleView, RecyclerView.ViewHolder viewHolder, int position, JSONObject entity) {
        
            }
  
            @Override
            public boolean onTitleItemLongClick(View pView, RecyclerView.ViewHolder pViewHolder,int pI, JSONObject pT) {
                return false;
            }
  
            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }
  
            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }
  
  
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mNestedRecyclerView.setLayoutParams(params);
        // The new view fills the loading container, and only then does refreshRecyclerView bind
        // the rows.
        mLoadingLayoutContainer.addView(mNestedRecyclerView);
        refreshRecyclerView();
    }
  
  
    @Override
    public void auditFinish() {
        
    }

    /**
     * Empty, so presenter error messages, including failed team-list loads, are not shown on this
     * screen.
     */
    @Override
    public void showToast(String msg) {
        
    }




}
