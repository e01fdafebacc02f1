/*
 * Shows a full-screen list of selectable text entries that are fetched on first show. onCreate
 * asks PriceBusiness.getPriceTiaokuan to reply to the handler field. The handler turns each
 * element of the returned JSONArray into its tiaoKuan string, binds those strings to the ListView
 * and sets the item click listener. A tap passes the chosen string to the optional confirm
 * listener and closes the dialog. The close button closes it without a choice.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.HandlerWhat;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 条款选择对话框
 *
 */
public class TiaoKuanDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private View conentView;

    private ListView listView;

    private ImageButton mBtnClose;

    private TiaoKuanDialog.OnConfirmListener mOnConfirmListener;

    /**
     * Backs the adapter, so ListView positions index straight into this list.
     */
    private List<String> list = new ArrayList<>();

    public TiaoKuanDialog(Activity context){
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_tiaokuan, null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(conentView);
        setCancelable(true); // 点击窗口右上角或键盘上的返回键时，窗口是否消失
        // Both dimensions are set to MATCH_PARENT so the list fills the screen instead of using
        // the theme's dialog size.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);

        mBtnClose = (ImageButton) findViewById(R.id.close_tiaokuan);

        listView = (ListView) findViewById(R.id.listView_tiaokuan);

        mBtnClose.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView();

        // The reply is expected on the handler below as HandlerWhat.PRICETIAOKUAN. onCreate runs
        // once per dialog instance, on its first show.
        PriceBusiness.getInstance().getPriceTiaokuan(handler);
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 取消
            case R.id.close_tiaokuan:
                dismiss();
                break;

            default:
                break;
        }
    }

    public TiaoKuanDialog.OnConfirmListener getOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setOnConfirmListener(TiaoKuanDialog.OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }
    
    /**
     * Created by the no-argument constructor while the fields initialize, so it runs messages on
     * the Looper of the thread that constructs the dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerWhat.PRICETIAOKUAN:

                    // The reply must be a fastjson JSONArray; any other type in obj fails this
                    // cast.
                    JSONArray array = (JSONArray) msg.obj;

                    for (int i = 0; i < array.size(); i++) {
                        // Each element needs a non-null tiaoKuan value, because toString is called
                        // on it. That string form is what the row shows.
                        list.add(array.getJSONObject(i).get("tiaoKuan").toString());
                    }

                    // Each row uses the spinner_item layout. The adapter reads list directly, so
                    // rows line up with list positions.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, list);
                    listView.setAdapter(adapter);

                    // 点击选择条款
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // With no listener set, a tap only closes the dialog. With one, the
                            // chosen string is passed to it before closing.
                            if (null != mOnConfirmListener) {

                                mOnConfirmListener.onConfirm(list.get(position));
                                dismiss();
                            }
                            dismiss();
                        }
                    });
                    break;

                default:break;
            }
        }
    };

    /**
     * 确定按钮点击事件监听逻辑
     */
    public interface OnConfirmListener{
        public void onConfirm(String tiaoKuan);
    }


}
