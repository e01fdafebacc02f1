/*
 * Full-screen picker for an approval category whose rows come from JSON cached in
 * SharedPreferences. setOperateFlag loads the cached array for flag 1 or 2 and binds it to the
 * list. A row click records that row's FDBGridEH and FModuleName and marks the row in the adapter,
 * and the OK button hands both values to the confirm listener. setOperateFlag must run before any
 * row is tapped, because mArray and mAdpater are filled there.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.ApproveCategoryAdpater;
import cn.ixvera.smartwork.utils.SharedPreferencesUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 选择审批类别弹窗
 *
 */
public class ApproveCategoryDialog extends Dialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View conentView;

	private Context mContext;
	private OnConfirmListener mOnConfirmListener;
	private OnCancelListener mOnCancelListener;
	private ImageButton mBtnOk, mBtnCancel, mBtnClose;
	/**
	 * Id and name of the row last tapped. These fields are not reset when the dialog is dismissed.
	 */
	private String FDBGridEH;
	private String FModuleName;
	private ListView mListView;
	private JSONArray mArray = new JSONArray();
	private ApproveCategoryAdpater mAdpater;
	/**
	 * 1 reads APPROVE_CATEGORY_WAIT and 2 reads APPROVE_CATEGORY_ALREADY. The default is 1.
	 */
	private int mOperateFlag = 1;
	/**
	 * Id last confirmed through OK. It is passed to each new adapter so that row is marked when
	 * the list is reloaded.
	 */
	private String rememberFDBGridEH;

	public ApproveCategoryDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);

		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_approve_category, null);

		// 临时记录
		rememberFDBGridEH = FDBGridEH;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(params);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel);
		mBtnOk = (ImageButton) findViewById(R.id.btn_ok);
		mBtnClose = (ImageButton) findViewById(R.id.close);
		mListView = (ListView) findViewById(R.id.listview);

		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// The close button and the cancel button both notify the cancel listener before
			// dismissing.
			if (mOnCancelListener != null) {
			mOnCancelListener.onCancel();
		}
			dismiss();
			break;

		case R.id.btn_cancel:
			if (mOnCancelListener != null) {
				mOnCancelListener.onCancel();
			}
			dismiss();
			break;

		case R.id.btn_ok:
			if (mOnConfirmListener != null) {
				// Only a confirm with a listener set updates the remembered id. A cancel keeps the
				// previous one.
				rememberFDBGridEH = FDBGridEH;
				mOnConfirmListener.onConfirm(FDBGridEH, FModuleName);
			}
			dismiss();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mArray, which is the same array the adapter was built from.
		JSONObject object = mArray.getJSONObject(position);
		FDBGridEH = (String) object.get("FDBGridEH");
		FModuleName = (String) object.get("FModuleName");

		// The adapter is given the tapped id and redrawn so the new row shows as selected. The
		// choice is only passed on when OK is pressed.
		mAdpater.setRememberFDBGridEH(FDBGridEH);
		mAdpater.notifyDataSetChanged();
	}

	public interface OnConfirmListener {
		// 点击确定按钮启动的接口
		public abstract void onConfirm(String FDBGridEH, String FModuleName);
	}

	public OnConfirmListener getmOnConfirmListener() {
		return mOnConfirmListener;
	}

	public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
		this.mOnConfirmListener = mOnConfirmListener;
	}

	public interface OnCancelListener {
		// 点击取消按钮启动的接口
		public abstract void onCancel();
	}

	public OnCancelListener getmOnCancelListener() {
		return mOnCancelListener;
	}

	public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
		this.mOnCancelListener = mOnCancelListener;
	}

	public void setOperateFlag(int flag) {
		this.mOperateFlag = flag;

		String json = "";
		// For any flag other than 1 or 2, no preference is read and json stays empty.
		if (mOperateFlag == 1) {
			json = SharedPreferencesUtil.getPrefString(
					"APPROVE_CATEGORY_WAIT", "");
		} else if (mOperateFlag == 2) {
			json = SharedPreferencesUtil.getPrefString(
					"APPROVE_CATEGORY_ALREADY", "");
		}

		// Each call builds a fresh array and adapter, replacing the previous list while keeping
		// the remembered id.
		mArray = JSONArray.parseArray(json);
		mAdpater = new ApproveCategoryAdpater(mContext, mArray,
				rememberFDBGridEH);
		mListView.setAdapter(mAdpater);
	}

}
