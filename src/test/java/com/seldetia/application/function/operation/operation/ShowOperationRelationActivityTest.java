package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationTestBase;

import org.junit.Test;

/** 手术跟台: the 跟台 tab of the tile, an operation's relation screen and its buttons. */
public class ShowOperationRelationActivityTest extends OperationTestBase {

    static final String ITEMS = "api/Operation/Item";

    /** One open operation (status 3, kit delivered) with two products in its kit. */
    void anOpenOperation(int wfStatus) {
        backend.put(ITEMS, rowsOf("[{\"Id\":7,\"OperationItemId\":0,\"Code\":\"GT001\",\"ApplyCode\":\"SQ001\",\"WfStatus\":" + wfStatus
                + ",\"WfStatusName\":\"已出库\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":\"2\",\"ServiceName\":\"骨科\","
                + "\"ServiceUserTrueName\":\"李业务\",\"BillDateShort\":\"2024-03-01\",\"InDate\":\"2024-03-01\"}]"));
        backend.put(ITEMS + "/LookDetail", rowsOf("[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Specification\":\"M3\",\"Quantity\":2,"
                + "\"BarCode\":\"B001\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"MarkType\":\"跟台\",\"ServiceId\":\"2\","
                + "\"ServiceName\":\"骨科\",\"InDate\":\"2024-03-01\",\"SourceType\":\"0\",\"SourceTypeName\":\"跟台货品\",\"UnitCost\":10,"
                + "\"SysBakId\":\"0\",\"AgentId\":\"0\",\"Price\":20},"
                + "{\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Specification\":\"P1\",\"Quantity\":1,"
                + "\"BarCode\":\"B002\",\"LotNo\":\"L2\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"MarkType\":\"跟台\",\"ServiceId\":\"2\","
                + "\"ServiceName\":\"骨科\",\"InDate\":\"2024-03-01\",\"SourceType\":\"0\",\"SourceTypeName\":\"跟台货品\",\"UnitCost\":30,"
                + "\"SysBakId\":\"0\",\"AgentId\":\"0\",\"Price\":50}]"));
        backend.put(ITEMS + "/GroupDetail", rowsOf("[]"));
    }

    ShowOperationRelationActivity openFromTheList() {
        BaseTabActivity tabs = openTile("手术跟台");
        waitForRequest(ITEMS + "/NoneFinishOperationItemList");
        String list = shown(tabs);
        assertTrue(list, list.contains("GT001") && list.contains("示例公司") && list.contains("2024-03-01"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowOperationRelationActivity relation = next(ShowOperationRelationActivity.class);
        waitForRequest(ITEMS + "/LookDetail");
        return relation;
    }

    @Test
    public void aSubmittedSheetIsRevokedFromTheRelationScreen() {
        anOpenOperation(3);
        backend.answer("api/Operation/Temp/CheckOperationTemp", "{\"Data\":{\"OperationtempItemId\":55,\"Status\":1,\"CanCreate\":false}}");
        ShowOperationRelationActivity relation = openFromTheList();
        waitForRequest("api/Operation/Temp/CheckOperationTemp");
        String shown = shown(relation);
        assertTrue(shown, shown.contains("跟台单明细") && shown.contains("GK-01") && shown.contains("骨科螺钉") && shown.contains("跟台合计数量：3"));
        assertTrue(shown, shown.contains("撤回"));

        tap(relation.findViewById(R.id.tvRightItem));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest("api/v2/Operation/Temp/Item/Cancel");
        assertEquals("55", backend.lastRequest("api/v2/Operation/Temp/Item/Cancel").param("operationTempItemId"));
        waitFor("the relation screen to close", relation::isFinishing);
    }
}
