/*
 * Defines the string keys, reached as IntentConstant.NAME, under which the file's own comments say
 * values travel through an intent. A sender and a receiver must use the same constant, because a
 * lookup only matches the exact, case-sensitive value; most values are lower snake case, but a few
 * are not. Since these are const vals, Kotlin inlines each value into the code that uses it.
 */
package com.seldetia.application.common

interface IntentConstant {
    companion object {

        const val COMPANY_ID = "company_id"

        const val PAGE_TYPE = "page_type"
        const val CAN_PICK = "can_pick"
        const val BILL_CODE = "bill_code"
        const val OUT_CODE = "out_code"
        const val BILL_TYPE = "bill_type"   //单据类型
        const val STOCK_TAKE_ID = "stock_take_id"   //盘库单的id值
        const val URL = "url"   //跳转的url
        const val PICK_TYPE = "pick_type"   //领用类型
        const val OUT_STORE_TYPE = "out_store_type"   //出库类型
        const val DELETE_URL = "delete_url"
        const val END_URL = "end_url"
        /**
         * SCAN_TYPE here is "scan_type", while SPConstant has its own SCAN_TYPE with the value
         * "SCAN_TYPE", so the import decides which key is used.
         */
        const val SCAN_TYPE = "scan_type"
        const val IN_TYPE_CODE = "in_type_code"
        //跳转之后是否自动点击右边的地方
        const val IS_AUTO_CLICK_RIGHT_ITEM = "is_auto_click_right_item"
        //点击的右边的item的type
        const val CLICK_RIGHT_ITEM_TYPE = "click_right_item_type"

        /**
         * The value is upper case, unlike its neighbours, so a key typed by hand as "is_push_jump"
         * would miss this entry.
         */
        const val IS_PUSH_JUMP = "IS_PUSH_JUMP"
        /**
         * The value is mixed case, and "ModuleType" and "moduletype" are different keys.
         */
        const val MODULE_TYPE = "ModuleType"
        const val IS_LOGIN_JUMP = "IS_LOGIN_JUMP"

        const val IS_EDIT = "is_edit"
        const val IS_DELETE = "is_delete"
        const val IS_FORCE_UPDATE = "is_force_update"

        const val AGENT_ID = "agent_id"
        const val HOSPITAL_ID = "hospital_id"
        const val HOSPITAL_PERSON_ID = "hospital_person_id"
        const val PAYERNAME = "payername"
        const val ID = "id"
        /**
         * IDS is a separate key from ID, so a single id and a list of ids can travel in one intent
         * without one overwriting the other.
         */
        const val IDS = "ids"
        const val MARK = "mark"

        //从哪里跳转过来的
        const val JUMP_FROM = "jump_from"

        //业务模块名字标题
        const val TITLE = "title"
        const val ROW_KEY = "row_key"

        //app业务模块修改整个表里面的所有item文字
        const val ITEM_COLUMN_VIEWS = "item_column_views"

        //app业务模块表Header里面固定显示的item文字
        const val FIXED_SHOW_CODE_INFO = "fixed_show_code_info"

        //app业务模块表Header里面平放显示的item文字
        const val LAY_DOWN_SHOW_CODE_INFO = "lay_down_show_code_info"
        const val DEFAULT_ITEM_COLUMN_VIEWS = "default_item_column_views"  //app业务模块修改表的默认item文字

        //通过intent传递Header的bean数据
        const val HEADER_PARCELABLE_BEAN = "header_parcelable_bean"

        const val IS_OPERATION = "is_operation"
        const val IS_OPERATION_APPLY = "is_operation_apply"

        //建档:是否需要uuid来生成条码
        const val IS_NEED_UUID_TO_CREATE_CODE = "is_need_uuid_to_create_code"
        //建档:是否用id来生成条码
        const val IS_USE_ID_TO_CREATE_CODE = "is_use_id_to_create_code"

        /**service服务id值*/
        const val SERVICE_ID = "service_id"

        //通过intent传递Parcelable对象
        const val PARCELABLE_BEAN = "parcelable_bean"
        const val IS_TEMP_STORE_REPLACE_SCAN = "is_temp_store_replace_scan"

        /**
         * These three keys and PARCELABLE_BEAN let several objects ride in one intent, each under
         * its own name.
         */
        const val PARCELABLE_BEAN_OUT_ITEM = "parcelable_bean_out_item"
        const val PARCELABLE_BEAN_OUT_PANDECT = "parcelable_bean_out_pandect"
        const val PARCELABLE_BEAN_TEMP_SALES_DETAIL = "parcelable_bean_temp_sales_detail"
        const val IS_TEMP_THIRD = "is_temp_third"

        const val PARCELABLE_BEAN_ARRAY_LIST = "parcelable_bean_array_list"
        /**create对象的hash*/
        const val CREATE_BEAN_HASH = "create_bean_hash"
        /**
         * The dates use capitalised keys, "EndDate" and "StartDate", so the casing must match on
         * both sides.
         */
        const val END_DATE = "EndDate"
        const val START_DATE = "StartDate"

        const val HASH_MAP = "HASH_MAP"
        //通过intent传递,页面的名字FragmentName数组
        const val FRAGMENT_NAME_STRING_ARRAY = "fragment_name_string_array"

        //通过intent传递TitleName数组
        const val TITLE_STRING_ARRAY = "title_string_array"

        const val COURIERED_NO = "couriered_no"  //物流单号
        const val COURIERED_COMPANY_NAME = "couriered_company_name"  //快递公司名称
        const val COURIERED_COMPANY_NO = "couriered_company_no"  //快递公司编号

        const val PRODUCER_ID = "producer_id"
        const val PRODUCT_ID = "product_id"  //产品id

        /**
         * The value is upper case, unlike PRODUCT_ID and PRODUCER_ID above.
         */
        const val MODEL_ID = "MODEL_ID"  //模型id

        const val STRING_LIST = "STRING_LIST"

        //库存信息:通过intent传递productNameId值
        const val PRODUCT_NAME_ID = "product_name_id"

        //intent传递参数为string
        const val STRING = "string"

        //发票单
        const val INVOICE_BILL = "invoice_bill"

        /**
         * JUMP_TYPE is a different key from JUMP_FROM, so both can be set on the same intent.
         */
        const val JUMP_TYPE = "jump_type"
    }
}
