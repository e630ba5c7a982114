package unnamed;

import java.io.Serializable;

/**
 * 请求执行后被调用的接口，分完成和异常两个方法
 * 
 */
public interface RequestCallback extends Serializable {

	public abstract void onSuccess(ApiResponse response) throws ApiException;

	public abstract void onFailure(ApiResponse response) throws ApiException;

}
