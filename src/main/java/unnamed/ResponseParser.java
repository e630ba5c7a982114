package unnamed;

import java.io.Serializable;

/**
 * 请求的返回数据自定义解析
 */
public interface ResponseParser extends Serializable {

	public abstract ApiResponse parse(RequestData request);
}
