package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.business.MainBusiness;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门选择: 首次显示时获取部门列表, 点选部门返回部门名称
 */
public class DepartmentSearchDialog extends Dialog implements View.OnClickListener {

	private Activity mContext;
	private ListView mListView;
	private List<String> mList = new ArrayList<String>();
	private OnCancelListener mOnCancelListener;
	private OnConfirmListener mOnConfirmListener;

	public DepartmentSearchDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_department);
		setCancelable(false);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		findViewById(R.id.close).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mOnConfirmListener != null) {
					mOnConfirmListener.onConfirm(mList.get(position));
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainBusiness.getInstance().getDepartment(handler);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (mOnCancelListener != null) {
			mOnCancelListener.onCancel();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MainBusiness.WHATCODE_DEPARTMENT_LIST_SUCCESS) {
				JSONArray array = (JSONArray) msg.obj;
				mList.clear();
				for (int i = 0; i < array.size(); i++) {
					mList.add(array.getJSONObject(i).getString("fdept"));
				}
				mListView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.spinner_item, mList));
			}
		}
	};

	public interface OnCancelListener {
		public void onCancel();
	}

	public interface OnConfirmListener {
		public void onConfirm(String name);
	}

	public void setOnCancelListener(OnCancelListener onCancelListener) {
		mOnCancelListener = onCancelListener;
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		mOnConfirmListener = onConfirmListener;
	}
}
