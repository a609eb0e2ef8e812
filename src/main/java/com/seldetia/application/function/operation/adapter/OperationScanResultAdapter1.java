/*
 * A BaseRecyclerViewAdapterHelper multi-type adapter that registers two item layouts, level 0 and
 * level 1, keyed by each entity's item type. The constructor stores the context, operation
 * details, presenter and temp item id in fields. convert only separates the two view types: it
 * casts level-0 items to Level0Item and logs the adapter position for level-1 items, and it sets
 * no view contents.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.util.Log;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.operationlose.OperationOpimizeBean;
import com.seldetia.application.function.operation.atstage.OperationAtStagePresenter;

import java.util.List;

public class OperationScanResultAdapter1 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private static final String TAG = "ShowOperationScanResultOptimizeActivity1";
    public Context context;
    public List<OperationDetail> operationDetails;
    private OperationAtStagePresenter mPresenter;
    private int operationTempItemId;
    public List<OperationOpimizeBean.RowsBean> operationOpimizeBeans;


    /**
     * addItemType maps each view type constant to its layout. The library picks a type from each
     * MultiItemEntity's getItemType.
     */
    public OperationScanResultAdapter1(List<MultiItemEntity> data, Context context, List<OperationDetail> operationDetails, OperationAtStagePresenter presenter, int operationTempItemId) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_operation_result_optimize);
        addItemType(TYPE_LEVEL_1, R.layout.item_operation_heel_detail_child);
        this.operationOpimizeBeans = operationOpimizeBeans;
        this.context = context;
        this.operationDetails = operationDetails;
        this.mPresenter = presenter;
        this.operationTempItemId = operationTempItemId;
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Branches on the view type that the library resolved from the entity.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                // Level-0 entities must be Level0Item instances, or this cast throws
                // ClassCastException.
                Level0Item lv0 = (Level0Item) item;
                break;
            case TYPE_LEVEL_1:
                Log.e("SaaSApp","---11---" +helper.getAdapterPosition());

                break;

        }
    }
}
