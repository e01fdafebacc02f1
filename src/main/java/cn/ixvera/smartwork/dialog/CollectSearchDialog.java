/*
 * A chooser that offers two ways to find goods: scanning a code with CaptureActivity, or opening a
 * CondisionSearchDialog form. The flag and number given to the constructor only set the title and
 * are passed on to the form. Each choice sets the global Constains.ISREFRESHIN before leaving and
 * then dismisses this dialog, so the host can tell later which path was taken.
 */
package cn.ixvera.smartwork.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.constants.Constains;

import com.dtr.zxing.activity.CaptureActivity;

@SuppressLint({ "ShowToast", "InflateParams" })
public class CollectSearchDialog extends Dialog implements
		android.view.View.OnClickListener {

	private View conentView;
	private Button btn_condision;
	private Button btn_Zxing;
	private ImageButton mBtnClose;
	private TextView tv_title;
	private Context mContext; // 上下文环境
	// The flag is copied into tag in the constructor; tag is the value forwarded to
	// CondisionSearchDialog.
	private int flag;
	private int tag;
	private String no, hao;
	// Public, so the host Activity can match the scan result in onActivityResult.
	public static final int REQUEST_CODE = 3;
	private static final int REQUEST_CODE_CAPTURE = 0x152; // 扫描

	// 构造函数一
	public CollectSearchDialog(final Activity context, int flag, String no) {
		super(context, R.style.CustomProgressDialog);
		this.flag = flag;
		this.no = no;
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater
				.inflate(R.layout.dialog_collectsearch, null);
		// 设置对话框大小
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		btn_Zxing = (Button) findViewById(R.id.btnZxing_collect);
		btn_condision = (Button) findViewById(R.id.btncondition_collect);
		mBtnClose = (ImageButton) findViewById(R.id.close_collect);
		tv_title = (TextView) findViewById(R.id.collect_dialog_title);
		mBtnClose.setOnClickListener(this);
		btn_Zxing.setOnClickListener(this);
		btn_condision.setOnClickListener(this);
		tag = flag;
		hao = no;
		// Flags 1, 2 and 3 give the adding-mode title and 0 gives the query-mode title; any other
		// value keeps the title from the layout.
		if (tag == 1 || tag == 2 || tag == 3) {
			tv_title.setText("添加方式");
		} else if (tag == 0) {
			tv_title.setText("查询方式");
		}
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
		case R.id.btnZxing_collect:
			// The scan path clears the flag. The scan result comes back to the host Activity with
			// REQUEST_CODE, not to this dialog.
			Constains. ISREFRESHIN=false;
			Intent intent1 = new Intent(mContext, CaptureActivity.class);
			((Activity) mContext).startActivityForResult(intent1, REQUEST_CODE);
			dismiss();// 关闭dialog
			break;
		case R.id.btncondition_collect:
			// The form path sets the flag and shows the next dialog before dismissing this one.
			Constains. ISREFRESHIN=true;
			CondisionSearchDialog condisionSearchDialog = new CondisionSearchDialog(
					(Activity) mContext, tag, hao);
			condisionSearchDialog.show();
			dismiss();// 关闭dialog
			break;
		case R.id.close_collect:
			dismiss();// 关闭dialog
			break;
		default:
			break;
		}
	}
}
