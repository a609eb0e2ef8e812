/*
 * Shared constants: integer codes grouped into nested classes by screen or feature, plus string
 * keys used as cache or file names. A code is unique only within its own group, so 0x01 means
 * AUDIT, SUPPLIER, COMPANY or BATCH depending on the class it is read from.
 */
package com.seldetia.application.base;

/**
 * 常量
 * <p>
 * 公共常量
 */
public class Constant {

    /**
     * Appending the char to an empty string turns that single character into a one-character
     * String.
     */
    public static final String SpecialChar = "" + (char) 29; // 分隔符

    public static final class ScanSdk {
        /**
         * ZBar
         */
        public static final int ZBAR = 0x01;

        /**
         * ZXing
         */
        public static final int ZXING = 0x02;
    }

    /**
     * 重新请求业务主档验证页面传递过来参数
     */
    public static final class FirstMarketingAudit {

        /**
         * Identifies which verification page sent the request, with values 1 to 4.
         */
        public static final class PageType {
            /**
             * 主体审核
             */
            public static final int AUDIT = 0x01;

            /**
             * 主体审批
             */
            public static final int APPROVAL = 0x02;

            /**
             * 业务主档审批（普通当前台模糊查询页面）
             */
            public static final int BUSINESS_MASTER_APPROVAL = 0x03;

            /**
             * 条码查询页面
             */
            public static final int RECORD_AND_SYNC = 0x04;
        }

        /**
         * Business module the request belongs to, with values 1 to 3.
         */
        public static final class ModuleType {
            /**
             * 供应商
             */
            public static final int SUPPLIER = 0x01;

            /**
             * 产品
             */
            public static final int PRODUCT = 0x02;

            /**
             * 采购
             */
            public static final int PURCHASE = 0x03;
        }
    }

    /**
     * 重申请求业务销转审页面传递过来参数
     */
    public static final class SalesOverview {
        
        /**
         * 页面类型
         */
        public static final class PageType {
            /**
             * 公司
             */
            public static final int COMPANY = 0x01;

            /**
             * 服务
             */
            public static final int SERVICE = 0x02;

            /**
             * 客户
             */
            public static final int CUSTOMER = 0x03;

            /**
             * 客户发展
             */
            public static final int SERVICE_ATTRIBUTE = 0x04;
        }
    }

    // 请求code
    public static class Code {

        /**
         * Request code passed when a screen is started for a result; compare results against this
         * constant.
         */
        public static final int REQUEST_CODE_UNKNOWN_APP = 0x01;
    }

    // 临时仓单据状态
    public static class TempStoreStatus {
        /**
         * 临时存货
         */
        public static final int TEMPORARYDRAFT = 0x00;

        /**
         * 可调配
         */
        public static final int DATAADJUST = 0x01;

        /**
         * 已完成
         */
        public static final int FINISHED = 0x63;

        /**
         * 关闭
         */
        public static final int HAVEREVOKE = -1;
    }

    //单据状态
    public static class BILL_STATUS {
        /**
         * These values are not contiguous, and their order of declaration is not their numeric
         * order (1 and 2 are swapped, and 4 to 6 are absent), so compare by constant and not by
         * range.
         */
        public static final int TEMPORARY_DRAFT = 0;//临时存货
        public static final int CAN_WITHDREW = 2;//可撤回
        public static final int NEED_VERIFY = 1;//待验证
        public static final int NEED_EXECUTE = 3;//待执行
        public static final int RUNNING = 7;//执行中
        public static final int FINISHED = 99;//已完成

    }

    //进入单据转储页面的类型
    public static class JumpType {
        /**
         * Tells the dump page how it was opened and what to do after a dump, per the comments
         * beside each value.
         */
        public static final int Show = 0; //只是展示
        public static final int Create = 1; //点击了转储按钮 转储后创建单据
        public static final int Update = 2; //点击了转储按钮 转储后什么都不做

    }


    //出库单据类型
    public static class OutType {
        /**
         * Outbound document kinds. The comments beside each value record whether quantities are
         * positive or negative and whether scanning affects them.
         */
        public static final int SALES = 0; //销售出库 预赠 预留 进厂 其他的价格都一样 数量为负
        public static final int TEMPSTORE = 1; //转储 仓库  数量是正的 价格就是以前的价格
        public static final int ORDERENTRUSTBACK = 2; // 委托入库单退仓 返仓 退仓 数量是正 灰色数字  哪里点过来过来的全部带上 不受扫描影响
        public static final int DELEGATE = 3; // 寄售  也就是委托发货单 不输入价格 数量是负 不受扫描影响
        public static final int PREZZIE = 4; //预赠 参考销售的 由两部分组成  不受扫描影响
    }

    //单位的类型  服务单位 主档中的单位
    public static class UNITTYPE {
        /**
         * Numbering starts at 0x03, so 0 to 2 are not unit types here.
         */
        public static final int SERVICE = 0x03;
        public static final int HOSPITAL = 0x04;
    }

    //扫描相关
    public static class SCANTYPE {
        /**
         * 0 means a single scan and 1 means batch scanning.
         */
        public static final int SINGEL = 0x0;
        public static final int BATCH = 0x01;
    }

    public static class TEMPSTORE_SCAN_TYPE {
        /**
         * Numerically USED (3) comes before UNUSED (4), and COMMON is 5.
         */
        public static final int UNUSED = 0x04;//临时仓的
        public static final int USED = 0x03;//出厂的
        public static final int COMMON = 0x05;//通用的
    }

    /**
     * String keys used as names for cached data. Each key must stay the same between writes and
     * reads of that cache.
     */
    public static final String SEARCHRESULT_TEMP_FILENAME = "SEARCHRESULT_TEMP_FILENAME";

    public static final String RECENTLY_MODULE_CACHE_FILENAME = "RECENTLY_MODULE_CACHE_FILENAME";// 最近访问的模块缓存文件名

    public static final String RECENTLY_COUNTS_CACHE_FILENAME = "RECENTLY_COUNTS_CACHE_FILENAME";// 最近更新的统计缓存文件名

    public static final String NEW_VERSION_APK_NAME = "new_version_apk_name";// 最新版本名

    public static final String STORAGE_PERSPECTIVE_VIEW = "STORAGE_PERSPECTIVE_VIEW";// 透视看板缓存前台传过来的筛选信息
    
    public static final String STORAGE_PERSPECTIVE_VIEW_DETAIL = "STORAGE_PERSPECTIVE_VIEW_DETAIL";// 透视看板详情缓存前台传过来的筛选信息

    /**
     * The stored value is not identical to the constant's name, so code must use this constant
     * rather than rebuilding the string from the name.
     */
    public static final String STORAGE_PERSPECTIVE_VIEW_HISTORY_SEARCH_COMPANY = "STORAGE_PERSPECTIVE_VIEW_HISTORY_SEARCH_COMPANY6";// 透视看板详情搜索公司的历史缓存
}
