/*
 * Wraps the contract web-service calls: each public method builds a SoapObject under
 * WebUrl.SERVCIE_NAMESPACE for one service method, adds its arguments as named properties and
 * sends it to WebUrl.PRICEGOOD through SoapRequest.sendSoap with an anonymous IxveRaSoapCallBack.
 * The two queries hand the JSONArray from successArray() back to the caller's Handler in a
 * Message, while the save and delete methods only toast the result message when the result bean
 * reports success. Both queries and the contract save and delete show a progress dialog over the
 * top activity in onStart and dismiss it on success or failure; the detail save and delete show
 * none. Beyond the shared instance no state is kept between calls.
 */
package cn.ixvera.smartwork.business;

import android.os.Handler;
import android.os.Message;

import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.constants.WebUrl;
import cn.ixvera.smartwork.network.IxveRaSoapCallBack;
import cn.ixvera.smartwork.network.SoapRequest;
import cn.ixvera.smartwork.prompt.ProgressDialogHelper;
import cn.ixvera.smartwork.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;

import org.ksoap2.serialization.SoapObject;

public class ContractBusiness {
	/**
	 * Shared instance, created lazily by getInstance and never replaced afterwards.
	 */
	private static ContractBusiness contractBusiness;
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ContractBusiness getInstance(){
		if(contractBusiness == null){
			contractBusiness = new ContractBusiness();
		}
		return contractBusiness;
	}
	
    /**
     * 获取合同历史记录
     * @param sono 合同编号
     * @param beginTime 起始时间
     * @param endTime 结束时间
     * @param fctname 客户
     * @param pageindex 页码
     * @param pagesize 每页条数
     * @param mHandler
     */
    public void getContractHistory(String sono,String beginTime,String endTime,String fctname, int pageindex ,int pagesize ,
            final Handler mHandler){
        SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.CONTRACTHISTORY);
        // Only this request adds opid, read from Constains.USERNAME at call time rather than taken
        // from an argument.
        soapObject.addProperty("opid", Constains.USERNAME);
        soapObject.addProperty("sono", sono);
        soapObject.addProperty("beginTime", beginTime);
        soapObject.addProperty("endTime", endTime);
        soapObject.addProperty("fctname", fctname);
        // Paging values are added as ints, while every property in the save and delete calls is a
        // String.
        soapObject.addProperty("pageindex", pageindex);
        soapObject.addProperty("pagesize", pagesize);
        // onStart shows the dialog, and exactly one of onSuccess or onFailed below dismisses it,
        // so both must keep their dismiss call or the dialog stays up.
        SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // No success check is made here, so whatever successArray() returns after
                // super.onSuccess has run is posted as it is.
                JSONArray array = successArray();
                // The caller's handler recognises this reply by HandlerWhat.CONTRACTHISTORY, with the
                // parsed JSONArray in obj.
                Message message = mHandler.obtainMessage(HandlerWhat.CONTRACTHISTORY);
                message.obj = array;
                mHandler.sendMessage(message);
                // The dialog closes only after the message has been queued to the handler.
                ProgressDialogHelper.dismissDialog();
            }
            
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is attached to whichever activity ActivityContainer reports as top
                // when the request starts.
                ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
            }
            
            @Override
            public void onFailed(String strMsg) {
                super.onFailed(strMsg);
                // On failure nothing is posted to mHandler, so a caller waiting for
                // HandlerWhat.CONTRACTHISTORY only sees the dialog close.
                ProgressDialogHelper.dismissDialog();
            }});
    }
    
    /**
     * 获取合同
     * @param sono 合同号
     * @param itemNo 物料号
     * @param sdesc 分类
     * @param mHandler
     */
    public void getContract(String sono,String itemNo,String sdesc, final Handler mHandler){
        // Unlike the history query, no opid and no paging are sent; the three filters go to the
        // service exactly as passed.
        SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.CONTRACT);
        soapObject.addProperty("sono", sono);
        soapObject.addProperty("itemNo", itemNo);
        soapObject.addProperty("sdesc", sdesc);
        SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // As in the history query, the array is posted without checking the result bean's
                // success flag.
                JSONArray array = successArray();
                // Same reply pattern with HandlerWhat.CONTRACT.
                Message message = mHandler.obtainMessage(HandlerWhat.CONTRACT);
                message.obj = array;
                mHandler.sendMessage(message);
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
                // Failure again posts nothing to mHandler; only the dialog is dismissed.
                ProgressDialogHelper.dismissDialog();
            }});
    }
    
    
    /**
     * 保存合同
     * @param sono
     * @param sndate
     * @param shipment
     * @param actamt
     * @param curcy
     * @param exrate
     * @param bases
     * @param ctdtl
     * @param loadingPort
     * @param destination
     */
    public void saveContract(String sono,String sndate,String shipment,String actamt, String curcy,String exrate, String bases,
            String ctdtl,String loadingPort ,String destination){
        // All ten values, amount and exchange rate included, are sent as strings, so any
        // formatting or range checking is left to the caller.
        SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.SAVECONTRACT);
        soapObject.addProperty("sono", sono);
        soapObject.addProperty("sndate", sndate);
        soapObject.addProperty("shipment", shipment);
        soapObject.addProperty("actamt", actamt);
        soapObject.addProperty("curcy", curcy);
        soapObject.addProperty("exrate", exrate);
        soapObject.addProperty("bases", bases);
        soapObject.addProperty("ctdtl", ctdtl);
        soapObject.addProperty("loadingPort", loadingPort);
        soapObject.addProperty("destination", destination);
        // No handler is involved: the only feedback is a short toast of the result message when
        // the bean reports success, so a failed result shows nothing.
        SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if(mResultBean.isSuccess()){
                    ToastUtils.toastShort(mResultBean.getMsg());
                }
               // Dismissed whether or not the result succeeded.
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
                // Transport failure gets no toast of its own here; only the dialog is closed.
                ProgressDialogHelper.dismissDialog();
            }});
    }
    
    
    /**
     * 保存合同详细
     * @param sonosys
     * @param itemno
     * @param line
     * @param qty
     * @param soPrice
     * @param gwGt
     * @param sdesc
     * @param fapmemo1
     * @param etype2
     * @param sono
     */
    public void saveContractDetail(String sonosys,String itemno,String line,String qty, String soPrice,String gwGt,
            String sdesc,String fapmemo1 ,String etype2 ,String sono){
        // sonosys and sono are sent alongside the line fields, and every value goes as a string.
        SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.SAVECONTRACTDETAIL);
        soapObject.addProperty("sonosys",sonosys );
        soapObject.addProperty("itemno", itemno);
        soapObject.addProperty("line", line);
        soapObject.addProperty("qty", qty);
        soapObject.addProperty("soPrice", soPrice);
        soapObject.addProperty("gwGt", gwGt);
        soapObject.addProperty("sdesc", sdesc);
        soapObject.addProperty("fapmemo1", fapmemo1);
        soapObject.addProperty("etype2", etype2);
        soapObject.addProperty("sono", sono);
        // This callback neither shows nor dismisses a progress dialog; the success toast is the
        // only sign the save finished.
        SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if(mResultBean.isSuccess()){
                    ToastUtils.toastShort(mResultBean.getMsg());
                }
            }
            
            @Override
            public void onStart() {
                super.onStart();
            }
            
            @Override
            public void onFailed(String strMsg) {
                // Only the base class handles failure; nothing here reacts to it.
                super.onFailed(strMsg);
            }});
    }
    
    /**
     * 删除合同
     */
    public void deleteContract(String sono){
        // The contract is identified by sono alone, and, as with saveContract, the outcome reaches
        // the user only as a toast.
        SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.DELETECONTRACT);
        soapObject.addProperty("sono", sono);
        SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if(mResultBean.isSuccess()){
                    ToastUtils.toastShort(mResultBean.getMsg());
                }
                ProgressDialogHelper.dismissDialog();
            }
            
            @Override
            public void onStart() {
                super.onStart();
                // Shown over the top activity, closed again by whichever of onSuccess or onFailed
                // runs.
                ProgressDialogHelper.show(ActivityContainer.getInstance().getTop());
            }
            
            @Override
            public void onFailed(String strMsg) {
                super.onFailed(strMsg);
                ProgressDialogHelper.dismissDialog();
            }});
    }
    
    /**
     * 删除合同详细
     */
    public void deleteContractDetail(String sonosys){
        // Takes only sonosys and, like saveContractDetail, runs without any progress dialog.
        SoapObject soapObject = new SoapObject(WebUrl.SERVCIE_NAMESPACE, WebUrl.DELETECONTRACTDETAIL);
        soapObject.addProperty("sonosys", sonosys);
        SoapRequest.sendSoap(soapObject, WebUrl.PRICEGOOD, new IxveRaSoapCallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // A failed result is silent; the toast appears only when the bean reports success.
                if(mResultBean.isSuccess()){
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
            }});
    }
}
