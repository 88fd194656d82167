package com.ixtero.c_cyk.net.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import java.util.ArrayList;
import java.util.Map;

// Runs network requests on background threads and hands the results back through callbacks.
public class DataRequestSynchronization {
	private Context context;
	private Handler handler;
	/**
	 * Callback shared by every request in this class. base and errer are always passed together,
	 * and errer is non-null only when the request threw MCException.
	 */
	public interface RequestDataCallBack {
		public void completeback(Base base, Exception errer);

	}
	/**
	 * 聊天
	 *
	 * @param
	 */
	public void getconverasklist(final int index, final int count, final String c_con_no, final String c_firstask_id, final DataRequestSynchronization.RequestDataCallBack callBack) {
		// Each call starts its own thread, so several requests in flight may complete and call
		// back in any order.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getconverasklist");
				// index and count go out as decimal strings; for example, index 0 and count 20
				// become "0" and "20".
				params.add("index", index+"");
				params.add("count", count+"");
				// String + "" turns a null argument into the literal text "null", so the server
				// receives "null" rather than an empty or missing value.
				params.add("c_con_no", c_con_no+"");
				params.add("c_firstask_id", c_firstask_id+"");
				MCException errer = null;
				Map map = null;
				try {

					// Only MCException is caught. Any unchecked exception ends this thread without
					// invoking the callback.
					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				// If postData2 threw, map is still null here and getBase receives null. The
				// callback then gets both this result and the error, so callers must check errer
				// before relying on base.
				final Base finalBase = getBase(map);
				// Copied into a final local because the anonymous Runnable may capture only
				// effectively final variables, and errer is reassigned in the catch.
				final MCException finalErrer = errer;
				// The result is dropped silently when either handler or callBack is null.
				// Otherwise completeback runs on the handler's thread, not on this worker thread.
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * Paged request with the same thread, error and callback pattern as getconverasklist; a null
	 * no is sent as "null".
	 */
	public void gethospcaseasklist(final int index, final int count, final String no, final DataRequestSynchronization.RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethospcaseasklist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("no", no+"");
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 提交问答，附带图片上传
	 */
	public void inserdeandask(final String c_no, final String acount, final String doctno, final String beidoctno, final String firstaskid, final ArrayList<String> path, final DataRequestSynchronization.RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "inserdeandask");
				params.add("c_no", c_no+"");
				params.add("acount", acount+"");
				params.add("doctno", doctno+"");
				params.add("beidoctno", beidoctno+"");
				params.add("firstaskid", firstaskid+"");

				MCException errer = null;
				Map map = null;
				try {

					// Sends the text parameters together with the files listed in path under the
					// field name "img", through postData3 rather than postData2.
					map = postData3(params, MCBaseAPI.API_SERVER, "img", path);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				// Unlike the other requests, the response goes through getBase2 with 200094 and
				// null instead of getBase.
				final Base finalBase = getBase2(map, 200094, null);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 接单
	 * @param
	 * @param
	 */
	public void insertnewordermblable(final String doctorNo, final String text, final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters urlParameters = new UrlParameters();
				urlParameters.add("type", "insertnewordermblablenew");
				// doctorNo and text are added without + "", so a null here reaches UrlParameters
				// as null rather than as the text "null".
				urlParameters.add("docno", doctorNo);
				// rephtype is always "2" for this request.
				urlParameters.add("rephtype", "2"+"");
				urlParameters.add("text", text);
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(urlParameters, MCBaseAPI.API_SERVER);

				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				// Logs the whole response map, which prints "mapnull" when the request failed.
				Log.i("request","map"+map);
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 医生接单状态
	 * @param
	 * @param
	 */
	public void setorderstatu(final String doctorno,  final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters urlParameters = new UrlParameters();
				urlParameters.add("type", "setorderstatu ");
				urlParameters.add("doctorno", doctorno+"");

				MCException errer = null;
				Map map = null;
				try {

					map = postData2(urlParameters, MCBaseAPI.API_SERVER);

				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 反馈
	 * @param
	 * @param
	 */
	public void insertfeedback(final String usercode, final String feedback,  final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters urlParameters = new UrlParameters();
				urlParameters.add("type", "insertfeedback");
				// feedback and usercode are added without + "", so a null here reaches
				// UrlParameters as null rather than as the text "null".
				urlParameters.add("feedback", feedback);
				urlParameters.add("usercode",usercode);

				MCException errer = null;
				Map map = null;
				try {

					map = postData2(urlParameters, MCBaseAPI.API_SERVER);

				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 获取服务器返回的版本号信息
	 * @param
	 * @param
	 */
	public void inversion(final String versionno,  final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "inversion");
				// versiontype is always the constant "adr_version"; only versionno comes from the
				// caller.
				params.add("versiontype", "adr_version"+"");
				// versionno is added without + "", so a null here reaches UrlParameters as null
				// rather than as the text "null".
				params.add("versionno", versionno);

				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 群列表
	 *
	 * @param
	 */
	public void getroomlist(final int index,final int count, final DataRequestSynchronization.RequestDataCallBack callBack) {
		// Paged request; index and count are the only caller values sent besides the type.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getroomlist");
				params.add("index", index+"");
				params.add("count", count+"");
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 会话列表
	 *
	 * @param
	 */
	public void getconversationlist(final int index,final int count, final DataRequestSynchronization.RequestDataCallBack callBack) {
		// Paged request; index and count are the only caller values sent besides the type.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getconversationlist");
				params.add("index", index+"");
				params.add("count", count+"");
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 资讯
	 *
	 * @param
	 */
	public void getnewsinfolist(final int index,final int count, final DataRequestSynchronization.RequestDataCallBack callBack) {
		// Paged request; index and count are the only caller values sent besides the type.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getnewsinfolist");
				params.add("index", index+"");
				params.add("count", count+"");
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 绑定微信 unionid
	 * @param
	 * @param
	 */
	public void upmeweixinphonewach(final String unionid, final String userno, final String c_remarks2,  final DataRequestSynchronization.RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "upmeweixinphonewach");
				// The unionid argument is sent under the key "openid".
				params.add("openid", unionid+"");
				params.add("userno", userno+"");
				params.add("c_remarks2", c_remarks2+"");

				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 绑定微信 openid
	 * @param
	 * @param
	 */
	public void upmeweixinphone(final String opened, final String userno,  final DataRequestSynchronization.RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "upmeweixinphone");
				// The opened argument is sent under the key "openid".
				params.add("openid", opened+"");
				params.add("userno", userno+"");

				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 获取医生是否可以在此公司绑定账号
	 * @param
	 * @param
	 */
	public void getiscompanymation(final String invitationcode, final String companyid,  final DataRequestSynchronization.RequestDataCallBack callBack) {
		// Both codes pass through + "", so a null is sent as the text "null".
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getiscompanymation");
				params.add("invitationcode", invitationcode+"");
				params.add("companyid", companyid+"");

				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 获取用户收藏列表
	 * @param
	 * @param
	 */
	public void collectionlist(final int index,final int count,final String collmtype,final String collmader,  final DataRequestSynchronization.RequestDataCallBack callBack) {
		// Paged request; null collmtype or collmader is sent as the text "null".
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "collectionlist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("collmtype", collmtype+"");
				params.add("collmader", collmader+"");
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 收藏/取消收藏
	 * @param
	 * @param
	 */
	public void collecnot(final String collectiontype,final String collectionno,final String collectiontitle,  final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				// Starts as "" so that missing login info sends collecmader as empty. If the info
				// exists but its code is null and the fallback finds nothing, userNo stays null
				// and is sent as the text "null".
				String userNo="";
				if (GlobalObject.getInstance().getLoginUserInfo() != null) {
					userNo = GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code();
				}
				if(userNo==null||userNo.equals("")){
					// Only reached when the global login info is absent or has a null or empty
					// invitation code. Then context must be a BaseActivity, or the cast throws on
					// this background thread and no callback is delivered.
					YTBApplication ytbApplication= (YTBApplication) ((BaseActivity) context).getApplication();
					if (ytbApplication!=null&&ytbApplication.getLoginUserInfo()!=null&&ytbApplication.getLoginUserInfo().getC_invitation_code() != null) {
						userNo = ytbApplication.getLoginUserInfo().getC_invitation_code();
					}
				}
				UrlParameters params = new UrlParameters();
				params.add("type", "collecnot");
				params.add("collectype",collectiontype+"");
				params.add("collecno",collectionno+"");
				params.add("collectitel", collectiontitle+"");
				params.add("collecmader",userNo+"");//C_invitation_code
				MCException errer = null;
				Map map = null;
				try {

					// Posted with postData and no server argument, unlike the requests that pass
					// MCBaseAPI.API_SERVER.
					map = postData(params);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 查询是否已收藏
	 */
	public void getcollectiontrueorfa(final String collectiontype,final String collectionno,  final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				// Starts as "" so that missing login info sends userno empty; a null code with no
				// fallback is sent as "null".
				String userNo="";
				if (GlobalObject.getInstance().getLoginUserInfo() != null) {
					userNo = GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code();
				}
				if(userNo==null||userNo.equals("")){
					// Same precondition as in collecnot: context must be a BaseActivity whenever
					// the global login info gives no usable invitation code.
					YTBApplication ytbApplication= (YTBApplication) ((BaseActivity) context).getApplication();
					if (ytbApplication!=null&&ytbApplication.getLoginUserInfo()!=null&&ytbApplication.getLoginUserInfo().getC_invitation_code() != null) {
						userNo = ytbApplication.getLoginUserInfo().getC_invitation_code();
					}
				}
				UrlParameters params = new UrlParameters();
				params.add("type", "getcollectiontrueorfa");
				params.add("collectiontype", collectiontype+"");
				params.add("collectionno",collectionno+"");
				params.add("userno", userNo+"");
				MCException errer = null;
				Map map = null;
				try {

					// As in collecnot, posted with postData and no server argument.
					map = postData(params);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 每日健康口号下的的文章
	 */
	public void gethealthlist(final int index, final int count, final String comtype, final int c_type, final RequestDataCallBack callBack) {
		// Paged request; comtype passes through + "", while c_type is converted from int.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethealthlist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("comtype", comtype+"");
				// c_type is an int and is sent as its decimal string, e.g. 3 becomes "3".
				params.add("c_type",c_type+"");
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}
	/**
	 *每日健康
	 */
	public void gethealthclasslist(final int index, final int count, final String comtype,  final RequestDataCallBack callBack) {
		// Paged request; a null comtype is sent as the text "null".
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethealthclasslist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("comtype", comtype+"");
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}

	/**
	 *经验-----精选文章
	 */
	public void gethealthtipnewslist(final int index, final int count, final String gettype,final String c_name,  final RequestDataCallBack callBack) {
		// Paged request; null gettype or c_name is sent as the text "null".
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethealthtipnewslist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("gettype", gettype+"");
				params.add("c_name", c_name+"");//分类
				MCException errer = null;
				Map map = null;
				try {

					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
				final Base finalBase = getBase(map);
				final MCException finalErrer = errer;
				if (handler != null && callBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.completeback(finalBase, finalErrer);
						}
					});
				}
			}
		}.start();
	}

}
