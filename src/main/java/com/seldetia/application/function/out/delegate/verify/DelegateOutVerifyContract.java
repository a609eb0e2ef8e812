/*
 * Declares the MVP roles for auditing delegated outbound applies. View is an empty marker. Model
 * keeps cached apply and detail lists, fills them from the server and reports back through
 * MVPApiListener callbacks. Presenter is abstract, and its onStart does nothing.
 */
package com.seldetia.application.function.out.delegate.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;

import java.util.List;

public class DelegateOutVerifyContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {
        /**
         * 获取实体数据列表
         * @return 实体数据列表
         */
        public List<OutApplyItem> getOutVerifyList();

        public List<OutApplyDetail> getOutVerifyDetailList();

        /**
         * 直接从服务器上重新获取实体数据列表
         */
        void getVerifyListFromServer(MVPApiListener<List<OutApplyItem>> outApplyItemListMVPApiListener);

        void getVerifyDetailListFromServer(int storeOutApplyItemId,MVPApiListener<List<OutApplyDetail>> outApplyDetailListMVPApiListener);

        /**
         * Audits one apply by its Id, sending a result code and an opinion. The outcome reaches
         * the caller only through the listener.
         */
        void auditVerifyItem(int storeOutApplyItemId,int result,String opinion,MVPApiListener<BaseSuccessResult> outApplyDetailListMVPApiListener);

    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

    }
}
