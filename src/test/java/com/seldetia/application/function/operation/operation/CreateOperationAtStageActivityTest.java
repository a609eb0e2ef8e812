/*
 * Tests of the operation sheet screen reached from an operation's relation screen. The operation,
 * its kit and the hospital and doctor lists are put on the backend before the screens open.
 * CHECK's answer sets the sheet id (OperationtempItemId) the first test's scan screen opens on.
 * The first test makes a sheet and follows it to the scan screen and the locally kept kit lines.
 * The second edits a draft reached by long-pressing it on the relation screen's second tab. The
 * third checks that a refused sheet keeps the form open and stores nothing.
 */
package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation.atstage.OperationAtStageScanActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

/** 制单 on an operation's relation screen: an operation sheet made for a hospital, doctor and patient, then edited. */
public class CreateOperationAtStageActivityTest extends OperationTestBase {

    /**
     * Each test answers this path itself. Its OperationtempItemId 55 is the only 55 in the first
     * test and comes back as the scan screen's "id" extra.
     */
    static final String CHECK = "api/Operation/Temp/CheckOperationTemp";

    /**
     * Two hospitals (11, 12) and two doctors (21, 22). A new sheet uses the first of each, which
     * is why the first test expects 11 and 21.
     */
    void hospitalsAndDoctors() {
        backend.put("api/Operation/Temp/Hospital", rowsOf("[{\"Id\":11,\"Name\":\"第一医院\"},{\"Id\":12,\"Name\":\"第二医院\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", rowsOf("[{\"Id\":21,\"Name\":\"张医生\"},{\"Id\":22,\"Name\":\"赵医生\"}]"));
    }

    @Test
    public void aSheetIsMadeAndTheKitOpensForScanning() {
        anOpenOperation(3);
        hospitalsAndDoctors();
        backend.answer(CHECK, "{\"Data\":{\"OperationtempItemId\":55,\"Status\":0,\"CanCreate\":true}}");
        // The save answer carries one kit line (B001). That line is what the screen keeps on the
        // phone, not the two lines LookDetail listed.
        backend.answer("api/Operation/Temp/Item/Add", "{\"okMsg\":\"保存成功\",\"rows\":[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Quantity\":2,\"BarCode\":\"B001\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"ServiceId\":\"2\","
                + "\"InDate\":\"2024-03-01\",\"SourceType\":\"0\",\"SysBakId\":\"0\",\"AgentId\":\"0\",\"UnitCost\":10}]}");
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        // 制单 is tapped only after the check request, so the relation screen has its CHECK answer
        // before acting on the tap.
        waitForRequest(CHECK);
        tap(relation.getWindow().getDecorView(), "制单");

        CreateOperationAtStageActivity create = next(CreateOperationAtStageActivity.class);
        waitForRequest("api/v2/CommApiForApp/ListHospitalPerson");
        // The hospitals are asked for by the operation's Id 7, and the doctors for the first
        // hospital, 11, before the user picks anything.
        assertEquals("7", backend.lastRequest("api/Operation/Temp/Hospital").param("operationItemId"));
        assertEquals("11", backend.lastRequest("api/v2/CommApiForApp/ListHospitalPerson").param("HospitalId"));
        shows(create, "创建手术单", "第一医院", "张医生");
        enter(create, R.id.et_patients_name, "王五");
        // The male radio button is what turns into PatientSex "男" in the request below.
        tap(create.findViewById(R.id.rbd_sex_male));
        enter(create, R.id.et_age, "45");
        enter(create, R.id.et_bed_number, "12床");
        enter(create, R.id.et_medical_record_number, "BL001");
        enter(create, R.id.et_note, "左膝");
        tap(create.findViewById(R.id.tv_create));

        waitForRequest("api/Operation/Temp/Item/Add");
        JSONObject sent = (JSONObject) backend.lastRequest("api/Operation/Temp/Item/Add").json();
        assertEquals(7, sent.getIntValue("operationItemId"));
        assertEquals(11, sent.getIntValue("hospitalId"));
        assertEquals(21, sent.getIntValue("hospitalPersionId"));
        assertEquals("王五", sent.getString("PatientName"));
        assertEquals("男", sent.getString("PatientSex"));
        assertEquals("45", sent.getString("PatientAge"));
        assertEquals("12床", sent.getString("BedNo"));
        assertEquals("BL001", sent.getString("MedicalNo"));
        assertEquals("左膝", sent.getString("Remark"));
        assertEquals("0", sent.getString("SourceType"));

        // the kit's lines are kept on the phone for the scan, and the scan screen opens on the new sheet
        waitFor("the scan screen", () -> Shadows.shadowOf(create).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, unlike the peek used while
        // waiting.
        Intent scan = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(OperationAtStageScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(55, scan.getIntExtra("id", 0));
        assertTrue(create.isFinishing());
        assertEquals("手术单创建成功", toast());
        // Exactly one line is kept, the B001 from the save answer, under operation 7. The base's
        // @Before emptied the table, so no line from another test is counted.
        List<OperationDetail> kept = OperationDetailDao.findAllOperationDetailOperationItemId(7);
        assertEquals(1, kept.size());
        assertEquals("B001", kept.get(0).BarCode);
        assertEquals(7, kept.get(0).OperationItemId);
    }

    @Test
    public void aDraftSheetIsEditedFromTheSurgeryTab() {
        anOpenOperation(3);
        hospitalsAndDoctors();
        // CanCreate is false here, so the sheet is reached through the relation screen's second
        // tab instead.
        backend.answer(CHECK, "{\"Data\":{\"OperationtempItemId\":55,\"Status\":0,\"CanCreate\":false}}");
        // A draft (Status "0", Edit true) at 第二医院 with 赵医生 and a female patient, which the edit
        // screen must show again.
        backend.put(ITEMS + "/GroupDetail", rowsOf("[{\"Id\":55,\"Type\":\"手术单\",\"Status\":\"0\",\"StatusName\":\"草稿\",\"Edit\":true,"
                + "\"HospitalName\":\"第二医院\",\"HospitalPersonName\":\"赵医生\",\"PatientName\":\"王五\",\"PatientSex\":\"女\","
                + "\"PatientAge\":\"45\",\"BedNo\":\"12床\",\"MedicalNo\":\"BL001\",\"Remark\":\"\",\"rows\":[]}]"));
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        tapTab(relation.findViewById(R.id.stl_activity_show_operation_relation), 1);
        waitForRequest(ITEMS + "/GroupDetail");
        String shown = shows(relation, "第二医院-赵医生", "患者姓名：王五");

        ExpandableListView sheets = relation.findViewById(R.id.expandable);
        // The first child of the expandable list is the sheet's group row, and long-pressing it
        // opens the menu with 修改手术单.
        sheets.getChildAt(0).performLongClick();
        tapMenu("修改手术单");
        CreateOperationAtStageActivity edit = next(CreateOperationAtStageActivity.class);
        waitForRequest("api/v2/CommApiForApp/ListHospitalPerson");
        // the sheet's hospital is chosen by its name, and with it the doctors of that hospital
        waitFor("the sheet's hospital", () -> !shown(edit).isEmpty()
                && "12".equals(backend.lastRequest("api/v2/CommApiForApp/ListHospitalPerson").param("HospitalId")));
        shows(edit, "修改手术单", "第二医院", "赵医生");
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_patients_name)).getText().toString());
        enter(edit, R.id.et_bed_number, "15床");
        tap(edit.findViewById(R.id.tv_create));

        waitForRequest("api/SClientOperation/Temp/Item/Edit");
        JSONObject sent = (JSONObject) backend.lastRequest("api/SClientOperation/Temp/Item/Edit").json();
        // The draft's names come back as ids: 第二医院 as 12 and 赵医生 as 22. The sex stays "女" from the
        // draft, and only the bed number changed.
        assertEquals(55, sent.getIntValue("Id"));
        assertEquals(12, sent.getIntValue("hospitalId"));
        assertEquals(22, sent.getIntValue("hospitalPersionId"));
        assertEquals("女", sent.getString("PatientSex"));
        assertEquals("15床", sent.getString("BedNo"));
        waitFor("the edit screen to close", edit::isFinishing);
        assertEquals("修改成功", toast());
    }

    @Test
    public void aSheetTheServerRefusesIsNotKeptAndTheFormStays() {
        anOpenOperation(3);
        hospitalsAndDoctors();
        // Sheet id 0 with CanCreate true: the check allows a new sheet.
        backend.answer(CHECK, "{\"Data\":{\"OperationtempItemId\":0,\"Status\":0,\"CanCreate\":true}}");
        // An answer with errorCode set. Its errorMsg is what the screen shows as a toast.
        backend.answer("api/Operation/Temp/Item/Add", "{\"errorCode\":1,\"errorMsg\":\"该医生未备案\"}");
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        waitForRequest(CHECK);
        tap(relation.getWindow().getDecorView(), "制单");
        CreateOperationAtStageActivity create = next(CreateOperationAtStageActivity.class);
        waitForRequest("api/v2/CommApiForApp/ListHospitalPerson");
        enter(create, R.id.et_patients_name, "王五");
        // The count is taken before the tap, so the check below is against this test's own
        // starting state.
        int kept = OperationDetailDao.findAllOperationDetailOperationItemId(7).size();
        tap(create.findViewById(R.id.tv_create));
        waitForRequest("api/Operation/Temp/Item/Add");
        waitFor("the refusal", () -> "该医生未备案".equals(toast()));
        // The refused save leaves the form open, starts no scan screen and adds no kit line.
        assertFalse(create.isFinishing());
        assertNull(Shadows.shadowOf(create).getNextStartedActivity());
        assertEquals(kept, OperationDetailDao.findAllOperationDetailOperationItemId(7).size());
    }

    private static void enter(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
