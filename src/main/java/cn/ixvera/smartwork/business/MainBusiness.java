/*
 * Loads the news, department, customer and supplier lists from WebUrl.LOGIN_ENDPOINT, each as a
 * SoapObject with no properties under WebUrl.SERVCIE_NAMESPACE. Every callback shows a progress
 * dialog on start, then posts either a success code carrying the parsed list or a fail code to the
 * caller's Handler, and dismisses the dialog. The WHATCODE constants give one success and one fail
 * code per list, so a handler serving several of these calls can tell which finished and how.
 */
package cn.ixvera.smartwork.business;

import android.os.Handler;
import android.os.Message;

import cn.ixvera.smartwork.bean.CommonSearchBean;
import cn.ixvera.smartwork.bean.NewsBean;
import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.constants.WebUrl;
import cn.ixvera.smartwork.network.IxveRaSoapCallBack;
import cn.ixvera.smartwork.network.SoapRequest;
import cn.ixvera.smartwork.prompt.ProgressDialogHelper;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MainBusiness {
	/**
	 * Codes 16 to 23 come in success and fail pairs; a handler that switches on them relies on
	 * their staying distinct from any other what codes it receives.
	 */
	public static final int WHATCODE_GET_SUCCESS = 16;
	public static final int WHATCODE_GET_FAIL = 17;
	public static final int WHATCODE_DEPARTMENT_LIST_SUCCESS = 18;
	public static final int WHATCODE_DEPARTMENT_LIST_FAIL = 19;
	public static final int WHATCODE_CUSTOMER_LIST_SUCCESS = 20;
	public static final int WHATCODE_CUSTOMER_LIST_FAIL = 21;
	public static final int WHATCODE_SUPPLIER_LIST_SUCCESS = 22;
	public static final int WHATCODE_SUPPLIER_LIST_FAIL = 23;
	/**
	 * Shared instance, created lazily by getInstance; the class keeps no other state.
	 */
	private static MainBusiness mInstance;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static MainBusiness getInstance() {
		if (mInstance == null) {
			mInstance = new MainBusiness();
		}
		return mInstance;
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param handler
	 */
	public void getNews(final Handler handler) {
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE,
				WebUrl.NEWS_METHOD);
		SoapRequest.sendSoap(soapObject, WebUrl.LOGIN_ENDPOINT,
				new IxveRaSoapCallBack() {

					@Override
					public void onStart() {
						super.onStart();
						ProgressDialogHelper.show(ActivityContainer
								.getInstance().getTop());
					}

					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);
						// The data is parsed into a NewsBean list before the success flag is
						// checked, but the list travels in obj only with WHATCODE_GET_SUCCESS.
						Type type = new TypeToken<ArrayList<NewsBean>>() {
						}.getType();
						List<NewsBean> mList = new Gson().fromJson(
								mResultBean.getData(), type);
						// A successful result is posted with the list, any other with the fail
						// code.
						if (mResultBean.isSuccess()) {
							Message message = handler.obtainMessage(
									WHATCODE_GET_SUCCESS, mList);
							handler.sendMessage(message);
						} else {
							// A failed result sends only the code, without the result message.
							handler.sendEmptyMessage(WHATCODE_GET_FAIL);
						}
						ProgressDialogHelper.dismissDialog();
					}

					@Override
					public void onFailed(String strMsg) {
						super.onFailed(strMsg);
						ProgressDialogHelper.dismissDialog();
						// Transport failure posts the same fail code as a failed result, so the
						// handler cannot tell the two apart.
						handler.sendEmptyMessage(WHATCODE_GET_FAIL);
					}
				});
	}

	/**
	 * 部门列表
	 * 
	 * @param handler
	 */
	public void getDepartment(final Handler handler) {
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE,
				WebUrl.DEPART_LIST_METHOD);
		SoapRequest.sendSoap(soapObject, WebUrl.LOGIN_ENDPOINT,
				new IxveRaSoapCallBack() {

					@Override
					public void onStart() {
						super.onStart();
						ProgressDialogHelper.show(ActivityContainer
								.getInstance().getTop());
					}

					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);
						// Departments are parsed with fastjson rather than Gson, so obj holds a
						// JSONArray here instead of a typed list.
						JSONArray array = JSONArray.parseArray(mResultBean
								.getData());
						if (mResultBean.isSuccess()) {
							Message message = handler.obtainMessage(
									WHATCODE_DEPARTMENT_LIST_SUCCESS, array);
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(WHATCODE_DEPARTMENT_LIST_FAIL);
						}
						ProgressDialogHelper.dismissDialog();
					}

					@Override
					public void onFailed(String strMsg) {
						super.onFailed(strMsg);
						ProgressDialogHelper.dismissDialog();
						// The dialog is dismissed before the fail code is posted, the reverse of
						// the success path.
						handler.sendEmptyMessage(WHATCODE_DEPARTMENT_LIST_FAIL);
					}
				});
	}

	/**
	 * 获取客户列表
	 * 
	 * @param handler
	 */
	public void getCustomer(final Handler handler) {
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE,
				WebUrl.CUSTOMER_LIST_METHOD);
		SoapRequest.sendSoap(soapObject, WebUrl.LOGIN_ENDPOINT,
				new IxveRaSoapCallBack() {

					@Override
					public void onStart() {
						super.onStart();
						ProgressDialogHelper.show(ActivityContainer
								.getInstance().getTop());
					}

					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);
						// Customers and suppliers both arrive as CommonSearchBean lists; the two
						// calls differ only in service method and what codes.
						Type type = new TypeToken<ArrayList<CommonSearchBean>>() {
						}.getType();
						List<CommonSearchBean> mList = new Gson().fromJson(
								mResultBean.getData(), type);
						if (mResultBean.isSuccess()) {
							Message message = handler.obtainMessage(
									WHATCODE_CUSTOMER_LIST_SUCCESS, mList);
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(WHATCODE_CUSTOMER_LIST_FAIL);
						}
						ProgressDialogHelper.dismissDialog();
					}

					@Override
					public void onFailed(String strMsg) {
						super.onFailed(strMsg);
						ProgressDialogHelper.dismissDialog();
						handler.sendEmptyMessage(WHATCODE_CUSTOMER_LIST_FAIL);
					}
				});
	}

	/**
	 * 获取供应商列表
	 * 
	 * @param handler
	 */
	public void getSupplier(final Handler handler) {
		SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE,
				WebUrl.SUPPLIER_LIST_METHOD);
		SoapRequest.sendSoap(soapObject, WebUrl.LOGIN_ENDPOINT,
				new IxveRaSoapCallBack() {

					@Override
					public void onStart() {
						super.onStart();
						ProgressDialogHelper.show(ActivityContainer
								.getInstance().getTop());
					}

					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);
						// Same parsing as the customer list, so a handler can render both with the
						// same bean type.
						Type type = new TypeToken<ArrayList<CommonSearchBean>>() {
						}.getType();
						List<CommonSearchBean> mList = new Gson().fromJson(
								mResultBean.getData(), type);
						if (mResultBean.isSuccess()) {
							Message message = handler.obtainMessage(
									WHATCODE_SUPPLIER_LIST_SUCCESS, mList);
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(WHATCODE_SUPPLIER_LIST_FAIL);
						}
						ProgressDialogHelper.dismissDialog();
					}

					@Override
					public void onFailed(String strMsg) {
						super.onFailed(strMsg);
						ProgressDialogHelper.dismissDialog();
						// As with the other lists, a transport failure and a failed result yield
						// the same code.
						handler.sendEmptyMessage(WHATCODE_SUPPLIER_LIST_FAIL);
					}
				});
	}
}
