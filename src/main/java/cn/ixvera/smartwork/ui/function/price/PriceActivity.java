/*
 * Keeps one quotation's header fields and its list of lines, and talks to PriceBusiness through
 * one shared Handler whose replies update the screen. onCreate requests the next number, binds the
 * views and wires the list listeners. Pull-to-refresh loads the lines into mList, a tap on a row
 * opens PriceDetailActivity, and its result writes the edits back into that same row. Static flags
 * in Constains link this screen with others: initview clears them, PriceDetailActivity sets
 * ISDELETEIN, and onRestart reads ISREFRESHIN and ISDELETEIN to fetch again or drop the last
 * tapped row.
 */
package cn.ixvera.smartwork.ui.function.price;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.PriceHistoryDetailAdapter;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.dialog.CollectSearchDialog;
import cn.ixvera.smartwork.dialog.CurryDialog;
import cn.ixvera.smartwork.dialog.DateChooseDialog;
import cn.ixvera.smartwork.dialog.GangKouDialog;
import cn.ixvera.smartwork.dialog.PriceSearchDialog;
import cn.ixvera.smartwork.dialog.TiaoKuanDialog;
import cn.ixvera.smartwork.ui.function.collect.GoodDetailActivity;
import cn.ixvera.smartwork.ui.widget.CommonSearchActivity;
import cn.ixvera.smartwork.utils.ZXingLuanMa;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Quotation screen. It loads the next quotation number when created and fetches the quotation's
 * lines on pull-to-refresh. It opens a detail screen per line and saves, deletes or mails the
 * quotation. Server replies arrive as the HandlerWhat messages PRICELNO, PRICEHISTORYDETAIL and
 * GOODSINFO.
 */
public class PriceActivity extends BaseActivity {
    /**
     * Pull-to-refresh list whose adapter is rebuilt on every PRICEHISTORYDETAIL reply; its
     * positions include a header row ahead of the mList rows.
     */
    private PullToRefreshListView listView;
    private TextView textView_gangkou, customer1_price, editText1_price, date_price, textView_curry, textView_tiaokuan, textView_aimPort, date2_price;

    /**
     * Quotation number taken from the first PRICELNO reply and overwritten by the mail button from
     * the on-screen text; it is the key for fetching lines, the card screen and each detail
     * screen.
     */
    private String lno = "";
    private String ldate = "";
    /**
     * Header values copied from their TextViews only when save is pressed, just before they are
     * sent.
     */
    private String Lwho = "";
    private String curcy = "";
    private String terms = "";
    private String fctname = "";
    /**
     * Customer id taken from the "id2" extra of the customer search result; it stays empty until a
     * customer is picked.
     */
    private String id = "";
    /**
     * Gathers the lastNo of each PRICELNO reply, but only element 0 is ever used as lno.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Rows shown by the adapter; the same JSONObjects are edited in place by the
     * PRICE_HISTORY_DETAIL result and removed in onRestart.
     */
    private JSONArray mList = new JSONArray();
    private PriceHistoryDetailAdapter adapter;
    private CollectSearchDialog collectSearchDialog;
    /**
     * List position of the last tapped row, counting the header; 0 means no row has been tapped,
     * which onRestart checks before removing anything.
     */
    private int index = 0;
    /**
     * System key of the last tapped row, passed on to the detail screen.
     */
    private String Lnosys = "";

    private PriceSearchDialog mPriceSearchDialog;//采集-搜索

    /**
     * Built during construction on the main thread, so handleMessage runs on that thread even when
     * a request is started from the Timer thread in onRestart.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerWhat.PRICELNO://获取编号集合
                    JSONArray array = (JSONArray) msg.obj;

                    // Expects the reply to hold at least one object and reads its lastNo field.
                    list.add(array.getJSONObject(0).get("lastNo").toString());
                    // Always takes the first number ever stored in list, so a repeated PRICELNO reply
                    // does not change lno.
                    lno = list.get(0);
                    editText1_price.setText(lno);
                    break;
                case HandlerWhat.PRICEHISTORYDETAIL://商品报价历史记录
                    JSONArray array1 = (JSONArray) msg.obj;
                    // mList is refilled in place rather than replaced. Item clicks and the
                    // PRICE_HISTORY_DETAIL result look rows up in this same array by index.
                    mList.clear();
                    mList.addAll(array1);
                    // A new adapter over the same mList each time, so the adapter field always
                    // points to the one now shown and later notifyDataSetChanged calls reach it;
                    // onRefreshComplete then ends the pull-to-refresh state.
                    adapter = new PriceHistoryDetailAdapter(PriceActivity.this, mList);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    listView.onRefreshComplete();
                    break;

                case HandlerWhat.GOODSINFO://商品报价-获取商品信息
                    // Reply to a barcode lookup: the first object's fields open GoodDetailActivity
                    // with tag 3 and the current lno, with hisno sent as khitemno and picFile,
                    // fapmemo51 and fapmemo52 sent as img1 to img3.
                    JSONArray array_info = (JSONArray) msg.obj;
                    Intent intent = new Intent(PriceActivity.this, GoodDetailActivity.class);
                    intent.putExtra("tag", 3);
                    intent.putExtra("hao", lno);//lno
                    intent.putExtra("itemno", array_info.getJSONObject(0).get("itemno").toString());
                    intent.putExtra("sdesc", array_info.getJSONObject(0).get("sdesc").toString());
                    intent.putExtra("edesc", array_info.getJSONObject(0).get("edesc").toString());
                    intent.putExtra("type2", array_info.getJSONObject(0).get("type2").toString());
                    intent.putExtra("cost", array_info.getJSONObject(0).get("cost").toString());
                    intent.putExtra("khitemno", array_info.getJSONObject(0).get("hisno").toString());
                    intent.putExtra("fapmemo1", array_info.getJSONObject(0).get("fapmemo1").toString());
                    intent.putExtra("snw", array_info.getJSONObject(0).get("snw").toString());
                    intent.putExtra("img1", array_info.getJSONObject(0).get("picFile").toString());
                    intent.putExtra("img2", array_info.getJSONObject(0).get("fapmemo51").toString());
                    intent.putExtra("img3", array_info.getJSONObject(0).get("fapmemo52").toString());
                    intent.putExtra("perpkg", array_info.getJSONObject(0).get("perpkg").toString());
                    intent.putExtra("ctnSzie", array_info.getJSONObject(0).get("ctnSzie").toString());
                    intent.putExtra("itemLno", "");
                    startActivity(intent);
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_price);
        super.onCreate(savedInstanceState);
        setTitle("商品报价");
        // The number arrives later through message PRICELNO and is written into editText1_price, which
        // initview binds.
        PriceBusiness.getInstance().getPriceLno(1, handler);
        // initview binds listView before initListView attaches listeners to it, so this order must
        // stay; the PRICELNO reply is queued on the main thread and cannot be handled before
        // onCreate returns.
        initview();
        initListView();
    }


    private void initListView() {
        //listview条目的点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position counts the pull-to-refresh header, so row i maps to mList
                // index i - 1. The position is kept for the PRICE_HISTORY_DETAIL result and for
                // row removal in onRestart.
                index = i;
                Intent intent = new Intent(PriceActivity.this, PriceDetailActivity.class);
                // Example: a tap on the first data row gives i = 1, which reads mList index 0.
                JSONObject object = mList.getJSONObject(i - 1);
                Lnosys = object.get("Lnosys").toString();
                intent.putExtra("Lnosys", Lnosys);
                intent.putExtra("lno", lno);
                intent.putExtra("foboriginal", object.get("foboriginal").toString());
                intent.putExtra("itemno", object.get("itemno").toString());
                intent.putExtra("hisno", object.get("hisno").toString());
                intent.putExtra("type2", object.get("type2").toString());
                intent.putExtra("sdesc", object.get("sdesc").toString());
                intent.putExtra("edesc", object.get("edesc").toString());
                intent.putExtra("fapmemo1", object.get("fapmemo1").toString());
                intent.putExtra("snw", object.get("snw").toString());
                intent.putExtra("Line", object.get("Line").toString());
                intent.putExtra("picFile", object.get("picFile").toString());
                intent.putExtra("fapmemo51", object.get("fapmemo51").toString());
                intent.putExtra("fapmemo52", object.get("fapmemo52").toString());
                intent.putExtra("itemLno", "");
                intent.putExtra("perpkg", object.get("perpkg").toString());
                intent.putExtra("ctnSzie", object.get("ctnSzie").toString());
                intent.putExtra("qty", object.get("qty").toString());
                // The result returns the edited fields, which are written back into the same row.
                startActivityForResult(intent, HandlerWhat.PRICE_HISTORY_DETAIL);
            }
        });

        //下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends lno with four empty strings; the reply comes back as PRICEHISTORYDETAIL
                // and replaces the contents of mList.
                PriceBusiness.getInstance().getPriceHostoryDetail(lno, "", "", "", "", handler);
            }
        });
    }

    private void initview() {
        // Clears the four shared flags, so values left over from another screen do not trigger a
        // refetch or a row removal on the first onRestart.
        Constains.ISREFRESHIN = false;
        Constains.ISREFRESH = false;
        Constains.ISDELETE = false;
        Constains.ISDELETEIN = false;
        //采集-搜索dialog
        mPriceSearchDialog = new PriceSearchDialog((Activity) mContext);
        //listview
        listView = (PullToRefreshListView) findViewById(R.id.ptlistview);
        //货币类型/条款/编号/客户/日期
        textView_gangkou = (TextView) findViewById(R.id.port_price);
        textView_aimPort = (TextView) findViewById(R.id.aim_port_price);
        editText1_price = (TextView) findViewById(R.id.editText1_price);
        customer1_price = (TextView) findViewById(R.id.customer1_price);
        date_price = (TextView) findViewById(R.id.date_price);
        date2_price = (TextView) findViewById(R.id.date2_price);
        textView_tiaokuan = (TextView) findViewById(R.id.textView_tiaokuan);
        textView_curry = (TextView) findViewById(R.id.textView_curry);


        //设置默认时间为当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        date_price.setText(str);

        //销售/客户：长按选择客户
        customer1_price = (TextView) findViewById(R.id.customer1_price);
        // Long press opens the customer search. Its result supplies the customer name and the id
        // sent on save.
        customer1_price.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent customerIntent = new Intent(mContext, CommonSearchActivity.class);
                customerIntent.putExtra("mode", CommonSearchActivity.MODE_CUSTOMER);
                ((Activity) mContext).startActivityForResult(customerIntent, CommonSearchActivity.REQUEST_CODCE);
                return false;
            }
        });
    }


    //点击各个控件的事件处理
    public void click(View view) {
        //弹出对话框得到各个项的值
        switch (view.getId()) {
            case R.id.textView_curry:
                CurryDialog curryDialog = new CurryDialog(this);
                curryDialog.setOnConfirmListener(new CurryDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String curry, String rate) {
                        textView_curry.setText(curry);
                    }
                });
                curryDialog.show();
                break;
            case R.id.textView_tiaokuan:
                TiaoKuanDialog tiaoKuanDialog = new TiaoKuanDialog(this);
                tiaoKuanDialog.setOnConfirmListener(new TiaoKuanDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String tiaokuan) {
                        textView_tiaokuan.setText(tiaokuan);
                    }
                });
                tiaoKuanDialog.show();
                break;
            case R.id.card_price://名片 lno
                Intent cardIntent = new Intent(this, PriceCardActivity.class);
                cardIntent.putExtra("lno", lno);
                startActivity(cardIntent);
                break;

            case R.id.date_price://日期选择器
                DateChooseDialog.showDatePickerDialog(mContext, date_price);
                break;
            case R.id.date2_price://日期选择器
                DateChooseDialog.showDatePickerDialog(mContext, date2_price);
                break;
            case R.id.port_price:
                GangKouDialog gangKouDialog = new GangKouDialog(this);
                gangKouDialog.setOnConfirmListener(new GangKouDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String gangkou) {
                        textView_gangkou.setText(gangkou);
                    }
                });
                gangKouDialog.show();
                break;
            case R.id.aim_port_price:
                Intent intent1 = new Intent(this, AimPortActivity.class);
                // The chosen destination comes back under AIMPORTOK and fills textView_aimPort.
                startActivityForResult(intent1, HandlerWhat.AIMPORTOK);
                break;
            case R.id.button_add:
                // Clears both flags so that onRestart, after the search flow, neither removes the
                // last tapped row nor fetches again unless the flags are set once more during that
                // flow.
                Constains.ISDELETEIN = false;
                Constains.ISREFRESHIN = false;
                //3 位搜索商品
                collectSearchDialog = new CollectSearchDialog(this, 3, editText1_price.getText().toString());
                collectSearchDialog.show();

                break;
            case R.id.btn_price_save://保存
                Constains.ISREFRESH = true;//为true刷新界面
                ldate = date_price.getText().toString();
                Lwho = customer1_price.getText().toString();
                curcy = textView_curry.getText().toString();
                terms = textView_tiaokuan.getText().toString();
                // Port, destination and due date are trimmed; the other four header values are
                // sent as typed.
                String floadPort = textView_gangkou.getText().toString().trim();
                String dest = textView_aimPort.getText().toString().trim();
                String duedate = date2_price.getText().toString().trim();
                // id stays empty unless a customer was picked through the customer search. The call
                // takes no handler, so the screen closes without waiting for a reply.
                PriceBusiness.getInstance().savePrice(lno, ldate, id, Constains.USERNAME, curcy, terms, Lwho, floadPort, dest, duedate);
                finish();
                break;
            case R.id.btn_price_delete:

                // Deletes by the number shown on screen, which is the same value as lno once reply
                // PRICELNO has arrived.
                String deleteLno = editText1_price.getText().toString().trim();
                PriceBusiness.getInstance().deletePrice(deleteLno);
                finish();
                break;
            case R.id.btn_price_mail:
                // Overwrites lno with the trimmed on-screen number, so later refreshes and detail
                // screens use that value too.
                lno = editText1_price.getText().toString().trim();
                Intent intent2 = new Intent(this, PriceMailActivity.class);
                intent2.putExtra("lno", lno);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CollectSearchDialog.REQUEST_CODE://select collect good-barcodl //扫码返回
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String result = bundle.getString("result");
                            // The scanned text is passed through ZXingLuanMa before the lookup.
                            // The reply comes back as message GOODSINFO.
                            String bar_code = ZXingLuanMa.getInstance().recode(result);
                            Constains.ISDELETEIN = false;
                            PriceBusiness.getInstance().getGoodsInfo(bar_code, handler);
                        }
                    }
                }
                break;
            case CommonSearchActivity.REQUEST_CODCE://商品报价-客户-长啊按选择
                // data is read without a null check in this branch and in the two below.
                if (RESULT_OK == resultCode) {
                    String name = data.getStringExtra("name");
                    // The id comes from the "id2" extra, not from an "id" key, and is what save
                    // sends as the customer id.
                    id = data.getStringExtra("id2");
                    customer1_price.setText(name);
                }
                break;
            case HandlerWhat.AIMPORTOK://目的港
                if (RESULT_OK == resultCode) {
                    String port = data.getStringExtra("name");
                    textView_aimPort.setText(port);
                }
                break;
            case HandlerWhat.PRICE_HISTORY_DETAIL:
                if (RESULT_OK == resultCode) {
                    // Uses the position saved at the tap, for example index 3 reads mList index 2.
                    // It edits the same JSONObject the adapter displays, so notifyDataSetChanged
                    // redraws it without a refetch; Lnosys, Line and the image fields are left as
                    // they were.
                    JSONObject object = mList.getJSONObject(index - 1);
                    object.put("foboriginal", data.getStringExtra("price"));
                    object.put("sdesc", data.getStringExtra("sdesc"));
                    object.put("fapmemo1", data.getStringExtra("fapmemo1"));
                    object.put("itemno", data.getStringExtra("itemno"));
                    object.put("type2", data.getStringExtra("type2"));
                    object.put("snw", data.getStringExtra("snw"));
                    object.put("edesc", data.getStringExtra("edesc"));
                    object.put("hisno", data.getStringExtra("hisno"));
                    object.put("perpkg", data.getStringExtra("perpkg"));
                    object.put("qty", data.getStringExtra("qty"));
                    object.put("ctnSzie", data.getStringExtra("ctnSzie"));

                    //数据改变，调用notifyDataSetChanged刷新listview
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (Constains.ISREFRESHIN) {
            //延迟刷新
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    PriceBusiness.getInstance().getPriceHostoryDetail(lno, "", "", "", "", handler);
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 500);
        }
        if (Constains.ISDELETEIN) {//删除商品
            // Example: index 2 removes mList index 1; an index of 0 means no row was tapped, so
            // nothing is removed.
            if (index >= 1) {
                mList.remove(index - 1);
                adapter.notifyDataSetChanged();
            }
            // 只删除一次, 之后返回本页不再删除其他行
            Constains.ISDELETEIN = false;
        }
    }

}
