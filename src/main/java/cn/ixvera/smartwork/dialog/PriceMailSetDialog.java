/*
 * Builds a full-screen form of five text fields and checks them when OK is tapped. The constructor
 * inflates the layout, asks for a window without a title, and sizes the window to fill the screen.
 * It then calls initView, which binds the fields and routes both buttons to onClick. On OK the
 * fields are checked in a fixed order: sender name, sender, password, server, port. The first
 * field that fails StringUtil.isNotNull shows its toast and ends the chain, so the fields after it
 * are not read.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.utils.StringUtil;
import cn.ixvera.smartwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen dialog that collects mail sender settings. On OK with all five fields filled, it
 * posts a one-map list to the handler as HandlerWhat.PRICEMAILSETDIALOG and closes.
 */
public class PriceMailSetDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View conentView;

	private EditText editText_senderName;
	private EditText editText_sender_set;
	private EditText editText_password_set;
	private EditText editText_servicer_set;
	private EditText editText_port_set;

	private ImageButton mBtnCancel, mBtnOk;

	/**
	 * These hold the last accepted values. A value set by an earlier click stays set even when a
	 * later click fails before reaching that field.
	 */
	private String senderName, sender, password, servicer, port;

	/**
	 * Shared state that is cleared and refilled on each OK. It is assigned to msg.obj as is, so
	 * the receiver holds the same list that the next OK click clears.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();
	private Handler handler;

	public PriceMailSetDialog(Activity context, Handler handler) {
		super(context, R.style.CustomProgressDialog);

		mContext = context;
		this.handler = handler;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_pricemailset, null);

		// Must come before setContentView, since Android refuses window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true); // 点击窗口右上角或键盘上的返回键时，窗口是否消失
		// Setting both width and height to MATCH_PARENT overrides the dialog size from the theme,
		// so the form fills the screen.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
		dialogWindow.setAttributes(lp);

		initView();
	}

	private void initView() {
		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel_set);
		mBtnOk = (ImageButton) findViewById(R.id.btn_ok_set);

		editText_senderName = (EditText) findViewById(R.id.editText_senderName);
		editText_sender_set = (EditText) findViewById(R.id.editText_sender_set);
		editText_password_set = (EditText) findViewById(R.id.editText_password_set);
		editText_servicer_set = (EditText) findViewById(R.id.editText_servicer_set);
		editText_port_set = (EditText) findViewById(R.id.editText_port_set);

		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the dialog opens, and resizes the window when the
		// keyboard appears so the lower fields stay reachable.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.btn_cancel_set:
			dismiss();
			break;

		// 确定
		case R.id.btn_ok_set:
			// Drops the map from the previous OK click, so after this click the list holds exactly
			// one map.
			list.clear();

			Map<String, Object> map = new HashMap<>();

			// Each nested check runs only when the one before it passed. Example: name and sender
			// filled but password blank gives a map with 2 entries, the password toast, and no
			// message, since 2 is not 5.
			if (StringUtil.isNotNull(editText_senderName.getText().toString())) {
				senderName = editText_senderName.getText().toString();
				map.put("senderName", senderName);
				if (StringUtil.isNotNull(editText_sender_set.getText()
						.toString())) {
					sender = editText_sender_set.getText().toString();
					map.put("sender", sender);
					if (StringUtil.isNotNull(editText_password_set.getText()
							.toString())) {
						password = editText_password_set.getText().toString();
						map.put("password", password);
						if (StringUtil.isNotNull(editText_servicer_set
								.getText().toString())) {
							servicer = editText_servicer_set.getText()
									.toString();
							map.put("servicer", servicer);
							if (StringUtil.isNotNull(editText_port_set
									.getText().toString())) {
								port = editText_port_set.getText().toString();
								map.put("port", port);
							} else {
								ToastUtils.toastShort("请输入端口号");
							}
						} else {
							ToastUtils.toastShort("请输入服务器");
						}
					} else {
						ToastUtils.toastShort("请输入密码");
					}
				} else {
					ToastUtils.toastShort("请输入邮箱");
				}
			} else {
				ToastUtils.toastShort("请输入发送人");
			}

			// The map is added even when it is incomplete; the size check below decides whether
			// the list is sent.
			list.add(map);
			// Only when this OK put all five fields into the map is the message sent and the
			// dialog closed. Otherwise the dialog stays open for correction.
			if (map.size() == 5) {
				Message msg = handler.obtainMessage();
				// The receiving handler must cast obj to List<Map<String, Object>>.
				msg.what = HandlerWhat.PRICEMAILSETDIALOG;
				msg.obj = list;
				handler.sendMessage(msg);
				dismiss();
			}
			break;
		default:
			break;
		}
	}
}
