/*
 * A full-screen contract search form with a date range, a customer field and an index field.
 * Tapping a date opens DateChooseDialog for that field. OK reads all four values untrimmed and, if
 * a listener is set, passes them to it; the dialog closes either way. Cancel only dismisses, and
 * nothing checks that the dates are both set or in order.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvera.smartwork.R;

public class ContractSearchDialog extends Dialog implements
		View.OnClickListener {

	private View conentView;
	private TextView startData, endData;
	private EditText customer, editText_index;
	private ImageButton mBtnCancel, mBtnOk;
	private Context mContext;
	/**
	 * Optional; OK still closes the dialog when this is null.
	 */
	private OnConfirmListener mOnConfirmListener;

	public ContractSearchDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the window is sized by hand below.
		conentView = inflater.inflate(R.layout.dialog_contract_search, null);
		// Must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		startData = (TextView) findViewById(R.id.startdate_contract);
		endData = (TextView) findViewById(R.id.enddate_contract);
		customer = (EditText) findViewById(R.id.customer1_contract);
		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel_contract);
		mBtnOk = (ImageButton) findViewById(R.id.btn_ok_contract);
		editText_index = (EditText) findViewById(R.id.editText_index);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		startData.setOnClickListener(this);
		endData.setOnClickListener(this);
		// customer is registered, but onClick has no case for its id, so a tap on it falls to
		// default and does nothing.
		customer.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startdate_contract:
			DateChooseDialog.showDatePickerDialog(mContext, startData);
			break;
		case R.id.enddate_contract:
			DateChooseDialog.showDatePickerDialog(mContext, endData);
			break;
		case R.id.btn_cancel_contract:
			dismiss();// 关闭dialog
			break;
		case R.id.btn_ok_contract:
			// Values are taken untrimmed, so surrounding spaces reach the listener.
			String index = editText_index.getText().toString();
			String opName = customer.getText().toString();
			String mStartDate = startData.getText().toString();
			String mEndDate = endData.getText().toString();
			if (mOnConfirmListener != null) {
				// The order is index, start, end, then customer text as opName. An unset field
				// arrives as whatever text the view holds, often "".
				mOnConfirmListener.onConfirm(index, mStartDate, mEndDate,
						opName);
			}
			// Dismisses even when no listener is set, so OK always closes the dialog.
			dismiss();// 关闭dialog
			break;
		default:
			break;
		}
	}

	public interface OnConfirmListener {
		void onConfirm(String index, String startDate, String endDate,
				String opName);
	}

	/**
	 * Plain accessors for the confirm callback; set it before the user taps OK for the result to
	 * be delivered.
	 */
	public OnConfirmListener getOnConfirmListener() {
		return mOnConfirmListener;
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.mOnConfirmListener = onConfirmListener;
	}

}
