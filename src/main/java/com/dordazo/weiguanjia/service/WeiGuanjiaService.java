/*
 * Runs in the background as a started Android service that turns the app's broadcasts into calls
 * on the microblog management server. onCreate registers one receiver for a set of action strings.
 * onReceive dispatches on the action. For each action it builds a field map from the "login"
 * preferences (loginName, password, userId) and the intent's bundle, then queues a request on the
 * application's shared queue. Outcomes are reported with toasts and, for posts, a briefly posted
 * notification. Posts with a picture go another way: the bundle is kept in sendweiboBundle and
 * snapshotted by a SendWbHttp task, which sends a multipart form on a worker thread and reports
 * through two main-thread handlers and onPostExecute.
 */
package com.dordazo.weiguanjia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;
import com.dordazo.weiguanjia.utils.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Receivers are registered in onCreate and removed in onDestroy, so broadcasts are handled only
 * while the service exists. Clients start it and then talk to it only through broadcasts.
 */
public class WeiGuanjiaService extends Service {

	/**
	 * Set to the service itself in onCreate. Listeners and handlers reach it as
	 * WeiGuanjiaService.this.context because the onReceive parameter is also named context and
	 * shadows this field.
	 */
	Context context;
	/**
	 * The application object, cast once in onCreate; only its request queue mQueue is used here.
	 */
	MyApplication app;
	/**
	 * Private preferences file named "login". Every request reads loginName and password as
	 * strings (default empty) and userId as an int (default 0) when the map is built. A login
	 * change therefore affects the next request but not one already queued.
	 */
	SharedPreferences login;
	/**
	 * Last bundle received with SEND_WEIBO. It is overwritten by each new post and read by
	 * SendWbHttp at the moment that task is constructed.
	 */
	Bundle sendweiboBundle;
	/**
	 * Message code handled by sendFailHandler, sent when the multipart upload throws.
	 */
	final int SEND_WEIBO_FAIL = 0;
	/**
	 * Message code handled by serverErrorHandler, sent when the upload gets an HTTP status other
	 * than 200. Each handler reacts only to its own code.
	 */
	final int SEND_WEIBO_FAILS = 1;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service works only as a started service driven by
		// broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		// The base class runs first, before the fields and receivers that depend on the service
		// being created.
		super.onCreate();
		context = this;
		app = (MyApplication) context.getApplicationContext();
		// MODE_PRIVATE keeps the stored credentials readable only by this app's uid.
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		
		// Each action gets its own filter on the one receiver. The permission argument means only
		// senders holding Constant.SEND_PERMISSION are delivered. The null scheduler makes
		// onReceive run on the main thread, so broadcasts are handled one at a time there.
		registerReceiver(userReceiver, new IntentFilter(Constant.SEND_WEIBO), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.SEND_PINGLUN), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.SEND_ZHUANFA), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.SEND_SIXIN), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.JIA_GUANZHU), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.QUXIAO_GUANZHU), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_SIXIN), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_PINGLUN), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_TIP), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_THIRD_WEIBO), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_WEIBO), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.AT_OTHER), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.SHOUCANG), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_TIP_PINGLUN), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_TIP_AT), Constant.SEND_PERMISSION, null);
		registerReceiver(userReceiver, new IntentFilter(Constant.DELETE_TIP_SIXIN), Constant.SEND_PERMISSION, null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the base class default; no work is driven by the start intent itself.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		// A single unregister removes every filter that was registered for this receiver in
		// onCreate.
		unregisterReceiver(userReceiver);
		super.onDestroy();
	}
	
	/**
	 * Dispatches purely on the action string. Each branch reads its own extra key (for example
	 * "sendweibo", "info", "sendsixin"), so a sender must put its bundle under the key that branch
	 * reads.
	 */
	private BroadcastReceiver userReceiver = new BroadcastReceiver() {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(final Context context, Intent intent) {
			// Posting a microblog: the bundle is saved for the picture path, a "sending"
			// notification is flashed, and the request form depends on whether uploadPic is empty.
			if(intent.getAction().equals(Constant.SEND_WEIBO)) {
				// Stored in the service field so that a SendWbHttp created later in this branch
				// captures this post's bundle.
				sendweiboBundle = intent.getBundleExtra("sendweibo");
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Deprecated three-argument constructor: icon, ticker text ("sending"), and
				// timestamp.
				Notification notification = new Notification(R.drawable.export, "正在发送", System.currentTimeMillis());
				// Wraps an empty Intent with request code 0 and no flags as the content intent.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
				notification.contentIntent = contentIntent;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Posted and then cancelled straight away. Every notification in this service uses
				// id 123, so none stays in the list and each new one replaces the previous.
				notificationManager.notify(123, notification);
				notificationManager.cancel(123);
				
				// Reads the same extra again; the field and this local refer to the same bundle
				// object.
				Bundle mBundle = intent.getBundleExtra("sendweibo");
				// An empty uploadPic means a text-only post sent as form fields through the shared
				// queue. Any other value is treated as a picture and sent as multipart by
				// SendWbHttp. The key must be present, since equals is called on the returned
				// string.
				if(mBundle.getString("uploadPic").equals("")) {
					Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A reply without status counts as failure. Status 1 is success; -2
							// and -3 get specific toasts after the failure notification. For
							// example, {"status":-3} posts the failure notification and then shows
							// the toast that the targeted platform's authorization has expired.
							if(response.has("status")) {
								try {
									if(response.getInt("status") == 1) {
										NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
										@SuppressWarnings("deprecation")
										Notification notification = new Notification(R.drawable.options, "发送成功", System.currentTimeMillis());
										PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
										notification.contentIntent = contentIntent;
										notification.flags = Notification.FLAG_AUTO_CANCEL;
										notificationManager.notify(123, notification);
										notificationManager.cancel(123);
										// Success shows both a notification with the options icon
										// and a long toast.
										Toast.makeText(WeiGuanjiaService.this.context, "微博发送成功", Toast.LENGTH_LONG).show();
									} else {
										NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
										@SuppressWarnings("deprecation")
										Notification notification = new Notification(R.drawable.exclamationmark, "微博发送失败", System.currentTimeMillis());
										PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
										notification.contentIntent = contentIntent;
										notification.flags = Notification.FLAG_AUTO_CANCEL;
										notificationManager.notify(123, notification);
										notificationManager.cancel(123);
										// Status -2 reports a username/password problem instead of
										// the generic failure toast.
										if(response.getInt("status") == -2) {
											Toast.makeText(WeiGuanjiaService.this.context, "用户名密码异常", Toast.LENGTH_LONG).show();
										} else if (response.getInt("status") == -3) {
											Toast.makeText(WeiGuanjiaService.this.context, "定向发布的平台授权过期", Toast.LENGTH_LONG).show();
										} else {
											// Any other code, such as 0 or -1, posts and cancels
											// the failure notification again before showing the
											// generic failure toast.
											NotificationManager notificationManagerFail = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
											@SuppressWarnings("deprecation")
											Notification notificationFail = new Notification(R.drawable.exclamationmark, "微博发送失败", System.currentTimeMillis());
											PendingIntent contentIntentFail = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
											notificationFail.contentIntent = contentIntentFail;
											notificationFail.flags = Notification.FLAG_AUTO_CANCEL;
											notificationManagerFail.notify(123, notificationFail);
											notificationManagerFail.cancel(123);
											Toast.makeText(WeiGuanjiaService.this.context, "微博发送失败", Toast.LENGTH_LONG).show();
										}
									}
								} catch (Exception e) {
									NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
									@SuppressWarnings("deprecation")
									Notification notification = new Notification(R.drawable.exclamationmark, "微博发送失败", System.currentTimeMillis());
									PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
									notification.contentIntent = contentIntent;
									notification.flags = Notification.FLAG_AUTO_CANCEL;
									notificationManager.notify(123, notification);
									notificationManager.cancel(123);
									Toast.makeText(WeiGuanjiaService.this.context, "微博发送失败", Toast.LENGTH_LONG).show();
								}
							} else {
								NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
								@SuppressWarnings("deprecation")
								Notification notification = new Notification(R.drawable.exclamationmark, "微博发送失败", System.currentTimeMillis());
								PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
								notification.contentIntent = contentIntent;
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								notificationManager.notify(123, notification);
								notificationManager.cancel(123);
								Toast.makeText(WeiGuanjiaService.this.context, "微博发送失败", Toast.LENGTH_LONG).show();
							}
						}
					};
					// Called by the queue for network or HTTP errors; shown to the user exactly
					// like a rejected post.
					Response.ErrorListener errorListener = new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
							@SuppressWarnings("deprecation")
							Notification notification = new Notification(R.drawable.exclamationmark, "微博发送失败", System.currentTimeMillis());
							PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
							notification.contentIntent = contentIntent;
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notificationManager.notify(123, notification);
							notificationManager.cancel(123);
							Toast.makeText(WeiGuanjiaService.this.context, "微博发送失败", Toast.LENGTH_LONG).show();
						}
					};
					// Endpoint for adding a microblog, which is also used by the AT_OTHER branch
					// with fixed extra fields.
					String url = "http://microblog-api.example/content/addMicroBlog.action";
					Map<String, String> map = new HashMap<String, String>();
					// Credentials are sent with every request; missing preferences give empty
					// strings.
					map.put("userName", login.getString("loginName", ""));
					map.put("password", login.getString("password", ""));
					// Bundle.getInt returns 0 when accountId is absent, so the field is then "0".
					map.put("accountId", mBundle.getInt("accountId") + "");
					// Int-to-string conversion: a stored userId of 42 becomes "42"; no login gives
					// "0".
					map.put("zwwbglUserId", login.getInt("userId", 0) + "");
					map.put("targetStr", mBundle.getString("targetStr"));
					// pubTime is sent empty on this path, while AT_OTHER sends "0".
					map.put("pubTime", "");
					map.put("message", mBundle.getString("message"));
					// Sent empty because this branch runs only when uploadPic was empty.
					map.put("uploadPic", "");
					map.put("isSign", mBundle.getString("isSign"));
					map.put("contentType", mBundle.getString("contentType"));
					map.put("signToUserId", mBundle.getString("signToUserId"));
					// A failure to build or queue the request is only printed. No toast is shown,
					// and start is still called below.
					try {
						JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
						app.mQueue.add(jsonObjectRequest);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Every branch starts the application's shared queue right after adding to it.
					app.mQueue.start();
				} else {
					// The task is created here on the main thread, which is when it copies
					// sendweiboBundle. execute passes no parameters; all input comes from that
					// copy and the preferences.
					new SendWbHttp().execute();
				}
			} else if(intent.getAction().equals(Constant.SEND_PINGLUN)) {
				// Comment on a post, with the bundle under "info".
				Bundle mBundle = intent.getBundleExtra("info");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Only status 1 counts as success. A missing status, a non-integer status,
						// any other code, and a queue error all show the same failure toast.
						if(response.has("status")) {
							try {
								if(response.getInt("status") == 1) {
									Toast.makeText(WeiGuanjiaService.this.context, "评论成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(WeiGuanjiaService.this.context, "评论失败", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(WeiGuanjiaService.this.context, "评论失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(WeiGuanjiaService.this.context, "评论失败", Toast.LENGTH_LONG).show();
						}
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WeiGuanjiaService.this.context, "评论失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://microblog-api.example/reply/addThirdReply.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				// Platform code read with default 0 when absent.
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				map.put("contentId", mBundle.getString("contentId"));
				map.put("text", mBundle.getString("text"));
				// isRepost is always "0", so comments sent from here are never marked as reposts.
				map.put("isRepost", "0");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.SEND_SIXIN)) {
				// Private message, with the bundle under "sendsixin".
				Bundle mBundle = intent.getBundleExtra("sendsixin");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response.has("status")) {
							try {
								if(response.getInt("status") == 1) {
									Toast.makeText(WeiGuanjiaService.this.context, "私信发送成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(WeiGuanjiaService.this.context, "私信发送失败", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(WeiGuanjiaService.this.context, "私信发送失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(WeiGuanjiaService.this.context, "私信发送失败", Toast.LENGTH_LONG).show();
						}
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WeiGuanjiaService.this.context, "私信发送失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://microblog-api.example/primsg/thirdAddPriMsg.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				// Sender and recipient ids are passed as strings straight from the bundle.
				map.put("userId", mBundle.getString("userId"));
				map.put("otherUserId", mBundle.getString("otherUserId"));
				map.put("nickName", mBundle.getString("nickName"));
				map.put("text", mBundle.getString("text"));
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.AT_OTHER)) {
				// Mention: posts through the same add-microblog endpoint as a plain post, with the
				// bundle under "atother".
				Bundle mBundle = intent.getBundleExtra("atother");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response.has("status")) {
							try {
								if(response.getInt("status") == 1) {
									Toast.makeText(WeiGuanjiaService.this.context, "AT成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(WeiGuanjiaService.this.context, "AT失败", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(WeiGuanjiaService.this.context, "AT失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(WeiGuanjiaService.this.context, "AT失败", Toast.LENGTH_LONG).show();
						}
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WeiGuanjiaService.this.context, "AT失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://microblog-api.example/content/addMicroBlog.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				// Reads the platform code from key "third" rather than "thirdCode", so senders of
				// this action must use that key.
				map.put("thirdCode", mBundle.getInt("third", 0) + "");
				map.put("targetStr", mBundle.getString("targetStr"));
				// Fixed values: pubTime "0", and isSign, contentType and signToUserId forced to
				// "0", "0" and "", with no picture.
				map.put("pubTime", "0");
				map.put("message", mBundle.getString("message"));
				map.put("uploadPic", "");
				map.put("isSign", "0");
				map.put("contentType", "0");
				map.put("signToUserId", "");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.SEND_ZHUANFA)) {
				// Repost, with the bundle under "zhuanfa".
				Bundle mBundle = intent.getBundleExtra("zhuanfa");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response.has("status")) {
							try {
								if(response.getInt("status") == 1) {
									Toast.makeText(WeiGuanjiaService.this.context, "转发微博成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(WeiGuanjiaService.this.context, "转发微博失败", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(WeiGuanjiaService.this.context, "转发微博失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(WeiGuanjiaService.this.context, "转发微博失败", Toast.LENGTH_LONG).show();
						}
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WeiGuanjiaService.this.context, "转发微博失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://microblog-api.example/content/thirdAddReplyMicroBlog.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				map.put("text", mBundle.getString("text"));
				map.put("forwardPic", mBundle.getString("forwardPic"));
				map.put("forwardPicB", mBundle.getString("forwardPicB"));
				// Some bundle keys are renamed on the wire: nickName goes out as forwardNickName
				// and contentBody as replyText. Change both sides together.
				map.put("forwardNickName", mBundle.getString("nickName"));
				map.put("replyText", mBundle.getString("contentBody"));
				map.put("forwardPersonUrl", mBundle.getString("forwardPersonUrl"));
				map.put("contentId", mBundle.getString("contentId"));
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.DELETE_SIXIN)) {
				// Delete a private message, with the bundle under "deletesixin".
				Bundle mBundle = intent.getBundleExtra("deletesixin");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response.has("status")) {
							try {
								if(response.getInt("status") == 1) {
									Toast.makeText(WeiGuanjiaService.this.context, "私信删除成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(WeiGuanjiaService.this.context, "私信删除失败", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(WeiGuanjiaService.this.context, "私信删除失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(WeiGuanjiaService.this.context, "私信删除失败", Toast.LENGTH_LONG).show();
						}
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WeiGuanjiaService.this.context, "私信删除失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://microblog-api.example/primsg/thirdDelPriMsg.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				// Like AT_OTHER, reads the platform code from key "third".
				map.put("thirdCode", mBundle.getInt("third", 0) + "");
				map.put("privateId", mBundle.getString("privateId"));
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.DELETE_THIRD_WEIBO)) {
				// Delete a post on a third-party platform, with the bundle under
				// "deletethirdweibo".
				Bundle mBundle = intent.getBundleExtra("deletethirdweibo");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response.has("status")) {
							try {
								if(response.getInt("status") == 1) {
									Toast.makeText(WeiGuanjiaService.this.context, "微博删除成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(WeiGuanjiaService.this.context, "微博删除失败", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(WeiGuanjiaService.this.context, "微博删除失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(WeiGuanjiaService.this.context, "微博删除失败", Toast.LENGTH_LONG).show();
						}
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WeiGuanjiaService.this.context, "微博删除失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://microblog-api.example/content/delThirdMicroBlog.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				map.put("contentId", mBundle.getString("contentId"));
				map.put("accountId", mBundle.getInt("accountId") + "");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.SHOUCANG)) {
				// Add a post to favourites, with the bundle under "shoucang".
				Bundle mBundle = intent.getBundleExtra("shoucang");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response.has("status")) {
							try {
								if(response.getInt("status") == 1) {
									Toast.makeText(WeiGuanjiaService.this.context, "微博收藏成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(WeiGuanjiaService.this.context, "微博收藏失败", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(WeiGuanjiaService.this.context, "微博收藏失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(WeiGuanjiaService.this.context, "微博收藏失败", Toast.LENGTH_LONG).show();
						}
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WeiGuanjiaService.this.context, "微博收藏失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://microblog-api.example/favorite/addThirdFav.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				map.put("contentId", mBundle.getString("contentId"));
				map.put("accountId", mBundle.getInt("accountId") + "");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.DELETE_TIP_PINGLUN)) {
				// The three remind-clearing actions send the same field set to the same endpoint
				// and differ only in their extra key. Both listeners are empty, so the user sees
				// nothing on success or on error.
				Bundle mBundle = intent.getBundleExtra("deletetippinglun");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {}
				};
				String url = "http://microblog-api.example/remind/thirdDelRemind.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				// remindType is read as an int with default 0 and sent as a string; it is the
				// field that tells the server which kind of remind to clear.
				map.put("remindType", mBundle.getInt("remindType") + "");
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("userId", mBundle.getString("userId"));
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.DELETE_TIP_AT)) {
				// Same request as the comment-remind case, with the bundle under "deletetipat".
				Bundle mBundle = intent.getBundleExtra("deletetipat");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {}
				};
				String url = "http://microblog-api.example/remind/thirdDelRemind.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				map.put("remindType", mBundle.getInt("remindType") + "");
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("userId", mBundle.getString("userId"));
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			} else if(intent.getAction().equals(Constant.DELETE_TIP_SIXIN)) {
				// Same request again, with the bundle under "deletetipsixin".
				Bundle mBundle = intent.getBundleExtra("deletetipsixin");
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {}
				};
				String url = "http://microblog-api.example/remind/thirdDelRemind.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("thirdCode", mBundle.getInt("thirdCode", 0) + "");
				map.put("remindType", mBundle.getInt("remindType") + "");
				map.put("accountId", mBundle.getInt("accountId") + "");
				map.put("userId", mBundle.getString("userId"));
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					app.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.mQueue.start();
			}
		}
	};
	
	/**
	 * Created with the no-argument constructor while the service object is built on the main
	 * thread, so it is bound to the main looper. doInBackground posts here so that notifications
	 * and toasts run on that thread and not on the worker thread.
	 */
	@SuppressWarnings("deprecation")
	Handler sendFailHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the failure notification and toast for an upload that threw. onPostExecute
			// then runs with status 0 and shows them again.
			case SEND_WEIBO_FAIL:
				NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.exclamationmark, "微博发送失败", System.currentTimeMillis());
				PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
				notification.contentIntent = contentIntent;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(123, notification);
				notificationManager.cancel(123);
				Toast.makeText(WeiGuanjiaService.this.context, "微博发送失败", Toast.LENGTH_LONG).show();
				break;
			// Other message codes are ignored.
			default:
				break;
			}
		};
	};
	
	/**
	 * Also bound to the main looper, and reacts only to SEND_WEIBO_FAILS. After its "server
	 * request error" toast, onPostExecute still runs with status 0, so a non-200 reply also ends
	 * with the failure notification and toast.
	 */
	Handler serverErrorHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_WEIBO_FAILS:
				Toast.makeText(WeiGuanjiaService.this.context, "请求服务器出错", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Multipart upload of a post with a picture. doInBackground builds and sends the form and
	 * records the server's status. onPostExecute, back on the main thread, deletes the image file
	 * and reports the result. Results travel through fields, not the return value.
	 */
	class SendWbHttp extends AsyncTask<String, Void, Void> {
		// Each upload keeps its own post, file and status: the next send replaces the service's bundle.
		Bundle sendweiboBundle = WeiGuanjiaService.this.sendweiboBundle;
		/**
		 * Set once the image path is resolved. It stays null if that step throws, which
		 * onPostExecute checks before deleting.
		 */
		File file;
		/**
		 * The server's status value. It starts at 0 and stays 0 on any failure, so only a parsed
		 * status of 1 reports success.
		 */
		int sendWbStatus;

		@Override
		protected Void doInBackground(String... params) {
			// Reset at the start so a failed run reports failure.
			sendWbStatus = 0;
			// A new client for each upload; its connections are released in the finally block.
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httpReqest = new HttpPost("http://microblog-api.example/content/addMicroBlog.action");
				//设置通信协议版本
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				//设置连接超时
				HttpParams httpParameters = httpclient.getParams();
				// Allows 5 seconds to connect and 10 seconds of socket inactivity while waiting
				// for data.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000); // 连接超时
				HttpConnectionParams.setSoTimeout(httpParameters, 10000); // 请求超时
				// Browser-compatible multipart mode for the form built below.
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				String userName = login.getString("loginName", "");
				String password = login.getString("password", "");
				// The image path comes from ImageUtils.getsaveimage given the bundle's uploadPic
				// value. This same file is deleted after the upload.
				file = new File(ImageUtils.getsaveimage(WeiGuanjiaService.this.context, sendweiboBundle.getString("uploadPic")));
				// The file part is always declared as image/jpeg.
				ContentBody cbFile = new FileBody(file, "image/jpeg");
				// Each text part is encoded as UTF-8, so Chinese text in fields such as message is
				// sent as UTF-8 bytes.
				StringBody sbUserName = new StringBody(userName, Charset.forName("UTF-8"));
				StringBody sbPassWord = new StringBody(password, Charset.forName("UTF-8"));
				StringBody sbAccountId = new StringBody(sendweiboBundle.getInt("accountId") + "", Charset.forName("UTF-8"));
				StringBody sbZwwbglUserId = new StringBody(login.getInt("userId", 0) + "", Charset.forName("UTF-8"));
				StringBody sbTargetStr = new StringBody(sendweiboBundle.getString("targetStr"), Charset.forName("UTF-8"));
				// pubTime is empty, matching the text-only path.
				StringBody sbPubTime = new StringBody("", Charset.forName("UTF-8"));
				StringBody sbMessage = new StringBody(sendweiboBundle.getString("message"), Charset.forName("UTF-8"));
				StringBody sbIsSign = new StringBody(sendweiboBundle.getString("isSign"), Charset.forName("UTF-8"));
				StringBody sbContentType = new StringBody(sendweiboBundle.getString("contentType"), Charset.forName("UTF-8"));
				StringBody sbSignToUserId = new StringBody(sendweiboBundle.getString("signToUserId"), Charset.forName("UTF-8"));
				// Field names match the text-only path, except that uploadPic carries the file
				// instead of an empty string.
				reqEntity.addPart("userName", sbUserName);
				reqEntity.addPart("password", sbPassWord);
				reqEntity.addPart("accountId", sbAccountId);
				reqEntity.addPart("zwwbglUserId", sbZwwbglUserId);
				reqEntity.addPart("targetStr", sbTargetStr);
				reqEntity.addPart("pubTime", sbPubTime);
				reqEntity.addPart("message", sbMessage);
				reqEntity.addPart("isSign", sbIsSign);
				reqEntity.addPart("contentType", sbContentType);
				reqEntity.addPart("signToUserId", sbSignToUserId);
				reqEntity.addPart("uploadPic", cbFile);
				httpReqest.setEntity(reqEntity);
				HttpResponse myResponse = httpclient.execute(httpReqest);
				// Only HTTP 200 is read. Any other code goes to serverErrorHandler and leaves the
				// status at 0.
				if (myResponse.getStatusLine().getStatusCode() == 200) {
					// 取得响应对象中的实体对象
					HttpEntity resEntity = myResponse.getEntity();
					// 获取返回输入流，其中封装了信息
					BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
					// Lines are joined without separators, which is harmless for a JSON body.
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					// A body that is not JSON or lacks an integer status leaves sendWbStatus at 0.
					// That is reported as failure with no extra message.
					try {
						JSONObject result = new JSONObject(sb.toString());
						sendWbStatus = result.getInt("status");
					} catch (Exception e) {}
				} else {
					serverErrorHandler.obtainMessage(SEND_WEIBO_FAILS).sendToTarget();
					// A plain method call, not AsyncTask.cancel, so the task is not cancelled and
					// onPostExecute still runs afterwards.
					onCancelled();
				}
			} catch (Exception e) {
				// Any exception, such as a timeout, an unreadable file or an encoding error, posts
				// SEND_WEIBO_FAIL. For example, a connect timeout shows the failure notification
				// and toast here and again from onPostExecute.
				sendFailHandler.obtainMessage(SEND_WEIBO_FAIL).sendToTarget();
				onCancelled();
			} finally {
				// Shuts down the client's connection manager on every path, releasing its
				// connections whether the request succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
			// The Void result carries nothing; onPostExecute reads sendWbStatus and file instead.
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Deletes the image file whether or not the upload worked, as long as its path was
			// resolved.
			if(file != null) deleteFile(file);
			// Status 1 gives the same success notification and toast as the text-only path.
			// Everything else, including 0 from any failure, gives the failure pair.
			if(sendWbStatus == 1) {
				NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.options, "发送成功", System.currentTimeMillis());
				PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
				notification.contentIntent = contentIntent;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(123, notification);
				notificationManager.cancel(123);
				Toast.makeText(WeiGuanjiaService.this.context, "微博发送成功", Toast.LENGTH_LONG).show();
			} else {
				NotificationManager notificationManager = (NotificationManager) WeiGuanjiaService.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.exclamationmark, "微博发送失败", System.currentTimeMillis());
				PendingIntent contentIntent = PendingIntent.getActivity(WeiGuanjiaService.this.context, 0, new Intent(), 0);
				notification.contentIntent = contentIntent;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(123, notification);
				notificationManager.cancel(123);
				Toast.makeText(WeiGuanjiaService.this.context, "微博发送失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
	
    /**
     * @param file 要删除的文件或目录
     */
    public void deleteFile(File file) {
        // Recursive: a plain file is deleted directly. A directory has each entry passed back into
        // this method, so nested directories are emptied depth first before they are deleted.
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 目录下所有的文件
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                	deleteFile(files[i]); // 把每个文件 用这个方法进行迭代
                }
            }
            // Deletes the directory once its entries are gone; a directory's delete succeeds only
            // when it is empty. The boolean result of delete is not checked anywhere here.
            file.delete();
        }
    }
}
