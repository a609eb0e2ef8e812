/*
 * Form for creating a return-goods outbound apply item. It returns the condition list the base
 * create activity works from: server date, company, service, agent and a yes/no receivable flag.
 * The flag has no URL, so its two choices are supplied locally in onNeedGetDataFromLocal. On
 * success it shows the message and posts a list update carrying the new id. The subscription set
 * up in onCreate closes the screen once AddReturnGoodsOutDetailActivity posts the
 * CREATE_RETURNGOODSOUTAPPLY FinishAction.
 */
package com.seldetia.application.function.out.returngoods.apply;

import android.os.Bundle;

import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateReturnGoodsOutApplyActivity extends BaseCreateActivity<BasePresenter, BaseModel, Object, Object> {

    /**
     * Tag that lets onNeedGetDataFromLocal recognise the receivable condition among the others.
     */
    public static final int NEEDTOFINANCE_TAG = 1;

    @Override
    public void initView() {
        super.initView();

        setTitle("创建退货出库申请");


    }

    @Override
    protected List<BaseCreateActivity.CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItems = new ArrayList<>();


        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonAgent));


        // Custom condition with GetDataFromLocal set and an empty URL; its choices come from
        // onNeedGetDataFromLocal below, and its value is named by the parameter tofinance.
        CreateConditionItem needtofinance = new CreateConditionItem();
        needtofinance.TagId = NEEDTOFINANCE_TAG;
        needtofinance.ConditionTitle = "生成应收:";
        needtofinance.ParameterName = "tofinance";
        needtofinance.GetDataFromLocal = true;
        needtofinance.URL = "";
        createConditionItems.add(needtofinance);

        return createConditionItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed with this activity passed in. Only the CREATE_RETURNGOODSOUTAPPLY flag
        // finishes the screen; FinishAction posts with any other flag are ignored.
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == FinishAction.CREATE_RETURNGOODSOUTAPPLY) {
                        finish();
                    }
                });
    }

    @Override
    protected String getCreateUrl() {
        return Urls.RETURNGOODSOUT.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String message, int createdId) {
        msgToast(message);

        // Besides the refresh flag, the event carries true and the createdId given by the base
        // class.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWRETURNGOODSAPPLYLIST, true, createdId));
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // Only the receivable condition is filled here; any other local condition gets no data
        // from this method.
        if (item.TagId == NEEDTOFINANCE_TAG) {

            // Each option displays its toString label and submits getParameterValue. "否" is listed
            // first and sends "false"; "是" sends "true".
            List<SpinnerBean> needToFinanceSpinnerBeanList = new ArrayList<>();

            //false
            needToFinanceSpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    // Concatenating with an empty string yields the text "false" rather than a
                    // boolean.
                    return false + "";
                }

                @Override
                public String toString() {
                    return "否";
                }
            });

            //true
            needToFinanceSpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return true + "";
                }

                @Override
                public String toString() {
                    return "是";
                }
            });

            // Hands both options back to the base class for this condition.
            addData(item, needToFinanceSpinnerBeanList);
        }

    }
}
