/*
 * Holds the outbound-bill overview and detail rows and loads them from the server, picking the
 * detail address by outbound type. Addresses come from a static table keyed by type, which
 * getOutBillUrl fills with defaults on first use. The returned OutBillUrl is the cached instance
 * with public fields, so a screen can change it and later lookups see the change until
 * removeOutBillUrl drops the entry. Each fetch clears and refills the model's own list before
 * passing the new rows to the caller's listener.
 */
package com.seldetia.application.function.out.common.outbill;

import android.util.SparseArray;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutDetail;
import com.seldetia.application.bean.OutPandect;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 出库类型：0 销售出库，1 暂存出库，2 委托退回，3 委托出库，4 样品出库。
 * 每种类型的地址保存在静态表中，界面可改写后再读取，界面销毁时移除
 */
public class CommonOutBillModel implements CommonOutBillContract.Model {

    /**
     * Static, so every model instance and every screen shares one entry per outbound type.
     */
    private static final SparseArray<OutBillUrl> OUT_BILL_URLS = new SparseArray<>();

    private List<OutPandect> outPandectList;
    private List<OutDetail> outDetailList;

    /**
     * 某出库类型的地址
     */
    public static class OutBillUrl {
        public String GetOutItemListUrl;
        public String GetPandectListUrl;
        public String GetOutDetailListUrl;
        /**
         * Defaults to true and is not set by the constructor; it only changes when the field is
         * written directly.
         */
        public boolean CanPick = true;

        OutBillUrl(String outItemListUrl, String pandectListUrl, String outDetailListUrl) {
            GetOutItemListUrl = outItemListUrl;
            GetPandectListUrl = pandectListUrl;
            GetOutDetailListUrl = outDetailListUrl;
        }
    }

    /**
     * 取出库类型的地址，没有则按类型建默认地址
     */
    public static OutBillUrl getOutBillUrl(int outType) {
        OutBillUrl outBillUrl = OUT_BILL_URLS.get(outType);
        if (outBillUrl == null) {
            // Types 0, 2, 3 and 4 have their own address sets. Type 1 and any other value, such as
            // 7, fall through to the temp-store set, which is then cached under that same key.
            switch (outType) {
                case 0:
                    outBillUrl = new OutBillUrl(Urls.SALES_OUT.OUTBILL.SALES_OUT_ITEMLIST, Urls.SALES_OUT.OUTBILL.PANDECT_LIST, Urls.SALES_OUT.OUTBILL.DETAIL_LIST);
                    break;
                case 2:
                    outBillUrl = new OutBillUrl(Urls.ORDER_ENTRUST_BACK.OUTBILL.ITEM_LIST, Urls.ORDER_ENTRUST_BACK.OUTBILL.PANDECT_LIST, Urls.ORDER_ENTRUST_BACK.OUTBILL.DETAIL_LIST);
                    break;
                case 3:
                    outBillUrl = new OutBillUrl(Urls.DELEGATEOUT.OUTBILL.ITEM_LIST, Urls.DELEGATEOUT.OUTBILL.PANDECT_LIST, Urls.DELEGATEOUT.OUTBILL.DETAIL_LIST);
                    break;
                case 4:
                    outBillUrl = new OutBillUrl(Urls.DELEGATEOUT.OUTBILL.ITEM_LIST_PREZZIE, Urls.DELEGATEOUT.OUTBILL.PANDECT_LIST_PREZZIE, Urls.DELEGATEOUT.OUTBILL.DETAIL_LIST_PREZZIE);
                    break;
                default:
                    outBillUrl = new OutBillUrl(Urls.TEMPSTORE_OUT.OUTBILL.ITEM_LIST, Urls.TEMPSTORE_OUT.OUTBILL.PANDECT_LIST, Urls.TEMPSTORE_OUT.OUTBILL.DETAIL_LIST);
                    break;
            }
            // Because of the cache, a second call returns the same object, including any fields
            // changed on it since.
            OUT_BILL_URLS.put(outType, outBillUrl);
        }
        return outBillUrl;
    }

    public static void removeOutBillUrl(int outType) {
        // The next getOutBillUrl call for this type rebuilds the default addresses.
        OUT_BILL_URLS.remove(outType);
    }

    @Override
    public List<OutPandect> getOutPandectList() {
        if (outPandectList == null) {
            // Created lazily and then kept, so every call returns the same list and anyone holding
            // it sees later refreshes. CopyOnWriteArrayList lets iteration continue safely while a
            // refresh replaces the contents.
            outPandectList = new CopyOnWriteArrayList<>();
        }
        return outPandectList;
    }

    @Override
    public List<OutDetail> getOutDetailList() {
        if (outDetailList == null) {
            outDetailList = new CopyOnWriteArrayList<>();
        }
        return outDetailList;
    }

    @Override
    public void getOutPandectListFromServer(int outType, String url, int outId, final MVPApiListener<List<OutPandect>> mvpApiListener) {
        Api.get(url, new Parameter().addParams("Id", outId), new CommonMVPApiListener<OutPandect.OutPandectContainer>(mvpApiListener) {
            @Override
            public void onSuccess(OutPandect.OutPandectContainer data) {
                // The shared list is cleared and refilled before the listener runs, so code that
                // reads getOutPandectList in onSuccess sees the new rows.
                getOutPandectList().clear();
                getOutPandectList().addAll(data.getRows());
                mvpApiListener.onSuccess(data.getRows());
            }
        }, OutPandect.OutPandectContainer.class);
    }

    @Override
    public void getOutDetailListFromServer(int outType, int outId, int productId, final MVPApiListener<List<OutDetail>> mvpApiListener) {
        // The address comes from the cached table, so if GetOutDetailListUrl was changed for this
        // type, the changed value is used here.
        Api.get(getOutBillUrl(outType).GetOutDetailListUrl, new Parameter().addParams("id", outId).addParams("productId", productId),
                new CommonMVPApiListener<OutDetail.OutDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OutDetail.OutDetailContainer data) {
                        getOutDetailList().clear();
                        getOutDetailList().addAll(data.getRows());
                        mvpApiListener.onSuccess(data.getRows());
                    }
                }, OutDetail.OutDetailContainer.class);
    }
}
