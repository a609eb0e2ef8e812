/*
 * Groups the view, model and presenter types for the sales out-bill screen. The view adds nothing
 * to BaseView, the model pairs synchronous getters for cached lists with asynchronous server calls
 * that answer through an MVPApiListener, and the presenter binds the two.
 */
package com.seldetia.application.function.out.sales.outbill;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyPandect;
import com.seldetia.application.bean.OutDetail;
import com.seldetia.application.bean.OutItem;

import java.util.List;

public class SalesOutContract {
    interface View extends BaseView {
    }

    /**
     * The getters hand back in-memory lists that the FromServer calls are meant to refill, so a
     * view can keep the reference and just redraw after a callback.
     */
    interface Model extends BaseModel {
        List<OutItem> getOutItemLsit();
        List<OutDetail> getOutDetailList();
        List<OutApplyPandect> getOutApplyPandectList();

        void getOutItemListFromServer(MVPApiListener<List<OutItem>> mvpApiListener);
        void getOutPandectListFromServer(int OrderId, MVPApiListener<List<OutDetail>> listMVPApiListener);
        void getOutDetailListFromServer(int OrderId, MVPApiListener<List<OutApplyPandect>> listMVPApiListener);
        void checkSalesOutSend(MVPApiListener<BaseSuccessResult> listMVPApiListener);
        void sendLocation(MVPApiListener<BaseSuccessResult> listMVPApiListener);

    }

    /**
     * onStart is left empty, so a presenter built on this base starts no work of its own when it
     * starts.
     */
    static abstract class Presenter extends BasePresenter<Model,View>{
        @Override
        public void onStart() {

        }

    }
}
