package cn.ixvera.smartwork.ui.function.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.AppHost;
import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.ServerTestCase;
import cn.ixvera.smartwork.ui.function.collect.GoodDetailActivity;
import cn.ixvera.smartwork.ui.function.collect.GoodsActivity;
import cn.ixvera.smartwork.ui.main.MainActivity;
import cn.ixvera.smartwork.ui.widget.CommonSearchActivity;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ContractHistoryActivityTest extends ServerTestCase {
    private ContractHistoryActivity history;

    @Before
    public void openContracts() {
        MainActivity main = AppHost.loginAsAdmin();
        main.findViewById(R.id.menu_contract).performClick();
        history = AppHost.follow(main, ContractHistoryActivity.class);
        rows(history, R.id.listView_contract1, 2);
    }

    private static List<String> rows(Activity activity, int id, int count) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        AppHost.waitUntil(() -> AppHost.rows(list).size() == count);
        return AppHost.rows(list);
    }

    private static void tap(Activity activity, int id, String text) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        int position = 0;
        while (!AppHost.rows(list).get(position).contains(text)) {
            position++;
        }
        list.performItemClick(null, position + 1, position + 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ContractActivity open(String sono, int lines) {
        tap(history, R.id.listView_contract1, sono);
        ContractActivity contract = AppHost.follow(history, ContractActivity.class);
        rows(contract, R.id.pulltorefreshlistview_contract, lines);
        return contract;
    }

    private static ContractDetailActivity openLine(ContractActivity contract, String itemno) {
        tap(contract, R.id.pulltorefreshlistview_contract, itemno);
        return AppHost.follow(contract, ContractDetailActivity.class);
    }

    @Test
    public void listSearchesByNumber() {
        assertTrue(rows(history, R.id.listView_contract1, 2).get(0).contains("SC0002"));
        history.findViewById(R.id.contract_search).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_index)).setText("0001");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_contract).performClick();
        assertTrue(rows(history, R.id.listView_contract1, 1).get(0).contains("上海华通贸易有限公司"));
        assertEquals("外销合同列表查询", text(history, R.id.actionbar_title_contract));
    }

    @Test
    public void newContractWithAScannedLineIsSavedAndListed() {
        history.findViewById(R.id.contract_add).performClick();
        ContractActivity contract = AppHost.follow(history, ContractActivity.class);
        AppHost.waitUntil(() -> "SC0003".equals(text(contract, R.id.textView11_contract)));
        contract.findViewById(R.id.customer_contract).performClick();
        AppHost.pick(contract, CommonSearchActivity.class, "Berlin");
        contract.findViewById(R.id.date_contract).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        contract.findViewById(R.id.textView_curry).performClick();
        AppHost.choose(R.id.listView_curry, "美元");
        contract.findViewById(R.id.textView_tiaokuan).performClick();
        AppHost.choose(R.id.listView_tiaokuan, "FOB");
        assertEquals("6.8000", text(contract, R.id.textView88_contract));

        AppHost.scan(contract, R.id.add_contract, "6909876543210");
        GoodDetailActivity goods = AppHost.follow(contract, GoodDetailActivity.class);
        goods.findViewById(R.id.textView_addContract).performClick();
        AppHost.restart(contract);
        assertTrue(rows(contract, R.id.pulltorefreshlistview_contract, 1).get(0).contains("E001"));
        assertEquals("0.2", text(contract, R.id.editText9_contract));

        contract.findViewById(R.id.btn_contract_save).performClick();
        AppHost.waitForToast("保存成功");
        AppHost.restart(history);
        String row = rows(history, R.id.listView_contract1, 3).get(0);
        assertTrue(row, row.contains("SC0003") && row.contains("Berlin Trading GmbH") && row.contains("admin") && row.contains("0.2"));
    }

    @Test
    public void linesAreAddedEditedAndDeletedAndTheTotalFollows() {
        ContractActivity contract = open("SC0001", 1);
        assertEquals("1200.0", text(contract, R.id.editText9_contract));

        contract.findViewById(R.id.add_contract).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncondition_collect).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textView2_fenlei)).setText("纺织");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_condision).performClick();
        GoodsActivity goods = AppHost.follow(contract, GoodsActivity.class);
        tap(goods, R.id.ptlistview_price_goods, "T001");
        AppHost.follow(goods, GoodDetailActivity.class).findViewById(R.id.textView_addContract).performClick();
        AppHost.restart(goods);
        goods.finish();
        AppHost.restart(contract);
        rows(contract, R.id.pulltorefreshlistview_contract, 2);
        assertEquals("1208.5", text(contract, R.id.editText9_contract));

        ContractDetailActivity line = openLine(contract, "T001");
        EditText quantity = (EditText) line.findViewById(R.id.editText_shuliang);
        quantity.setText("abc");
        AppHost.waitForToast("输入格式有误，重新输入数量!");
        ((EditText) line.findViewById(R.id.editText_danjia)).setText("x");
        AppHost.waitForToast("输入格式有误，重新输入价格！");
        ((EditText) line.findViewById(R.id.editText_danjia)).setText("8.5");
        quantity.setText("10");
        assertEquals("85.0", text(line, R.id.textView_jine));
        line.findViewById(R.id.btn_save_contractDetail).performClick();
        AppHost.returnResult(contract, line);
        assertEquals("1285.0", text(contract, R.id.editText9_contract));

        openLine(contract, "A001").findViewById(R.id.btn_delete_contractDetail).performClick();
        AppHost.restart(contract);
        assertTrue(rows(contract, R.id.pulltorefreshlistview_contract, 1).get(0).contains("T001"));
        assertEquals("85.0", text(contract, R.id.editText9_contract));

        contract.findViewById(R.id.customer_contract).performClick();
        AppHost.pick(contract, CommonSearchActivity.class, "宁波");
        assertEquals(1, rows(contract, R.id.pulltorefreshlistview_contract, 1).size());
        assertEquals("85.0", text(contract, R.id.editText9_contract));

        contract.findViewById(R.id.btn_contract_save).performClick();
        AppHost.returnResult(history, contract);
        String row = rows(history, R.id.listView_contract1, 2).get(1);
        assertTrue(row, row.contains("85.0") && row.contains("宁波远洋进出口公司"));
        open("SC0001", 1);
    }

    @Test
    public void deletedContractLeavesTheListAndTheServer() {
        open("SC0002", 1).findViewById(R.id.btn_contract_delete).performClick();
        AppHost.restart(history);
        assertTrue(rows(history, R.id.listView_contract1, 1).get(0).contains("SC0001"));
        AppHost.waitForToast("删除成功");
        AppHost.pull((PullToRefreshListView) history.findViewById(R.id.listView_contract1), true);
        assertTrue(rows(history, R.id.listView_contract1, 1).get(0).contains("SC0001"));
    }
}
