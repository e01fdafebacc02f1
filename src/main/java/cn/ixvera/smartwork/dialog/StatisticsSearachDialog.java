/*
 * Builds a full-screen statistics filter form, hiding or keeping its rows by the digits in
 * titleNumStr, with both dates filled in ahead of time. Department is picked in a nested
 * DepartmentSearchDialog, which writes the name back and shows this dialog again. Operator,
 * customer and supplier are picked in activities started for result from the host Activity.
 * mCommonSearchFlag records which picker was launched, and the host must pass the chosen name back
 * through setOperator. OK requires both dates and hands mFno plus the eight field values to the
 * confirm listener.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.ui.user.ContactActivity;
import cn.ixvera.smartwork.ui.widget.CommonSearchActivity;
import cn.ixvera.smartwork.utils.DateUtil;
import cn.ixvera.smartwork.utils.StringUtil;
import cn.ixvera.smartwork.utils.ToastUtils;

import java.util.Date;

public class StatisticsSearachDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View conentView;

	private TextView mStartDate, mEndDate, mDepartment, mOperator, mCustomer,
			mSuppiler;
	private EditText mProduct, mOrderNum;
	private ImageButton mBtnCancel, mBtnOk, mBtnClose;
	private LinearLayout mMasterStartDate, mMasterEndDate, mMasterDepartment,
			mMasterOperator, mMasterCustomer, mMasterSupplier, mMasterProduct,
			mMasterOdernum;

	private OnCancelListener mOnCancelListener;
	private OnConfirmListener mOnConfirmListener;

	private DepartmentSearchDialog mDepartmentSearchDialog;

	/**
	 * Each digit from 1 to 8 in this string keeps one row visible. It must not be null, because
	 * showDialogTitle calls contains on it.
	 */
	private String mTitleNumStr;
	/**
	 * The dialog does not use this value itself; it is passed unchanged as the first argument of
	 * onConfirm.
	 */
	private String mFno;

	/**
	 * Stays 0 until a picker is launched, then becomes 1 for operator, 2 for customer or 3 for
	 * supplier. setOperator uses it to choose which field to fill.
	 */
	private int mCommonSearchFlag;

	/**
	 * The context must be an Activity, since it is cast to Activity to start the pickers and to
	 * build the department dialog.
	 */
	public StatisticsSearachDialog(Activity context, String titleNumStr,
			String fno) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		mTitleNumStr = titleNumStr;
		mFno = fno;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_statisticssearch, null);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(conentView);
		setCancelable(true); // 点击窗口右上角或键盘上的返回键时，窗口是否消失
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
		dialogWindow.setAttributes(lp);

		// findViewById
		mStartDate = (TextView) findViewById(R.id.startdate);
		mEndDate = (TextView) findViewById(R.id.enddate);
		mDepartment = (TextView) findViewById(R.id.depart);
		mOperator = (TextView) findViewById(R.id.operator);
		mCustomer = (TextView) findViewById(R.id.customer);
		mSuppiler = (TextView) findViewById(R.id.supplier);
		mProduct = (EditText) findViewById(R.id.product);
		mOrderNum = (EditText) findViewById(R.id.ordernum);

		// initDate
		String startDate = DateUtil.getDateString(DateUtil.getDate(1),
				"yyyy-MM-dd");

		String endDate = DateUtil.getDateString(new Date(),
				"yyyy-MM-dd");

		// The start date defaults to DateUtil.getDate(1) and the end date to the current date,
		// both formatted as yyyy-MM-dd.
		mStartDate.setText(startDate);
		mEndDate.setText(endDate);

		// getView
		mMasterStartDate = (LinearLayout) findViewById(R.id.master_startdate);
		mMasterEndDate = (LinearLayout) findViewById(R.id.master_enddate);
		mMasterDepartment = (LinearLayout) findViewById(R.id.master_depart);
		mMasterOperator = (LinearLayout) findViewById(R.id.master_operator);
		mMasterCustomer = (LinearLayout) findViewById(R.id.master_customer);
		mMasterSupplier = (LinearLayout) findViewById(R.id.master_supplier);
		mMasterProduct = (LinearLayout) findViewById(R.id.master_product);
		mMasterOdernum = (LinearLayout) findViewById(R.id.master_ordernum);

		mBtnOk = (ImageButton) findViewById(R.id.btn_ok);
		mBtnClose = (ImageButton) findViewById(R.id.close);
		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel);

		// setListener
		mStartDate.setOnClickListener(this);
		// Only the text rows get click listeners. Product and order number are typed directly into
		// their EditTexts.
		mEndDate.setOnClickListener(this);
		mOperator.setOnClickListener(this);
		mCustomer.setOnClickListener(this);
		mSuppiler.setOnClickListener(this);
		mDepartment.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		// 初始化部门搜索对话框
		mDepartmentSearchDialog = new DepartmentSearchDialog((Activity) mContext);
		mDepartmentSearchDialog
				.setOnCancelListener(new DepartmentSearchDialog.OnCancelListener() {

					@Override
					public void onCancel() {
						StatisticsSearachDialog.this.show();
					}
				});

		mDepartmentSearchDialog
				.setOnConfirmListener(new DepartmentSearchDialog.OnConfirmListener() {

					@Override
					public void onConfirm(String name) {
						// The name is written before show, so the field is already updated when
						// the form reappears.
						mDepartment.setText(name);
						StatisticsSearachDialog.this.show();
					}
				});

		// Runs after the row containers have been found above; calling it earlier would meet null
		// views.
		showDialogTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();

			break;

		case R.id.btn_cancel:
			if (null != mOnCancelListener) {
				mOnCancelListener.onCancel();
			}
			dismiss();
			break;

		case R.id.btn_ok:
			// Without a confirm listener, OK neither checks the dates nor dismisses.
			if (null != mOnConfirmListener) {
				String startDate = mStartDate.getText().toString();
				String endDate = mEndDate.getText().toString();
				String depart = mDepartment.getText().toString();
				String operator = mOperator.getText().toString();
				String customer = mCustomer.getText().toString();
				String supplier = mSuppiler.getText().toString();
				String product = mProduct.getText().toString();
				String ordernum = mOrderNum.getText().toString();

				// Returning here leaves the dialog open for correction. Only the two dates are
				// required; the other six values may be empty strings.
				if (StringUtil.isNull(startDate)) {
					ToastUtils.toastShort("开始时间不能为空");
					return;
				}

				if (StringUtil.isNull(endDate)) {
					ToastUtils.toastShort("结束时间不能为空");
					return;
				}

				// Argument order is mFno, the two dates, department, operator, customer, supplier,
				// product and order number, matching the interface.
				mOnConfirmListener.onConfirm(mFno, startDate, endDate, depart,
						operator, customer, supplier, product, ordernum);
				dismiss();
			}
			break;

		case R.id.startdate:
			DateChooseDialog.showDatePickerDialog(mContext, mStartDate);
			break;
		case R.id.enddate:
			DateChooseDialog.showDatePickerDialog(mContext, mEndDate);

			break;
		case R.id.depart:
			mDepartmentSearchDialog.show();

			break;
		case R.id.operator:
			((Activity) mContext).startActivityForResult(new Intent(mContext,
					ContactActivity.class),
					ContactActivity.REQUEST_CODE);
			// The flag is set as the activity launches. The result reaches this dialog only if the
			// host calls setOperator.
			mCommonSearchFlag = 1;

			break;
		case R.id.customer:
			Intent customerIntent = new Intent(mContext,
					CommonSearchActivity.class);
			// Customer and supplier share the request code, so only mCommonSearchFlag tells their
			// results apart.
			customerIntent.putExtra("mode", CommonSearchActivity.MODE_CUSTOMER);
			((Activity) mContext).startActivityForResult(customerIntent,
					CommonSearchActivity.REQUEST_CODCE);
			mCommonSearchFlag = 2;

			break;
		case R.id.supplier:
			Intent supplierIntent = new Intent(mContext,
					CommonSearchActivity.class);
			supplierIntent.putExtra("mode", CommonSearchActivity.MODE_SUPPLIER);
			((Activity) mContext).startActivityForResult(supplierIntent,
					CommonSearchActivity.REQUEST_CODCE);
			mCommonSearchFlag = 3;

			break;

		default:
			break;
		}
	}

	public OnConfirmListener getmOnConfirmListener() {
		return mOnConfirmListener;
	}

	public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
		this.mOnConfirmListener = mOnConfirmListener;
	}

	public OnCancelListener getmOnCancelListener() {
		return mOnCancelListener;
	}

	public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
		this.mOnCancelListener = mOnCancelListener;
	}

	public interface OnCancelListener {
		public void onCancel();
	}

	public interface OnConfirmListener {
		public void onConfirm(String fno, String startDate, String endDate,
				String depart, String operator, String customer,
				String supplier, String product, String ordernum);
	}

	/**
	 * 根据传入的标志判断要不要显示相应的控件
	 */
	private void showDialogTitle() {
		// Each row is hidden when its digit is missing. Example: "1258" keeps start date, end
		// date, customer and order number, and hides department, operator, supplier and product.
		if (!mTitleNumStr.contains("1")) {
			mMasterStartDate.setVisibility(View.GONE);
		}
		if (!mTitleNumStr.contains("2")) {
			mMasterEndDate.setVisibility(View.GONE);
		}
		if (!mTitleNumStr.contains("3")) {
			mMasterDepartment.setVisibility(View.GONE);
		}
		if (!mTitleNumStr.contains("4")) {
			mMasterOperator.setVisibility(View.GONE);
		}
		if (!mTitleNumStr.contains("5")) {
			mMasterCustomer.setVisibility(View.GONE);
		}
		if (!mTitleNumStr.contains("6")) {
			mMasterSupplier.setVisibility(View.GONE);
		}
		if (!mTitleNumStr.contains("7")) {
			mMasterProduct.setVisibility(View.GONE);
		}
		if (!mTitleNumStr.contains("8")) {
			mMasterOdernum.setVisibility(View.GONE);
		}
	}

	/**
	 * 通讯录或搜索页的选择结果
	 */
	public void setOperator(String opName) {
		// The flag is not reset here, so a second result with no new launch goes to the same
		// field, and with 0 nothing is written. Example: after a supplier tap the flag is 3, so
		// setOperator("A") sets the supplier text to "A".
		switch (mCommonSearchFlag) {
		case 1:
			mOperator.setText(opName);
			break;

		case 2:
			mCustomer.setText(opName);
			break;

		case 3:
			mSuppiler.setText(opName);
			break;

		default:
			break;
		}
	}

}
