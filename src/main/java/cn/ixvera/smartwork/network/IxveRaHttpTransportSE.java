package cn.ixvera.smartwork.network;

import org.ksoap2.transport.HttpTransportSE;

/**
 * Soap请求传输: 带超时时间的HttpTransportSE
 */
public class IxveRaHttpTransportSE extends HttpTransportSE {

	public IxveRaHttpTransportSE(String url, int timeout) {
		super(url, timeout);
	}
}
