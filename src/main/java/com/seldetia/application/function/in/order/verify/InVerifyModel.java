/*
 * Keeps the audit list and one order's detail list in memory and fills them from the server. Each
 * fetch clears its cached list, copies in the returned rows and then hands the same rows to the
 * caller's listener, so screens reading the getter see fresh data. An audit is sent as a JSON
 * body, and its outcome is reported only through the listener.
 */
package com.seldetia.application.function.in.order.verify;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InVerifyModel implements InVerifyContract.Model {

  private List<OrderApplyDetail> inVerifyDetailList;
  private List<OrderApply> inVerifyList;

  @Override
  public List<OrderApply> getInVerifyList() {
    // Created on first use and kept from then on; later fetches replace the contents in place and
    // never reassign the field, so a caller holding the returned reference sees each refresh.
    if (inVerifyList == null) {
      inVerifyList = new CopyOnWriteArrayList<>();
    }
    return inVerifyList;
  }

  @Override
  public List<OrderApplyDetail> getInVerifyDetailList() {
    if (inVerifyDetailList == null) {
      inVerifyDetailList = new CopyOnWriteArrayList<>();
    }
    return inVerifyDetailList;
  }

  @Override
  public void getVerifyListFromServer(final MVPApiListener<List<OrderApply>> mvpApiListener) {
    Parameter parameter = new Parameter();
    // Only page 1 is requested, capped at MODULE_LIST_ROWS rows, and no further pages are fetched.
    parameter.addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
    Api.get("api/Purchase/OrderAudit/ListForApp", parameter, new CommonMVPApiListener<OrderApply.OrderApplyContainer>(mvpApiListener) {
      @Override
      public void onSuccess(OrderApply.OrderApplyContainer orderApplyContainer) {
        // clear and addAll are two separate writes, so a reader between them sees an empty list;
        // the copy-on-write list only keeps each iteration on one consistent snapshot.
        getInVerifyList().clear();
        getInVerifyList().addAll(orderApplyContainer.getRows());
        mvpApiListener.onSuccess(orderApplyContainer.getRows());
      }
    }, OrderApply.OrderApplyContainer.class);
  }



  @Override
  public void getVerifyDetailListFromServer(int Id,final MVPApiListener<List<OrderApplyDetail>> mvpApiListener) {


    // The id is sent as a query parameter, and on success the detail list is replaced in the same
    // clear-then-add way as the audit list.
    Api.get("api/Purchase/OrderAudit/ListDetail",new Parameter().addParams("id",Id), new CommonMVPApiListener<OrderApplyDetail.OrderApplyDetailContainer>(mvpApiListener) {
      @Override
      public void onSuccess(OrderApplyDetail.OrderApplyDetailContainer orderApplyDetailContainer) {


        getInVerifyDetailList().clear();
        getInVerifyDetailList().addAll(orderApplyDetailContainer.getRows());
        mvpApiListener.onSuccess(orderApplyDetailContainer.getRows());
      }
    }, OrderApplyDetail.OrderApplyDetailContainer.class);

  }






  @Override
  public void auditVerifyItem(int id, int auditResult, String opinion, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
    // "StoreInApplyItemId": 1,
    // "Status": 0,//0拒绝，99同意
    // "Opinion": "string"//审核意见

    JSONObject jsonObject = new JSONObject();
    // The body is built by hand, and the id passed in is sent under StoreInApplyItemId.
    jsonObject.put("StoreInApplyItemId", id);
    jsonObject.put("Status", auditResult);
    jsonObject.put("Opinion", opinion);

    Api.postJsonStr("api/Purchase/OrderAudit/Audit", jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);
  }


}
