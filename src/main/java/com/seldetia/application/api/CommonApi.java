/*
 * Gathers the endpoint paths and thin request helpers the app uses for lookup data, together with
 * the bean types those responses are read into. The lookups cover branch companies, services,
 * customer units, contacts, producers, product names and numbers, units and the server date. Most
 * helpers fill a Parameter with query keys, leave out optional filters given as null, empty or
 * "0", and hand path, parameters, listener and result class to Api. getCurrentUserInfo stores the
 * user's names in Preferences and posts an RxBus event, and uploadFunctionUsedLog later reads
 * those stored names. getAppPermissions saves the parsed permission list through
 * FunctionCheckManager, while getIsUrgentList answers from a fixed local list.
 */
package com.seldetia.application.api;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.fragment.ToolbarFragment;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.base.BaseDataBeanV2;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class CommonApi {

    /**
     * Relative endpoint paths passed to Api; they mix v1, v2 and unversioned routes, so each
     * helper depends on its exact string.
     */
    public static final String COMMON_LISTCOMPANYONLY = "api/v2/CommApiForApp/ListCompany";
    public static final String COMMON_LISTSERVICEONLY = "api/v2/CommApiForApp/ListServiceByComapnyId";
    public static final String COMMON_LISTHOSPITALONLY = "api/v2/CommApiForApp/ListHospital";
    public static final String COMMON_LISTHOSPITALPERSONONLY = "api/v2/CommApiForApp/ListHospitalPerson";
    public static final String COMMON_LISTPRODUCERONLY = "api/v2/CommApiForApp/ListProducerBySC";
    public static final String COMMON_LISTPRODUCERONLY_THIRD_ORDER = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/GetProducer";
    public static final String COMMON_LISTPRODUCERONLY_OPERATION = "api/v2/CommApiForApp/GetProducerByStore";
    public static final String COMMON_LISTSTAFFPLUS = "api/CommAPI/ListStaffPlus";
    public static final String COMMON_LISTPRODUCTBYBARCODE = "api/CommAPI/ListProductByBarCode";

    public static final String COMMON_ISREGISTER = "api/Register/IsRegister";
    public static final String COMMON_REGISTER = "api/Register/Register";
    public static final String COMMON_CURRENTTIME = "api/v2/CommApiForApp/GetMakeDate";
    public static final String COMMON_CURRENTUSERINFO = "api/Infomation/CurrentUser";
    public static final String COMMON_CURRENT_APP_VERSION_INFO = "api/v1/Common/GetVersionNoDetail";
    public static final String COMMON_APP_VERSION_LOG_LIST = "api/v1/Common/GetVersionNoAllDetail";
    public static final String UPLOAD_FUNCTION_USED_LOG = "api/v1/VisitLog/Create";
    public static final String COMMON_APP_PERMISSION = "api/CommAPI/APPArea"; // 获取APP权限

    public static final String COMMON_UPLOAD_LOCATION = "api/CommAPI/Increase/GPS"; // 上传位置信息
    public static final String COMMON_GET_GOOLEAUTHER_KEY = "api/CommAPI/PSK"; // 获取谷歌身份密钥
    /**
     * 获取服务器当前日期
     */
    public static void getServerDate(MVPApiListener<ServerDateV2> listener) {
        // Sends no parameters; the listener receives a ServerDateV2 whose data field holds the
        // date as a string.
        Api.get(COMMON_CURRENTTIME, listener, ServerDateV2.class);
    }

    /**
     * 获取服务器当前日期(分公司)
     */
    public static void getServerDateByCompnay(String CompanyId, MVPApiListener<ServerDateV2> listener) {
        // Same route as getServerDate with CompanyId added; the id string is sent as given.
        Api.get(COMMON_CURRENTTIME, new Parameter().addParams("CompanyId", CompanyId),
                listener, ServerDateV2.class);
    }

    public static void getIsUrgentList(MVPApiListener<List<BaseBean>> listener) {
        // No request is made: the two entries are built here and onSuccess runs on the calling
        // thread before this method returns, with code 0 for ordinary and 1 for urgent.
        List<BaseBean> list = new ArrayList<>();
        list.add(new BaseBean(0, "普通"));
        list.add(new BaseBean(1, "加急"));
        listener.onSuccess(list);
    }

    public static void getCommonUnitList(MVPApiListener<List<Unit>> listener) {
        // The literal path equals COMMON_GETUNITLIST; each element is read as a Unit.
        Api.getDataList("api/CommAPI/getUnitList", listener, Unit.class);
    }

    /**
     * Unit is both a row of the xUtils table Unit and a spinner item; getId, getName and toString
     * expose the server-side UnitId and UnitName rather than the local row id.
     */
    @Table(name = "Unit")
    public static class Unit extends ToolbarFragment.SpinnerItem {
        @Column(name = "id", isId = true, autoGen = true)
        public int Id;
        @Column(name = "UnitId")
        public int UnitId;
        @Column(name = "UnitName")
        public String UnitName;
        @Column(name = "TypeId")
        public int TypeId;
        @Column(name = "TypeName")
        public String TypeName;
        @Column(name = "state")
        public String state;

        /**
         * The request value is the unit id as text, e.g. UnitId 12 gives "12".
         */
        public String getParameterValue() {
            return UnitId + "";
        }

        @Override
        public String getName() {
            return UnitName;
        }

        @Override
        public int getId() {
            return UnitId;
        }

        @Override
        public String toString() {
            return UnitName;
        }
    }

    /**
     * 获取分公司列表
     */
    public static void getCommonCompanyList(MVPApiListener<List<BaseBean>> listener) {
        Api.getDataList(COMMON_LISTCOMPANYONLY, listener, BaseBean.class);
    }

    /**
     * 获取服务列表
     */
    public static void getCommonServiceList(int companyId, MVPApiListener<List<BaseBean>> listener) {
        // The int company id is turned into text and sent under both the "Id" and "id" keys, e.g.
        // 3 becomes Id=3 and id=3.
        Parameter parameter = new Parameter();
        parameter.addParams("Id", String.valueOf(companyId));
        parameter.addParams("id", String.valueOf(companyId));
        Api.getDataList(COMMON_LISTSERVICEONLY, parameter, listener, BaseBean.class);
    }

    public static final String COMMON_SERVICE_LIST_BY_COMPANY_AND_HOSPITAL = "api/v2/CommApiForApp/ListServiceByComapnyAndHosptial";

    /**
     * 根据服务id和分公司id获取服务下拉数据
     *
     * @param companyId 分公司id
     */
    public static void getOperationServiceList(int serviceId, int companyId, MVPApiListener<List<BaseBean>> listener) {
        // Both ids are always sent as text; this helper uses a literal operation-apply route
        // instead of one of the constants.
        Parameter parameter = new Parameter();
        parameter.addParams("serviceId", String.valueOf(serviceId));
        parameter.addParams("companyId", String.valueOf(companyId));
        Api.getDataList("api/SClientOperation/OperationApply/GetServiceDrop", parameter, listener, BaseBean.class);
    }

    /**
     * Service staff entry: the login name is the value submitted, the real name is the text shown.
     */
    public static class ServiceUser implements BaseCreateActivity.SpinnerBean {
        public String UserName;
        public String TrueName;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }

        @Override
        public String getParameterValue() {
            return UserName;
        }

        @Override
        public String toString() {
            return TrueName;
        }
    }

    public static void getCommonServiceUserList(int serviceid, MVPApiListener<List<ServiceUser>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("ServiceId", "" + serviceid);
        // COMMON_LISTSERVICEUSERONLY is declared further down; as a compile-time constant it is
        // inlined, so its declaration order does not matter here.
        Api.getDataList(COMMON_LISTSERVICEUSERONLY, parameter, listener, ServiceUser.class);
    }

    public static final String COMMON_LISTSERVICEUSERONLY = "api/v2/CommApiForApp/GetServiceUser";

    /**
     * 获取客户单位列表
     */
    public static void getCommonHosptialList(int companyId, int serviceId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        // Keys here are companyId and serviceId, while the lost-part variant below sends CompanyId
        // and ServiceId to the same route.
        parameter.addParams("companyId", "" + companyId);
        parameter.addParams("serviceId", "" + serviceId);
        Api.getDataList(COMMON_LISTHOSPITALONLY, parameter, listener, BaseBean.class);
    }

    /**
     * 获取丢失件客户单位列表
     */
    public static void getLoseCommonHosptialList(int companyId, int serviceId, int operationId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", "" + companyId);
        // Adds OperationItemId to the customer-unit query, on the same route as
        // getCommonHosptialList.
        parameter.addParams("OperationItemId", "" + operationId);
        parameter.addParams("ServiceId", "" + serviceId);
        Api.getDataList(COMMON_LISTHOSPITALONLY, parameter, listener, BaseBean.class);
    }

    /**
     * 获取客户单位列表
     */
    public static void getOrderAuditAndApprovalHospital(MVPApiListener<List<BaseBean>> listener) {
        // This helper and the next three differ only in route and send an empty Parameter, so
        // which units come back depends on the route alone.
        Api.getDataList("api/v2/StoreOut/PreTempOutAuditThirdForApp/GetHospital", new Parameter(), listener, BaseBean.class);
    }

    /**
     * 获取客户单位列表
     */
    public static void getOrderAuditAndApprovalHospitalForCommon(MVPApiListener<List<BaseBean>> listener) {
        Api.getDataList("api/v2/StoreOut/PreTempOutAuditForApp/GetHospital", new Parameter(), listener, BaseBean.class);
    }

    /**
     * 获取客户单位列表
     */
    public static void getSaleOrderAuditAndApprovalHospitalForCommon(MVPApiListener<List<BaseBean>> listener) {
        Api.getDataList("api/v2/StoreOut/PreSalesOutAuditForApp/GetHospital", new Parameter(), listener, BaseBean.class);
    }

    /**
     * 获取客户单位列表
     */
    public static void getSaleOrderAuditAndApprovalHospital(MVPApiListener<List<BaseBean>> listener) {
        Api.getDataList("api/v2/StoreOut/PreSalesOutAuditThirdForApp/GetHospital", new Parameter(), listener, BaseBean.class);
    }


    /**
     * 获取库列表
     */
    public static void LIST_STORE_ROOM_BY_COMAPNYID(int companyId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        // CompanyId is the only key; e.g. 7 is sent as CompanyId=7.
        parameter.addParams("CompanyId", "" + companyId);
        Api.getDataList("api/v2/CommApiForApp/ListStoreRoomByComapnyId", parameter, listener, BaseBean.class);
    }


    public static final String COMMON_LISTCUSTOMERADDRESS = "api/v1/CommAPI/ListCustomerAddress"; // 获取客户单位地址

    public static void getCommonHosptialPersonList(int hosptialId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        // The hospital id is sent as text under HospitalId.
        parameter.addParams("HospitalId", "" + hosptialId);
        Api.getDataList(COMMON_LISTHOSPITALPERSONONLY, parameter, listener, BaseBean.class);
    }

    public static void getOperationHosptialPersonList(int hosptialId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("HospitalId", "" + hosptialId);
        // The literal route equals COMMON_LISTHOSPITALPERSONONLY, so this sends the same request
        // as getCommonHosptialPersonList.
        Api.getDataList("api/v2/CommApiForApp/ListHospitalPerson", parameter, listener, BaseBean.class);
    }

    public static void getProducerList(int companyId, int serviceId, String agentId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", "" + companyId);
        parameter.addParams("ServiceId", "" + serviceId);
        // agentId must not be null, since equals is called on it; "0" means no agent filter, so
        // "0" sends only CompanyId and ServiceId while "15" adds AgentId=15.
        if (!agentId.equals("0"))
            parameter.addParams("AgentId", "" + agentId);
        Api.getDataList(COMMON_LISTPRODUCERONLY, parameter, listener, BaseBean.class);
    }

    public static void getProducerListByThird(int companyId, int serviceId, String agentId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", "" + companyId);
        parameter.addParams("ServiceId", "" + serviceId);
        // Same filtering rule as getProducerList; only the third-party order route differs.
        if (!agentId.equals("0"))
            parameter.addParams("AgentId", "" + agentId);
        Api.getDataList(COMMON_LISTPRODUCERONLY_THIRD_ORDER, parameter, listener, BaseBean.class);
    }


    public static void getProducerListForOperation(int companyId, int serviceId, String agentId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", "" + companyId);
        parameter.addParams("ServiceId", "" + serviceId);
        // AgentId is always sent here, even "0"; string concatenation turns a null agentId into
        // the text "null".
        parameter.addParams("AgentId", "" + agentId);
        Api.getDataList(COMMON_LISTPRODUCERONLY_OPERATION, parameter, listener, BaseBean.class);
    }

    public static final String COMMON_GET_ALL_PRODUCER = "api/v2/CommApiForApp/GetAllProducer"; // 获取所有生产商

    public static final String COMMON_GET_ALL_AGENT = "api/v2/CommApiForApp/GetAllAgent"; // 获取所有代理商

    public static final String COMMON_GET_ALL_SERVICE = "api/v2/CommApiForApp/GetAllService"; // 获取所有服务


    public static final String COMMON_GET_ALL_WORKFLOW_LOG = "api/v2/CommApiForApp/GetAllWorkFlowLogAsync"; // 获取所有审批相关流程日志

    public static final String COMMON_LINK_MAN = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/GetCustomerAddress";

    public static final String COMMON_LISTAGENTBYSCP = "api/v2/CommApiForApp/ListAgentBySCP"; // 根据分公司, 服务, productNameId, producerId获取代理商

    public static void getStaffList(int companyId, int hospitalId, MVPApiListener<List<BaseBean>> listener) {
        // The int ids are passed to addParams directly instead of being turned into text first.
        Api.getDataList(COMMON_LISTSTAFFPLUS, new Parameter()
                        .addParams("CompanyId", companyId)
                        .addParams("HospitalId", hospitalId),
                listener, BaseBean.class);
    }

    public static final String COMMON_LISTPRODUCT = "api/CommAPI/ListProductOnly";

    public static final String COMMON_LIST_PRODUCT_NAME = "api/CommAPI/ListProductNameOnly";
    public static final String COMMON_LIST_PRODUCT_NAME_BY_PRODUCER = "api/v2/CommApiForApp/GetProductNamesByProducerId";


    public static final String COMMON_GETUNITLIST = "api/CommAPI/getUnitList"; // 获取单位
    public static final String COMMON_GETHOSPITALBYSC = "api/v2/CommApiForApp/GetHospitalBySC"; // 根据分公司和服务类型分单位
    public static final String COMMON_HOSPITALDEPT = "api/v2/CommApiForApp/ListHospitalDept"; // 获取指定客户单位下的所有科室
    public static final String COMMON_HOSPITALPERSON = "api/v2/CommApiForApp/ListHospitalDeptPerson"; // 根据分公司, 客户单位, 科室获取科室下的所有人

    /**
     * 获取APP权限并保存, 成功后回调空字符串
     */
    public static void getAppPermissions(MVPApiListener<String> mvpApiListener) {
        // Success is reported from parseResponseString rather than onSuccess, after the
        // permissions have been saved; a null listener is allowed on both the success and the
        // failure path.
        Api.get(COMMON_APP_PERMISSION, new Parameter(), new MVPApiListener<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(ErrorResult result) {
                if (mvpApiListener != null) {
                    mvpApiListener.onFail(result);
                }
            }

            @Override
            public void parseResponseString(String response) {
                // The base parsing runs first, then fastjson parses the raw body as a JSON array
                // of Function and hands it to FunctionCheckManager.
                super.parseResponseString(response);
                FunctionCheckManager.saveServerGetFunction(JSON.parseArray(response, Function.class));
                if (mvpApiListener != null) {
                    // The empty string only signals completion and carries no data.
                    mvpApiListener.onSuccess("");
                }
            }
        }, String.class, true);
    }

    /**
     * 获取产品名称
     *
     * @param companyId  分公司 Id
     * @param serviceId  业务类型 Id
     * @param producerId 生产商 Id null表示不需要筛选
     * @param agentId    代理商Id null表示不需要筛选
     */
    public static void getProductNameList(String companyId, String serviceId, String producerId, String agentId, MVPApiListener<List<BaseBean>> listener) {
        // CompanyId and ServiceId are always sent, even when null; a null producerId or agentId
        // leaves that filter out.
        Parameter parameter = new Parameter()
                .addParams("CompanyId", companyId)
                .addParams("ServiceId", serviceId);
        if (producerId != null)
            parameter.addParams("ProducerId", producerId);
        if (agentId != null)
            parameter.addParams("AgentId", agentId);
        Api.getDataList(COMMON_LIST_PRODUCT_NAME_BY_PRODUCER, parameter, listener, BaseBean.class);
    }


    public static final String COMMON_LISTAGENTBYSC = "api/v2/CommApiForApp/ListAgentBySC"; // 根据分公司服务类型

    /**
     * Names read from the current-user response.
     */
    public static class UserInfo {
        public String RealName;
        public String UserName;
    }

    public static void getCurrentUserInfo(MVPApiListener<UserInfo> mvpApiListener) {
        Api.get(COMMON_CURRENTUSERINFO, new MVPApiListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Preferences are written before the caller is notified, so the caller and later
                // uploadFunctionUsedLog calls read the new names.
                Preferences.setRealName(userInfo.RealName);
                Preferences.setUserName(userInfo.UserName);
                if (mvpApiListener != null) {
                    mvpApiListener.onSuccess(userInfo);
                }
                // Posted after the caller's callback, so subscribers reacting to
                // USER_REALNAME_CHANGED find the name already stored.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.USER_REALNAME_CHANGED));
            }

            @Override
            public void onFail(ErrorResult result) {
                if (mvpApiListener != null) {
                    mvpApiListener.onFail(result);
                }
            }
        }, UserInfo.class);
    }

    public static final String COMMON_LISTHOSPITAL_BYUSEREXTEND = "api/v1/CommAPI/GetHospitalsByUserExtend"; // 获取客户单位列表通过参数授权维护

    public static final String COMMON_HOSPITALDEPTWithAll = "api/v2/CommApiForApp/ListHospitalDeptWithAll"; // 获取指定客户单位下以及是否包含全部科室
    public static final String COMMON_HOSPITAL_LIST_BY_COMPANY = "api/v2/CommApiForApp/ListHospitalByCompany"; // 根据分公司获取客户单位列表
    public static final String COMMON_ISDISCOUNT = "api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount"; // 判断是否为财务客户单位且无折扣

    public static void getCommonHospitalListByUserExtend(MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Sends an empty Parameter, so the result depends only on the route.
        Api.getDataList(COMMON_LISTHOSPITAL_BYUSEREXTEND, new Parameter(), mvpApiListener, BaseBean.class);
    }

    public static void getCommonCompany(MVPApiListener<List<BaseBean>> mvpApiListener) {
        Api.getDataList(COMMON_LISTCOMPANYONLY, new Parameter(), mvpApiListener, BaseBean.class);
    }

    /**
     * Same request as getCommonServiceList, but with the listener first and the int id passed to
     * addParams without conversion.
     */
    public static void getCommonService(MVPApiListener<List<BaseBean>> mvpApiListener, int companyId) {
        Parameter parameter = new Parameter();
        parameter.addParams("Id", companyId);
        parameter.addParams("id", companyId);
        Api.getDataList(COMMON_LISTSERVICEONLY, parameter, mvpApiListener, BaseBean.class);
    }

    public static final int PRODUCTNO_SEARCHTYPE_NO_LIMIT = 0; // 产品编号 不筛选
    /**
     * Values sent as Type by getProductNoList, running from 0 for no limit to 3.
     */
    public static final int PRODUCTNO_SEARCHTYPE_STORE_LIMIT = 1;
    public static final int PRODUCTNO_SEARCHTYPE_TEMPSTORE_LIMIT = 2;
    public static final int PRODUCTNO_SEARCHTYPE_ALL_LIMIT = 3;

    /**
     * 根据分公司编号, 服务编号, 生产商编号, 产品名称编号获取产品编号
     *
     * @param companyId     分公司编号
     * @param serviceId     服务编号
     * @param producerId    生产商编号
     * @param productNameId 产品名称编号
     * @param productNo     产品编号 null或空表示不需要筛选
     * @param hosptialId    客户单位编号
     * @param type          筛选类型 PRODUCTNO_SEARCHTYPE_*
     */
    public static void getProductNoList(String companyId, String serviceId, String producerId, String productNameId, String productNo, String hosptialId, int type, MVPApiListener<List<CommonProduct>> listener) {
        // CompanyId, ServiceId and Type are always sent, and each other filter only when given;
        // productNo is also dropped when empty. E.g. producerId "4", productNameId null, productNo
        // "" and type PRODUCTNO_SEARCHTYPE_STORE_LIMIT send CompanyId, ServiceId, ProducerId=4 and
        // Type=1.
        Parameter parameter = new Parameter()
                .addParams("CompanyId", companyId)
                .addParams("ServiceId", serviceId);
        if (producerId != null)
            parameter.addParams("ProducerId", producerId);
        if (productNameId != null)
            parameter.addParams("ProductNameId", productNameId);
        if (productNo != null && !productNo.equals(""))
            parameter.addParams("ProductNo", productNo);
        if (hosptialId != null) {
            parameter.addParams("HosptialId", hosptialId);
        }
        parameter.addParams("Type", type);
        Api.getDataList(COMMON_LISTPRODUCT, parameter, listener, CommonProduct.class);
    }


    public static class CommonProductContainer extends RowsListContainer<CommonProduct> {
    }

    /**
     * Product row read from product responses; public field names match response keys, and the
     * value submitted for a selection is Id as text.
     */
    public static class CommonProduct implements BaseCreateActivity.SpinnerBean {
        // 最小包装
        public int MinNum;
        public String Maxnum_Minnum;
        public int MaxNum;
        public int MaxQty;
        public int StoreLockQuantity;
        public String Code;
        public String Cost;
        public int Id;
        public int SalesTaxRate;
        public String Specification;
        public int ProducerId;
        public String ValidDate;
        public int UsedCount;
        public String ProductNo;
        public String TotalPrice;
        public int ServiceId;
        public int StoreQuantity;
        public int Quantity;
        public int TotalStoreCount;
        public int BookedCount;
        public double Price;
        public String BarCode;
        public int TempStoreQuantity;
        public int ProductId;
        public int LockCount;
        public String MarkType;
        public int DetailApplyQuantity;
        public int Mark;
        public String Name;
        public String AgentName;
        public int QuantityAndSentQty;
        public String ProductName;
        public int AdviseBookedCount;
        public String ServiceName;
        public int Count;

        public int ApplyQuantity;
        public int LockQty;
        public int TotalLockStoreCount;
        public int ApplyLockQuantity;
        public int ApplyLockCount;
        public int No;
        public int MaxOut;
        public int Max;
        public int TaxRate;
        public String ProducerName;

        public int MaxApplyQuantity;
        public int ApplyQty;

        public int AgentId;

        public int SuggestedQuantity;

        public int MaxCount;

        public boolean isChecked;

        public int OperationStoreCount;
        public int StoreCount;

        public int SelQuantity;
        public int SelectedQty;
        public int SelQty;

        public boolean haveInited;

        public int ExistQuantity;
        public int SentQty;
        public int LockQuantity;
        public int TempStoreCount;

        public int SalesApplyItemId;

        @Override
        public String getParameterValue() {
            return Id + "";
        }

        @Override
        public String toString() {
            // Shows the product number and falls back to Name only when ProductNo is null, so an
            // empty ProductNo is still shown as empty.
            return ProductNo == null ? Name : ProductNo;
        }
    }

    /**
     * 服务器日期
     */
    public static class ServerDate implements BaseCreateActivity.SpinnerBean {
        /**
         * Plain server date whose submitted value is the ServerDate string itself.
         */
        public String ServerDate;

        @Override
        public String getParameterValue() {
            return ServerDate;
        }
    }

    /**
     * The submitted value is the wrapped data string taken from BaseDataBeanV2.
     */
    public static class ServerDateV2 extends BaseDataBeanV2<String> implements BaseCreateActivity.SpinnerBean {
        @Override
        public String getParameterValue() {
            return getData();
        }
    }

    /**
     * Invalid input is dropped silently and the post is sent without a listener, so the caller
     * learns nothing of the outcome.
     */
    public static void uploadFunctionUsedLog(int functionId, String functionName, String functionType) {
        // Function ids of 0 or below are ignored.
        if (functionId <= 0) {
            return;
        }
        // isTrimEmpty is true for null, empty or whitespace-only text, so a name of "  " is
        // rejected too.
        if (StringUtils.isTrimEmpty(functionName)) {
            return;
        }
        if (StringUtils.isTrimEmpty(functionType)) {
            return;
        }

        // The names come from Preferences, where getCurrentUserInfo stores them, and are sent
        // without a check.
        String userName = Preferences.getUserName();
        String trueName = Preferences.getRealName();
        Parameter parameter = new Parameter();
        parameter.addParams("UserName", userName);
        parameter.addParams("TrueName", trueName);
        parameter.addParams("FunctionId", functionId);
        parameter.addParams("FunctionName", functionName);
        parameter.addParams("FunctionType", functionType);
        Api.post(UPLOAD_FUNCTION_USED_LOG, parameter, null, BaseSuccessResult.class);
    }

    /**
     * Permission entry parsed from the APP permission response and passed to FunctionCheckManager.
     */
    public static class Function {
        public String Area;
        public String Controller;
    }
}
