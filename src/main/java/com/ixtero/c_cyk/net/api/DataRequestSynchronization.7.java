package com.ixtero.c_cyk.net.api;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.model.newCommodityModel;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every network method starts its own thread, posts the form parameters, and hands the result back
 * through the handler, so callbacks run on the handler's thread. The cache and table lookups run
 * on the caller's thread.
 */
public class DataRequestSynchronization {

	/**
	 * Compared with the "code" field of server responses.
	 */
	public static String SUCCESS = "success";

	private Handler handler;

	private Context context;

	public void orderlistedel(final String doctno, final String orderno, final String stycomtype, final RequestDataCallBack callBack){
		new Thread() {

			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "orderlistedel");
				params.add("doctno", doctno);
				params.add("orderno", orderno);
				params.add("stycomtype", stycomtype);

				Map map = null;
				MCException errer = null;
				try {
					map = postData2(params, MCBaseAPI.API_SERVER);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				// This method parses with getBase2 and a model class. The other requests use plain
				// getBase.
				final Base finalBase = getBase2(map,200092, newCommodityModel.class);
				final MCException finalErrer = errer;
				// The callback fires only when both a handler and a callback are set. With no
				// handler the request still runs, but its result and any error are dropped.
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
	 * Two overloads are provided, one taking a filter map and one taking a filter type name.
	 */
	public interface ShaiXuanDataCallBack {
		void shaixuanback(Map map);

		void shaixuanback(String shaixuantype);
	}

	public interface RequestDataCallBack {
		void completeback(Base base, Exception e);
	}

	public interface GetDataCallBack {
		void completeback(Object object);
	}

	public interface SynchronizationDataCallBack {
		void completeback();
	}

	/**
	 * 有IMEI调用接口
	 * @param letype
	 * @param doctorNo
	 * @param szImei
	 * @param callBack
     */
	public void inserlogtime(final String letype, final String doctorNo, final String szImei, final RequestDataCallBack callBack) {
		// This sends the IMEI-style value as "repeytype". A null argument is sent as the text
		// "null" because of the string concatenation.
		new Thread() {

			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "inserlogtime");
				params.add("letype", letype + "");
				params.add("doctno", doctorNo + "");
				params.add("repeytype", szImei + "");
				Log.i("HomeReceiver", "记录用户APP使用情况");
				Map map = null;
				MCException errer = null;
				try {
					map = postData2(params, MCBaseAPI.API_SERVER);

				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				// The error is passed along next to the Base, so callers must check both.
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


	public void gethaccountdocinfo(final String h_account, final RequestDataCallBack callBack) {
		new Thread() {

			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethaccountdocinfo");
				params.add("h_account", h_account + "");

				Map map = null;
				MCException errer = null;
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
	 * 获取医生信息
	 * @param doctorNo
	 * @param callBack
	 */
	public void getDoctorInfo(final String doctorNo,final GetDataCallBack callBack){

		// Lookup order is memory cache, then local table, then server. On a cache or table hit the
		// callback runs synchronously on the caller's thread. After a server fetch it runs later
		// on the handler's thread, and it receives null if nothing was cached.
		DoctorInfo doctorInfo = getDoctorInfoFromCache(doctorNo);
		if(doctorInfo==null){
			doctorInfo = getDoctorInfoFromDB(doctorNo);
		}
		if(doctorInfo==null){
			getDoctorInfoFromService(doctorNo,new RequestDataCallBack() {
				@Override
				public void completeback(Base base, Exception e) {
					// The service call fills the cache on its worker thread before it posts the
					// callback, so the cache can be read here. The entry is keyed by the "No" the
					// server returned, so this finds it only when that matches doctorNo exactly.
					DoctorInfo doctorInfo = getDoctorInfoFromCache(doctorNo);
					if(callBack!=null){
						callBack.completeback(doctorInfo);
					}
				}
			});
		}else{
			if(callBack!=null){
				callBack.completeback(doctorInfo);
			}
		}
	}

	/**
	 * 从服务器获取信息
	 * @param doctorNo
	 * @param callBack
	 */
	public void getDoctorInfoFromService(final String doctorNo,final RequestDataCallBack callBack){
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getdoctoinformation");
				params.add("docno",doctorNo);
				Map map = null;
				MCException errer = null;
				try {
					map = postData(params);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				// This compares against the literal "success", which has the same value as
				// SUCCESS.
				if (map != null && map.get("code").toString().equals("success")) {
					Map result = (Map) map.get("result");
					if (result != null) {
						//网络数据 未加密
						HashMap<String, String> doctorInfoMap = new HashMap<String, String>();
						doctorInfoMap.put("No", "" + result.get("No"));
						doctorInfoMap.put("name", "" + result.get("name"));
						doctorInfoMap.put("registeredIidentity", "" + result.get("RegisteredIidentity"));
						doctorInfoMap.put("headPortrait", "" + result.get("HeadPortrait"));
						doctorInfoMap.put("hospitalNo", "" + result.get("Remarks7"));
						doctorInfoMap.put("statue", "" + result.get("Statue"));
						doctorInfoMap.put("invitatioCode", "" + result.get("Remarks1"));
						doctorInfoMap.put("department", "" + result.get("Remarks4"));
						doctorInfoMap.put("remarks1","");
						doctorInfoMap.put("remarks2","");
						doctorInfoMap.put("remarks3","");
						Log.i("doctor","doctorInfoMap:"+doctorInfoMap.toString());
						try {
							String jsonStr = JSON.toJSONString(doctorInfoMap);
							Log.i("doctor","jsonStr:"+jsonStr);
							DoctorInfo doctorInfo=  JSON.parseObject(jsonStr,DoctorInfo.class);
							Log.i("doctor","doctorInfo:"+doctorInfo);
							if(doctorInfo!=null) {
								saveDoctorInfoToCache(""+result.get("No"),doctorInfo);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						//本地保存加密
						String aesDoctorNo = "";
						String aesheadPortrait = "";
						try {
							aesDoctorNo = AESUtil.encryptAES(""+result.get("No"));
							aesheadPortrait = AESUtil.encryptAES(""+result.get("HeadPortrait"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("doctor","aesDoctorNo:"+aesDoctorNo);
						Log.i("doctor","aesheadPortrait:"+aesheadPortrait);
						// This second map is the form stored in the table. Only No and
						// headPortrait are encrypted; the other fields are stored as received.
						final HashMap<String, String> doctorInfoMap1 = new HashMap<String, String>();
						doctorInfoMap1.put("No", ""+aesDoctorNo);
						doctorInfoMap1.put("name", "" + result.get("name"));
						doctorInfoMap1.put("registeredIidentity", "" + result.get("RegisteredIidentity"));
						doctorInfoMap1.put("headPortrait", ""+aesheadPortrait);
						doctorInfoMap1.put("hospitalNo", "" + result.get("Remarks7"));
						doctorInfoMap1.put("statue", "" + result.get("Statue"));
						doctorInfoMap1.put("invitatioCode", "" + result.get("Remarks1"));
						doctorInfoMap1.put("department", "" + result.get("Remarks4"));
						doctorInfoMap1.put("remarks1","");
						doctorInfoMap1.put("remarks2","");
						doctorInfoMap1.put("remarks3","");
						if (handler != null && context != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The delete and insert both use the encrypted No, so each
									// doctor keeps at most one row. A later lookup matches only if
									// encrypting the same number again gives the same text as when
									// the row was written.
									String sqlString = "DELETE FROM t_doctor_app"
											+ "  WHERE No = "+DatabaseUtils.sqlEscapeString(""+doctorInfoMap1.get("No"));
									DBManager.getInstance(context).deleteData(
											sqlString);
									Log.i("doctor","doctorInfoMap<:"+doctorInfoMap1.toString());
									DBManager.getInstance(context).insertDataToTable(
											"t_doctor_app", doctorInfoMap1);
									Log.i("doctor","doctorInfoMap>:"+doctorInfoMap1.toString());
								}
							});
						}
					}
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
	 * 从本地获取
	 * @param doctorNo
	 * @return
     */
	private DoctorInfo getDoctorInfoFromDB(String doctorNo){
		DoctorInfo doctorInfo = null;
		String aesDoctorNo = "";
		try {
			aesDoctorNo = AESUtil.encryptAES(""+doctorNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The key is encrypted before the query because the table holds the encrypted No. The two
		// encrypted columns are decrypted back into the map before it is parsed, so the cache
		// always holds plain values.
		String sqlString = "SELECT * FROM t_doctor_app"
				+ " WHERE No = " + DatabaseUtils.sqlEscapeString("" + aesDoctorNo);
		List<Object> list = DBManager.getInstance(context).selectData(
				sqlString, Config.t_doctor_app);
		if(list!=null&&list.size()>0){
			HashMap map = (HashMap) list.get(0);
			String No = "";
			String headPortrait = "";
			try {
				No = AESUtil.decryptAES(""+map.get("No"));
				headPortrait = AESUtil.decryptAES(""+map.get("headPortrait"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			map.put("No",""+No);
			map.put("headPortrait",""+headPortrait);
			try{
				String jsonStr = JSON.toJSONString(map);
				doctorInfo = JSON.parseObject(jsonStr,DoctorInfo.class);
				if(doctorInfo!=null) {
					saveDoctorInfoToCache(doctorNo,doctorInfo);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return  doctorInfo;
	}
	/**
	 * 缓存
	 * @param doctorNo
	 * @return
     */
	private DoctorInfo getDoctorInfoFromCache(String doctorNo){
		// When no doctor map exists yet, a temporary empty map is used, so the result is null
		// without creating shared state.
		HashMap<String,DoctorInfo> doctors = GlobalObject.getInstance().getDoctors();
		if(doctors==null){
			doctors = new HashMap<String,DoctorInfo>();
		}
		DoctorInfo doctorInfo = doctors.get(""+doctorNo);
		return doctorInfo;
	}

	/**
	 * 保存医生信息到缓存
	 * @param doctorNo
     */
	private void saveDoctorInfoToCache(String doctorNo,DoctorInfo doctorInfo){
		// The map is written back through the setter, so the first save also creates the shared
		// map.
		HashMap<String,DoctorInfo> doctors = GlobalObject.getInstance().getDoctors();
		if(doctors==null){
			doctors = new HashMap<String,DoctorInfo>();
		}
		doctors.put(doctorNo,doctorInfo);
		GlobalObject.getInstance().setDoctors(doctors);
	}


	/**
	 * 获取宠物信息
	 * @param code
	 * @param callBack
     */
	public void getPetOwerInfo(final String code,final GetDataCallBack callBack){
		PetOwerInfo petOwerInfo = getPetOwerInfoFromCache(code);
		if(petOwerInfo==null){
			petOwerInfo = getPetOwerInfoFromDB(code);
		}
		if(petOwerInfo==null){
			// The lookup after the fetch works only because the worker posts the table insert to
			// the handler before it posts this callback. On the same handler the insert runs
			// first, so the row exists by the time this reads the table.
			getPetOwerInfoFromService(code, new RequestDataCallBack() {
				@Override
				public void completeback(Base base, Exception e) {
					PetOwerInfo petOwerInfo = getPetOwerInfoFromDB(code);
					if(callBack!=null){
						callBack.completeback(petOwerInfo);
					}
				}
			});
		}else{
			if(callBack!=null){
				callBack.completeback(petOwerInfo);
			}
		}
	}

	/**
	 * 缓存
	 * @param code
	 * @return
     */
	private  PetOwerInfo getPetOwerInfoFromCache(String code){
		HashMap<String,PetOwerInfo> doctors = GlobalObject.getInstance().getPetOwners();
		if(doctors==null){
			doctors = new HashMap<String,PetOwerInfo>();
		}
		PetOwerInfo doctorInfo = doctors.get(""+code);
		return doctorInfo;
	}

	/**
	 * Rows are matched by invitation code, and only the first match is used. A successful parse
	 * also fills the memory cache under the same code.
	 */
	private  PetOwerInfo getPetOwerInfoFromDB(String code){
		PetOwerInfo petOwerInfo = null;
		String sqlString = "SELECT * FROM t_petower_app"
				+ " WHERE c_invitation_code = " + DatabaseUtils.sqlEscapeString("" + code);
		List<Object> list = DBManager.getInstance(context).selectData(
				sqlString, Config.t_petower_app);
		if(list!=null&&list.size()>0){
			HashMap map = (HashMap) list.get(0);
			try{
				String jsonStr = JSON.toJSONString(map);
				petOwerInfo = JSON.parseObject(jsonStr,PetOwerInfo.class);
				if(petOwerInfo!=null) {
					savePetOwerInfoToCache(code,petOwerInfo);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return  petOwerInfo;
	}

	public void savePetOwerInfoToCache(String code, PetOwerInfo petOwerInfo) {
		HashMap<String,PetOwerInfo> doctors = GlobalObject.getInstance().getPetOwners();
		if(doctors==null){
			doctors = new HashMap<String,PetOwerInfo>();
		}
		doctors.put(code,petOwerInfo);
		GlobalObject.getInstance().setPetOwners(doctors);
	}

	//从服务器获取信息
	public void getPetOwerInfoFromService(final String code,final RequestDataCallBack callBack){
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type","getcpetwatchinfo" );
				params.add("invitationcode",code);
				Map map = null;
				MCException errer = null;
				try {
					map = postData(params);
				} catch (MCException e) {
					errer = e;
					e.printStackTrace();
				}
				if (map != null && map.get("code").toString().equals(SUCCESS)) {
					Map result = (Map) map.get("result");
					if (result != null) {
						HashMap<String, String> doctorInfoMap = new HashMap<String, String>();
						doctorInfoMap.put("c_id", "" + result.get("c_id"));
						doctorInfoMap.put("c_name", "" + result.get("c_name"));
						doctorInfoMap.put("c_gender", "" + result.get("c_gender"));
						doctorInfoMap.put("c_headportrait", "" + result.get("c_headportrait"));
						doctorInfoMap.put("c_provincialcity", "" + result.get("c_provincialcity"));
						doctorInfoMap.put("c_addr", "" + result.get("c_addr"));
						doctorInfoMap.put("c_longitude", "" + result.get("c_longitude"));
						doctorInfoMap.put("c_latitude", "" + result.get("c_latitude"));
						doctorInfoMap.put("c_email", "" + result.get("c_email"));
						doctorInfoMap.put("c_realname", "" + result.get("c_realname"));
						doctorInfoMap.put("c_statu", "" + result.get("c_statu"));
						doctorInfoMap.put("c_userlevel", "" + result.get("c_userlevel"));
						doctorInfoMap.put("c_registrationTime", "" + result.get("c_registrationTime"));
						doctorInfoMap.put("c_imid", "" + result.get("c_imid"));
						doctorInfoMap.put("c_impsd", "" + result.get("c_impsd"));
						doctorInfoMap.put("c_invitation_code", "" + result.get("c_invitation_code"));
						doctorInfoMap.put("c_invitation_user", "" + result.get("c_invitation_user"));
						doctorInfoMap.put("c_b_company", "" + result.get("c_b_company"));
						doctorInfoMap.put("c_remarks1", "" + result.get("c_remarks1"));
						doctorInfoMap.put("c_remarks2", "" + result.get("c_remarks2"));
						doctorInfoMap.put("c_remarks_dec1", "" + result.get("c_remarks_dec1"));
						doctorInfoMap.put("c_remarks_dec2", "" + result.get("c_remarks_dec2"));
						Log.i("doctor","doctorInfoMap:"+doctorInfoMap.toString());
						try {
							String jsonStr = JSON.toJSONString(doctorInfoMap);
							Log.i("doctor","jsonStr:"+jsonStr);
							PetOwerInfo petOwerInfo=  JSON.parseObject(jsonStr,PetOwerInfo.class);
							if(petOwerInfo!=null) {
								// The cache key is the invitation code from the response, not the
								// code the caller asked for.
								savePetOwerInfoToCache(""+petOwerInfo.getC_invitation_code(),petOwerInfo);
							}
						}catch (Exception e){
						   e.printStackTrace();
						}
						// The table is replaced only when both handler and context are set.
						// Otherwise the owner stays in memory only.
						if (handler != null && context != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Delete before insert keeps one row per invitation code.
									String sqlString = "DELETE FROM t_petower_app"
											+ "  WHERE c_invitation_code = "+DatabaseUtils.sqlEscapeString(""+doctorInfoMap.get("c_invitation_code"));
									DBManager.getInstance(context).deleteData(
											sqlString);
									DBManager.getInstance(context).insertDataToTable(
											"t_petower_app", doctorInfoMap);
								}
							});
						}
					}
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

	// 获取群组信息
	public void getgrupinfo(final long grupid, final GetDataCallBack callBack) {
		// Like getDoctorInfo, this answers synchronously on a cache or table hit. On a table miss
		// it fetches in the background. That callback gets map.get("result") whether or not the
		// code was "success", and gets null when the request threw.
		HashMap<String,Map> groups = GlobalObject.getInstance().getGroups();
		if(groups==null){
			groups = new HashMap<String,Map>();
		}
		Object object = (Object) groups.get(""+grupid);
		if(object!=null){
			if (callBack != null) {
				callBack.completeback(object);
			}
		}else{
			String sqlString = "SELECT * FROM t_group"
					+ " WHERE groupId = '" + grupid + "'";
			List<Object> list = DBManager.getInstance(context).selectData(
					sqlString, Config.groupTableKeys);
			Log.i("i", "本地list = " + list);
			if (list != null && list.size() > 0) {
				object = list.get(0);
				if (callBack != null) {
					callBack.completeback(object);
				}
				// The row is cached only after the callback has run, so the callback sees the
				// object before any later lookup can find it in memory.
				groups.put(""+grupid, (Map) object);
				GlobalObject.getInstance().setGroups(groups);
			}else{
				new Thread() {
					@Override
					public void run() {
						YTBApplication application = (YTBApplication) ((Activity) context)
								.getApplication();
						UrlParameters params = new UrlParameters();
						params.add("type", "getgrupinfo");
						params.add("grupid",grupid+"");
						Map map = null;
						try {
							map = postData(params);
						} catch (MCException e) {
							e.printStackTrace();
						}
						if (map != null && map.get("code").toString().equals("success")) {
							final Map result = (Map) map.get("result");
							if (result != null) {
								HashMap<String,Map> groups = GlobalObject.getInstance().getGroups();
								if(groups==null){
									groups = new HashMap<String,Map>();
								}
								// The in-memory group cache is filled on the worker thread right
								// away. The table write is deferred to the handler.
								groups.put(""+grupid, result);
								GlobalObject.getInstance().setGroups(groups);
								if (handler != null && context != null) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											String sqlString = "DELETE FROM t_group"
													+ " WHERE groupId = '"+grupid+"'";
											DBManager.getInstance(context).deleteData(
													sqlString);
											DBManager.getInstance(context).insertDataToTable(
													"t_group", result);
										}
									});
								}
							}
						}

						if (handler != null && callBack != null) {

							Object object = null;
							if(map!=null){
								object = map.get("result");
							}
							final Object finalObject = object;
							handler.post(new Runnable() {

								@Override
								public void run() {
									callBack.completeback(finalObject);
								}
							});
						}
					}
				}.start();
			}
		}		
	}

	public interface HttpCallBack {
		void completeback(String result);
	}

	public interface JurisdictionBack {
		void completeback(Object object);
	}
}
