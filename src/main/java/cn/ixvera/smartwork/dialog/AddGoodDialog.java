/*
 * Full-screen dialog that offers a scan action and a goods entry. The scan action launches the
 * barcode CaptureActivity from the host activity and then closes the dialog. The constructor
 * builds the whole view and sends every clickable view to the single onClick switch, so the dialog
 * is ready as soon as it is constructed.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.utils.ToastUtils;

import com.dtr.zxing.activity.CaptureActivity;

/**
 * 扫一扫弹窗
 */
public class AddGoodDialog extends Dialog implements
        View.OnClickListener {
	/**
	 * Request code for the scan. The scan result arrives in the host activity's onActivityResult
	 * under this code, not in the dialog.
	 */
	private static final int REQUEST_CODE_GOODS =0x153;
	private View conentView;
    private Context mContext;
    private TextView textView_scan, textView_goods;
    private ImageButton mBtnClose;
    private int mOperatorFlag;

    /**
     * Takes an Activity rather than any Context because onClick casts mContext back to Activity to
     * call startActivityForResult.
     */
    public AddGoodDialog(Activity context) {
        super(context, R.style.CustomProgressDialog);

        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_addgood, null);

        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(conentView);
        this.setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // MATCH_PARENT on both axes stretches the dialog window over the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);

        mBtnClose = findViewById(R.id.close_addgood);
        textView_scan =  findViewById(R.id.textView_scan);
        textView_goods =  findViewById(R.id.textView_goods);

        mBtnClose.setOnClickListener(this);
        textView_scan.setOnClickListener(this);
        textView_goods.setOnClickListener(this);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes when the keyboard opens, and the keyboard stays hidden when the
        // dialog first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_addgood:
                dismiss();
                break;
            case R.id.textView_scan:
                ((Activity)mContext).startActivityForResult(
                        new Intent(mContext, CaptureActivity.class),
                        REQUEST_CODE_GOODS);
                // The dialog closes once the scan screen is launched, so it is not showing when
                // the result returns to the activity.
                dismiss();
                break;
            case R.id.textView_goods:
                // The goods entry only shows a short toast and leaves the dialog open.
                ToastUtils.toastShort("商品库");
                break;

            default:
                break;
        }
    }

}
