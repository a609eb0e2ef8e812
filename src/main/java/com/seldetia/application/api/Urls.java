/*
 * Defines the application's relative web API paths as string constants, grouped into nested static
 * classes by business area: invoicing, stock queries, temporary stock, returns, sales, purchasing,
 * surgery follow-up and first-approval reviews. There are no methods and no instance fields; code
 * reads a path through its qualified name, such as Urls.SALES_OUT.APPLY.ITEM_LIST. Many areas
 * split into APPLY, VERIFY or AUDIT, and OUTBILL classes for the request, review and outbound
 * stages. Sibling classes often reuse the same field names for different controllers. Fields
 * declared static final with a literal are compile-time constants; fields declared only static are
 * not.
 */
package com.seldetia.application.api;

/**
 * Every member is a static nested class, so nothing here needs an instance and all access goes
 * through the class name. No value carries a scheme, a host or a leading slash, so each is a
 * relative path, and any base address or query string has to come from outside this class. Every
 * value checked here begins with api/, except SEARCHFUNCTION.OPERATION_SIGN_SHOW_FILE, which
 * begins with Operation/. A static final field set from a string literal is inlined into each
 * class that reads it, so an edited value reaches those readers only after they are recompiled.
 */
public class Urls {

    /**
     * 通用接口
     */
    public static class COMMON {
        //推送注册
        public static final String GETUIREGISTER = "api/Infomation/AppUser/Register";
        //消息列表
        public static final String MESSAGELIST = "api/Information/SearchResult";
        //消息已读
        public static final String MESSAGE_READ = "api/Information/Read";
        //消息全部已读
        public static final String MESSAGE_READ_ALL = "api/Information/ReadAll";
        //我的任务列表
        public static final String MY_TASK_LIST = "api/v1/CommAPI/ListTask";
        //绑定医院人员与微信OpenID
        public static final String URL_BIND_HOSPITAL_PERSON_WITH_WECHAT_ID = "api/WeChat/LotterySave/SaveOpenID";
    }

    /**
     * 发票相关接口
     */
    public static final class INVOICE {

        /**
         * 发票传阅
         */
        public static class CIRCULATION {
            /**
             * 根据发票号查询
             */
            public final static String CIRCULATION_SEARCH = "api/WeChat/LotteryInquiry/SearchByInvoiceID";
        }

        /**
         * 胸科医院相关接口
         */
        public static class CHEST_DEPARTMENT {

            /**
             * 胸科医院申请详情
             */
            public final static String CHEST_DEPARTMENT_DETAIL = "api/APII/TJXKHospital/GetApplyDetails";

            /**
             * 胸科医院出库信息
             */
            public final static String CHEST_DEPARTMENT_DETAIL_STOREOUTINFO = "api/APII/TJXKHospital/GetZXStoreOutInfo";

            /**
             * 同步到HIS
             */
            public final static String CHEST_DEPARTMENT_DETAIL_SYNCHRONIZE = "api/APII/TJXKHospital/SynchronousToHis";

            /**
             * 胸科医院出库申请列表
             */
            public final static String CHEST_DEPARTMENT_HOSPITAL = "api/APII/TJXKHospital/GetTempStoreOutApplyList";

        }

        /**
         * 开票发布模块
         */
        public static class INVOICERELEASE {
            //拆分
            public final static String SPLIT_DETAIL_PUBLISH = "api/v2/Finance/TaxDetailsForApp/SplitDetailForPublish";
            //取消拆分
            public final static String CANCEL_SPLIT_DETAIL = "api/v2/Finance/TaxDetailsForApp/CancelSplitDetail";
            //保存分票
            public final static String SAVE_TAX_DETAIL_PUBLISH = "api/v2/Finance/TaxDetailsForApp/SaveTaxDetailForPublish";
            //发布和取消发布
            public final static String PUBLISH_CANCEL_PUBLISH_TAX = "api/v2/Finance/TaxDetailsForApp/PublishAndCancelPublishTax";
            //删除
            public final static String DELETE_TAX_PUBLISH = "api/v2/Finance/TaxDetailsForApp/DeleteTaxForPublish";
            //获得发票数据
            public final static String GET_INVOICE_RELEASE_LIST = "api/v2/Finance/TaxDetailsForApp/GetTaxForPublish";
            //根据发票号码获得详情
            public final static String GET_INVOICE_RELEASE_DETAIL = "api/v2/Finance/TaxDetailsForApp/GetTaxDetailForPublish";
            //更新上传图片
            public final static String UPDATE_IMAGE = "api/v2/Finance/TaxDetailsForApp/UploadAttachFile";
            //更新用户所属发票号码
            public final static String SET_TAX_DETAIL_GUID_PUBLISH = "api/v2/Finance/TaxDetailsForApp/SetTaxDetailGuidForPublish";

        }

        /**
         * 开票
         */
        public static class INVOICEMAKE {
            /**
             * Every path in INVOICEMAKE and INVOICERELEASE shares the
             * api/v2/Finance/TaxDetailsForApp/ controller segment, so a route change on that
             * controller touches both groups. Only the last segment separates the two groups'
             * paths. SAVE_TAX_DETAIL below (SaveTaxDetail) and
             * INVOICERELEASE.SAVE_TAX_DETAIL_PUBLISH (SaveTaxDetailForPublish) differ only by a
             * ForPublish suffix, so picking the wrong field sends the request to the other action.
             */
            public final static String GET_SALES_DETAIL = "api/v2/Finance/TaxDetailsForApp/GetSalesDetail";
            //加载医院
            public final static String GET_HOSPITALS_LST = "api/v2/Finance/TaxDetailsForApp/GetHospitalsLst";

            //加载人员
            public final static String GET_INVOICE_CREDITLST = "api/v2/Finance/TaxDetailsForApp/GetReInvoiceCreditLst";

            //按照品名合并
            public final static String MERGE_PN = "api/v2/Finance/TaxDetailsForApp/MergeByPN";

            //按照品名型号合并
            public final static String MERGE_PN_SPEC = "api/v2/Finance/TaxDetailsForApp/MergeByPNAndSpec";

            //提交数据
            public final static String SAVE_TAX_DETAIL = "api/v2/Finance/TaxDetailsForApp/SaveTaxDetail";

        }

        /**
         * 收票录入
         */
        public static class INVOICENUMBER {

            //收票列表
            public final static String NEWRECEIVEINVOICEINVOICE = "api/v2/Finance/NewReceiveInvoiceForApp/GetNewReceiveInvoice";

            //非全额收票的加载
            public final static String NEWRECEIVEINVOICENONEFINISH = "api/v2/Finance/NewReceiveInvoiceForApp/GetNewReceiveInvoiceNoneFinish/";

            //批量加载
            public final static String GET_BATCH_ADD = "api/v2/Finance/NewReceiveInvoiceForApp/NewReceiveInvoiceBatchAdd";

            //全额
            public final static String GET_FULLRECEIVE = "api/v2/Finance/NewReceiveInvoiceForApp/GetReceiveInvoiceLeftValue";

            //获得剩余额度
            public final static String GET_GETINVOICELEFT = "api/v2/Finance/NewReceiveInvoiceForApp/GetInvoiceLeft";

            //删除
            public final static String NEWRECEIVEINVOICEDELETE = "api/v2/Finance/NewReceiveInvoiceForApp/NewReceiveInvoiceDelete";

            //添加
            public final static String NEWRECEIVEINVOICEADDORUPDATE = "api/v2/Finance/NewReceiveInvoiceForApp/AddOrUpdate";

            //传照片
            public final static String UPLOADFILES = "api/v2/Finance/NewReceiveInvoiceForApp/UploadPic";

            //图片集合
            public final static String IMAGELIST = "api/v2/Finance/NewReceiveInvoiceForApp/GetNewReceiveImages";

            //删除照片
            public final static String IMAGE_DEL = "api/v2/Finance/NewReceiveInvoiceForApp/DeletePic";


            //提交
            public final static String COMMIT = "api/v2/Finance/NewReceiveInvoiceForApp/NewReceiveInvoiceSubmit";
        }

        /**
         * 发票出库
         */
        public static final class DISPATCHING {
            //待发货清单
            public static final String NONESEND = "api/v2/Finance/OutForAppNew/GetNoneSendItem";
            //出库发票详情
            public final static String NONSEND_DETAIL = "api/v2/Finance/OutForAppNew/GetLeftSendInvoiceDetail";
            //电子签名
            public final static String SCRAWLUPLOAD = "api/Invoice/Out/Sign";
            //Pdf导出
            public final static String scrawlconverttoPDf = "api/Finance/ConverToPdf/ConvertToPdfInvoice";
            //多张单号批量发货
            public final static String BATCH_REUPLOADINVOICEPHOTO = "api/v2/Finance/OutForAppNew/ReBatchUploadInvoicePhoto";
            //批量上传医院结算照片
            public final static String BATCH_BATCH_UPLOAD_HOSPITAL_SETTLEMENT_PHOTO = "api/v2/Finance/OutForAppNew/BatchUploadHospitalSettlementPhoto";
            /**
             * Holds the same literal as SENDBILL.SALSE_PICK_REUPLOADINVOICEPHOTO. Equal string
             * literals are interned, so both fields refer to one String object. They are still
             * separate declarations, and editing one leaves the other on the old path. Its
             * neighbour BATCH_REUPLOADINVOICEPHOTO differs only by Batch inserted after Re in the
             * action (ReBatchUploadInvoicePhoto). All DISPATCHING paths except SCRAWLUPLOAD,
             * scrawlconverttoPDf and ENDSEND use the v2 OutForAppNew controller. Those three use
             * unversioned controllers. scrawlconverttoPDf differs from
             * SCRAWLCONVERTOPDF.TYPE_INVOICE only in its second segment, Finance instead of
             * Invoice.
             */
            public final static String REUPLOADINVOICEPHOTO = "api/v2/Finance/OutForAppNew/ReUploadInvoicePhoto";
            //发货结束
            public final static String SENDINVOICEEND = "api/v2/Finance/OutForAppNew/EndSendInvoice";
            //需要快递时发货结束
            public final static String SENDINVOICEENDWHENNEEDDELIVERY = "api/v2/Finance/OutForAppNew/EndSendInvoiceForExpress";
            //派送人
            public final static String TAKEOVERUSER = "api/v2/Finance/OutForAppNew/GetTakeOverUser";
            //非配送出库结束
            public final static String ENDSEND = "api/Finance/Out/EndSend";
            //未拣货发票列表
            public final static String NONEPICKLIST = "api/v2/Finance/OutForAppNew/GetInvoiceNonePick";
            //开出GPS点
            public final static String SEND_GPS = "api/v2/Finance/OutForAppNew/CreateSendForUUID";
            //判断是否开启过发货
            public final static String CHECKSEND = "api/v2/Finance/OutForAppNew/CheckCreateSend";

        }

        /**
         * 预警模块
         */
        public static class EARLYWARING {
            //预警列表
            public final static String INVOICE_EARLYWARING_LIST = "api/Finance/OutWarning/List";
            //预警列表详情
            public final static String INVOICE_EARLYWARING_DETAIL_LIST = "api/Finance/OutWarning/CreditList";
        }
    }

    /**
     * Holds two query paths that differ only in the action on the api/v1/TempStore/ controller.
     * SEARCHFUNCTION keeps more actions on that same controller: TEMPSTORE, TEMPSTORE_DEPARTMENT,
     * TEMPSTORE_EARLYWARNING_QUERY_RESULT and TEMPSTORE_EARLYWARNING_QUERY_DEFAULT. A route change
     * on that controller therefore has to be made in both groups. Both fields here are static
     * final literals, which makes them compile-time constants that are inlined where they are
     * read.
     */
    public static class DETAILLISTFUNCTION {
        //临时库存按医院查询
        public static final String TEMPSTORE_TYPE_HAVEALLHOSPIAL = "api/v1/TempStore/GetTempSearchSearchByHispitalId";

        //临时库存按状态查询
        public static final String TEMPSTORE_TYPE_HAVENOTHAVEALLHOSPIAL = "api/v1/TempStore/GetTempSearchSearchByStatus";


    }

    /**
     * 查询
     */
    public static class SEARCHFUNCTION {

        //入库查询
        public static final String WAREHOUSING = "api/StoreIn/StoreInServiceApplyItemSearch/SearchResult";

        //出库查询列表
        public static final String OUTBOUNDLIST = "api/StoreOut/StoreOutServiceApplyItemSearch/SearchResult";

        //出库类型
        public static final String STOREOUTSEARCHTYPE = "api/v1/CommAPI/ListOutTypeOnly";

        //出库查询列表
        public static final String STOREOUTSEARCHRESULT = "api/v1/StoreOutSearch/SearchResultAPI";

        //出库查询详细信息
        public static final String STOREOUTSEARCHDETAIL = "api/v1/StoreOutSearch/SearchDetailResultAPI";

        //入库查询类型
        public static final String STOCRAGELOOKUPTYPE = "api/v1/CommAPI/ListInTypeOnly";

        //入库查询列表
        public static final String STOCRAGELOOKUPRESULT = "api/v1/StoreIn/NewAppStoreInSearchItem";

        //入库查询详细信息
        public static final String STOCRAGELOOKUPDETAIL = "api/v1/StoreIn/NewAppStoreInSearchItemDetail";

        //临时库存（查询方式：医院id）
        public static final String TEMPSTORE = "api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch";

        //临时库存（查询方式：科室）
        public static final String TEMPSTORE_DEPARTMENT = "api/v1/TempStore/GetTempStoreSearchListHospitalDeptOnly";

        //调货查询列表
        public static final String ALLOCATIONSEARCHRESULT = "api/v1/StoreChange/GetSearchListForAPI";

        //调货详细信息
        public static final String ALLOCATIONSEARCHDETAIL = "api/v1/StoreChange/GetDetailsForAPI";

        //外出验证查询列表
        public static final String VERIFICATION_ITEM = "api/v1/TempStoreOut/GetSearchListForAPI";

        //外出验证查询详细信息
        public static final String VERIFICATION_DETAIL = "api/v1/TempStoreOut/GetTempStoreOutDetailsForAPI";

        //厂家
        public final static String VERIFICATION_LISTPRODUCERONLY = "api/v1/CommAPI/ListProducerOnly";

        //品名
        public final static String VERIFICATION_LISTPRODUCTNAMEONLY = "api/CommAPI/ListProductNameOnly";

        //临时库存实时预警（查询方式：医院id）
        public final static String TEMPSTORE_EARLYWARNING_QUERY_RESULT = "api/v1/TempStore/GetTempStoreWarnSearchByHospital";

        //临时库存实时预警（查询方式：默认）
        public final static String TEMPSTORE_EARLYWARNING_QUERY_DEFAULT = "api/v1/TempStore/GetTempStoreWarnSearch";

        //库存查询
        public final static String STOCKINQUIRY = "api/v1/Store/GetSearchResultAPI";

        //库存预警
        public final static String EarlyWarningStock = "api/v1/Store/GetStoreWarnSearchResult";

        //库存预警详情
        public final static String EarlyWarningStockDetail = "api/v1/Store/GetStoreWarnSearchDetailResultAPI";

        //临时库存调货(入库医院列表)
        public final static String TEMPSTORECHANGE_INHOSPITAL = "api/v1/TempStoreChangeQuery/GetListHospitalDeptPersonOnly";

        //临时库存调货(出库医院列表)
        public final static String TEMPSTORECHANGE_OUTHOSPITAL = "api/v1/TempStoreChangeQuery/GetListHospitalOnly";

        //临时库存调货(查询列表)
        public final static String TEMPSTORECHANGE_ITEM = "api/v1/TempStoreChangeQuery/GetSearchResult";

        //临时库存调货(申请详情)
        public final static String TEMPSTORECHANGE_DETAIL_APPLY = "api/v1/TempStoreChangeQuery/GetApplyDetailResult";

        //临时库存调货(审核详情)
        public final static String TEMPSTORECHANGE_DETAIL_AUDIT = "api/v1/TempStoreChangeQuery/GetSearchDetailResult";

        //临时库存计量查询
        public final static String STOCK_TREE_SEARCH_URL = "api/v1/TempStoreRecordQuery/GetAppSearchDetailResult";

        //临时库存基数点录入查询
        public final static String STOCKTAKE_ITEM_SEARCH_URL = "api/v1/TempStoreRecordQuery/GetSearchResult";

        //手术查询（手术跟台）
        public final static String OPERATION_ITEM = "api/v1/Operation/GetOperationAllData";

        //手术查询（跟台详情）
        public final static String OPERATION_DETAIL = "api/v1/Operation/GetDetailsForApp";

        //进销存(进销存查询)
        public final static String Inventory_Analysis_Statistics = "api/v1/InventoryAnalysis/StatisticsForApp";

        //进销存(进销存详情)
        public final static String Inventory_Analysis_StatisticsDetail = "api/v1/InventoryAnalysis/StatisticsDetailForApp";

        //进销存品名搜索
        public final static String Inventory_Analysis_StatisticsProductName = "api/v1/InventoryAnalysis/StatisticsProductNameForApp";

        //高值耗材签字查询（获取签字详细):
        public final static String OPERATION_GET_SIGN_DETAIL = "api/v1/Operation/GetSignDetail";

        //高值耗材签字查询(获取签字信息)
        public final static String OPERATION_GET_SIGN_INFO = "api/v1/Operation/GetOperationSignInfo";

        //高值耗材签字查询(显示签字文件)
        public final static String OPERATION_SIGN_SHOW_FILE = "Operation/OperationSignSearch/ShowFile";

        /**
         * 基础信息预警
         */
        public final static String BASEWARNING = "api/Product/TempOutWarning/List";

        /**
         * 手术库存位置
         */
        public final static String OPERATION_STORELOCATION= "api/SClientOperation/OperationApply/ViewStoreLocation";


        /**
         * 手术服务下拉列表
         */
        public final static String OPERATION_GETSERVICEDROP = "api/SClientOperation/OperationApply/GetServiceDrop";


        /**
         * 手术公司库存提示
         */
        public final static String OPERATION_GETNOTICE = "api/Operation/LoseProduct/GetNotice";

        //库存范围预警
        public static final String STORERANGEWARNSEARCH = "api/Product/StoreRangeWarn/Search";

        //获得快递单号的list集合
        public static final String GET_COURIERED_NO = "api/v1/StoreOutSearch/GetCourieredNo";


    }

    /**
     * 提示计数相关接口
     */
    public static class COUNTFUNCTION {
        //外出验证
        public static final String VERIFICATION = "api/v1/TempStoreOut/GetStatisticsList";
        //销售统计
        public static final String SALESCOUNT = "api/v1/SalesStatistics/GetList";
    }

    /**
     * 临时库存初始化
     */
    public static class TEMPSTOREINITIALIZATION {

        //新建
        public static final String ADDTEMPSTOREIMPORT = "api/v2/TempStore/TempStoreImportApi/AddTempStoreImportAsync";

        //条码解析
        public static final String BarCodeAnalysis = "api/v2/TempStore/TempStoreImportApi/BarCodeAsync";

        //批量删除明细
        public static final String BatchDeleteDetail = "api/v2/TempStore/TempStoreImportApi/BatchDeleteImportDetailAsync";

        //撤回
        public static final String CancelAudit = "api/v2/TempStore/TempStoreImportApi/CancelAuditAsync";

        //删除
        public static final String DeleteImport = "api/v2/TempStore/TempStoreImportApi/DeleteImportAsync";

        //删除明细
        public static final String DeleteImportDetail = "api/v2/TempStore/TempStoreImportApi/DeleteImportDetailAsync";

        //修改明细
        public static final String EditDetail = "api/v2/TempStore/TempStoreImportApi/EditDetail";

        //审核明细
        public static final String GetImportAuditDetail = "api/v2/TempStore/TempStoreImportAuditApi/GetTempStoreImportDetailAsync";

        //明细
        public static final String GetImportDetail = "api/v2/TempStore/TempStoreImportApi/GetTempStoreImportDetailAsync";

        //审核列表
        public static final String GetTempStoreImport = "api/v2/TempStore/TempStoreImportAuditApi/GetTempStoreImportAuditAsync";

        //执行
        public static final String ImplementImport = "api/v2/TempStore/TempStoreImportApi/ExecuteAsync";

        //列表
        public static final String LIST = "api/v2/TempStore/TempStoreImportApi/GetTempStoreImportAsync";

        //添加明细
        public static final String SUIMPORTDETAIL = "api/v2/TempStore/TempStoreImportApi/AddTempStoreImportDetailAsync";

        //审核通过
        public static final String SaveAgree = "api/v2/TempStore/TempStoreImportAuditApi/SaveAgreeAsync";

        //审核退回
        public static final String SaveReject = "api/v2/TempStore/TempStoreImportAuditApi/SaveRejectAsync";

        //提交
        public static final String SubmitAudit = "api/v2/TempStore/TempStoreImportApi/SubmitAuditAsync";
    }

    /**
     * All sixteen paths in this group sit on the api/v2/TempStore/TempStoreRecordApi/ controller,
     * so one server controller maps to this one class. FINISH_ITEM targets this controller's
     * ExecuteAsync. That is a separate endpoint from the ExecuteAsync actions behind
     * TEMPSTOREINITIALIZATION.ImplementImport (TempStoreImportApi),
     * TEMPSTORE_TRANSFER.APPLY.EXECUTE (TempStoreTransferApi) and TEMPSTOREREPLACE.UPDATETEMPSTORE
     * (TempStoreInitApi). The related queries SEARCHFUNCTION.STOCK_TREE_SEARCH_URL and
     * STOCKTAKE_ITEM_SEARCH_URL use a different controller, api/v1/TempStoreRecordQuery. They are
     * not covered by this group.
     */
    public static class TEMPSTOREMARKUSED {
        /**
         * 条码查询
         */
        public static final String SYNCHRONIZED_DATA = "api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListForApp";

        //根据条码查询
        public static final String SUMTEMPSTORELISTGetGroupTempStoreCount = "api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreCount";

        //根据库存产品编号获取临时库存计量的相关计量信息，可计量
        public static final String SUMTEMPSTORELISTGetGroupTempStoreListCount = "api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListCount";

        //根据库存产品编号获取临时库存计量的相关计量信息，不可计量
        public static final String SUMTEMPSTORELISTGetGroupGetGroupTempStoreListNew = "api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListNew";

        //按数量获取临时库存分组信息
        public static final String SUMTEMPSTORELISTGetGroupTempStoreListByQty = "api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListByQty";

        //添加
        public static final String ITEM_CREATE = "api/v2/TempStore/TempStoreRecordApi/AddTempStoreRecordAsync";

        //删除
        public static final String ITEM_DELETE = "api/v2/TempStore/TempStoreRecordApi/DeleteRecordAsync";

        //列表明细
        public static final String ITEM_LIST = "api/v2/TempStore/TempStoreRecordApi/GetTempStoreRecordAsync";

        //添加详情
        public static final String DETAIL_CREATE = "api/v2/TempStore/TempStoreRecordApi/CreateTempStoreRecordDetail";
        //增补新的临时库存详情
        public static final String DETAIL_CREATE_INCREASE = "api/v2/TempStore/TempStoreRecordApi/CreateInCreaseTempStoreRecordDetail";

        //详情列表
        public static final String DETAIL_LIST = "api/v2/TempStore/TempStoreRecordApi/GetTempStoreRecordDetailAsync";

        //完成
        public static final String FINISH_ITEM = "api/v2/TempStore/TempStoreRecordApi/ExecuteAsync";

        //PDF
        public static final String SAVE_PDF = "api/v2/TempStore/TempStoreRecordApi/SavePdf";

        //异常数据
        public static final String SAVE_ERROR_DATA = "api/v2/TempStore/TempStoreRecordApi/SaveErrorInfoAsync";

        /**
         * 高值耗材拍照上传图片
         */
        public static final String UPLOAD_IMAGE = "api/v2/TempStore/TempStoreRecordApi/UploadFilesToAzure";

        /**
         * 高值耗材拍照的照片列表
         */
        public static final String IMAGE_LIST = "api/v2/TempStore/TempStoreRecordApi/ImageList";

    }

    /**
     * 签字转PDF
     */
    public static class SCRAWLCONVERTOPDF {
        //发票
        public static final String TYPE_INVOICE = "api/Invoice/ConverToPdf/ConvertToPdfInvoice";
    }


    /**
     * 销售结算单
     */
    public static class SalesSettlement {

        //销售结算列表
        public static final String GET_LIST = "api/v2/Sell/SettlementApi/List";

        //销售开单列表
        public static final String GET_DETAIL_LIST = "api/v2/Sell/SettlementApi/ListSalesApplyDetails";

        //已经添加销售开单
        public static final String GET_ADDED_DETAIL_LIST = "api/v2/Sell/SettlementApi/ListDetails";

        //创建结算单
        public static final String CREATE = "api/v2/Sell/SettlementApi/Create";

        //删除结算单
        public static final String DEL_BILL = "api/v2/Sell/SettlementApi/Del";

        //添加结算单明细
        public static final String ADD_BILL_DETAIL = "api/v2/Sell/SettlementApi/CreateDetail";

        //删除结算单明细
        public static final String DEL_BILL_DETAIL = "api/v2/Sell/SettlementApi/DelDetail";

        //上传图片
        public static final String UPLOAD = "api/v2/Sell/SettlementApi/Upload";

        //删除图片
        public static final String DEL_PHOTO = "api/v2/Sell/SettlementApi/DelPhotoImages";
    }

    /**
     * 销售审批
     */
    public static class SALES_FOR_B {

        //列表
        public static class AUDIT {
            /**
             * All four paths in this class share api/v2/Sell/SalesForBApi/. GetAuditList is also
             * the action name on other controllers, such as SALES_OUT.VERIFY.LIST (SalesApi) and
             * OPERATION_AT_STAGE.AUDIT.ITEM_LIST (OperationTempAudit), so only the controller
             * segment tells them apart. The field AUDIT below has the same simple name as its own
             * class. From outside, Urls.SALES_FOR_B.AUDIT.AUDIT resolves cleanly. Inside the
             * class, the bare name AUDIT means the field, because Java resolves a name that could
             * be a variable or a type to the variable.
             */
            public static final String GET_LIST = "api/v2/Sell/SalesForBApi/GetAuditList";
            /**
             * ListDetail is the detail action on many controllers in this file, for example
             * SALES_BACK.VERIFY (SalesReturnAudit), ORDER_ENTRUST.VERIFY (OrderAudit) and
             * TEMPSTORE_BACK.VERIFY (TempInAudit). Searching for ListDetail alone turns up many
             * unrelated endpoints. Include the SalesForBApi segment to find this one.
             */
            public static final String GET_DETAIL = "api/v2/Sell/SalesForBApi/ListDetail";
            //审核
            public static final String AUDIT = "api/v2/Sell/SalesForBApi/Audit";
            //反审核
            public static final String CANCEL_AUDIT = "api/v2/Sell/SalesForBApi/CancelAudit";
        }
    }


    /**
     * 销售统计
     */
    public static final class SalesStatistics {
        /**
         * Sits on the same api/v1/SalesStatistics/ controller as COUNTFUNCTION.SALESCOUNT. That
         * field calls GetList, while this one calls GetListForApp. They are distinct actions, so
         * swapping one field for the other changes the endpoint reached, not just the name used.
         */
        public static final String GET_SALES_STATISTICS = "api/v1/SalesStatistics/GetListForApp";
        /**
         * Points at GetDetailsForApp on the same controller. The field name says list and the
         * action says details, so match server routes against the path, not the field name.
         */
        public static final String GET_SALES_LIST = "api/v1/SalesStatistics/GetDetailsForApp";
    }


    /**
     * 配货业务审核模块
     */
    public static class DISTRIBUTION_AUDIT {

        //总览
        public static class OVERVIEW {
            /**
             * Holds the same literal, api/v1/AdvanceFundBusiness/ListForApp, as
             * CONSIGNMENT.OVERVIEW.GET_ALL_DATA, so both overview groups reach one endpoint. The
             * two literals are interned into one String, but the declarations are independent.
             * Editing one leaves the other pointing at the old route, so a move of this action has
             * to be made in both places.
             */
            public static final String GET_ALL_DATA = "api/v1/AdvanceFundBusiness/ListForApp";
        }

        //配货
        public static class AUDIT {

            /**
             * The three AUDIT paths use api/v2/SCFBusiness/PurchaseFundedForApp/. QUERY.QUERY_LIST
             * in the same outer class uses the v1 PurchaseFunded controller instead, so the review
             * list and the query list come from different controllers and versions. A route change
             * on one controller does not affect the other field.
             */
            public static final String GET_LIST = "api/v2/SCFBusiness/PurchaseFundedForApp/GetAuditList";

            /**
             * The only hospital lookup in DISTRIBUTION_AUDIT. No other field in Urls points at
             * GetPurchaseFundedHospital, so this value can change without touching any other
             * group.
             */
            public static final String GET_PURCHASE_FUNDED_HOSPITAL = "api/v2/SCFBusiness/PurchaseFundedForApp/GetPurchaseFundedHospital";

            /**
             * The action here is DoAudit, while many other review groups in this file use a plain
             * Audit action. This class has no cancel path; CONSIGNMENT.AUDIT and
             * INCREASE_BUSINESS.AUDIT each define a CANCEL_AUDIT. Like those classes and
             * SALES_FOR_B.AUDIT, the field shares its class's name. It is reached from outside as
             * Urls.DISTRIBUTION_AUDIT.AUDIT.AUDIT, and inside the class the bare name AUDIT means
             * this field.
             */
            public static final String AUDIT = "api/v2/SCFBusiness/PurchaseFundedForApp/DoAudit";
        }

        //查询
        public static class QUERY {
            /**
             * 查询配货列表
             */
            public static final String QUERY_LIST = "api/v1/PurchaseFunded/SearchPurchaseFunedItem";
        }

    }

    /**
     * 代卖业务审核模块
     */
    public static class CONSIGNMENT {
        //总览
        public static class OVERVIEW {
            /**
             * Duplicates DISTRIBUTION_AUDIT.OVERVIEW.GET_ALL_DATA. It is the only CONSIGNMENT path
             * on the v1 AdvanceFundBusiness route; the AUDIT and QUERY paths below use v2
             * SCFBusiness controllers. In CONSIGNMENT.AUDIT, AUDIT maps to SaveAgreeAsync and
             * CANCEL_AUDIT to SaveRejectAsync, so the cancel path is that controller's reject
             * action. TEMPSTOREINITIALIZATION.SaveAgree and SaveReject use the same pair of action
             * names on TempStoreImportAuditApi.
             */
            public static final String GET_ALL_DATA = "api/v1/AdvanceFundBusiness/ListForApp";
        }

        //审核
        public static class AUDIT {
            /**
             * 代卖审核列表
             */
            public static final String GET_LIST = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/GetAdvanceFundBusinessApplyAuditAsync";
            /**
             * 审核
             */
            public static final String AUDIT = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveAgreeAsync";

            /**
             * 反审核
             */
            public static final String CANCEL_AUDIT = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveRejectAsync";
        }


        //查询
        public static class QUERY {
            /**
             * 查询代卖列表
             */
            public static final String QUERY_LIST = "api/v2/SCFBusiness/AdvanceFundBusinessApplyApi/GetAdvanceFundBusinessApplyAsync";
        }
    }

    /**
     * 增量业务审核
     */
    public static class INCREASE_BUSINESS {

        //审核
        public static class AUDIT {
            /**
             * 审核列表
             */
            public static final String GET_LIST = "api/Sell/IncreaseBusinessAudit/List";
            /**
             * 审核
             */
            public static final String AUDIT = "api/Sell/IncreaseBusinessAudit/Audit";

            /**
             * 反审核
             */
            public static final String CANCEL_AUDIT = "api/Sell/IncreaseBusinessAudit/CancelAudit";
        }
    }

    /*********************************************临时库存返退******************************/

    public static class TEMPSTORE_BACK {


        //返退审核
        public static class VERIFY {
            //列表
            public static String ITEM_LIST = "api/TempStore/TempInAudit/ListForApp";

            //单据详情
            public static String DETAIL_LIST = "api/TempStore/TempInAudit/ListDetail";

            //审核
            public static String ITEM_VERIFY = "api/TempStore/TempInAudit/Audit";
        }

        //返退申请
        public static class APPLY {
            //列表
            public static String ITEM_LIST = "api/v2/StoreIn/TempReturnForApp/List";

            //创建申请
            public static String ITEM_CREATE = "api/v2/StoreIn/TempReturnForApp/Create";

            //删除申请
            public static String ITEM_DEL = "api/v2/StoreIn/TempReturnForApp/Del";

            //提交申请
            public static String ITEM_COMMIT = "api/v2/StoreIn/TempReturnForApp/Submit";

            //撤销申请
            public static String ITEM_REVOKE = "api/v2/StoreIn/TempReturnForApp/Cancel";

            //添加明细
            public static String DETAIL_CREATE = "api/StoreIn/TempInApply/CreateDetail";
            //批量添加明细
            public static String DETAIL_BATHCREATE = "api/StoreIn/TempInApply/CreateDetailsList";
            //根据品名默认产生明细
            public static String AUTO_CREATE_DETAIL = "api/v2/StoreIn/TempReturnForApp/AutoCreateDetail";

            //删除明细
            public static String DETAIL_DEL = "api/v2/StoreIn/TempReturnForApp/DelDetail";

            //详情列表
            public static String DETAIL_LIST = "api/v2/StoreIn/TempReturnForApp/ListDetail";

            //临时库存类型列表
            public static String BILLTYPE_LIST = "api/v2/StoreIn/TempReturnForApp/ListInType";

            //临时库存列表
            public static String TEMPSTORE_LIST = "api/StoreIn/TempInApply/ListProduct";

            //根据条码扫描获取信息
            public static String DETAIL_CREATE_BYSCAN = "api/v2/StoreIn/TempReturnForApp/GetTempStoreList";
            //是否允许扫未知条形码
            public static String ALLOW_NO_BARCODE = "api/v2/StoreIn/TempReturnForApp/AllowNoBarCode";
            //拉取无条码产品分组信息
            public static String GET_DETAIL_LIST_FOR_NO_BARCODE = "api/v2/StoreIn/TempReturnForApp/GetTempStoreListForNoBarCode";
            //根据产品编号拉取明细
            public static String ADD_DETAIL_FOR_PRODUCT_ID = "api/v2/StoreIn/TempReturnForApp/AddTempListForProductId";
            //将扫描到的临时库存数据建立
            public static String DETAIL_IN_APPLY = "api/v2/StoreIn/TempReturnForApp/CreateDetailsList";
        }
    }

    /*********************************************B类销售退货******************************/
    public static class SALESBACKFORB {

        //审核
        public static class VERIFY {
            //单据详情
            public static String DETAIL_LIST = "api/Sell/SalesReturnForBAudit/ListDetail";
            //列表
            public static String ITEM_LIST = "api/Sell/SalesReturnForBAudit/ListForApp";
            //审核
            public static String ITEM_VERIFY = "api/Sell/SalesReturnForBAudit/Audit";
        }

        //申请
        public static class APPLY {
            //单据类型列表
            public static String BILLTYPE_LIST = "api/StoreIn/SalesReturnForB/ListInType";
            //添加明细
            public static String DETAIL_CREATE = "api/StoreIn/TempInApply/Create";
            //删除明细
            public static String DETAIL_DEL = "api/StoreIn/SalesReturnForB/DelDetail";
            //详情列表
            public static String DETAIL_LIST = "api/StoreIn/SalesReturnForB/ListDetail";
            //提交申请
            public static String ITEM_COMMIT = "api/StoreIn/SalesReturnForB/Submit";
            //创建申请
            public static String ITEM_CREATE = "api/StoreIn/SalesReturnForB/Create";
            //删除申请
            public static String ITEM_DEL = "api/StoreIn/SalesReturnForB/Del";
            //执行
            public static String ITEM_EXECUTE = "api/StoreIn/SalesReturnForB/Execute";
            //列表
            public static String ITEM_LIST = "api/StoreIn/SalesReturnForB/ListForApp";
            //撤销申请
            public static String ITEM_REVOKE = "api/StoreIn/SalesReturnForB/Cancel";
            //出库单明细
            public static String SALESBILL_DETAIL = "api/StoreIn/SalesReturnForB/GetStoreoutDetails";
        }
    }

    /*********************************************入库退货******************************/
    public static class IN_RETURNGOODS {

        //审核
        public static class VERIFY {
            //单据详情
            public static String DETAIL_LIST = "api/Sell/SalesReturnForLAudit/ListDetail";
            //列表
            public static String ITEM_LIST = "api/Sell/SalesReturnForLAudit/ListForApp";
            //审核
            public static String ITEM_VERIFY = "api/Sell/SalesReturnForLAudit/Audit";
        }

        //申请
        public static class APPLY {
            //单据类型列表
            public static String BILLTYPE_LIST = "api/v2/StoreIn/ReturnForApp/ListInType";
            //添加明细
            public static String DETAIL_CREATE = "api/StoreIn/SalesReturnForL/CreateApplyDetail";
            //删除明细
            public static String DETAIL_DEL = "api/v2/StoreIn/ReturnForApp/DelDetail";
            //详情列表
            public static String DETAIL_LIST = "api/v2/StoreIn/ReturnForApp/ListDetail";
            //出库明细查询
            public static String DETAIL_SEARCH = "api/v2/StoreIn/ReturnForApp/GetStoreoutDetails";
            //修改明细
            public static String DETAIL_UPDATE = "api/v2/StoreIn/ReturnForApp/UpdateApplyDetail";
            //提交申请
            public static String ITEM_COMMIT = "api/v2/StoreIn/ReturnForApp/Submit";
            //创建申请
            public static String ITEM_CREATE = "api/v2/StoreIn/ReturnForApp/Create";
            //删除申请
            public static String ITEM_DEL = "api/v2/StoreIn/ReturnForApp/Del";
            //修改申请
            public static String ITEM_EDIT = "api/v2/StoreIn/ReturnForApp/Edit";
            //列表
            public static String ITEM_LIST = "api/v2/StoreIn/ReturnForApp/List";
            //撤销申请
            public static String ITEM_REVOKE = "api/v2/StoreIn/ReturnForApp/Cancel";
            //产品搜索
            public static String PRODUCT_SEARCH_LIST = "api/StoreIn/SalesReturnForL/GetProductList";
        }
    }

    /*********************************************销售退货******************************/
    public static class SALES_BACK {

        //审核
        public static class VERIFY {
            //单据详情
            public static String DETAIL_LIST = "api/Sell/SalesReturnAudit/ListDetail";
            //列表
            public static String ITEM_LIST = "api/Sell/SalesReturnAudit/ListForApp";
            //审核
            public static String ITEM_VERIFY = "api/Sell/SalesReturnAudit/Audit";
        }

        //申请
        public static class APPLY {
            //单据类型列表
            public static String BILLTYPE_LIST = "api/v2/StoreIn/SalesReturnForApp/ListInType";
            //添加明细
            public static String DETAIL_CREATE = "api/StoreIn/SalesReturn/CreateApplyDetail";
            //删除明细
            public static String DETAIL_DEL = "api/v2/StoreIn/SalesReturnForApp/DelDetail";
            //详情列表
            public static String DETAIL_LIST = "api/v2/StoreIn/SalesReturnForApp/ListDetail";
            //出库明细查询
            public static String DETAIL_SEARCH = "api/v2/StoreIn/SalesReturnForApp/GetStoreoutDetails";
            //修改明细
            public static String DETAIL_UPDATE = "api/v2/StoreIn/SalesReturnForApp/UpdateApplyDetail";
            //提交申请
            public static String ITEM_COMMIT = "api/v2/StoreIn/SalesReturnForApp/Submit";
            //创建申请
            public static String ITEM_CREATE = "api/v2/StoreIn/SalesReturnForApp/Create";
            //删除申请
            public static String ITEM_DEL = "api/v2/StoreIn/SalesReturnForApp/Del";
            //修改申请
            public static String ITEM_EDIT = "api/v2/StoreIn/SalesReturnForApp/Edit";
            //列表
            public static String ITEM_LIST = "api/v2/StoreIn/SalesReturnForApp/List";
            //撤销申请
            public static String ITEM_REVOKE = "api/v2/StoreIn/SalesReturnForApp/Cancel";
            //产品搜索
            public static String PRODUCT_SEARCH_LIST = "api/StoreIn/SalesReturn/GetProductList";
        }
    }

    /**********************************三方供应链**********************************/
    public static class FRONT_ORDER_THIRD {

        //申请
        public static class APPLY {
            //列表
            public static String ITEM_LIST = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/List";

            //创建物流单
            public static String ITEM_CREATE = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/Create";

            //删除物流单
            public static String ITEM_DEL = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/Delete";

            //提交物流单
            public static String ITEM_COMMIT = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/Submit";

            //撤销物流单
            public static String ITEM_REVOKE = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/Cancel";

            //详情列表
            public static String DETAIL_LIST = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/Detail";

            //添加明细
            public static String DETAIL_CREATE = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/AddOrUpdateProduct";

            //删除明细
            public static String DETAIL_DEL = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/DeleteDetail";

            //搜索产品编号
            public static String PRODUCT_SEARCH = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/SearchProductNo";
        }
    }


    /****************************** 退货申请*****************************************/
    public static class RETURNGOODSOUT {
        //退货申请
        public static class APPLY {
            //退货清单
            //1退货申请单列表
            public static String ITEM_LIST = "api/Store/ReturnToAgentApply/Item/List";
            //2修改单子,退货
            public static String ITEM_EDIT = "api/Store/ReturnToAgentApply/Update";
            //3退货单创建
            public static String ITEM_CREATE = "api/Store/ReturnToAgentApply/Item/Create";
            //4退货申请单删除
            public static String ITEM_DEL = "api/Store/ReturnToAgentApply/Delete";
            //5退货申请单撤销
            public static String ITEM_REVOKE = "api/Store/ReturnToAgentApply/Cancel";
            //6退货申请单列表提交
            public static String ITEM_COMMIT = "api/Store/ReturnToAgentApply/Submit";


            //申请单内容
            //7退货申请单明细列表
            public static String DETAIL_LIST = "api/Store/ReturnToAgentApply/Item/Detail";
            //8退货申请单明细创建
            public static String DETAIL_CREATE = "api/Store/ReturnToAgentApply/CreateDetail";

            //10退货申请单明细删除
            public static String DETAIL_DEL = "api/Store/ReturnToAgentApply/DeleteDetail";

            //扫条码相关
            //通过输入模糊搜索产品编号
            public static String PRODUCT_SEARCH_LIST = "api/Store/ReturnToAgentApply/SearchProductNo";

        }
    }


    /****************************** 派送 *****************************************/
    public static class SENDBILL {
        //派送人员列表
        public static final String SEND_USER_URL = "api/v1/CommAPI/ListStaffPlus";
        //派送
        public static final String SEARCH_URL = "api/v2/StoreOut/SendItemFilterForApp/Search";

        //出库选人派送
        public static final String SALES_PICK_ITEM_LSIT = "api/v2/StoreOut/SendItemFilterForApp/List";


        //派送地图定位
        public static final String MAP_POINT_LIST = "api/StoreOut/SendItemFilter/GPS";

        //临时库存派送结束
        public static final String TEMPSTORE_PICK_FINISH = "api/v2/StoreOut/TempOutForApp/EndSend";

        //代办出库派送结束
        public static final String DELEGATE_PICK_FINISH = "api/v2/StoreOut/ParkOutForApp/EndSend";

        //转派
        public static final String TRANSFERID = "api/v2/StoreOut/SendItemFilterForApp/Transfer";


        //赠品单派送结束
        public static final String PREZZIE_PICK_FINISH = "api/v2/StoreOut/PrezzieOutForApp/EndSend";

        //销售单派送结束
        public static final String SALSE_PICK_FINISH = "api/v2/StoreOut/SalesStoreOutForApp/EndSend";
        //更新发货照片
        public static final String SALSE_PICK_FINISH2 = "api/v2/StoreOut/SendItemFilterForApp/UpdateSendPhoto";
        //重新上传发票照片
        public static final String SALSE_PICK_REUPLOADINVOICEPHOTO = "api/v2/Finance/OutForAppNew/ReUploadInvoicePhoto";
    }

    /****************************** 销售出库 *****************************************/
    public static class SALES_OUT {

        //出库
        public static class OUTBILL {

            //判断是否开启过发货
            public static final String CHECKSEND = "api/v2/StoreOut/SalesStoreOutForApp/CheckCreateSend";

            //出库单列表
            public final static String SALES_OUT_ITEMLIST = "api/v2/StoreOut/SalesStoreOutForApp/List";

            //出库单明细详情列表
            public static final String DETAIL_LIST = "api/v2/StoreOut/SalesStoreOutForApp/Details";

            //一览表
            public final static String PANDECT_LIST = "api/v2/StoreOut/SalesStoreOutForApp/GroupDetails";

            //开具物流
            public static final String SEND_GPS = "api/v2/StoreOut/SalesStoreOutForApp/CreateSend";
        }

        //审核
        public static class VERIFY {

            //核对列表数据
            public final static String LIST = "api/v2/Sell/SalesApi/GetAuditList";

            //核对列表详情数据
            public final static String DETAIL_LIST = "api/v2/Sell/SalesApi/AppListDetail";

            //审核
            public final static String AGREE = "api/v2/Sell/SalesApi/Audit";

            //反审核
            public final static String DISAGREE = "api/v2/Sell/SalesApi/CancelAudit";

        }

        //申请
        public static class APPLY {

            /**
             * The first eleven APPLY paths use api/v2/Sell/SalesApi/, the same controller as
             * SALES_OUT.VERIFY. The last four lookups go elsewhere: PROPPLUS_LIST to the v2
             * CommApiForApp controller, PRODUCER_LIST to api/CommAPI, and PRODUCTNAME_LIST and
             * UPDATEINIT to api/Sell/Sales. This is the List action; the review list on the same
             * controller is VERIFY.LIST, which calls GetAuditList.
             */
            public final static String ITEM_LIST = "api/v2/Sell/SalesApi/List";
            /**
             * ITEM_ and DETAIL_ fields pair up by action: Del with DelDetail, and Create with
             * CreateDetail. In each pair the DETAIL_ path differs only by the Detail suffix, so a
             * swapped field still names another action in this same list rather than an unknown
             * route.
             */
            public final static String ITEM_DEL = "api/v2/Sell/SalesApi/Del";
            /**
             * Create is the action name for new records on many controllers here, such as
             * SettlementApi, TempReturnForApp, ReturnForApp and PurchaseForApp. Only the SalesApi
             * segment marks this one, so a text search for this route should include the
             * controller.
             */
            public final static String ITEM_CREATE = "api/v2/Sell/SalesApi/Create";
            /**
             * Identical to VERIFY.DETAIL_LIST (AppListDetail), so the apply and review sides read
             * details from one action. The two are separate declarations and must be edited
             * together if that action moves. ITEM_EDIT on the next line and DETAIL_EDIT further
             * down also share one path, EditDetail.
             */
            public final static String DETAIL_LIST = "api/v2/Sell/SalesApi/AppListDetail";
            //列表中的修改单子
            public final static String ITEM_EDIT = "api/v2/Sell/SalesApi/EditDetail";
            /**
             * Revoking maps to BackAudit on this controller. The return groups use a Cancel action
             * for their ITEM_REVOKE, as in SALES_BACK.APPLY and IN_RETURNGOODS.APPLY.
             * STORETRANSFER.APPLY.ITEM_REVOKE also uses BackAudit, on its own controller.
             */
            public final static String ITEM_REVOKE = "api/v2/Sell/SalesApi/BackAudit";
            /**
             * The Submit path is named ITEM_COMMIT here. ORDER_SELPURCHASE.APPLY and
             * ORDER_ENTRUST.APPLY name their Submit path ITEM_SUBMIT, and TEMPSTORE_OUT.APPLY
             * names it SUBMIT. The field name for this kind of action therefore varies by group
             * and cannot be assumed when moving code between groups.
             */
            public final static String ITEM_COMMIT = "api/v2/Sell/SalesApi/Submit";

            //明细添加
            public final static String DETAIL_CREATE = "api/v2/Sell/SalesApi/CreateDetail";
            //明细修改
            public final static String DETAIL_EDIT = "api/v2/Sell/SalesApi/EditDetail";

            //明细删除
            public final static String DETAIL_DEL = "api/v2/Sell/SalesApi/DelDetail";

            //输入代码带出来对应品名
            public final static String PRODUCT_SEARCH = "api/v2/Sell/SalesApi/GetProductNo";

            //销售属性
            public final static String PROPPLUS_LIST = "api/v2/CommApiForApp/ListSalesPropPlus";

            //厂家
            public final static String PRODUCER_LIST = "api/CommAPI/ListProducerOnly";

            //品名
            public final static String PRODUCTNAME_LIST = "api/Sell/Sales/ProductName";

            //修改初始化
            public final static String UPDATEINIT = "api/Sell/Sales/UpdateInit";
        }
    }


    /****************************** 自购 *****************************************/
    public static class ORDER_SELPURCHASE {

        //下单
        public static class APPLY {

            //获取单据类型列表
            public static final String BILLTYPE_LIST = "api/v2/StoreIn/PurchaseForApp/ListInType";

            //单据列表管理
            public static final String ITEM_LIST = "api/v2/StoreIn/PurchaseForApp/List";

            //单据创建
            public static final String ITEM_CREATE = "api/v2/StoreIn/PurchaseForApp/Create";

            //单据删除
            public static final String ITEM_DEL = "api/v2/StoreIn/PurchaseForApp/Del";

            //单据提交
            public final static String ITEM_SUBMIT = "api/v2/StoreIn/PurchaseForApp/Submit";

            //单据详情列表
            public final static String DETAIL_LIST = "api/v2/StoreIn/PurchaseForApp/ListDetail";

            //明细创建
            public static final String DETAIL_CREATE = "api/v2/StoreIn/PurchaseForApp/CreateApplyDetail";

            //单据详情删除
            public static final String DETAIL_DEL = "api/v2/StoreIn/PurchaseForApp/DelDetail";

            //审核
            public final static String ITEM_AUDIT = "api/StoreIn/SelfPurchase/Audit";

            //基数更新列表
            public static final String EDIT_INIT_LIST = "api/v2/StoreIn/PurchaseForApp/GetProductListForSuggest";

            //基数更新
            public final static String DETAIL_UPDATE = "api/v2/StoreIn/PurchaseForApp/UpdateApplyDetail";

            // 查找品名 -------速记版
            public static final String PRODUCTNAME_LSIT_BY_QUICK = "api/v2/StoreIn/PurchaseForApp/GetProductNameListForQuick";

            // 查找品名 -------推荐
            public static final String PRODUCTNAME_LSIT_BY_SUGGEST = "api/v2/StoreIn/PurchaseForApp/GetProductNameListForSuggest";
            // 查找产品编号
            public final static String PRODUCTNO_LIST = "api/StoreIn/SelfPurchase/ListProductNoPlus";
            // 查找产品编号速记版
            public static final String PRODUCTNO_WITHOUTBASE_LIST = "api/v2/StoreIn/PurchaseForApp/GetProductListForQuick";

            // 单据取消
            public final static String ITEM_CANCEL = "api/v2/StoreIn/PurchaseForApp/Cancel";

            // 查找经销商
            public final static String AGENT_LIST = "api/StoreIn/SelfPurchase/ListAgentPlus";
            // 查找职员
            public final static String STAFF_LIST = "api/StoreIn/SelfPurchase/ListStaffPlus";
            // 查询服务器时间
            public final static String SERVER_DATETIME = "api/StoreIn/SelfPurchase/GetCurrentDateTime";

        }

        //审核
        public static class AUDITOR {

            // 单据列表
            public final static String LIST = "api/StoreIn/SelfPurchaseAudit/ListForApp";

            // 单据详情
            public final static String DETAIL = "api/StoreIn/SelfPurchaseAudit/ListDetail";

            // 审核
            public final static String AGREE = "api/StoreIn/SelfPurchaseAudit/Audit";
        }

        // 审批
        public static class APPROVE {

            // 单据列表
            public final static String LIST = "api/StoreIn/SelfPurchaseApprove/ListForApp";

            // 单据详情
            public final static String DETAIL = "api/StoreIn/SelfPurchaseApprove/ListDetail";

            // 审批
            public final static String AGREE = "api/StoreIn/SelfPurchaseApprove/Audit";
        }
    }


    /****************************** 采购 *****************************************/
    public static class ORDER_ENTRUST {

        //采购审核列表
        public static class VERIFY {
            //采购列表数据返回
            public static final String ITEM_LIST = "api/Purchase/OrderAudit/ListForApp";
            //采购具体数据采集
            public static final String DETAIL_LIST = "api/Purchase/OrderAudit/ListDetail";
            //点击确定，进行采购数据审批
            public static final String ITEM_VERIFY = "api/Purchase/OrderAudit/Audit";
        }

        //采购下单
        public static class APPLY {
            //下单，获取单据类型
            public static final String BILLTYPE_LIST = "api/v2/StoreIn/OrderForApp/ListInType";
            //下单，采购列表
            public static final String ITEM_LIST = "api/v2/StoreIn/OrderForApp/List";
            //采购下单，创建新的采购单
            public static final String ITEM_CREATE = "api/v2/StoreIn/OrderForApp/Create";
            //删除采购单
            public static final String ITEM_DEL = "api/v2/StoreIn/OrderForApp/Del";

            //采购明细列表
            public static final String DETAIL_LIST = "api/v2/StoreIn/OrderForApp/ListDetail";
            //采购详情，添加明细
            public static final String DETAIL_CREATE = "api/v2/StoreIn/OrderForApp/CreateApplyDetail";
            //采购详情，删除明细
            public static final String DETAIL_DEL = "api/v2/StoreIn/OrderForApp/DelDetail";

            //采购详情，提交
            public final static String ITEM_SUBMIT = "api/v2/StoreIn/OrderForApp/Submit";
            //采购详情，更新明细
            public final static String DETAIL_UPDATE = "api/v2/StoreIn/OrderForApp/UpdateApplyDetail";

            //采购详情，查找品名 -------推荐
            public static final String PRODUCTNAME_LSIT = "api/v2/StoreIn/OrderForApp/GetProductNameListForSuggest";

            //采购详情添加基数
            public static final String EDIT_INIT_LIST = "api/v2/StoreIn/OrderForApp/GetProductListForSuggest";
            //采购详情，查找品名, -------速记
            public static final String PRODUCTNAME_LSIT2 = "api/v2/StoreIn/OrderForApp/GetProductNameListForQuick";
            //采购详情，查找产品编号速记版
            public static final String PRODUCTNO_WITHOUTBASE_LIST = "api/v2/StoreIn/OrderForApp/GetProductListForQuick";
            //采购详情，采购列表取消
            public final static String ITEM_CANCEL = "api/v2/StoreIn/OrderForApp/Cancel";
        }
    }

    /****************************** 退回代理商 *****************************************/
    public static class ORDER_ENTRUST_BACK {

        //出库
        public static class OUTBILL {
            //判断是否开启过发货
            public static final String CHECKSEND = "api/BackToAgent/StoreOut/CheckCreateSend";
            //明细列表
            public static String DETAIL_LIST = "api/StoreOut/BackToAgentForApp/Detail";
            //列表
            public static String ITEM_LIST = "api/StoreOut/BackToAgentForApp/List";
            //一览表
            public static String PANDECT_LIST = "api/StoreOut/BackToAgentForApp/Products";
            //发货
            public static final String SEND_GPS = "api/BackToAgent/StoreOut/CheckSend";
        }

        //申请
        public static class APPLY {
            //添加明细
            public static String DETAIL_CREATE = "api/v2/StoreOut/BackToAgentApplyForApp/AddOrUpdateProduct";
            //删除明细
            public static String DETAIL_DEL = "api/v2/StoreOut/BackToAgentApplyForApp/DeleteDetail";
            //明细列表
            public static String DETAIL_LIST = "api/v2/StoreOut/BackToAgentApplyForApp/Detail";
            //提交
            public static String ITEM_COMMIT = "api/v2/StoreOut/BackToAgentApplyForApp/Submit";
            //创建
            public static String ITEM_CREATE = "api/v2/StoreOut/BackToAgentApplyForApp/Create";
            //删除
            public static String ITEM_DEL = "api/v2/StoreOut/BackToAgentApplyForApp/Delete";
            //修改
            public static String ITEM_EDIT = "api/StoreOut/BackToAgentApply/Update";
            //列表
            public static String ITEM_LIST = "api/v2/StoreOut/BackToAgentApplyForApp/List";
            //撤销
            public static String ITEM_REVOKE = "api/v2/StoreOut/BackToAgentApplyForApp/Cancel";
            //生产信息列表
            public static String PRODUCE_LIST = "api/StoreOut/BackToAgentApply/GetProduce";
            //搜索产品编号
            public static String PRODUCT_SEARCH = "api/v2/StoreOut/BackToAgentApplyForApp/SearchProductNo";
        }
    }

    /****************************** 手术跟台 *****************************************/
    public static class OPERATION_AT_STAGE {

        //审核部分
        public static class AUDIT {
            //详情列表
            public static final String DETAIL_LIST = "api/v2/Operation/OperationTempAudit/Details";
            //盈余审核撤回
            public static final String ITEM_AUDIT_CANCEL = "api/SClientOperation/LoseProductConfirm/Cancel";
            //盈余审核列表
            public static final String ITEM_AUDIT_LIST = "api/SClientOperation/LoseProductConfirm/List";
            //盈余审核明细
            public static final String ITEM_AUDIT_LOSEDETAIL = "api/SClientOperation/LoseProductConfirm/LoseDetail";
            //盈余单列表
            public static final String ITEM_AUDIT_LOSELIST = "api/SClientOperation/LoseProductConfirm/LoseList";
            //盈余审核提交
            public static final String ITEM_AUDIT_SUBMIT = "api/SClientOperation/LoseProductConfirm/Submit";
            //审核列表
            public static final String ITEM_LIST = "api/v2/Operation/OperationTempAudit/GetAuditList";
            //退回
            public static final String ITEM_REJECT = "api/v2/Operation/OperationTempAudit/RollBack";
            //确认
            public static final String ITEM_VERIFY = "api/v2/Operation/OperationTempAudit/Confirm";
            //撤回
            public static final String ITEM_WITHDRAW = "api/v2/Operation/Temp/Item/Cancel";
        }

        //操作部分
        public static class OPERATIONBILL {

            //1手术跟台手术列表
            public final static String ITEM_LIST = "api/Operation/Item/NoneFinishOperationItemList";
            //2手术跟台手术列表详情
            public final static String DETAIL_LIST = "api/Operation/Item/LookDetail";
            //3手术跟台扫码，扫码结果添加
            public final static String SCANRESULT_COMMIT = "api/Operation/Temp/SubmitProduct";
            //4手术跟台扫码完成
            public final static String FINISH = "api/Operation/Temp/Item/Finish";
            //手术跟台通过流程id获取手术跟台手术列表详情
            public final static String DETAILS_LIST = "api/Operation/Temp/OperationDetails";
            //相关手术通过流程id获取相关手术的列表
            public final static String RELATIVE_LIST_= "api/Operation/Item/GroupDetail";



            /**
             * 医院科室
             */
            public static final String RELATE_HOSPITAL_LIST = "api/Operation/Temp/Hospital";

            /**单据转销售的接口*/
            public final static String OPERATION_SALES = "api/v2/SClientOperation/OperationForApp/OperationToSales";

            /**单据转临时库存的接口*/
            public final static String OPERATION_TEMP = "api/SClientOperation/Temp/Item/OperationToTemp";

            /**更新清单*/
            public final static String OPERATION_TEMP_UPDATE = "api/Operation/Temp/UpdateList/update";

            /**
             * 检查是否可以跟台
             */
            public static final String CHECK_CAN_OPERATION = "api/Operation/Temp/CheckOperationTemp";

            /**
             * 新建一个盘点清单
             */
            public static final String UPDATE_LIST = "api/Operation/Temp/UpdateList";

            /**
             * 显示单据已经添加信息的接口
             */
            public static final String Edit = "api/SClientOperation/Temp/Item/Edit";

            /**
             * 单据转已经使用的接口
             */
            public final static String OPERATION_USED = "api/SClientOperation/Temp/Item/OperationToUsed";



            //添加使用详情
            public final static String CREATE = "api/Operation/Temp/Item/Add";

            //删除跟台单
            public final static String DEL_OPERATION_ITEM = "api/Operation/Temp/Item/Delete";

            //获取跟台明细
            public final static String GET_OPERATION_TEMP_DETAIL = "api/v2/SClientOperation/OperationForApp/GetOperationTempDetail";

            //盈余单列表
            public final static String SURPLUS_LIST = "api/Operation/LoseProduct/List";

            //盈余单添加
            public final static String OPERATIONLOSTCREATE = "api/Operation/LoseProduct/LoseList/Add";

            //盈余单删除
            public final static String OPERATIONLOSTDELETE = "api/Operation/LoseProduct/LoseList/Delete";

            //根据盈余单盘点清单id获取盈余量
            public final static String OPERATIONLOSTDETAIL = "api/Operation/LoseProduct/LeftDetails";

            //盈余单剩余明细
            public final static String OPERATIONLOSTDELCODE = "api/Operation/LoseProduct/LeftDetails";

            //盈余明细删除
            public final static String OPERATIONLOSTDETAILDELETE = "api/Operation/LoseProduct/Detail/Delete";

            //查询盈余明细
            public final static String OPERATIONLOSTDETAILFORLIST = "api/SClientOperation/LoseProduct/LoseDetail";

            //盈余处理明细
            public final static String OPERATIONLOSTHANDLEDETAIL = "api/Operation/LoseProduct/LeftDetails";

            //盈余照片
            public final static String OPERATIONLOSTPHOTOS = "api/Operation/LoseProduct/Photos";

            //盈余提交
            public final static String OPERATIONLOSTSUBMIT = "api/Operation/LoseProduct/Submit";


            /**配送相关*/
            //派送明细
            public final static String OPERATIONDISPATCHDETAIL_LIST = "api/v2/Operation/OperationForApp/GetTransferDetail";
            //派送列表
            public final static String TRANSFERLIST = "api/v2/Operation/OperationForApp/GetTransferList";

            //派送
            public final static String TRANSFER = "api/v2/Operation/OperationForApp/Transfer";

            //重新派送
            public final static String RETRANSFER = "api/v2/Operation/OperationForApp/ReTransfer";


            // 未拣货手术列表
            public final static String NONEPICK= "api/v2/Operation/OperationForApp/NonePickOperationItemList";

            //提交扫码数据
            public final static String SUBMIT_SCAN_BARCODE_DATA = "api/v2/SClientOperation/OperationForApp/SubmitScanBarcodeData";

            //上传签字文件
            public final static String UPLOAD_SIGN_FILES = "api/v2/SClientOperation/OperationForApp/UploadSignFile";

        }

        //补货部分
        public static class ADD {
            //添加出库明细
            public static final String ADD_OUT_DETAIL = "api/SClientOperation/ClientAddProduct/AddOutDetail";
            //添加出库单
            public static final String ADD_OUT_ITEM = "api/SClientOperation/ClientAddProduct/AddOutItem";
            //删除出库单
            public static final String DETAIL_ITEM = "api/SClientOperation/ClientAddProduct/DelOutItem";
            //手术列表
            public static final String ITEM_LIST = "api/SClientOperation/ClientAddProduct/GetOperationItemList";
            //取消出库单
            public static final String OPERATION_ADD_CANCEL = "api/SClientOperation/ClientAddProduct/CancelOperationOutItem";
            //删除明细
            public static final String OPERATION_ADD_DELETE_DETAIL = "api/SClientOperation/ClientAddProduct/DeleteDetail";
            //出库明细
            public static final String OPERATION_ADD_DETAIL = "api/SClientOperation/ClientAddProduct/OperationOutDetail";
            //提交出库单
            public static final String OPERATION_ADD_SUBMIT = "api/SClientOperation/ClientAddProduct/SubmitOutItem";
            //出库单列表
            public static final String OPERATION_OUT_ITEMS = "api/SClientOperation/ClientAddProduct/GetOperationOutItems";
        }



        //申请部分
        public static class APPLY {
            //1手术跟台手术列表
            public final static String ITEM_LIST = "api/Operation/OperationApply/ApplyList";
            //2手术单创建明细，根据产品编号查询品名
            public final static String PRODUCTNAME_SEARCH = "api/Operation/OperationApply/ProductName";
            //3手术单创建明细，根据品名查询产品编号
            public final static String PRODUCTNO_SEARCH = "api/Operation/OperationApply/ProductNo";
            //4手术单创建明细，点击后，进行明细创建
            public final static String DETAIL_CREATE = "api/Operation/OperationApply/CreateDetail2";
            //申请单明细列表
            public final static String DETAIL_LIST = "api/Operation/OperationApply/ListDetail";
            //5修改创建的申请单
            public final static String DETAIL_UPDATE = "api/Operation/OperationApply/UpdateQuantitys";
            /**
             * The only api/v2 path in this APPLY class. The other application steps use the
             * unversioned api/Operation/OperationApply/ controller, and the scan-to-sales and
             * surplus fields further down use SClientOperation and LoseProduct routes.
             * OPERATION_TEMPLATELSIT below points at ListTemplateOnly on the unversioned
             * controller, so the template list and this per-template product list live on
             * different versions. DETAIL_CREATE and ITEM_COMMIT target actions with a numeric
             * suffix, CreateDetail2 and Submit2.
             */
            public final static String TEMPLATE_DETAILLIST = "api/v2/Operation/OperationApply/ListProductForTemplate";
            //6提交手术参考表单
            public final static String ITEM_COMMIT = "api/Operation/OperationApply/Submit2";
            //7取消手术申请
            public final static String ITEM_CANCEL = "api/Operation/OperationApply/Cancel";
            //8创建申请表
            public final static String ITEM_CREATE = "api/Operation/OperationApply/Create";
            //9手术列表删除
            public final static String ITEM_DEL = "api/Operation/OperationApply/Del";
            //10申请创建明细，删除单个申请单中某一个类型的产品
            public final static String DETAIL_DEL = "api/Operation/OperationApply/DelDetail";
            //11手术模板列表
            public final static String OPERATION_TEMPLATELSIT = "api/Operation/OperationApply/ListTemplateOnly";
            //12公司和经办人列表
            public final static String STRAFFLIST = "api/Operation/OperationApply/ListStaffPlus";
            //根据服务获取公司列表
            public final static String COMPANYFROMSERVICE = "api/Operation/OperationApply/ListComanyByServiceId";
            //手术单申请初始化
            public final static String OPERATIONAPPLYINIT = "api/Operation/OperationApply/ApplyInit";

            /**扫码销单的查询接口*/
            public final static String COMMON_OPERATIONSIGNATUREANDDETAIL_CHECK = "api/SClientOperation/Temp/Item/OperationToSalesCheck";

            //扫码销单
            public final static String COMMON_OPERATIONSignatureANDDETAIL = "api/SClientOperation/Temp/Item/OperationToSale";

            //盈余数量保存
            public final static String COMMON_OPERATIONLOSEDETAILSAVE = "api/Operation/LoseProduct/UpdateQuantity";

            //盈余下载
            public final static String COMMON_OPERATIONLOSEDETAILDOWN = "api/Operation/LoseProduct/LoseForApp";
            //盈余明细添加或修改
            public final static String COMMON_OPERATIONLOSEDETAIL = "api/Operation/LoseProduct/LoseList/AddOrUpdateDetail";

            //盈余上传或删除
            public final static String COMMON_OPERATIONLOSEUPLOAD = "api/Operation/LoseProduct/UploadOrDelete";
        }
    }

    /************************************** 临时库存出库 *****************************************************/
    public static class TEMPSTORE_OUT {

        //下单
        public static class APPLY {

            //申请单列表
            public final static String ITEM_LIST = "api/v2/StoreOut/TempOutApplyForApp/List";

            //临时库存申请详情列表
            public final static String DETAIL_LIST = "api/v2/StoreOut/TempOutApplyForApp/Detail";

            //申请明细添加或修改
            public final static String DETAIL_EDIT_UPDATE_CREATE = "api/v2/StoreOut/TempOutApplyForApp/AddOrUpdateProduct";


            //申请单提交
            public final static String SUBMIT = "api/v2/StoreOut/TempOutApplyForApp/Submit";

            //创建申请单
            public final static String ITEM_CREATE = "api/v2/StoreOut/TempOutApplyForApp/Create";

            //删除申请单
            public final static String ITEM_DEL = "api/v2/StoreOut/TempOutApplyForApp/Delete";

            //取消申请单
            public final static String ITEM_CANCEL = "api/v2/StoreOut/TempOutApplyForApp/Cancel";

            //删除申请行
            public final static String DETAIL_DEL = "api/v2/StoreOut/TempOutApplyForApp/DeleteDetail";

            //模糊搜索输入产品编号
            public final static String PRODUCTNO_SEARCH = "api/v2/StoreOut/TempOutApplyForApp/SearchProductNo";

            //显示库存位置
            public final static String SHOW_LOCATION = "api/v2/StoreOut/TempOutApplyForApp/ShowStoreLocation";

            //搜索建议的产品编号
            public final static String CANADD_STORE_LIST = "api/v2/StoreOut/TempOutApplyForApp/SearchSuggestedProductNo";

            //修改明细初始化
            public final static String DETAIL_EDIT_INIT = "api/TempStore/Item/UpdateDetailInit";

        }


        //出库
        public static class OUTBILL {

            //判断是否开启过发货
            public final static String CHECKSEND = "api/v2/StoreOut/TempOutForApp/CheckCreateSend";

            /**
             * This OUTBILL class uses the same action set as SALES_OUT.OUTBILL and
             * DELEGATEOUT.OUTBILL: CheckCreateSend, List, Details, GroupDetails and CreateSend,
             * each on its own ForApp controller. The field names line up across the three classes,
             * except that SALES_OUT.OUTBILL calls its list SALES_OUT_ITEMLIST.
             * SENDBILL.TEMPSTORE_PICK_FINISH adds EndSend on this same TempOutForApp controller.
             */
            public final static String ITEM_LIST = "api/v2/StoreOut/TempOutForApp/List";

            /**
             * Uses Details (plural) on TempOutForApp. TEMPSTORE_OUT.APPLY.DETAIL_LIST uses Detail
             * on TempOutApplyForApp, so the two DETAIL_LIST fields in one outer class reach
             * different controllers and actions. ORDER_ENTRUST_BACK.OUTBILL uses the same field
             * names for other actions: Detail for DETAIL_LIST, Products for PANDECT_LIST, and
             * CheckSend on api/BackToAgent/StoreOut for SEND_GPS.
             */
            public final static String DETAIL_LIST = "api/v2/StoreOut/TempOutForApp/Details";

            //一览表临时库存
            public final static String PANDECT_LIST = "api/v2/StoreOut/TempOutForApp/GroupDetails";

            //临时库存开出物流
            public final static String SEND_GPS = "api/v2/StoreOut/TempOutForApp/CreateSend";
        }

        //审核
        public static class VERIFY {

            //审核列表
            public final static String ITEM_LIST = "api/TempStore/TempOutApplyCheck/Item/List";

            /**
             * ITEM_LIST, DETAIL_LIST and AUDIT in this class use the unversioned
             * api/TempStore/TempOutApplyCheck/ controller. AUDIT_CANCEL and AUDIT_SUBMIT use
             * api/v2/SClientStoreOut/TempOutApplyCheckForApp/, so the review paths here span two
             * controllers and two route styles. DELEGATEOUT.VERIFY splits in a similar way, but
             * there only AUDIT is on an unversioned route.
             */
            public final static String DETAIL_LIST = "api/TempStore/TempOutApplyCheck/Item/Detail";

            /**
             * AUDIT_CANCEL and AUDIT_SUBMIT below match DELEGATEOUT.VERIFY's AUDIT_Cancel and
             * AUDIT_Submit only when case is ignored. Java names are case-sensitive, so code moved
             * from one class to the other must switch to the other spelling.
             */
            public final static String AUDIT = "api/TempStore/TempOutApplyCheck/Audit";

            //审核反审核
            public final static String AUDIT_CANCEL = "api/v2/SClientStoreOut/TempOutApplyCheckForApp/Cancel";

            //审核提交
            public final static String AUDIT_SUBMIT = "api/v2/SClientStoreOut/TempOutApplyCheckForApp/Submit";
        }

    }

    /************************************** 代办出库 *****************************************************/
    public static class DELEGATEOUT {

        //出库
        public static class OUTBILL {
            //判断是否开启过发货
            public static final String CHECKSEND = "api/v2/StoreOut/ParkOutForApp/CheckCreateSend";
            //赠品判断是否开启过发货
            public static final String CHECKSEND_PREZZIE = "api/v2/StoreOut/PrezzieOutForApp/CheckCreateSend";
            //明细列表
            public static final String DETAIL_LIST = "api/v2/StoreOut/ParkOutForApp/Details";
            //赠品明细列表
            public static final String DETAIL_LIST_PREZZIE = "api/v2/StoreOut/PrezzieOutForApp/Details";
            //列表
            public static final String ITEM_LIST = "api/v2/StoreOut/ParkOutForApp/List";
            //赠品列表
            public static final String ITEM_LIST_PREZZIE = "api/v2/StoreOut/PrezzieOutForApp/List";
            //一览表
            public static final String PANDECT_LIST = "api/v2/StoreOut/ParkOutForApp/GroupDetails";
            //赠品一览表
            public static final String PANDECT_LIST_PREZZIE = "api/v2/StoreOut/PrezzieOutForApp/GroupDetails";
            //开具物流
            public static final String SEND_GPS = "api/v2/StoreOut/ParkOutForApp/CreateSend";
            //赠品开具物流
            public static final String SEND_GPS_PREZZIE = "api/v2/StoreOut/PrezzieOutForApp/CreateSend";
        }

        //审核
        public static class VERIFY {
            //审核
            public static final String AUDIT = "api/SClientStoreOut/ParkOutApplyCheck/Audit";
            //反审核
            public static final String AUDIT_Cancel = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Cancel";
            //审核提交
            public static final String AUDIT_Submit = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Submit";
            //明细列表
            public static final String DETAIL_LIST = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Detail";
            //列表
            public static final String ITEM_LIST = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/List";
        }

        //申请
        public static class APPLY {
            //删除明细
            public static String DETAIL_DEL = "api/v2/StoreOut/ParkOutApplyForApp/DeleteDetail";
            //明细添加或修改
            public static String DETAIL_EDIT_UPDATE_CREATE = "api/v2/StoreOut/ParkOutApplyForApp/AddOrUpdateProduct";
            //明细列表
            public static String DETAIL_LIST = "api/v2/StoreOut/ParkOutApplyForApp/Detail";
            //取消
            public static String ITEM_CANCEL = "api/v2/StoreOut/ParkOutApplyForApp/Cancel";
            //提交
            public static String ITEM_COMMIT = "api/v2/StoreOut/ParkOutApplyForApp/Submit";
            //创建
            public static String ITEM_CREATE = "api/v2/StoreOut/ParkOutApplyForApp/Create";
            //删除
            public static String ITEM_DEL = "api/v2/StoreOut/ParkOutApplyForApp/Delete";
            //列表
            public static String ITEM_LIST = "api/v2/StoreOut/ParkOutApplyForApp/List";
            //搜索产品编号
            public static String PRODUCTNO_SEARCH = "api/v2/StoreOut/ParkOutApplyForApp/SearchProductNo";
        }
    }

    /************************************** 调货 *****************************************************/
    public static class STORETRANSFER {

        //下单
        public static class APPLY {

            //申请单列表
            public static String ITEM_LIST = "api/v2/StoreChange/StoreChangeApplyApi/List";

            //创建
            public static String ITEM_CREATE = "api/v2/StoreChange/StoreChangeApplyApi/Create";

            //删除
            public static String ITEM_DEL = "api/v2/StoreChange/StoreChangeApplyApi/Del";

            //撤回
            public static String ITEM_REVOKE = "api/v2/StoreChange/StoreChangeApplyApi/BackAudit";

            //提交
            public static String ITEM_COMMIT = "api/v2/StoreChange/StoreChangeApplyApi/DetailOk";

            //详情列表
            public static String DETAIL_LIST = "api/v2/StoreChange/StoreChangeApplyApi/ListDetail";

            //添加详情
            public static String DETAIL_CREATE = "api/v2/StoreChange/StoreChangeApplyApi/CreateDetail";

            //删除详情
            public static String DETAIL_DEL = "api/v2/StoreChange/StoreChangeApplyApi/DelDetailAsync";

            //修改详情
            public static String DETAIL_EDIT = "api/v2/StoreChange/StoreChangeApplyApi/EditDetailForApp";

            //调入服务列表
            public static String IN_SERVICE = "api/v2/StoreChange/StoreChangeApplyApi/GetServiceIn";

            //调出服务列表
            public static String OUT_SERVICE = "api/v2/StoreChange/StoreChangeApplyApi/GetServiceOut";

            //详情产品品名型号搜索
            public static String PRODUCT_SEARCH_LIST = "api/v2/StoreChange/StoreChangeApplyApi/GetProductList";
        }

        //审核
        public static class VERIFY {

            //审核列表
            public static String ITEM_LIST = "api/v2/StoreChange/StoreChangeAuditApi/List";

            //审核-详情列表
            public static String MORE_DETAIL_LIST = "api/v2/StoreChange/StoreChangeAuditApi/GetWaitAuditProductList";

            //审核通过
            public static String ITEM_VERIFY_AGREE = "api/v2/StoreChange/StoreChangeAuditApi/Audit";

            //审核退回
            public static String ITEM_VERIFY_DISAGREE = "api/v2/StoreChange/StoreChangeAuditApi/Cancel";
        }
    }


    /************************************** 临时库存调货 *****************************************************/
    public static class TEMPSTORE_TRANSFER {

        //下单
        public static class APPLY {

            //申请单列表
            public static String ITEM_LIST = "api/v2/TempStore/TempStoreTransferApi/GetTempStoreTransferAsync";

            //申请单创建
            public static String ITEM_CREATE = "api/v2/TempStore/TempStoreTransferApi/AddTempStoreTransferAsync";

            //申请单删除
            public static String ITEM_DEL = "api/v2/TempStore/TempStoreTransferApi/DeleteItemAsync";

            // 删除明细
            public static String DETAIL_DEL = "api/v2/TempStore/TempStoreTransferApi/DelDetailAsync";

            // 提交
            public static String ITEM_COMMIT = "api/v2/TempStore/TempStoreTransferApi/SubmitAuditAsync";

            //申请单撤回
            public static String ITEM_REVOKE = "api/v2/TempStore/TempStoreTransferApi/CancelAuditAsync";

            //申请单详情
            public static String DETAIL_LIST = "api/v2/TempStore/TempStoreTransferApi/GetTempStoreTransferDetailAsync";

            //添加调货明细
            public static String DETAIL_IN_APPLY = "api/v2/TempStore/TempStoreTransferApi/AddTempStoreTransferDetailAsync";

            //调货入库公司列表
            public static String GET_IN_COMPANY_LIST = "api/v2/TempStore/TempStoreTransferApi/ListToCompany";

            //执行
            public static String EXECUTE = "api/v2/TempStore/TempStoreTransferApi/ExecuteAsync";

            //扫一扫
            public static String DETAIL_CREATE_BYSCAN = "api/v2/TempStore/TempStoreTransferApi/BarCodeAsync";
        }

        //审核
        public static class VERIFY {
            //审核列表
            public static String ITEM_LIST = "api/v2/TempStore/TempStoreTransferAuditApi/GetTempStoreTransferAuditAsync";

            //审核通过
            public static String ITEM_AGREE = "api/v2/TempStore/TempStoreTransferAuditApi/SaveAgreeAsync";

            //审核退回
            public static String ITEM_REJECT = "api/v2/TempStore/TempStoreTransferAuditApi/SaveRejectAsync";

            //子单执行
            public static String EXECUTE = "api/v2/TempStore/TempStoreTransferAuditApi/ExecuteAsync";
        }
    }


    /************************************** 临时库存变更 *****************************************************/
    public static class TEMPSTORE_CHANGE {

        //审核
        public static class VERIFY {
            //调整明细
            public static final String ADJUST_DETAIL = "api/v2/TempStore/TempStoreChangeApi/CreateFromDetail";
            //审核通过
            public static final String AGREE = "api/v2/TempStore/TempStoreChangeApi/SaveAgree";
            //取消条码
            public static final String BARCODE_CANCEL = "api/v2/TempStore/TempStoreChangeApi/BarCodeCancel";
            //详情列表
            public static final String DETAIL_LIST = "api/v2/TempStore/TempStoreChangeApi/GetChangeDetail";
            //审核退回
            public static final String DISAGREE = "api/v2/TempStore/TempStoreChangeApi/SaveReject";
            //审核列表
            public static final String LIST = "api/v2/TempStore/TempStoreChangeApi/GetTempStoreChangeAudit";
            //临时库存产品搜索
            public static final String PRODUCT_SEARCH = "api/v2/TempStore/TempStoreChangeApi/GetTempStoreProduct";
            //确认执行
            public static final String SUBMIT_CONFIRM = "api/v2/TempStore/TempStoreChangeApi/Execute";
        }

        //申请
        public static class APPLY {
            //修改明细
            public static final String APPLY_DETAIL_EDIT = "api/v2/TempStore/TempStoreChangeApi/EditDetail";
            //条码解析
            public static final String BARCODE_ANALYSIZ = "api/v2/TempStore/TempStoreChangeApi/BarCodeAnalysis";
            //条码校验
            public static final String CHECK69HALFCODE = "api/v2/TempStore/TempStoreChangeApi/BarCodeCheck";
            //添加明细
            public static final String DETAIL_CREATE = "api/v2/TempStore/TempStoreChangeApi/CreateToDetail";
            //删除明细
            public static final String DETAIL_DEL = "api/v2/TempStore/TempStoreChangeApi/DelToDetail";
            //修改并提交明细
            public static final String DETAIL_EDITANDCOMMIT = "api/v2/TempStore/TempStoreChangeApi/SubmitEditDetail";
            //明细列表
            public static final String DETAIL_LIST = "api/v2/TempStore/TempStoreChangeApi/GetTempStoreChangeDetail";
            //创建
            public static final String ITEM_CREATE = "api/v2/TempStore/TempStoreChangeApi/AddTempStoreChangeAsync";
            //删除
            public static final String ITEM_DEL = "api/v2/TempStore/TempStoreChangeApi/DeleteChange";
            //列表
            public static final String ITEM_LIST = "api/v2/TempStore/TempStoreChangeApi/GetTempStoreChange";
            //撤回
            public static final String ITEM_REVOKE = "api/v2/TempStore/TempStoreChangeApi/CancelAudit";
            //产品搜索
            public static final String PRODUCT_SEARCH = "api/v2/TempStore/TempStoreChangeApi/GetProduct";
            //删除扫码明细
            public static final String SCANDETAIL_DEL = "api/v2/TempStore/TempStoreChangeApi/DelBarCodeDetail";
            //扫码明细列表
            public static final String SCANDETAIL_LIST = "api/v2/TempStore/TempStoreChangeApi/ListDetailBarCode";
            //扫码完成
            public static final String SCAN_FINISH = "api/v2/TempStore/TempStoreChangeApi/BarCodeFinish";
        }
    }


    /************************************** 三方临时库存返退 *****************************************************/
    public static class TEMPSTORE_BACK_THIRD {

        //下单
        public static class APPLY {
            //列表
            public static String ITEM_LIST = "api/v2/JKWMS/ThirdTempReturnForApp/List";

            //创建申请
            public static String ITEM_CREATE = "api/v2/JKWMS/ThirdTempReturnForApp/Create";

            //删除申请
            public static String ITEM_DEL = "api/v2/JKWMS/ThirdTempReturnForApp/Del";

            //提交申请
            public static String ITEM_COMMIT = "api/v2/JKWMS/ThirdTempReturnForApp/Submit";

            //撤销申请
            public static String ITEM_REVOKE = "api/v2/JKWMS/ThirdTempReturnForApp/Cancel";

            //添加明细
            public static String DETAIL_CREATE = "api/JKWMS/ThirdTempReturnForApp/CreateDetail";

            //删除明细
            public static String DETAIL_DEL = "api/v2/JKWMS/ThirdTempReturnForApp/DelDetail";

            //详情列表
            public static String DETAIL_LIST = "api/v2/JKWMS/ThirdTempReturnForApp/ListDetail";

            //临时库存类型列表
            public static String BILLTYPE_LIST = "api/v2/JKWMS/ThirdTempReturnForApp/ListInType";

            //临时库存列表
            public static String TEMPSTORE_LIST = "api/JKWMS/ThirdTempReturnForApp/ListProduct";

            //根据条码扫描获取信息
            public static String DETAIL_CREATE_BYSCAN = "api/v2/JKWMS/ThirdTempReturnForApp/GetTempStoreList";

            //是否允许扫未知条形码
            public static String ALLOW_NO_BARCODE = "api/v2/JKWMS/ThirdTempReturnForApp/AllowNoBarCode";

            //拉取无条码产品分组信息
            public static String GET_DETAIL_LIST_FOR_NO_BARCODE = "api/v2/JKWMS/ThirdTempReturnForApp/GetThirdTempStoreListForNoBarCode";

            //根据产品编号拉取明细
            public static String ADD_DETAIL_FOR_PRODUCT_ID = "api/v2/JKWMS/ThirdTempReturnForApp/AddThirdTempListForProductId";

            //将扫描到的临时库存数据建立
            public static String DETAIL_IN_APPLY = "api/v2/JKWMS/ThirdTempReturnForApp/CreateDetailsList";
            /**
             * Ends in the same action, CreateDetailsList, on the same ThirdTempReturnForApp
             * controller as DETAIL_IN_APPLY above, but without the v2 segment. The two fields
             * therefore reach routes that differ only in version; DETAIL_CREATE and TEMPSTORE_LIST
             * here also omit v2. Like the other fields of this class, it is declared static
             * without final, so it is not a compile-time constant. It is read from the class at
             * run time and cannot serve as a switch case label or an annotation value.
             */
            public static String DETAIL_BATHCREATE = "api/JKWMS/ThirdTempReturnForApp/CreateDetailsList";

            //物流单号列表
            public static String LOGISTICS_LIST = "api/v2/JKWMS/ThirdTempReturnForApp/GetLogisticsList";
        }
    }


    /************************************** 三方综合查询 *****************************************************/
    public static class THIRD_STORE_QUERY {

        //综合查询条件
        public static final String SERVICE_URL = "api/JKWMS/ThirdStoreList/ListServiceOnly";
        /**
         * The four condition lookups here share the api/JKWMS/ThirdStoreList/ controller with
         * SEARCH_RESULT, not the shared CommAPI lookups.
         * SEARCHFUNCTION.VERIFICATION_LISTPRODUCERONLY uses api/v1/CommAPI/ListProducerOnly and
         * SALES_OUT.APPLY.PRODUCER_LIST uses api/CommAPI/ListProducerOnly. The producer list for
         * this third-party query therefore comes from its own endpoint.
         */
        public static final String PRODUCER_URL = "api/JKWMS/ThirdStoreList/ListProducerOnly";
        /**
         * Of the four lookup actions in this class, ListProductTypeOnly is the only one that
         * appears nowhere else in Urls. ListServiceOnly, ListProducerOnly and ListProductNameOnly
         * also exist on other controllers in this file.
         */
        public static final String PRODUCT_TYPE_URL = "api/JKWMS/ThirdStoreList/ListProductTypeOnly";
        /**
         * TEMPSTOREWRITEOFF.VERIFY declares PRODUCT_NAME_URL and PRODUCER_URL with the same action
         * names, ListProductNameOnly and ListProducerOnly, on ClientTempSalesApply. The bare field
         * names alone do not say which endpoint is meant, so qualify them with THIRD_STORE_QUERY.
         */
        public static final String PRODUCT_NAME_URL = "api/JKWMS/ThirdStoreList/ListProductNameOnly";


        //综合查询
        public static final String SEARCH_RESULT = "api/JKWMS/ThirdStoreList/SearchResult";
    }


    /************************************** 临时库存代盘 *****************************************************/
    public static class TEMPSTOREREPLACE {

        //临时库存初始化列表
        public static final String TEMPSTORERECORDITEMLIST = "api/v2/TempStore/TempStoreInitApi/GetTempStoreInitAsync";

        //创建新的临时库存初始化
        public final static String ITEM_CREATE = "api/v2/TempStore/TempStoreInitApi/AddTempStoreInitAsync";

        //根据所给参数查询对应的临时库存明细
        public static final String GROUPTEMPSTOREINITDETAILLIST = "api/v2/TempStore/TempStoreInitApi/GroupTempStoreInitDetailList";

        //根据产品编号查询临时库存的商品信息
        public static final String GETTEMPSTOREPRODUCTNOLIST = "api/v2/TempStore/TempStoreInitApi/GetTempStoreProductNoList";

        //获取临时库存分组列表
        public static final String SUMTEMPSTORELISTRETURNBARQTY = "api/v2/TempStore/TempStoreInitApi/GetGroupTempStoreList";


        //增加临时库存录入详情
        public static final String CREATETEMPSTOREINITDETAIL = "api/v2/TempStore/TempStoreInitApi/AddTempStoreInitDetailAsync";

        //删除临时库存明细
        public static final String DELTEMPSTOREINITDETAIL = "api/v2/TempStore/TempStoreInitApi/DeleteInitDetailAsync";

        //删除临时库存初始化大项
        public static final String DELTEMPSTORERECORDITEM = "api/v2/TempStore/TempStoreInitApi/DeleteInitAsync";


        //扫描条码
        public final static String CREATESCANBARCODE = "api/v2/TempStore/TempStoreInitApi/CreateScanBarCodeAsync";

        //确定修改临时库存数量
        public final static String UPDATETEMPSTORE = "api/v2/TempStore/TempStoreInitApi/ExecuteAsync";

        //临时库存修改
        public final static String UPDATETEMPSTOREINIT = "api/v2/TempStore/TempStoreInitApi/UpDateTempStoreInitAsync";
    }


    /************************************** 临时库存核销 *****************************************************/
    public static class TEMPSTOREWRITEOFF {

        /**
         * Sixteen of these paths use api/v2/Sell/TempSalesApi/. The rest go to unversioned
         * TempSalesApply routes (ITEM_COMPLETE, ITEM_EDIT, SERVICE_LIST), to TempSalesApplyAudit
         * (OUTDETAIL_LIST), to the shared v2 CommApiForApp lookup, or to TempSalesAccountAuditApi.
         * There, ITEM_EXECUTE and ITEM_EXECUTE_BACK both hold the same Execute path as
         * APPROVAL.EXECUTE. DETAIL_LOCK and DETAIL_SELECTANDSPLIT also share one path,
         * UpDateOutDetailType. The URL alone cannot tell either pair apart.
         */
        public static class APPLY {

            //批量添加明细
            public static final String BATCH_DETAIL_CREATE = "api/v2/Sell/TempSalesApi/BatchCreate";

            //提交到客户
            public static final String COMMIT_TO_CLIENT = "api/v2/Sell/TempSalesApi/SubmitClient";

            //提交
            public static final String COMMIT_TO_COUNTER = "api/v2/Sell/TempSalesApi/Submit";

            //添加明细
            public static final String DETAIL_CREATE = "api/v2/Sell/TempSalesApi/CreateOutDetail";

            //删除明细
            public static final String DETAIL_DEL = "api/v2/Sell/TempSalesApi/DelOutDetail";

            //执行明细列表
            public static final String DETAIL_EXECUTE = "api/v2/Sell/TempSalesApi/ListDetail";

            //明细列表
            public static final String DETAIL_LIST = "api/v2/Sell/TempSalesApi/ListOutDetail";

            //单个标记的明细列表
            public static final String DETAIL_LISTFORMARKONE = "api/v2/Sell/TempSalesApi/ListOutDetailMarkForOne";

            //锁定明细
            public static final String DETAIL_LOCK = "api/v2/Sell/TempSalesApi/UpDateOutDetailType";

            //选中并拆分明细
            public static final String DETAIL_SELECTANDSPLIT = "api/v2/Sell/TempSalesApi/UpDateOutDetailType";

            //解锁明细
            public static final String DETAIL_UNLOCK = "api/v2/Sell/TempSalesApi/UpDateSinglerOutDetailType";

            //完成
            public static final String ITEM_COMPLETE = "api/Sell/TempSalesApply/Complete";

            //创建
            public static final String ITEM_CREATE = "api/v2/Sell/TempSalesApi/Create";

            //删除
            public static final String ITEM_DEL = "api/v2/Sell/TempSalesApi/Del";

            //修改
            public static final String ITEM_EDIT = "api/Sell/TempSalesApply/Edit";

            //执行
            public static final String ITEM_EXECUTE = "api/v2/Sell/TempSalesAccountAuditApi/Execute";

            //执行退回
            public static final String ITEM_EXECUTE_BACK = "api/v2/Sell/TempSalesAccountAuditApi/Execute";

            //列表
            public static final String ITEM_LIST = "api/v2/Sell/TempSalesApi/List";

            //出库明细列表
            public static final String OUTDETAIL_LIST = "api/Sell/TempSalesApplyAudit/ListOutDetail";

            //销售属性列表
            public static final String SALESPROPPLUS_LIST = "api/v2/CommApiForApp/ListSalesPropPlus";

            //销售类型列表
            public static final String SALESTYPE_LIST = "api/v2/Sell/TempSalesApi/ListSalesType";

            //服务列表
            public static final String SERVICE_LIST = "api/Sell/TempSalesApply/ListServiceOnly";

            //已使用临时库存搜索
            public static final String USED_TEMPSTORE_SEARCH = "api/v2/Sell/TempSalesApi/SearchTempStore";
        }

        /**
         * Reuses field names from APPLY with different paths, so the enclosing class decides the
         * endpoint. This holds for ITEM_CREATE, ITEM_DEL, ITEM_LIST, ITEM_EXECUTE, ITEM_COMPLETE,
         * DETAIL_CREATE, DETAIL_DEL, DETAIL_LIST, SALESTYPE_LIST and USED_TEMPSTORE_SEARCH. For
         * example, APPLY.ITEM_CREATE is api/v2/Sell/TempSalesApi/Create, while this class's
         * ITEM_CREATE is api/Sell/TempSalesApply/Create. ITEM_EDIT, SERVICE_LIST and
         * SALESPROPPLUS_LIST hold the same path in both classes. OUTDETAIL_LIST on
         * TempSalesAuditApi differs from APPLY's on TempSalesApplyAudit. OUTDETAIL_DEL is the one
         * value here ending with a slash.
         */
        public static class VERIFY {

            //经销商列表
            public static final String Agent_URL = "api/Sell/ClientTempSalesApply/ListAgentOnly";

            //产品条码列表
            public static final String BARCODE_URL = "api/Sell/ClientTempSalesApply/ListProductBarCode";

            //添加明细
            public static final String DETAIL_CREATE = "api/Sell/TempSalesApply/CreateOutDetail";

            //删除明细
            public static final String DETAIL_DEL = "api/Sell/TempSalesApply/DelOutDetail";

            //临时库存销售审核详情
            public static final String DETAIL_LIST = "api/v2/Sell/TempSalesAuditApi/ListDetail";

            //修改明细
            public static final String EDIT_URL = "api/Sell/ClientTempSalesApply/EditDetail";

            //反审核
            public static final String ITEM_BACK = "api/v2/Sell/TempSalesAuditApi/CancelAudit";

            //完成审核
            public static final String ITEM_COMPLETE = "api/v2/Sell/TempSalesAuditApi/Execute";

            //创建
            public static final String ITEM_CREATE = "api/Sell/TempSalesApply/Create";

            //删除
            public static final String ITEM_DEL = "api/Sell/TempSalesApply/Del";

            //修改
            public static final String ITEM_EDIT = "api/Sell/TempSalesApply/Edit";

            //执行
            public static final String ITEM_EXECUTE = "api/Sell/TempSalesApply/Execute";

            //销售审批
            public static final String ITEM_LIST = "api/v2/Sell/TempSalesAuditApi/List";

            //提交
            public static final String ITEM_SUBMIT = "api/Sell/TempSalesApply/Submit";

            //职员列表
            public static final String LISTSTAFFPLUS_LIST = "api/Sell/TempSalesApply/ListStaffPlus";

            //补货和换货
            public static final String MAKEUPANDEXCHNAGEGOODS_URL = "api/Sell/ClientTempSalesApply/CreateChangeDetail";

            //删除出库明细
            public static final String OUTDETAIL_DEL = "api/Sell/ClientTempSalesApply/DelDetail/";

            //临时库存销售审核出库详情
            public static final String OUTDETAIL_LIST = "api/v2/Sell/TempSalesAuditApi/ListOutDetail";

            //价格列表
            public static final String PRICE_URL = "api/Sell/ClientTempSalesApply/ListPriceOnly";

            //厂家列表
            public static final String PRODUCER_URL = "api/Sell/ClientTempSalesApply/ListProducerOnly";

            //品名列表
            public static final String PRODUCT_NAME_URL = "api/Sell/ClientTempSalesApply/ListProductNameOnly";

            //产品列表
            public static final String PRODUCT_URL = "api/Sell/ClientTempSalesApply/ListProductOnly";

            //销售属性列表
            public static final String SALESPROPPLUS_LIST = "api/v2/CommApiForApp/ListSalesPropPlus";

            //销售类型列表
            public static final String SALESTYPE_LIST = "api/Sell/TempSalesApply/ListSalesType";

            //服务列表
            public static final String SERVICE_LIST = "api/Sell/TempSalesApply/ListServiceOnly";

            //已使用临时库存搜索
            public static final String USED_TEMPSTORE_SEARCH = "api/Sell/TempSalesApply/SearchTempStore";
        }

        /**
         * All five paths use api/v2/Sell/TempSalesAccountAuditApi/, whose name differs by one word
         * from TempSalesAuditApi in VERIFY. EXECUTE here equals APPLY.ITEM_EXECUTE and
         * APPLY.ITEM_EXECUTE_BACK. VERIFY.ITEM_COMPLETE reaches TempSalesAuditApi/Execute, which
         * is a different route. LISTDETAIL, LISTOUTDETAIL and CANCELAUDIT2 use the same action
         * names as VERIFY's DETAIL_LIST, OUTDETAIL_LIST and ITEM_BACK, but on that other
         * controller.
         */
        public static class APPROVAL {

            //临时库存销售自动审核列表
            public static final String ITEM_LIST = "api/v2/Sell/TempSalesAccountAuditApi/List";

            //临时库存销售审核详情
            public static final String LISTDETAIL = "api/v2/Sell/TempSalesAccountAuditApi/ListDetail";

            //临时库存销售审核出库详情
            public static final String LISTOUTDETAIL = "api/v2/Sell/TempSalesAccountAuditApi/ListOutDetail";


            //反审核
            public static final String CANCELAUDIT2 = "api/v2/Sell/TempSalesAccountAuditApi/CancelAudit";


            //审核完成
            public static final String EXECUTE = "api/v2/Sell/TempSalesAccountAuditApi/Execute";
        }

    }


    /************************************** 首营审批 *****************************************************/
    public static class FIRST_MARKETING_AUDIT {

        //购进
        public static class PURCHASE {

            //审批
            public static class APPROVAL {
                //获取证件id
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/ListCert";

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/GetItemListAsync";

                //提交审批
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/PurchaseFirstApproveForApp/Submit";

                //新增消息记录
                public static final String NEW_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/NewListRange";

                //消息记录
                public static final String OLD_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/OldListRange";
            }

            //建档
            public static class RECORD_SYNC {
                //获取证件id
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/ListCert";

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/GetItemListAsync";

                //建档
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/CreateKeeppOnRecord";

                //新增消息记录
                public static final String NEW_LIST = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/NewListRange";

                //消息记录
                public static final String OLD_LIST = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/OldListRange";
            }

            //审核
            public static class AUDIT {
                //获取证件id
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/ListCert";

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetItemListAsync";

                //获取审批信息
                public static final String GET_APPROVE_INFO = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetApproveInfo";

                //提交签字和图片
                public static final String DATA_REVIEW = "api/v2/FirstApprove/PurchaseFirstAuditForApp/CreateAudit";

                //提交审批
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/PurchaseFirstAuditForApp/Submit";

                //新增消息记录
                public static final String NEW_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/NewListRange";

                //消息记录
                public static final String OLD_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/OldListRange";
            }

        }

        //产品
        public static class PRODUCT {

            //审核
            public static class AUDIT {

                //获取证件id
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/ProductFirstAuditForApp/ListCert";

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/ProductFirstAuditForApp/GetItemListAsync";

                //获取审批信息
                public static final String GET_APPROVE_INFO = "api/v2/FirstApprove/ProductFirstAuditForApp/GetApproveInfo";

                //提交签字和图片
                public static final String DATA_REVIEW = "api/v2/FirstApprove/ProductFirstAuditForApp/CreateAudit";

                //提交审批
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/ProductFirstAuditForApp/Submit";

            }

            //审批
            public static class APPROVAL {

                //获取证件id
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/ProductFirstApproveForApp/ListCert";

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/ProductFirstApproveForApp/GetItemListAsync";

                //提交审批
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/ProductFirstApproveForApp/Submit";

            }

            //建档
            public static class RECORD_SYNC {

                //获取证件id
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/ProductFirstKeepOnRecordForApp/ListCert";

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/ProductFirstKeepOnRecordForApp/GetItemListAsync";

                //建档
                public static final String SUBMIT = "api/v2/FirstApprove/ProductFirstKeepOnRecordForApp/CreateKeepOnRecord";

            }

        }

        //预出库订单
        public static class TempOrder {


            /**
             * TEMP_AUDIT, THIRD_TEMP_AUDIT, SALE_AUDIT and THIRD_SALE_AUDIT declare the same seven
             * field names. LIST_STORE_ROOM_BY_COMAPNYID is one shared CommApiForApp path in all
             * four. The other six differ only by controller: PreTempOutAuditForApp,
             * PreTempOutAuditThirdForApp, PreSalesOutAuditForApp or PreSalesOutAuditThirdForApp.
             * Choosing the nested class therefore chooses the whole endpoint set.
             * TempOrder.AUDIT.GET_LIST holds this class's GET_LIST path, while the rest of
             * TempOrder.AUDIT repeats the PURCHASE.AUDIT paths on PurchaseFirstAuditForApp.
             */
            public static class TEMP_AUDIT {

                //最上面公司库房下拉列表
                public static final String LIST_STORE_ROOM_BY_COMAPNYID = "api/v2/CommApiForApp/ListStoreRoomByComapnyId";

                //列表
                public static final String GET_LIST = "api/v2/StoreOut/PreTempOutAuditForApp/List";

                //详情列表
                public static final String GET_DETAIL = "api/v2/StoreOut/PreTempOutAuditForApp/Detail";

                //强制完成
                public static final String FORCE_FINISH = "api/v2/StoreOut/PreTempOutAuditForApp/ForceFinish";

                //取消临时库存预出库的数量
                public static final String CANCEL_ITEM = "api/v2/StoreOut/PreTempOutAuditForApp/CancelItem";

                //创建临时库存出库申请
                public static final String CREATE_STORE_OUT_APPLY = "api/v2/StoreOut/PreTempOutAuditForApp/CreateStoreOutApply";

                //根据库房获取关联的医院
                public static final String GET_HOSPITAL = "api/v2/StoreOut/PreTempOutAuditForApp/GetHospital";

            }

            //第三方临时库存
            public static class THIRD_TEMP_AUDIT {

                //最上面公司库房下拉列表
                public static final String LIST_STORE_ROOM_BY_COMAPNYID = "api/v2/CommApiForApp/ListStoreRoomByComapnyId";

                //列表
                public static final String GET_LIST = "api/v2/StoreOut/PreTempOutAuditThirdForApp/List";

                //详情列表
                public static final String GET_DETAIL = "api/v2/StoreOut/PreTempOutAuditThirdForApp/Detail";

                //强制完成
                public static final String FORCE_FINISH = "api/v2/StoreOut/PreTempOutAuditThirdForApp/ForceFinish";

                //取消临时库存预出库的数量
                public static final String CANCEL_ITEM = "api/v2/StoreOut/PreTempOutAuditThirdForApp/CancelItem";

                //创建临时库存出库申请
                public static final String CREATE_STORE_OUT_APPLY = "api/v2/StoreOut/PreTempOutAuditThirdForApp/CreateStoreOutApply";

                //根据库房获取关联的医院
                public static final String GET_HOSPITAL = "api/v2/StoreOut/PreTempOutAuditThirdForApp/GetHospital";

            }


            //销售订单
            public static class SALE_AUDIT {

                //最上面公司库房下拉列表
                public static final String LIST_STORE_ROOM_BY_COMAPNYID = "api/v2/CommApiForApp/ListStoreRoomByComapnyId";

                //列表
                public static final String GET_LIST = "api/v2/StoreOut/PreSalesOutAuditForApp/List";

                //详情列表
                public static final String GET_DETAIL = "api/v2/StoreOut/PreSalesOutAuditForApp/Detail";

                //强制完成
                public static final String FORCE_FINISH = "api/v2/StoreOut/PreSalesOutAuditForApp/ForceFinish";

                //取消预出库的数量
                public static final String CANCEL_ITEM = "api/v2/StoreOut/PreSalesOutAuditForApp/CancelItem";

                //创建出库申请
                public static final String CREATE_STORE_OUT_APPLY = "api/v2/StoreOut/PreSalesOutAuditForApp/CreateStoreOutApply";

                //根据库房获取关联的医院
                public static final String GET_HOSPITAL = "api/v2/StoreOut/PreSalesOutAuditForApp/GetHospital";

            }

            //第三方销售订单
            public static class THIRD_SALE_AUDIT {

                //最上面公司库房下拉列表
                public static final String LIST_STORE_ROOM_BY_COMAPNYID = "api/v2/CommApiForApp/ListStoreRoomByComapnyId";

                //列表
                public static final String GET_LIST = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/List";

                //详情列表
                public static final String GET_DETAIL = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/Detail";

                //强制完成
                public static final String FORCE_FINISH = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/ForceFinish";

                //取消预出库的数量
                public static final String CANCEL_ITEM = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/CancelItem";

                //创建出库申请
                public static final String CREATE_STORE_OUT_APPLY = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/CreateStoreOutApply";

                //根据库房获取关联的医院
                public static final String GET_HOSPITAL = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/GetHospital";

            }

            //审核
            public static class AUDIT {

                //提交签字和图片
                public static final String DATA_REVIEW = "api/v2/FirstApprove/PurchaseFirstAuditForApp/CreateAudit";

                //获取审批信息
                public static final String GET_APPROVE_INFO = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetApproveInfo";

                //获取证件id
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/ListCert";

                //列表
                public static final String GET_LIST = "api/v2/StoreOut/PreTempOutAuditForApp/List";

                //新增消息记录
                public static final String NEW_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/NewListRange";

                //消息记录
                public static final String OLD_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/OldListRange";

                //提交审批
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/PurchaseFirstAuditForApp/Submit";
            }


        }

        //供应商
        public static class SUPPLIER {

            //审核
            public static class AUDIT {

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/GetItemListAsync";

                //新增消息记录
                public static final String NEW_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/NewListRange";

                //消息记录
                public static final String OLD_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/OldListRange";

                //获取证件信息
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/ListCert";

                //供应商的基础信息
                public static final String GET_BASE_INFO = "api/v2/FirstApprove/AgentFirstAuditForApp/ListAgentInfo";

                //审核记录
                public static final String GET_APPROVE_INFO = "api/v2/FirstApprove/AgentFirstAuditForApp/GetApproveInfo";

                //提交审核内容
                public static final String DATA_REVIEW = "api/v2/FirstApprove/AgentFirstAuditForApp/CreateAudit";

                //提交审批
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/AgentFirstAuditForApp/SubmitApproval";

                //撤回审批
                public static final String CANCEL_SUBMIT = "api/v2/FirstApprove/AgentFirstAuditForApp/CancelAudit";
            }

            //审批
            public static class APPROVAL {

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/GetItemListAsync";

                //获取证件信息
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/ListCert";

                //供应商的基础信息
                public static final String GET_BASE_INFO = "api/v2/FirstApprove/AgentFirstApproveForApp/ListAgentInfo";

                //供应商绑定的厂家和医院
                public static final String GET_LIST_PRODUCER_AND_CUSTOMER = "api/v2/FirstApprove/AgentFirstApproveForApp/ListCompanysAndHospital";

                //提交内容
                public static final String SUBMIT = "api/v2/FirstApprove/AgentFirstApproveForApp/Submit";

                //已完成的消息记录
                public static final String OLD_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/OldListRange";

                //未完成的消息记录
                public static final String NEW_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/NewListRange";
            }

            //建档
            public static class RECORD_AND_SYNC {

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/GetItemListAsync";

                //获取证件信息
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/ListCert";

                //供应商的基础信息
                public static final String GET_BASE_INFO = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/ListAgentInfo";

                //供应商绑定的厂家和医院
                public static final String GET_LIST_PRODUCER_AND_CUSTOMER = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/ListCompanysAndHospital";

                //系统建档
                public static final String RECORD = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/CreateKeepOnRecord";

                //系统同步
                public static final String SYNC = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/SendSystem";

                //最新的审批消息
                public static final String NEW_LIST = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/NewListRange";

                //已经看过的审批消息
                public static final String OLD_LIST = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/OldListRange";
            }

            //商务总监审批
            public static class BUSINESS_MASTER_APPROVAL {

                //获取列表
                public static final String GET_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/GetItemListAsync";

                //获取证件信息
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListCert";

                //供应商的基础信息
                public static final String GET_BASE_INFO = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListAgentInfo";

                //供应商绑定的厂家和医院
                public static final String GET_LIST_PRODUCER_AND_CUSTOMER = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListCompanysAndHospital";

                //消息记录
                public static final String NEW_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/NewListRange";

                //消息记录
                public static final String OLD_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/OldListRange";

                //审批
                public static final String SUBMIT = "api/v2/FirstApprove/AgentBusinessMasterApproval/Submit";
            }
        }
    }
}
