/*
 * Opens the consignment advance overview from its tile against a fixed backend answer and walks
 * its screens. These cover the totals, the year's and earlier years' income by company, service
 * and hospital, the overdue advances by company, and the top-three rankings. Every check reads the
 * screen text through shown. The drawer filter is driven through tag check boxes, and ranking
 * selectors through their clickable spans. A final test covers the empty page for a zero total and
 * for an error answer.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.overdue.OverdueInfoAdapter;
import com.seldetia.application.function.FinanceTestBase;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.CompanyAdvanceActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.PreviousYearAdvanceListActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.ServiceAndHospitalAdvanceActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue.CompanyOverdueInfoActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue.ServiceAndHospitalOverdueInfoActivity;

import org.junit.Test;

/**
 * 寄售垫资总览 (我的统计): the totals, the year's advance income by company down to services and
 * hospitals, earlier years, the overdue advances by company, and the rankings.
 */
public class ConsignmentOverviewActivityTest extends FinanceTestBase {

    private static final String OVERVIEW = "api/v1/AdvanceFundBusiness/ListForApp";

    /**
     * nameKey is Name for a company, service or hospital, and Year for a year. The interest
     * figures are fixed, and more is raw JSON appended after them, so it must begin with a comma.
     */
    private static String income(String nameKey, String name, String basic, String more) {
        return "{\"" + nameKey + "\":\"" + name + "\",\"BasicProfit\":\"" + basic + "\",\"AdvanceInterest\":\"50000\","
                + "\"SumInterest\":\"150000\",\"AdvanceReceiveInterest\":\"2000\",\"OverdueInterest\":\"3000\","
                + "\"SumRiskInterest\":\"5000\"" + more + "}";
    }

    /**
     * Two buckets, within 30 days and 30 to 90 days; only the first bucket's figures vary.
     */
    private static String overdue(String inThirty, String interest) {
        return "[{\"ItemName\":\"30天以内\",\"OccupyFundBalance\":\"" + inThirty + "\",\"OverdueInterest\":\"" + interest + "\"},"
                + "{\"ItemName\":\"30-90天\",\"OccupyFundBalance\":\"150000\",\"OverdueInterest\":\"2000\"}]";
    }

    private ConsignmentOverviewActivity openOverview(String sumAdvance) {
        // 华东 has one service, 骨科 at 40000, and one hospital, 第一医院 at 30000.
        String company = income("Name", "华东分公司", "60000", ",\"ServiceList\":[" + income("Name", "骨科", "40000", "")
                + "],\"HospitalList\":[" + income("Name", "第一医院", "30000", "") + "]");
        // 2024 holds 华东 and 华南, and 2023 holds only 西南. 华东's own overdue figures for 30天以内 are
        // zero, while its service and hospital are not. The company ranking has two names, the
        // service ranking one, and the hospital ranking none; the overdue ranking has only its
        // company list.
        backend.answer(OVERVIEW, "{\"SumAdvanceAmount\":\"" + sumAdvance + "\",\"SumOverdueAmount\":\"250000\",\"OverdueRate\":0.05,"
                + "\"CompanyList\":[\"华东分公司\",\"华南分公司\"],"
                + "\"AnnualAdvanceIncome\":[" + income("Year", "2024", "100000", ",\"CompanyList\":[" + company + ","
                + income("Name", "华南分公司", "40000", "") + "]") + "," + income("Year", "2023", "90000", ",\"CompanyList\":["
                + income("Name", "西南分公司", "20000", "") + "]") + "],"
                + "\"OverdueInterest\":{\"TotalList\":" + overdue("100000", "1000") + ",\"CompanyList\":[{\"Name\":\"华东分公司\","
                + "\"Details\":" + overdue("0.00", "0.00") + ",\"ServiceList\":[{\"Name\":\"骨科\",\"Details\":" + overdue("8000", "80")
                + "}],\"HospitalList\":[{\"Name\":\"第一医院\",\"Details\":" + overdue("9000", "90") + "}]}]},"
                + "\"AdvanceSort\":[{\"SortType\":\"公司\",\"Details\":[{\"Name\":\"华东分公司\",\"SumOccupyFundBalance\":\"3000000\"},"
                + "{\"Name\":\"华南分公司\",\"SumOccupyFundBalance\":\"2000000\"}]},{\"SortType\":\"服务\",\"Details\":["
                + "{\"Name\":\"骨科\",\"SumOccupyFundBalance\":\"4000000\"}]},{\"SortType\":\"医院\",\"Details\":[]}],"
                + "\"OverdueSort\":[{\"SortType\":\"公司\",\"Details\":[{\"Name\":\"华东分公司\",\"SumOccupyFundBalance\":\"250000\"}]}]}");
        // The screen is reached through its tile, as a user would; its load is awaited before the
        // overview is returned.
        tapTile(true, "寄售垫资总览");
        ConsignmentOverviewActivity overview = nextAfter(ConsignmentOverviewActivity.class);
        waitForLoad(overview);
        return overview;
    }

    @Test
    public void theYearsIncomeOpensByCompanyThenByServiceAndHospital() {
        ConsignmentOverviewActivity overview = openOverview("5000000");
        String shown = shown(overview);
        // Amounts get thousands commas and two decimals, and the rate 0.05 shows as 5.00%.
        assertTrue(shown, shown.contains("数据来源：华东分公司、华南分公司") && shown.contains("5,000,000.00\n合计垫资余额")
                && shown.contains("250,000.00\n合计逾期金额") && shown.contains("5.00%\n当前逾期率"));
        assertTrue(shown, shown.contains("2024年垫资收益\n往年垫资收益") && shown.contains("¥100,000.00")
                && shown.contains("合计风险收益  ¥5,000.00"));
        // The bucket named 30-90天 is shown as 30~90天.
        assertTrue(shown, shown.contains("30天以内\n¥100,000.00\n¥1,000.00\n30~90天\n¥150,000.00\n¥2,000.00"));
        // the top three, with "--" where there are fewer
        assertTrue(shown, shown.contains("华东分公司\n¥3,000,000.00\n华南分公司\n¥2,000,000.00\n--\n--"));

        // Switches the advance ranking to services: 骨科 fills one row and the two empty rows show
        // dashes.
        tapSpan(overview.findViewById(R.id.tvAdvanceMoneySelector), "业务单元");
        shown = shown(overview);
        assertTrue(shown, shown.contains("骨科\n¥4,000,000.00\n--\n--\n--\n--"));

        tap(overview.findViewById(R.id.advanceProfitContainer));
        CompanyAdvanceActivity companies = nextAfter(CompanyAdvanceActivity.class);
        shown = shown(companies);
        // Company names are shown with a space after each character.
        assertTrue(shown, shown.contains("2024年垫资收益") && shown.contains("华 东 分 公 司 ") && shown.contains("华 南 分 公 司 "));

        // the drawer keeps the companies ticked: only 华南 stays in the list
        tap(companies.findViewById(R.id.tvRightItem));
        RecyclerView tags = companies.findViewById(R.id.rvTagList);
        tick(item(tags, 1));
        tap(companies.findViewById(R.id.btnConfirm));
        waitFor("the filter", () -> !shown(companies).contains("华 东 分 公 司"));
        assertTrue(shown(companies).contains("华 南 分 公 司 "));

        tap(companies.findViewById(R.id.tvRightItem));
        tick(item(tags, 1));
        // Tag 1 is unticked again and tag 0 ticked, so 华东 returns and is the list's first row.
        tick(item(tags, 0));
        tap(companies.findViewById(R.id.btnConfirm));
        waitFor("the filter", () -> shown(companies).contains("华 东 分 公 司"));
        RecyclerView list = companies.findViewById(R.id.rv);
        tap(item(list, 0).findViewById(R.id.advanceProfitContainer));
        ServiceAndHospitalAdvanceActivity company = nextAfter(ServiceAndHospitalAdvanceActivity.class);
        shown = shown(company);
        // Services show by default, so the hospital stays hidden until the hospital button is
        // chosen.
        assertTrue(shown, shown.contains("华 东 分 公 司 ") && shown.contains("骨科\n") && shown.contains("¥40,000.00")
                && !shown.contains("第一医院"));
        tap(company.findViewById(R.id.rbHospital));
        shown = shown(company);
        assertTrue(shown, shown.contains("第一医院\n") && shown.contains("¥30,000.00") && !shown.contains("骨科\n"));
    }

    @Test
    public void earlierYearsOpenTheirCompanies() {
        ConsignmentOverviewActivity overview = openOverview("5000000");
        shown(overview);
        tap(overview.findViewById(R.id.tvLookPreYears));
        PreviousYearAdvanceListActivity years = nextAfter(PreviousYearAdvanceListActivity.class);
        String shown = shown(years);
        assertTrue(shown, shown.contains("往年垫资收益") && shown.contains("2024年垫资收益") && shown.contains("2023年垫资收益"));
        // Row 1 is 2023, whose only company is 西南.
        tap(item(years.findViewById(R.id.rv), 1).findViewById(R.id.advanceProfitContainer));
        CompanyAdvanceActivity companies = nextAfter(CompanyAdvanceActivity.class);
        shown = shown(companies);
        assertTrue(shown, shown.contains("2023年垫资收益") && shown.contains("西 南 分 公 司 "));
    }

    /** A company whose overdue advances are all nil shows no overdue rows; its services and hospitals do. */
    @Test
    public void theOverdueAdvancesOpenByCompanyThenByServiceAndHospital() {
        ConsignmentOverviewActivity overview = openOverview("5000000");
        shown(overview);
        tap(overview.findViewById(R.id.llOverdueInfo));
        CompanyOverdueInfoActivity companies = nextAfter(CompanyOverdueInfoActivity.class);
        String shown = shown(companies);
        // 华东's zero bucket is left out, while its 30~90 bucket still shows.
        assertTrue(shown, shown.contains("当前逾期信息") && shown.contains("华 东 分 公 司 ") && shown.contains("30~90天\n¥150,000.00")
                && !shown.contains("30天以内"));
        tap(item(companies.findViewById(R.id.rv), 0).findViewById(R.id.overdueInfoContainer));
        ServiceAndHospitalOverdueInfoActivity company = nextAfter(ServiceAndHospitalOverdueInfoActivity.class);
        shown = shown(company);
        assertTrue(shown, shown.contains("骨科\n30天以内\n¥8,000.00\n¥80.00"));
        tap(company.findViewById(R.id.rbHospital));
        assertTrue(shown(company).contains("第一医院\n30天以内\n¥9,000.00\n¥90.00"));
    }

    /** The companies left by the drawer's filter still open their services and hospitals. */
    @Test
    public void aFilteredCompanyOpensItsServicesAndHospitals() {
        ConsignmentOverviewActivity overview = openOverview("5000000");
        shown(overview);
        tap(overview.findViewById(R.id.llOverdueInfo));
        CompanyOverdueInfoActivity companies = nextAfter(CompanyOverdueInfoActivity.class);
        shown(companies);
        tap(companies.findViewById(R.id.tvRightItem));
        tick(item(companies.findViewById(R.id.rvTagList), 1));
        tap(companies.findViewById(R.id.btnConfirm));
        RecyclerView list = companies.findViewById(R.id.rv);
        // Waits until the adapter's first company has a single detail row, so the filter has been
        // applied before the tap.
        waitFor("the filter", () -> ((OverdueInfoAdapter) list.getAdapter()).getData().get(0).details.size() == 1);
        tap(item(list, 0).findViewById(R.id.overdueInfoContainer));
        ServiceAndHospitalOverdueInfoActivity company = nextAfter(ServiceAndHospitalOverdueInfoActivity.class);
        assertTrue(shown(company), shown(company).contains("骨科\n30天以内\n¥8,000.00\n¥80.00"));
    }

    /** The overdue ranking has only its company list: its service choice shows three rows of "--". */
    @Test
    public void aRankingChoiceWithoutItsListShowsDashes() {
        ConsignmentOverviewActivity overview = openOverview("5000000");
        shown(overview);
        tapSpan(overview.findViewById(R.id.tvOverdueMoneySelector), "业务单元");
        String shown = shown(overview);
        // Three rows of name and amount give six dashes.
        assertTrue(shown, shown.contains("--\n--\n--\n--\n--\n--"));
    }

    @Test
    public void noAdvancesOrAFailureShowTheEmptyPage() {
        // A zero advance total shows the empty page.
        assertTrue(shown(openOverview("0")).contains("暂无垫资数据"));

        backend.answer(OVERVIEW, "{\"errorCode\":2,\"errorMsg\":\"统计服务不可用\"}");
        // opened again, as from its tile
        ConsignmentOverviewActivity overview = show(ConsignmentOverviewActivity.class);
        waitForLoad(overview);
        // The error body's message is shown as a toast.
        assertEquals("统计服务不可用", toast());
        assertTrue(shown(overview).contains("暂无垫资数据"));
    }

    /** The overview hides its loading bar when the answer, or the refusal, has been shown. */
    private static void waitForLoad(ConsignmentOverviewActivity overview) {
        // Loading is over once the bar is gone, whether the data or an error arrived.
        waitFor("the overview", () -> overview.findViewById(R.id.pbLoadingView).getVisibility() == View.GONE);
    }

    /** Taps the word of a selector (公司 / 服务 / 医院), as the user taps a link in the text. */
    private static void tapSpan(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(word);
        // Every clickable span overlapping the word is fired, then idle lets the posted work run.
        for (ClickableSpan span : text.getSpans(at, at + word.length(), ClickableSpan.class)) {
            span.onClick(view);
        }
        idle();
    }

    /** Ticks a tag of the drawer (a plain check box: no fast-tap guard to wait out). */
    private static void tick(View tag) {
        tag.performClick();
        idle();
    }

    /** An item of a list, after a layout pass. */
    private static View item(RecyclerView list, int index) {
        // Lays the list out at a fixed 1080 by 1920 so its children exist; the index counts only
        // rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }
}
