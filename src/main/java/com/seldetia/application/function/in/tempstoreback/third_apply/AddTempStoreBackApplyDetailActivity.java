/*
 * Lets the user pick products to add to an existing temp-store return bill, by filling in the
 * template hooks of the base add-detail screen. The bill id comes from the launching intent. It is
 * sent as a search filter and inside each added detail. Both product lists are narrowed by the
 * product-number field into one shared, reused list. Once bound, the screen posts a finish event
 * that closes the create screen. After a successful add it posts a list-update event and closes
 * itself.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加暂存退货单的商品详情界面
 */
public class AddTempStoreBackApplyDetailActivity extends BaseAddDetailActivity {


    /**
     * Shared buffer returned for both the left and right lists; each call to getFilterProductList
     * refills it, so earlier callers see their contents change.
     */
    private List<CommonApi.CommonProduct> mCommonProductList = new ArrayList<>();

    /**
     * Bill id read from the intent extra "id", or 0 when the extra is absent; sent as
     * StoreInApplyItemId in both search and add requests.
     */
    private int mBillId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared buffer when the screen is destroyed.
        RecycleUtils.recycleCollection(mCommonProductList);
    }

    /**
     * 页面初始化,业务相关
     */
    @Override
    protected void initData() {
        super.initData();
        // Runs after the base setup, so mBillId is set before the automatic first search adds it
        // to the request.
        mBillId = getIntent().getIntExtra("id", 0);
    }

    /**
     * mvp绑定之后才能依靠model执行的方法
     */
    @Override
    protected void afterMVPBind() {
        // Posts the exact flag CreateTempStoreBackActivity filters on, so the create form closes
        // once this screen is bound.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY_THIRD));
    }

    /**
     * 获取搜索的link
     *
     * @return 连接
     */
    @Override
    protected String getSearchUrl() {
        return Urls.TEMPSTORE_BACK_THIRD.APPLY.GET_DETAIL_LIST_FOR_NO_BARCODE;
    }

    /**
     * 添加detail的link
     *
     * @return link
     */
    @Override
    protected String getAddDetailUrl() {
        return Urls.TEMPSTORE_BACK_THIRD.APPLY.ADD_DETAIL_FOR_PRODUCT_ID;
    }

    /**
     * 在拼接循环中做添加参数重载
     *
     * @param parameter 参数
     * @param item      商品
     */
    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject parameter, CommonApi.CommonProduct item) {
        // An item that already has a selected quantity gets the parameter back without any product
        // fields added.
        if (item.SelectedQty > 0) return parameter;
        parameter.put("ProductId", item.ProductId);// 商品id
        parameter.put("Quantity", item.UsedCount);// 数量
        parameter.put("AgentId", item.AgentId);// 代理商id
        // The same bill id used in the search request ties each new detail to this bill.
        parameter.put("StoreInApplyItemId", mBillId);// 单据id
        parameter.put("Mark", item.Mark);// 标记
        return parameter;
    }

    /**
     * 搜索的拓展参数
     * 可在内部自选添加
     *
     * @param parameter 网络请求参数
     */
    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        parameter.addParams("StoreInApplyItemId", mBillId);
        return parameter;
    }

    /**
     * 在此处对右侧选择的item拓展功能进行相应的转换 已选数量大于0时隐藏数量修改图标
     *
     * @param holder
     * @param item
     * @param position
     */
    @Override
    protected void convertRightRvItem(ViewHolder holder, CommonApi.CommonProduct item, int position) {
        super.convertRightRvItem(holder, item, position);
        // Pairs with getInitQuantity: an item with SelectedQty 3 starts at 3 and has no change
        // icon.
        if (item.SelectedQty > 0) {
            ((ClickChangeQuantityView) holder.getView(R.id.cv)).dismissChangeIcon();
        }
    }

    /**
     * 获取选择的右边集合
     *
     * @return 右边集合
     */
    @Override
    protected List<CommonApi.CommonProduct> getRightRvList() {
        return getFilterProductList();
    }

    /**
     * 获取选择的左边集合
     *
     * @return 左集合
     */
    @Override
    protected List<CommonApi.CommonProduct> getLeftRvList() {
        return getFilterProductList();
    }

    private List<CommonApi.CommonProduct> getFilterProductList() {
        // A null text becomes the empty string, which contains() matches for every product number,
        // so an empty field keeps all items.
        String filterStr = ns_productNo.getText() == null ? "" : ns_productNo.getText().toString();
        mCommonProductList.clear();
        // Reads the base class's right list rather than this override, which would call back into
        // this method. With filter "12", "A123" is kept and "B45" is dropped.
        for (CommonApi.CommonProduct item : super.getRightRvList()) {
            if (item.ProductNo.contains(filterStr)) {
                mCommonProductList.add(item);
            }
        }
        return mCommonProductList;
    }

    /**
     * 是否展示代理商
     *
     * @return 展示
     */
    @Override
    protected boolean needShowAgentName() {
        return true;
    }

    /**
     * 是否需要显示单价
     *
     * @return true标示显示
     */
    @Override
    protected boolean needShowPrice() {
        return false;
    }

    /**
     * 是否需要显示规格
     *
     * @return true标示显示
     */
    @Override
    protected boolean needShowSpecification() {
        return false;
    }

    @Override
    protected boolean needShowTempStoreCount() {
        return true;
    }

    /**
     * 是否需要显示mark 即 本月新增/已暂存这种
     *
     * @return 是否显示
     */
    @Override
    protected boolean needShowMarkType() {
        return true;
    }


    @Override
    protected int getInitQuantity(CommonApi.CommonProduct item) {
        // The initial quantity shown is the item's SelectedQty.
        return item.SelectedQty;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct item) {
        // The upper limit for the quantity control is the item's Quantity.
        return item.Quantity;
    }

    @Override
    protected String getTempStoreCountTag() {
        return "Quantity";
    }

    /**
     * 返回添加详情的成功操作
     */
    @Override
    protected void doInAddDetailSuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOW_TEMP_STORE_BACK_THIRD_DETAIL));
        // The list-update event is posted before finish(), so the event goes out before this
        // screen closes.
        finish();
    }

    /**
     * 外层拼装添加数据的方法,可在里边加载一些公共参数
     *
     * @param array 添加的数据
     * @return null
     */
    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray array) {
        return null;
    }

    /**
     * 获取请求方式
     *
     * @return 请求方式
     */
    @Override
    protected int getPostModel() {
        return POST_MODEL_JSON;
    }

    /**
     * 是否进入页面自动查询一次
     *
     * @return 是否自动
     */
    @Override
    protected boolean isAutoSearch() {
        return true;
    }

}
