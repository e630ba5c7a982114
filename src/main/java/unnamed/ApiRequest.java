/*
 * Base for request descriptions: holds a mutable URL and leaves the JSON parameters and the HTTP
 * method name to subclasses, which can return getDefaultMethod to get POST.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 请求对象
 */
public abstract class ApiRequest {

	protected static String POST_METHOD = "POST";

	protected static String GET_METHOD = "GET";

	/**
	 * 请求地址
	 */
	protected String url;

	public ApiRequest(String url) {
		super();
		this.url = url;
	}
	
	/**
	 * 构造http,https 请求的参数
	 */
	public abstract JSONObject buildParams();

	public void setUrl(String url) {
		this.url = url;
	}
	
	public abstract String getMethod();
	
	protected String getDefaultMethod() {
		return POST_METHOD;
	}

	public String getUrl() {
		return url;
	}
}
