/*
 * A Volley request that sends the given map as form parameters and hands the listener the reply
 * body parsed as a JSONObject. Volley calls parseNetworkResponse on a worker thread and
 * deliverResponse on the main thread; any failure goes to the error listener given to the
 * superclass.
 */
package com.dordazo.weiguanjia.net.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * 以表单方式提交参数，并把应答解析为 JSONObject 的请求
 */
public class JsonObjectRequest extends Request<JSONObject> {

	private final Listener<JSONObject> listener;
	private final Map<String, String> params;

	public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, ErrorListener errorListener,
			Map<String, String> params) {
		super(method, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is decoded as UTF-8 whatever charset the headers name; a body that is not a
			// JSON object, such as a bare JSON array, becomes a ParseError.
			String json = new String(response.data, "UTF-8");
			return Response.success(new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
