/*
 * Declares the MVP contract shared by the temp-sales verification screens: the View callbacks, the
 * Model requests and the Presenter operations. The Presenter takes screen-level arguments such as
 * list type, jump flags and row positions. The Model's requests each report through an
 * MVPApiListener, and a success is answered with the matching View callback, as
 * deleteTempSalesSuccess follows deleteTempSales. Loaded data such as the current bill and the
 * company, hospital, staff and order lists is read through getters declared on both Model and
 * Presenter. Most callbacks therefore carry no data, and the bill-list callback is the one
 * exception, receiving its page directly.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.bean.parameters.CreateSalesApplyItemPara;

import java.util.List;

public class VerificationContract
{
    /**
     * Only setLoadStatus and showToast must be implemented. Every other callback has an empty
     * default, so each screen overrides only those for the requests it makes.
     */
    interface View extends BaseView
    {
        void setLoadStatus(int loadStatus);

        void showToast(String msg);

        /**
         * Gets the loaded page directly, with needJump and Id so the screen can choose a bill to
         * open. The list fragment treats Id -1 as match by bill code.
         */
        default void getTempSalesApplyListFromServerSuccess(boolean isRefresh, List<TempSales> tempSalesList, boolean needJump, int Id) {}

        /**
         * The list fragment passes the row position into Presenter.deleteTempSales and removes
         * that row here.
         */
        default void deleteTempSalesSuccess(int position)
        {
        }

        /**
         * Carries no data; the order-list screen then reads the orders through
         * getTempSalesOrderList.
         */
        default void getTempSalesOrderListFromServerSuccess()
        {
        }

        default void completeTempSalesSuccess()
        {
        }

        default void executeTempSalesSuccess()
        {
        }

        //创建核销申请
        default void getListServiceOnlySuccess() {
        }

        default void getListHospitalOnlySuccess() {
        }

        default void getListServiceStaffPlusSuccess() {
        }

        default void getListStaffPlusSuccess() {
        }

        default void searchUsedTempStoreListFromServerSuccess() {
        }

        default void getTempSalesApplyDetailListFromServerSuccess() {
        }

        default void deleteTempSalesDetailSuccess() {
        }

        default void getListCompanyOnlySuccess() {
        }

        default void getListHospitalPersonOnlySuccess() {
        }

        default void getListSalesPropPlusSuccess() {
        }

        default void getListSalesTypeSuccess() {
        }

        default void createSalesApplyDetailSuccess() {
        }

        default void createSalesApplyItemSuccess() {
        }

        default void editTempSalesApplySuccess() {
        }

        default void submitTempSalesApplySuccess() {
        }
    }

    /**
     * Requests report only through their listener. The getters below give screens and the
     * presenter access to the data the implementation keeps.
     */
    interface Model extends BaseModel
    {
        /**
         * Takes a ListLastId where the Presenter's method takes needJump and Id, which the Model
         * does not receive.
         */
        void getTempSalesApplyListFromServer(int type, int ListLastId, MVPApiListener<List<TempSales>> listener);

        void deleteTempSales(int Id, MVPApiListener<BaseSuccessResult> listener);

        /**
         * OperType is either "WFSTATUS_EXECUTE" or null, as sent by the order-list screen.
         */
        void getTempSalesOrderListFromServer(int Id,String OperType,MVPApiListener<List<Order>> listener);

        /**
         * ReviewOpinion gets VerificationModel.COMPLETETYPE_AGREE from the order-list approve
         * button.
         */
        void completeTempSales(int Id,int ReviewOpinion,MVPApiListener<BaseSuccessResult> listener);

        void executeTempSales(int Id,MVPApiListener<BaseSuccessResult> listener);

        //创建核销申请
        void getListCompanyOnly(MVPApiListener<List<BaseBean>> listener);

        void getListServiceOnly(int CompanyId, MVPApiListener<List<BaseBean>> listener);

        void getListHospitalOnly(int CompanyId, int ServiceUnitId, MVPApiListener<List<BaseBean>> listener);

        void getListHospitalPersonOnly(int HospitalId, MVPApiListener<List<BaseBean>> listener);

        void getListStaffPlus(int CompanyId, int HospitalId, MVPApiListener<List<BaseBean>> listener);

        void getListServiceStaffPlus(int CompanyId, MVPApiListener<List<CommonApi.ServiceUser>> listener);

        void getListSalesPropPlus(MVPApiListener<List<BaseBean>> listener);

        void getListSalesType(MVPApiListener<List<BaseBean>> listener);

        /**
         * PackageNo is the only search input; results are read back through getTempStoreUsedList.
         */
        void searchUsedTempStoreListFromServer(String PackageNo,MVPApiListener<List<UsedTempStore>> listener);

        void createSalesApplyDetail(MVPApiListener<BaseSuccessResult> listener);

        /**
         * Pages by ListLastId, while the Presenter's matching method takes a page argument.
         */
        void getTempSalesApplyDetailListFromServer(int MainId, int ListLastId, MVPApiListener<List<TempSalesDetail>> listener);

        void deleteTempSalesDetail(int MainId, MVPApiListener<BaseSuccessResult> listener);

        void createSalesApplyItem(MVPApiListener<BaseSuccessResult> listener);

        void editTempSalesApply(MVPApiListener<BaseSuccessResult> listener);

        TempSales getTempSales();

        List<TempSalesDetail> getTempSalesDetailList();

        List<BaseBean> getCompanyList();

        List<BaseBean> getServiceList();

        List<BaseBean> getHospitalList();

        List<BaseBean> getHospitalPersonList();

        List<BaseBean> getStaffPlusList();

        List<CommonApi.ServiceUser> getServiceStaffList();

        List<BaseBean> getSalesPropList();

        List<BaseBean> getSalesTypeList();

        List<UsedTempStore> getTempStoreUsedList();

        List<TempSales> getTempSalesList();

        List<Order> getTempSalesOrderList();

        CreateSalesApplyItemPara getCreateSalesApplyItemPara();

        /**
         * The order-list screen calls this with the bill from its intent and then reads WfStatus
         * and Id back through getTempSales.
         */
        void initTempSales(TempSales tempSales);
    }

    /**
     * onStart is left empty, so nothing loads until a screen calls one of these methods, as the
     * list fragment does in afterBind.
     */
    static abstract class Presenter extends BasePresenter<Model, View>
    {
        @Override
        public void onStart()
        {
        }

        /**
         * type is APPLY or EXECUTE from the list fragment. needJump and Id only matter to the
         * success callback that receives them.
         */
        abstract void getTempSalesApplyListFromServer(int type, boolean needJump, int Id);

        abstract void deleteTempSales(int Id,int position);

        /**
         * The order-list screen passes -1 as Id, identifying the bill through initTempSales
         * instead.
         */
        abstract void getTempSalesOrderListFromServer(int Id, String OperType);

        abstract void completeTempSales(int Id, int ReviewOpinion);

        abstract void executeTempSales(int Id);

        //创建核销申请
        abstract void getListCompanyOnly();

        abstract void getListServiceOnly(int CompanyId);

        abstract void getListHospitalOnly(int CompanyId, int ServiceUnitId);

        abstract void getListHospitalPersonOnly(int HospitalId);

        abstract void getListStaffPlus(int CompanyId, int HospitalId);

        abstract void getListServiceStaffPlus(int CompanyId);

        abstract void getListSalesPropPlus();

        abstract void getListSalesType();

        //执行创建
        abstract void searchUsedTempStoreListFromServer(String PackageNo);

        abstract void createSalesApplyDetail();

        /**
         * Takes a page where the Model's matching request takes ListLastId.
         */
        abstract void getTempSalesApplyDetailListFromServer(int MainId, int page);

        abstract void deleteTempSalesDetail(int DetailId);

        abstract void createSalesApplyItem();

        abstract void editTempSalesApply();

        abstract TempSales getTempSales();

        abstract List<TempSalesDetail> getTempSalesDetailList();

        abstract List<BaseBean> getCompanyList();

        abstract List<BaseBean> getServiceList();

        abstract List<BaseBean> getHospitalList();

        abstract List<BaseBean> getHospitalPersonList();

        abstract List<BaseBean> getStaffPlusList();

        abstract List<CommonApi.ServiceUser> getServiceStaffList();

        abstract List<BaseBean> getSalesPropList();

        abstract List<BaseBean> getSalesTypeList();

        abstract List<UsedTempStore> getTempStoreUsedList();

        abstract List<TempSales> getTempSalesList();

        abstract List<Order> getTempSalesOrderList();

        /**
         * Named getCreateSalesApplyItemParameter here and getCreateSalesApplyItemPara on the
         * Model.
         */
        abstract CreateSalesApplyItemPara getCreateSalesApplyItemParameter();

        abstract void initTempSales(TempSales tempSales);

        /**
         * Has no Model counterpart among the declared requests.
         */
        abstract void setAllUsedTempStoreChecked();
    }
}
