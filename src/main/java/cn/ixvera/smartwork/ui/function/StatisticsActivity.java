package cn.ixvera.smartwork.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.StatisticsBusiness;
import cn.ixvera.smartwork.dialog.StatisticsSearachDialog;
import cn.ixvera.smartwork.ui.user.ContactActivity;
import cn.ixvera.smartwork.ui.widget.CommonSearchActivity;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计报表列表: 选择报表后按它的条件项填写查询条件, 再进入统计详情
 */
public class StatisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private JSONArray mArray;
    private String mFno;
    private StatisticsSearachDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_statistics);
        super.onCreate(savedInstanceState);
        setTitle("统计报表");
        StatisticsBusiness.getInstance().getModuleList(handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mFno = mArray.getJSONObject(position).getString("fno");
        StatisticsBusiness.getInstance().getTitleList(mFno, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case StatisticsBusiness.WHATCODE_LOAD_SUCCESS:
                    mArray = (JSONArray) msg.obj;
                    List<String> names = new ArrayList<String>();
                    for (int i = 0; i < mArray.size(); i++) {
                        names.add(mArray.getJSONObject(i).getString("FName"));
                    }
                    ListView listView = (ListView) findViewById(R.id.listview_statistics);
                    listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.spinner_item, names));
                    listView.setOnItemClickListener(StatisticsActivity.this);
                    break;
                case StatisticsBusiness.WHATCODE_LOAD_TITLE_SUCCESS:
                    mDialog = new StatisticsSearachDialog(StatisticsActivity.this, (String) msg.obj, mFno);
                    mDialog.setmOnConfirmListener(new StatisticsSearachDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String fno, String startDate, String endDate, String depart,
                                              String operator, String customer, String supplier,
                                              String product, String ordernum) {
                            Intent intent = new Intent(mContext, StatisticsInfoActivity.class);
                            intent.putExtra("fno", fno);
                            intent.putExtra("startdate", startDate);
                            intent.putExtra("enddate", endDate);
                            intent.putExtra("depart", depart);
                            intent.putExtra("operator", operator);
                            intent.putExtra("customer", customer);
                            intent.putExtra("supplier", supplier);
                            intent.putExtra("product", product);
                            intent.putExtra("ordernum", ordernum);
                            startActivity(intent);
                        }
                    });
                    mDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 25: 通讯录选择的业务员, 32: 客户或供应商
        if ((requestCode == ContactActivity.REQUEST_CODE || requestCode == CommonSearchActivity.REQUEST_CODCE) && resultCode == RESULT_OK && mDialog != null) {
            mDialog.setOperator(data.getStringExtra("name"));
        }
    }
}
