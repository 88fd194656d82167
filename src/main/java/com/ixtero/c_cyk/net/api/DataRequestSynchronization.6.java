package com.ixtero.c_cyk.net.api;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据请求综合类
 * 
 */
public class DataRequestSynchronization {

	/**
	 * Every request token is the MD5 of this value followed by the Apptime sent with it, so
	 * changing it changes every token the client sends.
	 */
	public static String Pwd = "YOUR_TOKEN_SECRET";

	// 数据请求失败
	public static String NETWORK_FAILED = "网络请求失败";

	/**
	 * Callback for every request in this class. The Base passed in comes from getBase or getBase2,
	 * which always return an object, never null. The exception is non-null only when postData2 or
	 * postData3 threw an MCException.
	 */
	public static interface RequestDataCallBack {
		public void completeback(Base baseModel, Exception e);
	}

	/**
	 * Results reach the caller only through this handler, so callbacks run on whatever thread owns
	 * it. While it is null, each request still goes out, but its result is discarded.
	 */
	private Handler handler;

	public void getliveispursh(final String invitationcode,
			final String roomid,
			final RequestDataCallBack callBack) {
		// Each request runs on its own new thread, because the network call blocks. Calls are not
		// queued or ordered, so two requests can finish in either order.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getliveispursh");
				// A null argument becomes the literal text "null" here rather than an empty value,
				// and that text is what the server receives.
				params.add("roomid", roomid + "");
				params.add("invitationcode", invitationcode + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				// Runs even after an exception, so the callback gets a Base with code
				// "requestFailed" rather than null.
				final Base finalBase = getBase(returnResult);
				final MCException finalErrer = errer;
				// If either the handler or the callback is null, nothing is posted and the result
				// is dropped silently.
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

	public void uploadroomintegral(final String invitationcode,
			final String roomid,
			final String integral,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "uploadroomintegral");
				params.add("roomid", roomid + "");
				params.add("invitationcode", invitationcode + "");
				params.add("integral", integral + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 更新健康症状记录的图片
	 * 
	 * @param imgno
	 * @param c_no
	 * @param photoPath
	 * @param callBack
	 */
	public void updateheathsymptomrecordimg(final String imgno,
			final String c_no,
			final ArrayList<String> photoPath,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "updateheathsymptomrecordimg");
				params.add("imgno", imgno + "");
				params.add("c_no", c_no + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData3(params, MCBaseAPI.API_SERVER,
							"img", photoPath);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				// With a null model class, getBase2 stores the "result" value as parsed. The
				// 200084 only tags the Base, so callers can tell which request produced it.
				final Base finalBase = getBase2(returnResult, 200084,
						null);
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
	 * 获取健康症状记录列表
	 * 
	 * @param index
	 *            int 否 开始获取的位
	 * @param count
	 *            int 否 获取个数
	 * @param invitationcode
	 *            String
	 * @param c_pet_no
	 *            String
	 * @param callBack
	 */
	public void gethealthsymptomrecordlist(final int index,
			final int count,
			final String invitationcode,
			final String c_pet_no,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethealthsymptomrecordlist");
				params.add("invitationcode", invitationcode + "");
				params.add("index", index + "");
				params.add("count", count + "");
				params.add("c_pet_no", c_pet_no + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 获取 门诊流程表、告知材料流程表
	 * 
	 * @param invitationcode
	 *            String
	 * @param c_pet_no
	 *            String
	 * @param callBack
	 */
	public void getmattersneeding(final String invitationcode,
			final String c_pet_no,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getmattersneeding");
				params.add("invitationcode", invitationcode + "");
				params.add("c_pet_no", c_pet_no + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 插入门诊记录
	 * 
	 * @param c_no
	 *            String 否 门诊时间流水号
	 * @param c_pet_no
	 *            String 否 宠物流水号
	 * @param invitationcode
	 *            String
	 * @param c_anesthesia_history
	 *            String 麻醉史
	 * @param c_disease_history
	 *            String 疾病史
	 * @param c_allergic_history_1
	 *            String 过敏史
	 * @param c_allergic_history_2
	 *            String 过敏史
	 * @param c_allergic_history_3
	 *            String 过敏史
	 * @param c_allergic_history_4
	 *            String 过敏史
	 * @param c_allergic_history_5
	 *            String 过敏史
	 * @param callBack
	 */
	public void insermattersneeding(final String c_no,
			final String c_pet_no,
			final String invitationcode,
			final String c_anesthesia_history,
			final String c_disease_history,
			final String c_allergic_history_1,
			final String c_allergic_history_2,
			final String c_allergic_history_3,
			final String c_allergic_history_4,
			final String c_allergic_history_5,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "insermattersneeding");
				params.add("invitationcode", invitationcode + "");
				params.add("c_pet_no", c_pet_no + "");
				params.add("c_no", c_no + "");
				params.add("c_anesthesia_history", c_anesthesia_history + "");
				params.add("c_disease_history", c_disease_history + "");
				params.add("c_allergic_history_1", c_allergic_history_1 + "");
				params.add("c_allergic_history_2", c_allergic_history_2 + "");
				params.add("c_allergic_history_3", c_allergic_history_3 + "");
				params.add("c_allergic_history_4", c_allergic_history_4 + "");
				params.add("c_allergic_history_5", c_allergic_history_5 + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 获取健康驱虫列表
	 * 
	 * @param index
	 *            int 否 开始获取的位
	 * @param count
	 *            int 否 获取个数
	 * @param invitationcode
	 *            String
	 * @param c_pet_no
	 *            String
	 * @param c_type
	 *            String 驱虫类型：驱虫、接种...
	 * @param callBack
	 */
	public void gethealthydiseasepreventionlist(final int index,
			final int count,
			final String invitationcode,
			final String c_pet_no,
			final String c_type,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethealthydiseasepreventionlist");
				params.add("invitationcode", invitationcode + "");
				params.add("index", index + "");
				params.add("count", count + "");
				params.add("c_pet_no", c_pet_no + "");
				params.add("c_type", c_type + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 插入健康驱虫记录
	 * 
	 * @param c_no
	 *            String 否 门诊时间流水号
	 * @param c_pet_no
	 *            String 否 宠物流水号
	 * @param invitationcode
	 *            String 否 邀请码
	 * @param c_type
	 *            int 驱虫、接种、...
	 * @param c_type_disease
	 *            String 疾病
	 * @param c_disease_time
	 *            String 驱虫时间
	 * @param c_next_time
	 *            String 下次驱虫时间
	 * @param callBack
	 */
	public void inserhealthydisprevention(final String c_no,
			final String c_pet_no,
			final String invitationcode,
			final int c_type,
			final String c_type_disease,
			final String c_disease_time,
			final String c_next_time,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "inserhealthydisprevention");
				params.add("invitationcode", invitationcode + "");
				params.add("c_no", c_no + "");
				params.add("c_pet_no", c_pet_no + "");
				params.add("c_type", c_type + "");
				params.add("c_type_disease", c_type_disease + "");
				params.add("c_disease_time", c_disease_time + "");
				params.add("c_next_time", c_next_time + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 插入健康饮食计划
	 * 
	 * @param c_no
	 *            String 否 序号
	 * @param c_pet_no
	 *            String 否 宠物流水号
	 * @param invitationcode
	 *            String 否 邀请码
	 * @param c_name
	 *            String 品种
	 * @param photoPath
	 *            图片路径列表
	 * @param callBack
	 */
	public void inserhealthydietplan(final String c_no,
			final String c_pet_no,
			final String invitationcode,
			final String c_name,
			final ArrayList<String> photoPath,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "inserhealthydietplan");
				params.add("c_no", c_no + "");
				params.add("c_pet_no", c_pet_no + "");
				params.add("invitationcode", invitationcode + "");
				params.add("c_name", c_name + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData3(params, MCBaseAPI.API_SERVER,
							"img", photoPath);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase2(returnResult, 200084,
						null);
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
	 * 获取健康饮食列表
	 * 
	 * @param index
	 *            int 开始获取的位
	 * @param count
	 *            int 获取个数
	 * @param invitationcode
	 *            String
	 * @param c_pet_no
	 *            String
	 * @param callBack
	 */
	public void gethealthydietplanlist(final int index,
			final int count,
			final String invitationcode,
			final String c_pet_no,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethealthydietplanlist");
				params.add("index", index + "");
				params.add("count", count + "");
				params.add("invitationcode", invitationcode + "");
				params.add("c_pet_no", c_pet_no + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 获取区域名称
	 * 
	 * @param cityname
	 */
	public void getarealist(final String cityname,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getarealist");
				params.add("cityname", cityname + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	 * 获取问答列表
	 * @param index int 否 开始获取的位
	 * @param count int 否 获取个数
	 * @param invitationcode String 否 邀请码
	 * @param callBack
	 */
	public void getconvasklist(final int index, final int count,final String invitationcode,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getconvasklist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("invitationcode", invitationcode+"");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	
	public void resvdelwatchpet(final String invitationcode,
			final String b_no,
			final String userno,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "resvdelwatchpet");
				params.add("invitationcode", invitationcode + "");
				params.add("userno", userno + "");
				params.add("b_no", b_no + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
	
	public void getshortmassges(
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getshortmassges");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				// The whichAPI tag 200093 is set even when the request fails, so a caller can
				// still match a failure to this request.
				final Base finalBase = getBase2(returnResult, 200093,
						null);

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

	// ===================================================================================【公有】

	/**
	 * 发送数据
	 * 
	 * @param params
	 * @return
	 * @throws MCException
	 */
	public java.util.Map postData(UrlParameters params) throws MCException {
		if (params != null) {
			String apptime = Tool.getCurTime("");
			params.add("Apptime", apptime);
			params.add("phtype", "ADR");// app的类别 ADR:Android
			// The token pairs with the Apptime added just above. Both must come from the same
			// apptime value, or the two fields would not match.
			params.add("token", Tool.MD5(Pwd + apptime));
			Log.i("request", MCBaseAPI.API_SERVER + "?" + params.getString());
		}
		java.util.Map returnResult = null;
		try {
			String resp;
			// With no params, no Apptime, phtype or token is added and the request is sent as a
			// GET.
			if (params == null) {
				resp = HttpManager.openUrl(MCBaseAPI.API_SERVER, "GET", null,
						null);
			} else {
				resp = HttpManager
						.openUrl(MCBaseAPI.API_SERVER, "POST", params, null);
			}
			if (resp == null) {
				Log.i("11111111", "resp.........null.");
			}
			Log.i("11111111", "resp.........." + resp);
			// Any exception from the request or the parse is swallowed below. Either way the
			// method returns null, which getBase turns into "requestFailed".
			returnResult = JSON.parseObject(resp);
		} catch (Exception e) {
			// 请求或解析失败时返回 null
		}
		return returnResult;
	}

	/**
	 * 发送数据2
	 * 
	 * @param params
	 * @param url
	 * @return
	 * @throws MCException
	 */
	public java.util.Map postData2(UrlParameters params, String url)
			throws MCException {
		if (params != null) {
			String apptime = Tool.getCurTime("");
			params.add("Apptime", apptime);
			params.add("phtype", "ADR");// app的类别 ADR:Android
			// The token is MD5(Pwd + apptime). Apptime is computed once and used for both fields,
			// so a second getCurTime call here would risk a mismatch. The params object passed in
			// is modified in place by these adds.
			params.add("token", Tool.MD5(Pwd + apptime));
			Log.i("11111111", "token.........." + Tool.MD5(Pwd + apptime));
			Log.i("request", url + "?" + params.getString());
		}
		java.util.Map returnResult = null;
		try {
			String resp;
			// Same GET-without-token rule as postData: only a null params object skips the signing
			// fields.
			if (params == null) {
				resp = HttpManager.openUrl(url, "GET", null, null);
			} else {
				resp = HttpManager.openUrl(url, "POST", params, null);
			}
			// Failures are reported by returning null, not by throwing, because the catch below
			// takes every Exception.
			returnResult = JSON.parseObject(resp);
		} catch (Exception e) {
			// 请求或解析失败时返回 null
		}
		return returnResult;
	}

	/**
	 * 发送数据3(带多张图片)
	 * 
	 * @param params
	 * @param url
	 * @param type
	 * @return
	 * @throws MCException
	 */
	public java.util.Map postData3(UrlParameters params, String url,
			String type, ArrayList<String> picFilePath) throws MCException {
		if (params != null) {
			String apptime = Tool.getCurTime("");
			params.add("Apptime", apptime);
			params.add("phtype", "ADR");// app的类别 ADR:Android
			params.add("token", Tool.MD5(Pwd + apptime));
			Log.i("request", url + "?" + params.getString());
		}
		java.util.Map returnResult = null;
		try {
			String resp;
			// Goes to openFileUrl even when params is null, in which case no token is added. The
			// files in picFilePath are sent under the field name given by type, and the callers
			// here pass "img".
			resp = HttpManager.openFileUrl(url, params, type, picFilePath);
			Log.i("11111111", "resp.........." + resp);
			returnResult = JSON.parseObject(resp);
		} catch (Exception e) {
			// 请求或解析失败时返回 null
		}
		return returnResult;
	}

	/**
	 * 根据json，转换成基本对象
	 * 
	 * @param returnResult
	 * @return
	 */
	private Base getBase(Map returnResult) {
		// Builds the Base every callback receives. A null map, meaning the request or parse
		// failed, yields code "requestFailed" with NETWORK_FAILED as the message. Otherwise code
		// and message are copied only when present and stay at their defaults when absent.
		Base baseModel = new Base();
		if (returnResult != null) {
			if (returnResult.get("code") != null) {
				baseModel.setCode(returnResult.get("code").toString());
			}
			if (returnResult.get("message") != null) {
				baseModel.setMessage(returnResult.get("message").toString());
			}
			if (returnResult.get("count") != null) {
				// count must be an integer in text form. For example, a count of "12" gives 12,
				// and a missing count gives 0. A non-numeric value makes Integer.parseInt throw
				// NumberFormatException on the request thread, before the callback is posted.
				baseModel.setCount(Integer.parseInt(returnResult.get("count")
						.toString()));
			} else {
				baseModel.setCount(0);
			}
			baseModel.setResult(returnResult.get("result"));
		} else {
			// Callers can use this code to tell a transport or parse failure apart from any code
			// the server returns.
			baseModel.setCode("requestFailed");
			baseModel.setMessage(NETWORK_FAILED);
		}
		return baseModel;
	}

	/**
	 * 根据json，转换成基本对象
	 * 
	 * @param returnResult
	 * @param whichAPI
	 *            接口编号
	 * @param resultModel
	 *            接口用的模型
	 * @return
	 */
	private Base getBase2(Map returnResult, int whichAPI, Class resultModel) {
		// whichAPI is set before the null check, so a failed request still carries the tag of the
		// request that made it.
		Base baseModel = new Base();
		baseModel.setWhichAPI(whichAPI);
		if (returnResult != null) {
			if (returnResult.get("code") != null) {
				baseModel.setCode(returnResult.get("code").toString());
			}
			if (returnResult.get("message") != null) {
				baseModel.setMessage(returnResult.get("message").toString());
			}
			if (returnResult.get("count") != null) {
				baseModel.setCount(Integer.parseInt(returnResult.get("count")
						.toString()));
			} else {
				baseModel.setCount(0);
			}
			Object result = returnResult.get("result");
			// Conversion happens only when both a result and a model class are given. Otherwise
			// the raw value, possibly null, is stored as is.
			if (result != null && resultModel != null) {
				if (result instanceof Map) {
					// The nested value is serialized back to JSON text with toString and parsed
					// again into resultModel. This relies on toString of the parsed map producing
					// JSON.
					Object obj = JSON.parseObject(result.toString(),
							resultModel);
					baseModel.setResult(obj);
				} else if (result instanceof List) {
					List<Object> resultList = JSON.parseArray(result.toString(),
							resultModel);
					baseModel.setResult(resultList);
				}
			} else {
				baseModel.setResult(result);
			}
		} else {
			baseModel.setCode("requestFailed");
			baseModel.setMessage(NETWORK_FAILED);
		}
		return baseModel;
	}

	/**
	 * 获取公司信息
	 * 
	 * @param invitationcode
	 * @param index
	 * @param count
	 * @param callBack
	 */
	public void getfirstcompanyinfo(final String invitationcode,
	        final int index,final int count,
	        final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getfirstcompanyinfo");
				params.add("invitationcode",invitationcode+"");
                // Clamps the paging arguments before they are sent. For example, index -3 becomes
                // 0, while count 0 or -5 becomes 1. An index of 4 with a count of 10 passes
                // through unchanged.
                params.add("index", (index<0?0:index)+"");
                params.add("count", (count<=0?1:count)+"");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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

	public void getfistlistinfo(
				final String timedate,
					final RequestDataCallBack callBack) {
			new Thread() {
				@Override
				public void run() {
					UrlParameters params = new UrlParameters();
					params.add("type", "getfistlistinfo");
					params.add("timedate", timedate+"");
					
					Map returnResult = null;
					MCException errer = null;
					try {
						returnResult = postData2(params, MCBaseAPI.API_SERVER);
					} catch (MCException e) {
						errer = e;
						e.printStackTrace();
					}
					final Base finalBase = getBase(returnResult);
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

	public void updateuserfollwhopsittop(final String invitationcode,
			final String companyid,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "updateuserfollwhopsittop");
				params.add("invitationcode", invitationcode + "");
				params.add("companyid", companyid + "");
				Map returnResult = null;
				MCException errer = null;
				try {
					returnResult = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				final Base finalBase = getBase(returnResult);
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
