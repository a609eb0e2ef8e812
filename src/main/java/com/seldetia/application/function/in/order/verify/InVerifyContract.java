/*
 * Groups the view, presenter and model types for the in-order audit screens. A list screen and a
 * detail screen implement View and share InVerifyPresenter, and both read their data through
 * Model, whose fetch methods fill the lists that its getters return.
 */
package com.seldetia.application.function.in.order.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;

import java.util.List;

public class InVerifyContract {

  interface View extends BaseView {

  }

  static abstract class Presenter extends BasePresenter<Model, View> {

    /**
     * onStart does nothing, so each screen starts its own loading after binding instead of relying
     * on the presenter.
     */
    @Override
    public void onStart() {

    }
  }

  interface Model extends BaseModel{

    List<OrderApplyDetail> getInVerifyDetailList();

    List<OrderApply> getInVerifyList();


    void getVerifyDetailListFromServer(int Id,final MVPApiListener<List<OrderApplyDetail>> mvpApiListener);

    void getVerifyListFromServer(final MVPApiListener<List<OrderApply>> mvpApiListener);

    /**
     * @param id 申请单 id
     * @param auditResult 审核结果 0：拒绝 99：同意
     * @param opinion 审核意见 不同意必填
     */
    void auditVerifyItem(int id, int auditResult, String opinion, final MVPApiListener<BaseSuccessResult> mvpApiListener);
  }
}
