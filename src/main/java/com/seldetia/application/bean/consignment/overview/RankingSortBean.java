/*
 * Holds one ranking, named by its sort type, whose Detail entries pair a name with an occupied
 * fund balance; the balance getter formats the raw string for display.
 */
package com.seldetia.application.bean.consignment.overview;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.util.common.StringUtil;

import java.util.List;

public class RankingSortBean {

    @JSONField(name = "SortType")
    public String sortType;
    @JSONField(name = "Details")
    public List<Detail> details;

    public static class Detail {

        @JSONField(name = "SumOccupyFundBalance")
        public String sumOccupyFundBalance;
        @JSONField(name = "Name")
        public String name;

        public String getSumOccupyFundBalance() {
            return StringUtil.num2thousand00(sumOccupyFundBalance);
        }
    }
}
