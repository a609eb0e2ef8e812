/*
 * Builds new applies through the form opened by the 跟台申请 tile's tvRightItem. The @Before stubs
 * answer every picker on the form, and openForm waits until the staff and service-user pickers
 * have loaded. pickTemplates ticks entries in the template dialog, and confirming it loads the
 * templates' products for the form's company and service. The tests check the Create body sent on
 * save, and that each chosen quantity is cut to the product's free stock: stock minus locked minus
 * already applied.
 */
package com.seldetia.application.function.operation.operationapply;

import static com.seldetia.application.function.operation.operationapply.ShowOperationApplyListFragmentTest.APPLY;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationApplyTestBase;

import org.junit.Before;
import org.junit.Test;

/** 跟台申请 → 新建: an apply made from templates, with the chosen quantities kept within free stock. */
public class NewCreateOperationApplyActivityTest extends OperationApplyTestBase {

    /**
     * Root of the shared picker endpoints for company, service, service user and date.
     */
    private static final String COMMON = "api/v2/CommApiForApp";

    /**
     * Runs before each test so every picker the form loads has an answer. The template list has
     * ids 31 and 32 at positions 0 and 1.
     */
    @Before
    public void pickers() {
        backend.put(COMMON + "/ListCompany", rowsOf("[{\"Id\":1,\"Name\":\"示例公司\"}]"));
        backend.put(COMMON + "/ListServiceByComapnyId", rowsOf("[{\"Id\":2,\"Name\":\"骨科\"}]"));
        backend.put(COMMON + "/GetServiceUser", rowsOf("[{\"UserName\":\"zhang\",\"TrueName\":\"张三\"}]"));
        backend.put(APPLY + "/ListStaffPlus", rowsOf("[{\"UserName\":\"li\",\"TrueName\":\"李四\"}]"));
        // GetMakeDate is answered with a raw envelope whose Data is a single string, not with
        // rows.
        backend.answer(COMMON + "/GetMakeDate", "{\"Data\":\"2024-03-01\",\"Msg\":\"\"}");
        backend.put(APPLY + "/ListTemplateOnly", rowsOf("[{\"Id\":31,\"Name\":\"膝关节模板\"},{\"Id\":32,\"Name\":\"髋关节模板\"}]"));
    }

    /** From the tile's 新建 to the form with its pickers filled. */
    private NewCreateOperationApplyActivity openForm() {
        BaseTabActivity tabs = openTile(GROUP, "跟台申请");
        waitForRequest(APPLY + "/ApplyList");
        tap(tabs, R.id.tvRightItem);
        NewCreateOperationApplyActivity form = next(NewCreateOperationApplyActivity.class);
        // Both picker loads are awaited so the form's defaults are in place before a test reads or
        // taps it.
        waitForRequest(APPLY + "/ListStaffPlus");
        waitForRequest(COMMON + "/GetServiceUser");
        return form;
    }

    /** Taps the template field and ticks the templates of these positions in its dialog, then 确定. */
    private void pickTemplates(NewCreateOperationApplyActivity form, int... positions) {
        View field = viewWithText(form.getWindow().getDecorView(), "跟台模板:");
        while (field.findViewById(R.id.spinner_edittext) == null) field = (View) field.getParent();
        tap(field.findViewById(R.id.spinner_edittext));
        // The template list is fetched when the field is tapped, so the dialog is only read after
        // this request.
        waitForRequest(APPLY + "/ListTemplateOnly");
        AlertDialog dialog = (AlertDialog) lastDialog();
        ListView list = dialog.getListView();
        for (int position : positions) {
            // Builds the row view for each position and clicks it, passing the position as the id
            // as well.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        // Confirming the dialog is what sends the product request for the ticked templates.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void anApplyIsCreatedFromATemplateAndOpened() {
        backend.put("api/v2/Operation/OperationApply/ListProductForTemplate", rowsOf("[{\"ProductId\":5,\"ProductNo\":\"GK-01\","
                + "\"ProductName\":\"骨科螺钉\",\"Specification\":\"M3\",\"Quantity\":2,\"Mark\":1,\"ServiceId\":2,"
                + "\"StoreQuantity\":10,\"LockQuantity\":3,\"ApplyQuantity\":2}]"));
        NewCreateOperationApplyActivity form = openForm();
        shows(form, "创建跟台申请", "示例公司", "骨科", "李四");

        pickTemplates(form, 0);
        waitForRequest("OperationApply/ListProductForTemplate");
        // Ticking position 0 sends id 31, and companyId 1 and serviceId 2 come from the form's
        // default pickers.
        assertEquals("31", backend.lastRequest("OperationApply/ListProductForTemplate").param("strIds"));
        assertEquals("1", backend.lastRequest("OperationApply/ListProductForTemplate").param("companyId"));
        assertEquals("2", backend.lastRequest("OperationApply/ListProductForTemplate").param("serviceId"));
        shows(form, "膝关节模板", "GK-01", "骨科螺钉");

        // A quantity of 2 is within the free stock of 10 - 3 - 2 = 5, so it is sent unchanged.
        quantity(row(form, 0), "2");
        ((EditText) form.findViewById(R.id.tv_note)).setText("周三手术");
        tap(form, R.id.tvRightItem);
        waitForRequest(APPLY + "/Create");
        JSONObject sent = JSON.parseObject(backend.lastRequest(APPLY + "/Create").body);
        JSONObject item = sent.getJSONObject("Item");
        assertEquals("1", item.getString("CompanyId"));
        assertEquals("2", item.getString("ServiceId"));
        // The user fields carry user names rather than the displayed true names.
        assertEquals("zhang", item.getString("ServiceUserName"));
        assertEquals("li", item.getString("StaffUserName"));
        // The note key is lower-case, unlike the other fields.
        assertEquals("周三手术", item.getString("note"));
        JSONObject line = sent.getJSONArray("Details").getJSONObject(0);
        assertEquals(5, line.getIntValue("ProductId"));
        assertEquals(2, line.getIntValue("Quantity"));

        // the list opens the new apply, and the form closes behind it
        ShowOperationAppyDeatilActivity detail = nextAfter(ShowOperationAppyDeatilActivity.class);
        waitFor("the form to close", form::isFinishing);
        shows(detail, "跟台申请单详情");
    }

    @Test
    public void chosenQuantitiesAreCutToTheFreeStock() {
        // free: 10 - 2 applied - 3 locked = 5; none for the second; 4 for the third
        backend.put("api/v2/Operation/OperationApply/ListProductForTemplate", rowsOf("["
                + "{\"ProductId\":5,\"ProductNo\":\"A-1\",\"Mark\":1,\"ServiceId\":2,\"StoreQuantity\":10,\"LockQuantity\":3,\"ApplyQuantity\":2},"
                + "{\"ProductId\":6,\"ProductNo\":\"A-2\",\"Mark\":1,\"ServiceId\":2,\"StoreQuantity\":1,\"LockQuantity\":1,\"ApplyQuantity\":0},"
                + "{\"ProductId\":7,\"ProductNo\":\"A-3\",\"Mark\":1,\"ServiceId\":2,\"StoreQuantity\":4,\"LockQuantity\":0,\"ApplyQuantity\":0}]"));
        NewCreateOperationApplyActivity form = openForm();
        pickTemplates(form, 0, 1);
        waitForRequest("OperationApply/ListProductForTemplate");
        // Two ticked templates are joined with a comma: "31,32".
        assertEquals("31,32", backend.lastRequest("OperationApply/ListProductForTemplate").param("strIds"));
        // The single stub answers for both templates, so three product rows appear.
        waitFor("the template's products", () -> rows(form.getWindow().getDecorView()).size() == 3);
        quantity(row(form, 0), "8");
        quantity(row(form, 1), "2");
        quantity(row(form, 2), "3");
        tap(form, R.id.tvRightItem);
        waitForRequest(APPLY + "/Create");
        JSONArray lines = JSON.parseObject(backend.lastRequest(APPLY + "/Create").body).getJSONArray("Details");
        // Traced: row 0 asks for 8 of a free 5 and is cut to 5, row 1 asks for 2 of a free 0 and
        // is cut to 0, and row 2 asks for 3 of a free 4 and keeps 3.
        assertEquals(5, lines.getJSONObject(0).getIntValue("Quantity"));
        // A line with no free stock is still sent, with a quantity of 0.
        assertEquals(0, lines.getJSONObject(1).getIntValue("Quantity"));
        assertEquals(3, lines.getJSONObject(2).getIntValue("Quantity"));
    }
}
