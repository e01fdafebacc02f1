/*
 * Full-screen list dialog that fetches a port list when it is first created and returns the tapped
 * port to a listener. onCreate asks PriceBusiness for the ports and passes the handler field. The
 * handler turns the JSON array in the reply into strings and binds them to the ListView. An item
 * click passes the chosen string to mOnConfirmListener and closes the dialog.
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
 * 目的地
 */
public class AimPortDialog extends Dialog implements View.OnClickListener {

    private View conentView;
    private Context mContext;
    private OnConfirmListener mOnConfirmListener;
    private ImageButton mBtnClose;
    /**
     * Backing list for the adapter. Entries are only appended, so each reply adds its ports after
     * any ports already held.
     */
    private List<String> list = new ArrayList<>();
    private ListView listView ;

    public AimPortDialog(Activity context) {
        super(context, R.style.CustomProgressDialog);

        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_aimport, null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(conentView);
        this.setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);

        mBtnClose = findViewById(R.id.close_aimport);
        listView = (ListView) findViewById(R.id.listView_aimport);
        mBtnClose.setOnClickListener(this);

    }

    /**
     * Dialog.onCreate runs the first time the dialog is shown or created, so the port request is
     * sent then rather than in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        requestPorts(handler);
    }

    /**
     * Protected, so a subclass can issue a different request. The handler accepts both
     * PRICEGANGKOU and PRICEAIMPORT replies.
     */
    protected void requestPorts(Handler handler) {
        PriceBusiness.getInstance().getPriceAimPort(handler);
    }

    private void initView(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_aimport:
                dismiss();
            default:
                break;
        }
    }

    public interface OnConfirmListener {
        // 点击确定按钮启动的接口
        public abstract void onConfirm(String cusId);
    }

    public OnConfirmListener getOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    /**
     * Created as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the dialog. Replies are therefore handled on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Both message types are handled the same way. msg.obj must be a JSONArray whose
                // elements each carry a Port field.
                case HandlerWhat.PRICEGANGKOU://起运港列表
                case HandlerWhat.PRICEAIMPORT://目的港列表
                    JSONArray array1 = (JSONArray)msg.obj;
                    for(int i = 0;i< array1.size();i++){
                        // Port is read with toString(), so an element without that key throws a
                        // NullPointerException.
                        list.add(array1.getJSONObject(i).get("Port").toString());
                    }
                    // A new adapter is set on every reply and shows the whole accumulated list.
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(mContext,R.layout.spinner_item, list);
                    listView.setAdapter(adapter1);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(mOnConfirmListener!=null){
                                // position indexes list directly, which matches the adapter built
                                // on that same list.
                                mOnConfirmListener.onConfirm(list.get(position));
                                dismiss();
                            }
                            dismiss();
                        }
                    });

            }
        }
    };
}
