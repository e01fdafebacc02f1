/*
 * Shows a full-screen search form with an operator field and start and end date fields. All views
 * are bound in the constructor, so the setters work before show. Tapping a date field passes that
 * TextView to DateChooseDialog.showDatePickerDialog. OK reads the three texts without checking
 * them and hands them to the confirm listener. The cancel button notifies the cancel listener,
 * while the close button only dismisses. Both listeners are optional and are set through setters.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvera.smartwork.R;

public class PriceSearchDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private View conentView;

    private TextView mStartDate, mEndDate;
    private EditText mCreator;
    private ImageButton mBtnCancel, mBtnOk, mBtnClose;

    /**
     * Qualified so that it names this class's nested interface and not the
     * DialogInterface.OnCancelListener that Dialog inherits.
     */
    private PriceSearchDialog.OnCancelListener mOnCancelListener;
    private OnConfirmListener mOnConfirmListener;

    public PriceSearchDialog(Activity context){
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_pricesearch, null);

        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(conentView);
        setCancelable(true); // 点击窗口右上角或键盘上的返回键时，窗口是否消失
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);

        mStartDate = (TextView) findViewById(R.id.startdate_price);
        mEndDate = (TextView) findViewById(R.id.enddate_price);
        mCreator = (EditText) findViewById(R.id.customer_price);
        mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel_price);
        mBtnOk = (ImageButton) findViewById(R.id.btn_ok_price);
        mBtnClose = (ImageButton) findViewById(R.id.close_price);
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Dismisses without calling the cancel listener, unlike the cancel button.
            case R.id.close_price:
                dismiss();
                break;
            case R.id.startdate_price:
                DateChooseDialog.showDatePickerDialog(mContext, mStartDate);
                break;
            case R.id.enddate_price:
                DateChooseDialog.showDatePickerDialog(mContext, mEndDate);
                break;
            case R.id.btn_cancel_price:
                // The listener runs before dismiss, while the dialog is still showing.
                if (null != mOnCancelListener){
                    mOnCancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_ok_price:
                // The texts are passed as they are, so a field left blank reaches the listener as
                // an empty string.
                String opName = mCreator.getText().toString();
                String startDate = mStartDate.getText().toString();
                String endDate = mEndDate.getText().toString();

                // With no confirm listener set, OK does nothing and the dialog stays open.
                if (null != mOnConfirmListener){
                    mOnConfirmListener.onConfirm(opName, startDate, endDate);
                    dismiss();
                }

                break;
        }
    }

    public PriceSearchDialog.OnConfirmListener getOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setOnConfirmListener(PriceSearchDialog.OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    public PriceSearchDialog.OnCancelListener getmOnCancelListener() {
        return mOnCancelListener;
    }

    public void setmOnCancelListener(PriceSearchDialog.OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    /**
     * Fills in the operator field. It works before show because the views are bound in the
     * constructor.
     */
    public void setOperator(String opName){
        mCreator.setText(opName);
    }

    /**
     * 取消按钮点击事件监听逻辑
     */
    public interface OnCancelListener{
        public void onCancel();
    }

    /**
     * 确定按钮点击事件监听逻辑
     */
    public interface OnConfirmListener{
        /**
         * The first argument carries the operator field's text, in the order opName, startDate,
         * endDate used by onClick.
         */
        public void onConfirm(String startCreator, String startDate, String endDate);
    }


}
