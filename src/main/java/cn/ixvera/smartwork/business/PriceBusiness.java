package cn.ixvera.smartwork.business;

import android.os.Handler;
import android.os.Message;

import cn.ixvera.smartwork.bean.AimPortBean;
import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.constants.WebUrl;
import cn.ixvera.smartwork.network.IxveRaSoapCallBack;
import cn.ixvera.smartwork.network.SoapRequest;
import cn.ixvera.smartwork.prompt.ProgressDialogHelper;
import cn.ixvera.smartwork.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Wraps the quotation SOAP calls. Every method returns at once. Replies arrive in a
 * IxveRaSoapCallBack and are passed on either as a toast or as a Handler message whose what code
 * tells the caller which call answered.
 */
public class PriceBusiness {

	private static PriceBusiness priceBusiness = null;

	/**
	 * Created on first call and reused afterwards. The null check is not synchronized, so call
	 * this from a single thread.
	 */
	public static PriceBusiness getInstance() {
		if (priceBusiness == null) {
			priceBusiness = new PriceBusiness();
		}
		return priceBusiness;
	}

	/**
	 * 报价列表
	 */
	public void getPriceHostoryList(String beginTime, String endTime, String fctname, int pageindex, int pagesize, final Handler mHandler) {
		// opid always comes from Constains.USERNAME, not from a parameter. The reply is posted as
		// PRICEHISTORYLIST whether or not the result bean reports success, with the parsed data array in
		// obj.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICEHISTORY);
		soapObject.addProperty("opid", Constains.USERNAME);
		soapObject.addProperty("beginTime", beginTime);
		soapObject.addProperty("endTime",endTime);
		soapObject.addProperty("fctname", fctname);
		soapObject.addProperty("pageindex", pageindex);
		soapObject.addProperty("pagesize", pagesize);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICE, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				// In every callback here, super.onSuccess runs before mResultBean is read. Keep
				// that order.
				super.onSuccess(result);
				JSONArray jsonArray = successArray();
				Message msg = mHandler.obtainMessage(HandlerWhat.PRICEHISTORYLIST);
				msg.obj = jsonArray;
				mHandler.sendMessage(msg);
				// The dialog shown in onStart is closed on both the success and the failure path,
				// so it does not stay up after the reply.
				ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog attaches to whatever activity is on top when the request starts.
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

	/**
	 * 报价详情
	 */
	public void getPriceHostoryDetail(String lno,String itemno,String sdesc,String edesc,String type2, final Handler mHandler) {
		// The detail reply goes to the handler as PRICEHISTORYDETAIL, also with an empty array on failure.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICEHISTORYDETAIL);
		soapObject.addProperty("lno", lno);
		soapObject.addProperty("itemno",itemno);
		soapObject.addProperty("sdesc",sdesc);
		soapObject.addProperty("edesc",edesc);
		soapObject.addProperty("type2",type2);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICE, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONArray jsonArray = successArray();
				Message msg = mHandler.obtainMessage(HandlerWhat.PRICEHISTORYDETAIL);
				msg.obj = jsonArray;
				mHandler.sendMessage(msg);
				ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

	/**
	 * 保存未保存的报价数据
	 * @param Lnosys
	 * @param itemno
	 * @param lno
	 * @param Line
	 * @param type2
	 * @param sdesc
	 * @param fapmemo1
	 * @param snw
	 * @param foboriginal
	 * @param picfile
	 * @param fapmemo51
	 * @param fapmemo52
	 * @param edesc
	 * @param hisNo
	 * @param itemLno
	 * @param qty
	 * @param perpkg
	 */
	public void savePriceGoods(String Lnosys,String itemno,String lno,String Line,String type2,
			                   String sdesc,String fapmemo1,String snw,String foboriginal,String picfile,String fapmemo51,String fapmemo52,String edesc,String hisNo,String itemLno,String qty,String perpkg) {
		// No handler and no progress dialog. The caller learns the outcome only through the toast
		// shown on success, and nothing here reports a failure.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICEGOODSSAVE);
		soapObject.addProperty("Lnosys", Lnosys);
		soapObject.addProperty("itemno",itemno);
		soapObject.addProperty("lno",lno);
		soapObject.addProperty("Line",Line);
		soapObject.addProperty("type2",type2);
		soapObject.addProperty("sdesc",sdesc);
		soapObject.addProperty("fapmemo1",fapmemo1);
		soapObject.addProperty("snw",snw);
		soapObject.addProperty("foboriginal",foboriginal);
		soapObject.addProperty("picfile",picfile);
		soapObject.addProperty("fapmemo51",fapmemo51);
		soapObject.addProperty("fapmemo52",fapmemo52);
		soapObject.addProperty("edesc",edesc);
		soapObject.addProperty("hisNo",hisNo);
		soapObject.addProperty("itemLno",itemLno);
		soapObject.addProperty("qty",qty);
		soapObject.addProperty("perpkg",perpkg);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The server message is toasted only when the result bean reports success.
				if (mResultBean.isSuccess()) {
					ToastUtils.toastShort(mResultBean.getMsg());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
			}
		});
	}

	/**
	 * 保存扫描结果
	 * @param  barcode 扫描结果
	 * @param  lno 报价单号
	 * @param  handler
	 */
	public void saveZxingPriceGoods(String barcode,String lno, final Handler handler) {
		// On success the handler gets EMPTY with no obj. On failure it gets nothing, so a
		// caller must not rely on a reply arriving.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.ZXINGPRICEGOODSSAVE);
		soapObject.addProperty("barcode", barcode);
		soapObject.addProperty("lno", lno);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (mResultBean.isSuccess()) {
					ToastUtils.toastShort(mResultBean.getMsg());
					Message message = handler.obtainMessage();
					message.what = HandlerWhat.EMPTY;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
			}
		});
	}

	/**
	 * 根据扫描结果获取货品信息
	 * @param  barcode 扫描结果
	 * @param  handler
	 */
	public void getGoodsInfo(String barcode, final Handler handler) {
		// Posts GOODSINFO with the parsed data only when the result bean reports success and holds
		// at least one goods object, since every receiver opens the first one.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.ZXINGGOODSINFO);
		soapObject.addProperty("barcode", barcode);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONArray jsonArray = successArray();
				if (jsonArray != null && jsonArray.size() > 0) {
					Message msg = handler.obtainMessage(HandlerWhat.GOODSINFO);
					msg.obj = jsonArray;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
			}
		});
	}

	//删除未保存的报价数据
	public void deletePriceGoods(String Lnosys){
		// The key here is lowercase lnosys, while savePriceGoods sends Lnosys. Property names go
		// out exactly as written, so each must match its own service parameter.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICEGOODSDELETE);
		soapObject.addProperty("lnosys", Lnosys);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (mResultBean.isSuccess()) {
					ToastUtils.toastShort(mResultBean.getMsg());
				}
			}
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				// Only this call toasts on failure. The other save and delete calls stay silent.
				ToastUtils.toastShort("删除失败 ");
			}
		});
	}

	//删除报价
	public void deletePrice(String lno) {
		// Deletes a whole quote by lno, with the progress dialog shown while it runs. The result
		// is toasted and nothing goes to a handler.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICEDELETE);
		soapObject.addProperty("lno", lno);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (mResultBean.isSuccess()) {
					ToastUtils.toastShort(mResultBean.getMsg());
				}
				ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

	/**
	 * 保存报价
	 * @param lno
	 * @param ldate
	 * @param id
	 * @param Lwho
	 * @param curcy
	 * @param terms
	 * @param fctname
	 * @param floadPort
	 * @param dest
	 * @param duedate
	 */
	public void savePrice(String lno,String ldate,String id,String Lwho,String curcy,
			              String terms,String fctname,String floadPort,String dest,String duedate){
		// Like savePriceGoods, this uses no handler and no dialog. Success shows the server
		// message, and failure shows nothing.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICESAVE);
		soapObject.addProperty("lno", lno);
		soapObject.addProperty("ldate",ldate);
		soapObject.addProperty("id",id);
		soapObject.addProperty("Lwho",Lwho);
		soapObject.addProperty("curcy",curcy);
		soapObject.addProperty("terms",terms);
		soapObject.addProperty("fctname",fctname);
		soapObject.addProperty("floadPort",floadPort);
		soapObject.addProperty("dest",dest);
		soapObject.addProperty("duedate",duedate);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (mResultBean.isSuccess()) {
					ToastUtils.toastShort(mResultBean.getMsg());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
			}
		});
	}

	/**
	 * 获取报价单号
	 */
	public void getPriceLno(final int type, final Handler mHandler) {
		// type goes out as an int property, and opid comes from Constains.USERNAME. The reply is
		// posted as PRICELNO, an empty array on failure.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICELNO);
		soapObject.addProperty("type", type);
		soapObject.addProperty("opid", Constains.USERNAME);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONArray jsonArray = successArray();
				Message msg = mHandler.obtainMessage(HandlerWhat.PRICELNO);
				msg.obj = jsonArray;
				mHandler.sendMessage(msg);
				ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

	/**
	 * 获取币种
	 */
	public void getPriceCurry(final Handler mHandler) {
		// The currency list arrives as PRICECURRY with no request parameters, an empty array on failure.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICECURRY);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONArray jsonArray = successArray();
				Message msg = mHandler.obtainMessage(HandlerWhat.PRICECURRY);
				msg.obj = jsonArray;
				mHandler.sendMessage(msg);
				ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

	/**
	 * 获取贸易条款
	 */
	public void getPriceTiaokuan(final Handler mHandler) {
		// The trade terms list arrives as PRICETIAOKUAN, in the same shape as getPriceCurry.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICETIAOKUAN);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONArray jsonArray = successArray();
				Message msg = mHandler.obtainMessage(HandlerWhat.PRICETIAOKUAN);
				msg.obj = jsonArray;
				mHandler.sendMessage(msg);
				ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

	/**
	 * 获取港口
	 */
	public void getPriceGangKou(final Handler mHandler) {
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICE_GANGKOU_METHOD);
		// type is sent as the string "89" here, whereas getPriceLno sends an int type. The reply
		// comes as PRICEGANGKOU.
		soapObject.addProperty("type","89");
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONArray jsonArray = successArray();
				Message msg = mHandler.obtainMessage(HandlerWhat.PRICEGANGKOU);
				msg.obj = jsonArray;
				mHandler.sendMessage(msg);
				ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

	/**
	 * 获取目的港
	 */
	public void getPriceAimPort(final Handler mHandler) {
		// Unlike the other lookups, this reply is deserialized with Gson into a List and posted as
		// PRICEAIMPORT only when the result bean reports success. The handler must treat obj as a
		// List, not a JSONArray.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.PRICE_AIMPORT_METHOD);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				  Type listType = new TypeToken<ArrayList<AimPortBean>>() {
                  }.getType();
                  Gson gson = new Gson();
                  List<AimPortBean> results = gson.fromJson(mResultBean.getData(), listType);
                  if(mResultBean.isSuccess()){
                      Message msg = mHandler.obtainMessage();
                      msg.what = HandlerWhat.PRICEAIMPORT;
                      msg.obj = results;
                      mHandler.sendMessage(msg);
                  }
                 // Dismissed even when isSuccess is false and no message is sent.
                 ProgressDialogHelper.dismissDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}

			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();

			}
		});
	}


	/**
	 * 发邮件
	 * @param Lno
	 * @param receiver 收件人
	 * @param body       邮件正文
	 * @param theme      邮件主题
	 */
	public void sendEmail(String Lno, String receiver , String body, String theme) {
		// The SOAP keys differ from the parameter names: receiver goes out as Inbox, body as Text
		// and theme as Title. The call goes to the PRICEEMAIL endpoint, not PRICEGOOD.
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE,WebUrl.EMAIL);
		soapObject.addProperty("Lno", Lno);
		soapObject.addProperty("Inbox", receiver);
		soapObject.addProperty("Text", body);
		soapObject.addProperty("Title", theme);
		SoapRequest.sendSoap(soapObject, WebUrl.PRICEEMAIL, new IxveRaSoapCallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (mResultBean.isSuccess()) {
					ToastUtils.toastShort(mResultBean.getMsg());
				}
				ProgressDialogHelper.dismissDialog();
			}
			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
			}
			@Override
			public void onFailed(String strMsg) {
				super.onFailed(strMsg);
				ProgressDialogHelper.dismissDialog();
			}
		});
	}

}
