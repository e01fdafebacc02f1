package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.os.Handler;

import cn.ixvera.smartwork.business.PriceBusiness;

/**
 * 起运港: 与目的港对话框相同, 数据来自起运港列表
 */
public class GangKouDialog extends AimPortDialog {

    public GangKouDialog(Activity context) {
        super(context);
    }

    @Override
    protected void requestPorts(Handler handler) {
        PriceBusiness.getInstance().getPriceGangKou(handler);
    }
}
