package cn.ixvera.smartwork.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.ixvera.smartwork.business.ApproveBusiness;
import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.push.RefreshDispatcher;
import cn.ixvera.smartwork.utils.SharedPreferencesUtil;

/**
 * 待审批数量: 登录期间每分钟获取一次, 存入本地并通知首页刷新; 程序退出后停止
 */
public class PushService extends Service {
    private static final long INTERVAL = 60 * 1000;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ApproveBusiness.WHATCODE_UNREADNUM_SUCCESS) {
                SharedPreferencesUtil.setPrefInt("APPROVE_UNREADNUM", Integer.parseInt((String) msg.obj));
                RefreshDispatcher.notify(RefreshDispatcher.REFRESH_UNREAD);
            }
        }
    };

    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            // 请求经由当前界面发出; 所有界面都已关闭(退出程序)时停止
            if (ActivityContainer.getInstance().getTop() == null) {
                stopSelf();
                return;
            }
            ApproveBusiness.getInstance().getUnreadNum(handler);
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(poll);
        poll.run();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
