package cn.ixvera.smartwork.ui.function;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.ApproveHistoryAdpater;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.ApproveBusiness;
import cn.ixvera.smartwork.dialog.ApproveDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 审批详情: 单据概要、明细和审批记录; 待审批(mode 1)时可同意或驳回
 */
public class ApproveInfoActivity extends BaseActivity implements View.OnClickListener {
    private Map<String, String> mRow;
    private int mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_approve_info);
        super.onCreate(savedInstanceState);
        setTitle("审批详情");
        mRow = (Map) getIntent().getSerializableExtra("jsonobject");
        mMode = getIntent().getIntExtra("mode", 1);
        findViewById(R.id.approve_buttons).setVisibility(mMode == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        ApproveBusiness.getInstance().getApproveInfo(mRow, handler);
    }

    @Override
    public void onClick(final View v) {
        ApproveDialog dialog = new ApproveDialog(this);
        dialog.setmOnConfirmListener(new ApproveDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String describe) {
                if (v.getId() == R.id.btn_agree) {
                    ApproveBusiness.getInstance().approveAgreen(describe, mRow.get("fno"), mRow.get("Fdbgrideh"), handler);
                } else {
                    ApproveBusiness.getInstance().approveReject(describe, mRow.get("fno"), mRow.get("Fdbgrideh"), handler);
                }
            }
        });
        dialog.show();
    }

    /**
     * 每个对象一段, 每个字段一行"名称：值"
     */
    private static String toText(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            for (Map.Entry<String, Object> entry : array.getJSONObject(i).entrySet()) {
                sb.append(entry.getKey()).append("：").append(entry.getValue()).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString().trim();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ApproveBusiness.WHATCODE_APPROVEINFO_SUCCESS:
                    JSONArray info = new JSONArray();
                    info.add((JSONObject) msg.obj);
                    ((TextView) findViewById(R.id.approve_info)).setText(toText(info));
                    ApproveBusiness.getInstance().getApproveInfoDetail(mRow, handler);
                    break;
                case ApproveBusiness.WHATCODE_APPROVEDETAIL_SUCCESS:
                    ((TextView) findViewById(R.id.approve_detail)).setText(toText((JSONArray) msg.obj));
                    ApproveBusiness.getInstance().approveHistory(mRow.get("fno"), mRow.get("FModuleId"), handler);
                    break;
                case ApproveBusiness.WHATCODE_LOAD_SUCCESS:
                    ((ListView) findViewById(R.id.listview_history))
                            .setAdapter(new ApproveHistoryAdpater(mContext, (JSONArray) msg.obj));
                    break;
                case ApproveBusiness.WHATCODE_OPERATE_SUCCESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
