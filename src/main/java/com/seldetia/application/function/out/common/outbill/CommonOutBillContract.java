/*
 * Groups the model, view and presenter types for the common outbound-bill screens. The model
 * fetches overview and detail rows from the server, keeps them in lists it hands out, and reports
 * each result to an MVPApiListener.
 */
package com.seldetia.application.function.out.common.outbill;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutDetail;
import com.seldetia.application.bean.OutPandect;

import java.util.List;

/**
 * 通用出库单（销售、暂存、委托退回、委托、样品出库）：总览与明细共用一个model，地址按出库类型取
 */
public class CommonOutBillContract {
    interface Model extends BaseModel {
        List<OutPandect> getOutPandectList();

        List<OutDetail> getOutDetailList();

        /**
         * The overview fetch takes its address from the caller, while the detail fetch below takes
         * only the outbound type and looks up the address itself.
         */
        void getOutPandectListFromServer(int outType, String url, int outId, MVPApiListener<List<OutPandect>> mvpApiListener);

        void getOutDetailListFromServer(int outType, int outId, int productId, MVPApiListener<List<OutDetail>> mvpApiListener);
    }

    public interface View extends BaseView {
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Nothing needs to run when the presenter starts.
         */
        @Override
        public void onStart() {

        }
    }
}
