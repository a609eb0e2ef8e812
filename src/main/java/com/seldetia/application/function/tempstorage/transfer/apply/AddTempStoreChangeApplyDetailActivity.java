/*
 * Adds product lines to an existing temporary-store transfer apply bill by filling in the hooks of
 * the shared add-detail screen. The bill arrives in the intent, and its Id is sent with the
 * product search and stamped on every posted line. Once the view is built, the screen tells the
 * create form to close. After a successful add, it posts a list-update event.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddTempStoreChangeApplyDetailActivity extends BaseAddDetailActivity {

    public TempStoreChangeApplyItem tempStoreChangeApplyItem;

    @Override
    protected void initData() {
        super.initData();
        // Must be set here, before any search or post, because both read its Id; a missing extra
        // leaves it null.
        tempStoreChangeApplyItem
                = getIntent().getParcelableExtra("parcelable_bean");
    }

    /**
     * Posting CREATE_TEMPSTORECHANGE makes CreateTempStoreChangeApplyActivity finish, since that
     * activity closes on exactly this flag, so going back skips the create form.
     */
    @Override
    public void initView() {
        super.initView();

        //通知创建页面关闭
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTORECHANGE));
    }

    @Override
    protected boolean needShowBarCode() {
        return false;
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject loopParameter, CommonApi.CommonProduct product) {
        // A fastjson round trip copies every serialized product field into the line. Quantity is
        // then taken from UsedCount, and the line is linked to this bill's Id.
        JSONObject goodsJson = JSONObject.parseObject(JSON.toJSONString(product));
        goodsJson.put("Quantity", product.UsedCount);
        goodsJson.put("TempStoreChangeItemId", tempStoreChangeApplyItem.Id);
        return goodsJson;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray multiAddDetailJsonArray) {
        JSONObject multiJson = new JSONObject();
        // All lines built in the loop go out together in one request body under Details.
        multiJson.put("Details", multiAddDetailJsonArray);

        return multiJson;
    }

    @Override
    protected int getPostModel() {
        return super.getPostModel();
    }

    @Override
    protected void doInAddDetailSuccess() {
        //更新上一页，携带一个当前列表的标签
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYDETAILLIST));
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        // Sends the bill's Id as the id parameter of the product search.
        parameter.addParams("id", tempStoreChangeApplyItem.Id);
        return parameter;
    }

    @Override
    protected String getSearchUrl() {
        return "api/v2/TempStore/TempStoreChangeApi/GetProduct";
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/TempStore/TempStoreChangeApi/CreateToDetail";
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct item) {
        // This screen sets no upper limit on the quantity of a line.
        return Integer.MAX_VALUE;
    }

}
