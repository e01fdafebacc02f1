package cn.ixvera.smartwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.UserBusiness;
import cn.ixvera.smartwork.constants.SharedPreferencesKeys;
import cn.ixvera.smartwork.system.SystemManager;
import cn.ixvera.smartwork.ui.main.MainActivity;
import cn.ixvera.smartwork.ui.user.LoginActivity;
import cn.ixvera.smartwork.utils.SharedPreferencesUtil;
import cn.ixvera.smartwork.utils.StringUtil;

/**
 * 启动页: 读取服务地址, 有保存的用户和密码时自动登录, 否则进入登录页
 */
public class StartupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemManager.getInstance().initData();
        String user = SharedPreferencesUtil.getPrefString(SharedPreferencesKeys.CURRENT_USERNAME, "");
        String pwd = SharedPreferencesUtil.getPrefString(SharedPreferencesKeys.CURRENT_PASSWORD, "");
        if (StringUtil.isNull(user) || StringUtil.isNull(pwd)) {
            open(LoginActivity.class);
        } else {
            UserBusiness.getInstance().login(user, pwd, handler);
        }
    }

    private void open(Class clazz) {
        startActivity(clazz);
        finish();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            open(msg.what == UserBusiness.WHATCODE_LOGIN_SUCCESS ? MainActivity.class : LoginActivity.class);
        }
    };
}
