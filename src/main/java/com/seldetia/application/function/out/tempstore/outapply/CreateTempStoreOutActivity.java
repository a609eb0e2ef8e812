/*
 * Form for creating a temp-store outbound application, built on BaseCreateActivity. Its fields
 * come from the condition list, and it is submitted by one of two buttons. Both buttons call
 * onFinishButtonClick and differ only in the isQuickOut value they set first, which createSuccess
 * later turns into a mode code on the UpdateListAction it posts with the new id. The screen closes
 * itself when a FinishAction carrying the CREATE_TEMPSTOREOUTAPPLY flag arrives on RxBus.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class CreateTempStoreOutActivity extends BaseCreateActivity<BasePresenter, BaseModel, Object, Object> {

    private boolean isQuickOut = true;//快速出库订单，若是FALSE，则是  建议出库

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
        setLeftBtnText(getStringByRes(R.string.quick_delivery));
        setCenterBtnText(getStringByRes(R.string.suggest_delivery));
        // The right button is hidden and needCreateButton returns false, so the left and center
        // buttons are the only ways to submit.
        setRightBtnVisibility(View.GONE);
        setLoadLayoutStatus(LoadingLayout.Success);
    }

    @Override
    protected void afterMVPBind() {
        // The subscription is registered with this activity, and only FinishAction events with the
        // CREATE_TEMPSTOREOUTAPPLY flag close it.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_TEMPSTOREOUTAPPLY)
                .subscribe(finishAction -> finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        // The order of the conditions follows the order they are added here: date, urgency,
        // company, service, temp-store unit, temp-store person, address.
        List<CreateConditionItem> conditionItems = new ArrayList<>();
        conditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        conditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.ISURGENT));
        conditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        conditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        // Reuses the hospital condition but gives it an explicit temp-storage-unit label.
        CreateConditionItem temStorePlace = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital, "暂存单位:");
        temStorePlace.ExtParameter = new Parameter().addParams("online", 1);//指定暂存单位的筛选添加：只有在线的暂存点才会显示。
        conditionItems.add(temStorePlace);
        conditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson, "暂  存  人:"));//暂存人
        conditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CustomerAddress));
        return conditionItems;
    }

    @Override
    protected boolean needCreateButton() {
        return false;
    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    /**
     * Left empty, so a request for local data from any condition does nothing on this screen.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {

    }

    @Override
    public void onLeftBtnClick(View view) {
        // The flag must be set before submitting, because createSuccess reads it only after the
        // server responds.
        isQuickOut = true;
        onFinishButtonClick();
    }

    @Override
    public void onCenterBtnClick(View view) {
        isQuickOut = false;
        onFinishButtonClick();
    }

    @Override
    protected void createSuccess(String msg, int newInsertId) {
        UpdateListAction updateListAction = new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTAPPLYLIST, true, newInsertId);
        // The mode code sent with the new id is 1 for quick delivery and 2 for suggested delivery.
        updateListAction.setInta(isQuickOut ? 1 : 2);
        RxBus.getInstance().post(updateListAction);
        msgToast(msg);
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/StoreOut/TempOutApplyForApp/Create";
    }

}
