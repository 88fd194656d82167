/*
 * Wraps one parameter-driven HTTP API for the app. Most public methods start a background thread,
 * fill a UrlParameters with a "type" value that names the server operation plus that operation's
 * own fields, and send it through postData, postData2 or postData3. When params is non-null, those
 * three add Apptime, phtype and an MD5 token built from Pwd and that time, send through
 * HttpManager, and parse the reply with fastjson; getBase or getBase2 then turns the parsed map,
 * or its absence, into a Base. Network results are posted to the Handler given at construction, so
 * callbacks run on that Handler's thread. getDoctorInfo, getPetOwerInfo and getgrupinfo add a
 * lookup chain: GlobalObject maps guarded by CACHE_LOCK, then a local table through DBManager,
 * then the server, which writes back to both.
 */
package com.ixtero.c_cyk.net.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import android.os.Build;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.model.GlobalObject;
import java.util.List;
import android.app.Activity;
import android.database.DatabaseUtils;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.model.newCommodityModel;
import java.util.HashMap;

/**
 * Instance state is only the Handler, the Context and two device strings read at construction. Pwd
 * and CACHE_LOCK are static, so separate instances still sign requests the same way and coordinate
 * on the same GlobalObject caches.
 */
public class DataRequestSynchronization {
    /**
     * Result hook for server requests. In this class base is never null, because every caller
     * passes a fresh object from getBase or getBase2. e is non-null only when the transport threw
     * MCException or, in the two httpPostData overloads, when the reply failed to parse.
     */
    public interface RequestDataCallBack {
        public abstract void completeback(Base base, Exception e);
    }

    /**
     * Raw-text hook used only by httpGetData. data is the response body for HTTP 200 and null for
     * any other status or for an IOException, so a null value does not say which of the two
     * happened.
     */
    public interface HttpCallBack {
        public abstract void completeback(String data);
    }

    /**
     * Prefixed to Apptime and hashed with MD5 into the token field by singParameters, postData,
     * postData2 and postData3. It is static and not final, so assigning it anywhere changes the
     * token of every later request from every instance.
     */
    public static String Pwd = "YOUR_API_SECRET";
    /**
     * Message that getBase and getBase2 put on a Base whose parsed map is null, always paired with
     * the code requestFailed, so callers can show it directly.
     */
    public static String NETWORK_FAILED = "网络请求失败";
    /**
     * Compared with the reply's code in getPetOwerInfoFromService. getDoctorInfoFromService and
     * getgrupinfo compare with the literal success, which is the same text, so changing this
     * constant affects only the pet owner path.
     */
    public static String SUCCESS = "success";//成功返回结果
    public static String ERROR = "error";//失败返回结果
    public static String existence = "existence";//账号已经存在结果
    /**
     * Read once when the instance is built, then sent as phrstype by insertoperationlog; it does
     * not change for the life of the object.
     */
    String model = android.os.Build.MODEL;// 手机型号
    /**
     * Read once at construction; insertoperationlog sends it after the prefix 2.0_ in the edition
     * field.
     */
    String syVersion = android.os.Build.VERSION.RELEASE;// 手机系统版本

    /**
     * Used to reach DBManager in the cache-backed getters. collecnot and getcollectiontrueorfa
     * cast it to BaseActivity and getgrupinfo casts it to Activity, so instances used for those
     * calls need an Activity of that kind.
     */
    private Context context;
    /**
     * Every network result is posted here, so callbacks run on the thread that owns its Looper.
     * The database rewrites in getDoctorInfoFromService, getPetOwerInfoFromService and getgrupinfo
     * also run here. When it is null, requests are still sent but no callback fires.
     */
    private Handler handler;
    /**
     * Static, so all instances share one monitor for the doctor, pet owner and group maps in
     * GlobalObject, whether a read comes from a worker thread or the calling thread.
     */
    private static final Object CACHE_LOCK = new Object();

    /**
     * Stores both references as given. The Handler decides the callback thread for every method,
     * and the Context is only used later, when a database or Activity cast is needed.
     */
    public DataRequestSynchronization(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }
    /**
     * 此方法用于对参数添加请求时间、移动终端类型编号及鉴权参数
     */
    public static UrlParameters singParameters(UrlParameters urlParameters) {
        if (urlParameters != null) {
            // apptime is read once and used for both the Apptime field and the token hash. Reading
            // the clock twice could let the two differ across a tick, and the token would then not
            // be the MD5 of the Apptime actually sent.
            String apptime = Tool.getCurTime("");
            urlParameters.add("Apptime", apptime);
            urlParameters.add("phtype", "ADR");//移动终端类型编号
            // Worked example: if getCurTime returns T, token is MD5 of Pwd followed by T. Two
            // requests signed at different times therefore carry different tokens even with
            // identical other fields.
            urlParameters.add("token", Tool.MD5(Pwd + apptime));
            // The log line always shows MCBaseAPI.API_SERVER as the host, even when the caller
            // later sends these parameters to a different URL.
            Log.i("request", MCBaseAPI.API_SERVER + "?" + urlParameters.getString());
        }
        return urlParameters;
    }

    /**
     * 根据路径以GET方式获取结果字符串，在主线程回调
     */
    public void httpGetData(final String urlStr, final HttpCallBack callBack) {
        System.out.println("resp，urlStr:" + urlStr);
        if (!StringUtil.checkNull(urlStr)) {
            new Thread() {
                public void run() {
                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL(urlStr);
                        // openConnection does not contact the server. HttpURLConnection defaults
                        // to GET, and the first network traffic happens when getResponseCode is
                        // called below.
                        urlConnection = (HttpURLConnection) url.openConnection();
                        String result = null;
                        // Only status 200 reads a body. Any other status leaves result null, which
                        // the callback receives exactly as it would an IOException.
                        if (urlConnection.getResponseCode() == 200) {
                            InputStream is = urlConnection.getInputStream();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            // Copies the body in chunks of at most 1024 bytes until read returns
                            // -1 at end of stream. A 2500-byte body needs at least three passes,
                            // for example 1024, 1024 and 452 bytes; read may return fewer bytes
                            // per pass.
                            while (-1 != (len = is.read(buffer))) {
                                baos.write(buffer, 0, len);
                                baos.flush();
                            }
                            // ByteArrayOutputStream.toString decodes with the platform default
                            // charset, not with a charset taken from the response headers.
                            result = baos.toString();
                        }
                        System.out.println("resp.result：" + result);
                        if (handler != null && callBack != null) {
                            // result is reassigned earlier in the method, so it is copied into a
                            // final local that the anonymous Runnable is allowed to capture.
                            final String finalResult = result;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.completeback(finalResult);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("resp.请求出错了" + e.getMessage());
                        if (handler != null && callBack != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.completeback(null);
                                }
                            });
                        }
                    } finally {
                        // Runs on both the success and failure paths. urlConnection is null here
                        // only when URL construction or openConnection threw before the
                        // assignment.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 接口的请求（用于带文件的post请求,启动线程）
     */
    public void httpPostData(String url, UrlParameters patams, String type, ArrayList<String> picFilePath, RequestDataCallBack handler1) {
        // One upload per call on its own thread. url, patams, type and picFilePath go to
        // HttpManager.openFileUrl unchanged, so unlike postData3 no Apptime, phtype or token
        // fields are added here.
        new Thread() {
            public void run() {
                // patams.getString() is called before anything is sent, so this overload needs a
                // non-null patams.
                Log.i("request", url + "?" + patams.getString());
                Map map = null;
                Base finalBase = null;
                // Typed Exception rather than MCException because it can hold either the
                // transport's MCException or whatever fastjson throws while parsing.
                Exception errer = null;
                try {
                    String resp = HttpManager.openFileUrl(url, patams, type, picFilePath);
                    Log.i("resp", "resp" + resp);
                    // A null reply skips parsing and leaves map null, so the callback gets a
                    // requestFailed Base with a null exception.
                    if (resp != null) {
                        try {
                            map = JSON.parseObject(resp);
                        } catch (Exception e) {
                            // A reply that is not a JSON object keeps map null but records the
                            // parse exception, so the callback sees requestFailed together with
                            // that exception. postData2 does not report parse errors this way.
                            errer = e;
                        }
                    }
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                // getBase never returns null; a null map becomes code requestFailed with message
                // NETWORK_FAILED.
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final Exception finalErrer = errer;
                // The field handler delivers the result and handler1 is only the caller's
                // callback. If either is null, the finished Base is dropped.
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 接口的请求（参数为空时用GET，否则用POST，启动线程）
     */
    public void httpPostData(String url, UrlParameters patams, RequestDataCallBack handler1) {
        // Sends patams as given, with no signing fields. A null patams gives a bodiless GET;
        // otherwise the request is a POST. This is the same method choice postData2 makes, but
        // without the Apptime and token it adds.
        new Thread() {
            public void run() {
                // The ternary keeps the log from calling getString on a null patams, which the
                // upload overload above does not guard against.
                Log.i("request", url + (patams == null ? "" : "?" + patams.getString()));
                Map map = null;
                Base finalBase = null;
                Exception errer = null;
                try {
                    String resp;
                    if (patams == null) {
                        resp = HttpManager.openUrl(url, "GET", null, null);
                    } else {
                        resp = HttpManager.openUrl(url, "POST", patams, null);
                    }
                    Log.i("resp", "resp" + resp);
                    if (resp != null) {
                        try {
                            map = JSON.parseObject(resp);
                        } catch (Exception e) {
                            // As in the upload overload, a parse failure reaches the callback as
                            // the exception, together with a requestFailed Base.
                            errer = e;
                        }
                    }
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final Exception finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 发短信
     */
    public void SMSAuthentication(final String mobile, final String msg) {
        // Fire-and-forget: posts fixed account fields plus mobile and msg to MCBaseAPI.MSG_URL
        // with postData-style POST but no signing. The reply is only logged and nothing is
        // returned or called back, so callers cannot learn whether a message went out.
        new Thread() {
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("userid", 397);
                params.add("account", "YOUR_SMS_ACCOUNT");
                params.add("password", "YOUR_SMS_PASSWORD");
                params.add("mobile", mobile);
                params.add("content", msg);
                params.add("sendTime", "");
                params.add("action", "send");
                params.add("extno", "");
                try {
                    String resp = HttpManager.openUrl(MCBaseAPI.MSG_URL, "POST", params, null);
                    Log.i("senderMessage", "resp:" + resp);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * __[获取广告语数据]__
     */

    public void uploadadvertlistnews(final String adverttype,

                                     final RequestDataCallBack handler1) {
        // Fetches entries for one advert type. adverttype is concatenated into text, so a null
        // argument is sent as the four letters null and not left out.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "uploadadvertlistnews");
                params.add("adverttype", "" + adverttype);
                Map map = null;
                Base finalBase = null;
                // Only postData2 can raise a checked error here, so errer is an MCException. A
                // reply that fails to parse gives a null map with errer still null.
                MCException errer = null;
                try {
                    // postData2 adds Apptime, phtype and token to params itself, so after this
                    // call params also holds the signing fields.
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                // The reply is converted to a Base on the worker thread, so the posted callback
                // receives a finished object and does no parsing.
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                // Posting moves the callback onto the handler's thread. If handler or handler1 is
                // null, the request has still been made but its result is discarded.
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[获取商品数据]__
     */

    public void getshoperlist(final String classno,

                              final int index,

                              final int count,

                              final String bigtype,

                              final String lottype,

                              final String doctorno,

                              final RequestDataCallBack handler1) {
        // Pages a goods list. index and count choose the window, and classno, bigtype, lottype and
        // doctorno narrow it. Each String is concatenated into text, so a null filter reaches the
        // server as null text rather than being omitted. Example: index 20 and count 10 are sent
        // as 20 and 10.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getshoperlistnew");
                params.add("classno", "" + classno);
                params.add("index", "" + index);
                params.add("count", "" + count);
                params.add("bigtype", "" + bigtype);
                params.add("lottype", "" + lottype);
                params.add("doctorno", "" + doctorno);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    // Any MCException from postData2 is kept for the callback while getBase still
                    // runs, so the callback always gets both arguments.
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[获取商品订单数据]__
     */

    public void getshoperorderlist(final String classno,

                                   final int index,

                                   final int count,

                                   final String bigtype,

                                   final String doctorno,

                                   final RequestDataCallBack handler1) {
        // Same paging and filters as getshoperlist without lottype, sent under
        // getshoperorderlistnew. The parsed result is passed through untouched in Base.result.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getshoperorderlistnew");
                params.add("classno", "" + classno);
                params.add("index", "" + index);
                params.add("count", "" + count);
                params.add("bigtype", "" + bigtype);
                params.add("doctorno", "" + doctorno);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[获取订单详情数据]__
     */

    public void getsinglecminfo(final String singleno, final String doctorNo,

                                final RequestDataCallBack handler1) {
        // Fetches one order by singleno; the doctorNo argument goes out under the lower-case key
        // doctorno. Both are concatenated into text before sending.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getsinglecminfo");
                params.add("singleno", "" + singleno);
                params.add("doctorno", "" + doctorNo);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[订单详情顾问信息]__
     */

    public void gettrclassingle(final String singleno,

                                final RequestDataCallBack handler1) {
        // Single-field lookup keyed by singleno. Its result arrives in Base.result in whatever
        // form fastjson parsed, with no model mapping.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "gettrclassingle");
                params.add("singleno", "" + singleno);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[获取医生/医院订单列表]__
     */

    public void getorderlistdoctorhospit(final int stycomtype, final String haccount,

                                         final String index,

                                         final String count,

                                         final String typorder,

                                         final String doctno,

                                         final RequestDataCallBack handler1) {
        // Unlike most methods here, index and count arrive as Strings and stycomtype as an int.
        // doctno and typorder are added without concatenation, so a null reaches UrlParameters.add
        // as null instead of as the text null.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getorderlistdoctorhospit");
                params.add("index", "" + index);
                params.add("count", "" + count);
                params.add("haccount", "" + haccount);
                params.add("stycomtype", "" + stycomtype);
                params.add("doctno", doctno);
                params.add("typorder", typorder);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                // getBase2 with no model class leaves result untouched and only tags the Base with
                // whichAPI 200093. getlistshoping, getstrnameordersinglelist and getshortmassges
                // use the same tag, and a callback can read it back from the Base.
                finalBase = getBase2(map, 200093, null);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * __[获取订单申请列表]__
     */

    public void getcalssserlist(final String classno,

                                final int index,

                                final int count,

                                final RequestDataCallBack handler1) {
        // Pages the entries for one classno. The int index and count become text, so index 0 with
        // count 15 is sent as 0 and 15.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getcalssserlist");
                params.add("classno", "" + classno);
                params.add("index", "" + index);
                params.add("count", "" + count);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * __[获取积分数据]__
     */

    public void getconsinclass(final String classtype,

                               final int index,

                               final int count,

                               final RequestDataCallBack handler1) {
        // Sent as getconsinclassnew with classtype and the page window. An empty page is not
        // detected here; callers read it from Base.result or Base.count, which is 0 when the reply
        // has no count field.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getconsinclassnew");
                params.add("classtype", "" + classtype);
                params.add("index", "" + index);
                params.add("count", "" + count);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[获取综合获取订单列表]__
     */

    public void getmodelsinginfocalist(final int index,

                                       final int count,

                                       final String stycomtype,

                                       final String classone,

                                       final String classotow,

                                       final String nextstar,

                                       final String getype,

                                       final String yearmonth,

                                       final String series,

                                       final RequestDataCallBack handler1

    ) {
        // Sends through postData, which targets MCBaseAPI.API_SERVER on both of its branches.
        // index and count are passed to add as ints, and the String filters are added as given
        // without the concatenation used elsewhere, so nulls reach UrlParameters.add unchanged.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getmodelsinginfocalist");
                params.add("stycomtype", stycomtype);
                params.add("classone", classone);
                params.add("classotow", classotow);
                params.add("nextstar", nextstar);
                params.add("index", index);
                params.add("count", count);
                params.add("getype", getype);
                params.add("yearmonth", yearmonth);
                params.add("series", series);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    // postData also logs the raw reply before parsing, which postData2 does not,
                    // so this request's text shows up in the log.
                    map = postData(params);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[获取配置列表]__
     */

    public void getconfiglist(final int firstype,
                              final RequestDataCallBack handler1) {
        // Fetches configuration entries for one int firstype, converted to text. The reply is
        // returned as parsed, not mapped to a model class.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getconfiglist");
                params.add("firstype", "" + firstype);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * __[账户授权（注册）]__
     */

    public void userregister(final String userno, final String posswprd,

                             final String invitationuser, final String bcompany,
                             final String longitude, final String latitude,
                             final String addr, final String
                                     provincialcity,

                             final RequestDataCallBack handler1) {
        // Registers an account under userregisternew. longitude, latitude, addr and provincialcity
        // pass through StringUtil.nonEmpty only after concatenation, so a null argument has
        // already become the text null when nonEmpty sees it. The password goes out under the key
        // posswprd, while userlogin uses password.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "userregisternew");
                params.add("userno", "" + userno);
                params.add("posswprd", "" + posswprd);
                params.add("invitationuser", "" + invitationuser);
                params.add("bcompany", "" + bcompany);
                params.add("longitude", StringUtil.nonEmpty("" + longitude));
                params.add("latitude", StringUtil.nonEmpty("" + latitude));
                params.add("addr", StringUtil.nonEmpty("" + addr));
                params.add("provincialcity", StringUtil.nonEmpty("" + provincialcity));
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[账户授权（登陆）]__
     */

    public void userlogin(final String userno, final String posswprd,

                          final RequestDataCallBack handler1) {
        // Login request with userno and the password under the key password. The method does not
        // inspect the reply; success or rejection is visible only through Base.code and
        // Base.message.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "userlogin");
                params.add("userno", "" + userno);
                params.add("password", "" + posswprd);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[发送邀请]__
     */

    public void inserinter(final String invitationcode,

                           final RequestDataCallBack handler1) {
        // Sends one invitation code under the operation inserinter; the next method builds the
        // same request under a different operation name.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserinter");
                params.add("invitationcode", "" + invitationcode);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[加为好友]__
     */

    public void inserfried(final String invitationcode,

                           final RequestDataCallBack handler1) {
        // Same request shape as inserinter, under the operation name inserfried.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserfried");
                params.add("invitationcode", "" + invitationcode);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[修改密码]__
     */

    public void updatepassword(final String userno, final String newpwd,

                               final RequestDataCallBack handler1) {
        // userno and newpwd are added without concatenation, so nulls are handed to
        // UrlParameters.add as they are.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "updatepassword");
                params.add("userno", userno);
                params.add("newpwd", newpwd);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * __[公司搜索列表]__
     */

    public void getpagecompanlist(final String name,

                                  final String comtype,

                                  final String playtype,

                                  final String labelno,
                                  final RequestDataCallBack handler1) {
        // Company search by name, comtype, playtype and labelno, with no index or count fields, so
        // the number of rows returned is whatever the server applies.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getpagecompanlist");
                params.add("name", "" + name);
                params.add("comtype", "" + comtype);
                params.add("playtype", "" + playtype);
                params.add("labelno", "" + labelno);
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                finalBase = getBase(map);
                final Base finalBase1 = finalBase;
                final MCException finalErrer = errer;
                if (handler != null && handler1 != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler1.completeback(finalBase1, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 我的邀约
     *
     * @param cindex 分页起始位
     * @param ccount 返回条数
     * @param no     用户编号
     */
    public void reducedlist(final int cindex, final int ccount, final String no, final RequestDataCallBack callBack) {
        // Operation creducedlist; no is sent as invitationcode, so the index and count window
        // applies to that one code's list.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "creducedlist");
                url.add("invitationcode", no + "");
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                // getBase runs right after the catch, so a thrown request and an unparsable reply
                // both produce a requestFailed Base; only the thrown case also sets finalErrer.
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取足迹列表
     * @param cindex 分页起始位
     * @param ccount 返回条数
     * @param doctno 用户编号
     * @param c_invitation_code 邀请码
     */
    public void getdoctpinjist(final int cindex, final int ccount, final String doctno, final String c_invitation_code, final RequestDataCallBack callBack) {
        // Paged list for doctno and c_invitation_code, with cindex and ccount sent under the usual
        // index and count keys.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getdoctpinjist");
                url.add("doctno", doctno + "");
                url.add("c_invitation_code", c_invitation_code + "");
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Paged list filtered by cityname and c_invitation_code. The int ssroce is sent as text, and
     * c_pageindex and c_pagecount map to the index and count fields. Like the other list calls, it
     * posts a Base whether or not the request worked.
     */
    public void getdocpklist(final int c_pageindex,final int c_pagecount,final String cityname, final String c_invitation_code, final int ssroce, final RequestDataCallBack callBack){
        new Thread(){
          public void run(){
              Map paramet = null;
              MCException errer = null;
              UrlParameters url = new UrlParameters();
              url.add("type", "getdocpklist");
              url.add("cityname",cityname + "");
              url.add("c_invitation_code",c_invitation_code + "");
              url.add("index",c_pageindex + "");
              url.add("count",c_pagecount + "");
              url.add("ssroce",ssroce + "");
              try{
                  paramet = postData2(url,MCBaseAPI.API_SERVER);
              }catch (MCException e){
                  e.printStackTrace();
                  errer = e;
              }
              final Base base = getBase(paramet);
              final MCException finalErrer = errer;
              if (handler != null && callBack != null) {
                  handler.post(new Runnable() {
                      @Override
                      public void run() {
                          callBack.completeback(base, finalErrer);
                      }
                  });
              }
          }
        }.start();
    }

    /**
     * 获取公司信息
     * @param cid 公司id
     */
    public void getcompanyinfomation(final String cid, final RequestDataCallBack callBack) {
        // Single company lookup by cid, concatenated into text.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getcompanyinfomation");
                url.add("cid", cid + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取推广当前公司信息
     * @param h_account 邀请码
     */
    public void gethaccountcompany(final String h_account, final RequestDataCallBack callBack) {
        // Looks up a company from h_account, sent under the same key name.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "gethaccountcompany");
                url.add("h_account", h_account + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取公司品牌
     * @param cid 公司id
     */
    public void getcompanybacklist(final String cid, final RequestDataCallBack callBack) {
        // Brand list for one cid; no paging fields are sent.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getcompanybacklist");
                url.add("cid", cid + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取公司活动
     * @param cid 公司id
     * @param cindex 分页起始位
     * @param ccount 一次返回信息条数
     */
    public void getactiubacklist(final String cid, final int cindex, final int ccount, final int getype, final RequestDataCallBack callBack) {
        // Activity list for cid, paged by cindex and ccount, with the int getype sent as an extra
        // filter in text form.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getactiubacklist");
                url.add("cid", cid + "");
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                url.add("getype", getype + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 关键字搜索
     * @param cindex 分页起始位
     * @param ccount 返回的信息条数
     * @param classno 热门搜索的id
     * @param c_invitation_code 当前用户的邀请码
     * @param strname 搜索的关键字
     */
    public void getmacinquirylistgem(final int cindex, final int ccount, final String classno, final String c_invitation_code, final String strname, final RequestDataCallBack callBack) {
        // Keyword search. classno and strname are added as given, while c_invitation_code and both
        // page numbers are concatenated, so only the first two pass a null through unchanged.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getmacinquirylistgem");
                url.add("classno", classno);
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                url.add("c_invitation_code", c_invitation_code + "");
                url.add("strname", strname);
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 热门搜索下的内容
     * @param cindex 分页起始位
     * @param ccount 返回条数
     * @param classno 搜索项目的id
     * @param c_invitation_code 邀请码
     */
    public void getpetorlistrcont(final int cindex, final int ccount, final String classno, final String c_invitation_code, final RequestDataCallBack callBack) {
        // Contents under one hot-search classno, paged. classno is added as given and
        // c_invitation_code as text.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getpetorlistrcont");
                url.add("classno", classno);
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                url.add("c_invitation_code", c_invitation_code + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取搜索热门分类列表
     * @param cindex 分页起始位
     * @param ccount 返回条数
     * @param c_invitation_code 邀请码
     * @param worktype 工种
     */
    public void getmacinquirycalss(final int worktype, final int cindex, final int ccount, final String c_invitation_code, final RequestDataCallBack callBack) {
        // Hot-search categories for one worktype. worktype is the method's first argument but is
        // added as the last field, after the page window and c_invitation_code.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getmacinquirycalss");
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                url.add("c_invitation_code", c_invitation_code + "");
                url.add("worktype", worktype + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 产品说明书
     */
    public void getdaninquemodel(final RequestDataCallBack callBack) {
        // Sends only the operation name and the signing fields that postData2 adds; the whole
        // reply is carried in Base.result.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getdaninquemodel");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 医院类型
     * @param cindex 分页起始位
     * @param ccount 返回条数
     */
    public void gethosplabellist(final int cindex, final int ccount, final RequestDataCallBack callBack) {
        // Paged label list with only index and count as request fields.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "gethosplabellist");
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取城市
     */
    public void getcitylist(final RequestDataCallBack callBack) {
        // Unpaged city list; the request carries nothing beyond the operation name and signing
        // fields.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getcitylist");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取重点关注
     * @param invitationcode 用户邀请码
     * @param cindex 分页起始位
     * @param ccount 返回条数
     */
    public void getpetwatchlist(final String invitationcode, final int cindex, final int ccount, final RequestDataCallBack callBack) {
        // Paged list for one invitationcode, sent as text together with index and count.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getpetwatchlist");
                url.add("invitationcode", invitationcode + "");
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取宠医说列表
     * @param cindex 分页起始位
     * @param ccount 返回条数
     * @param cityname 城市名称
     * @param citytype 城市类型
     */
    public void getpageinfocase(final int cindex, final int ccount, final String cityname, final int citytype, final RequestDataCallBack callBack) {
        // Paged list filtered by cityname and the int citytype, both sent as text.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getpageinfocase");
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                url.add("cityname", cityname + "");
                url.add("citytype", citytype + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 修改医院经纬度
     * @param id 医院ID
     * @param longitude 经度
     * @param latitude 纬度
     */
    public void updatecomlatitude(final String id, final String longitude, final String latitude, final RequestDataCallBack callBack) {
        // Field names differ from the parameters: id goes out as ID and the coordinates as
        // h_longitude and h_latitude. All three are concatenated, so a null coordinate is sent as
        // the text null.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "updatecomlatitude");
                url.add("ID", id + "");
                url.add("h_longitude", longitude + "");
                url.add("h_latitude", latitude + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取个人详情
     * @param invitationcode 用户邀请码
     */
    public void getpetinfotonone(final String invitationcode, final RequestDataCallBack callBack) {
        // Single lookup by invitationcode; the reply is passed through as parsed.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getpetinfotonone");
                url.add("invitationcode", invitationcode + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 批量关注
     * @param invitationcode 邀请码
     */
    public void getinterlist(final String invitationcode, final RequestDataCallBack callBack) {
        // Goes through postData rather than postData2. That is the same signed request to
        // MCBaseAPI.API_SERVER, plus logging of the raw reply.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getinterlist");
                url.add("invitationcode", invitationcode + "");
                try {
                    paramet = postData(url);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取商品类型
     */
    public void commoditylist(final RequestDataCallBack callBack) {
        // Unpaged type list: operation name plus signing fields only.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "commoditylist");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 关注公司
     * @param c_typedcom 公司类型
     * @param invitationcode 个人邀请码
     * @param companyid 代理公司id
     */

    public void isfollowhospitnew(final String c_typedcom, final String invitationcode, final String companyid, final RequestDataCallBack callBack) {
        // Carries invitationcode, companyid and c_typedcom. The server's answer is read from
        // Base.code by the caller; nothing here checks it.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "isfollowhospitnew");
                url.add("invitationcode", invitationcode + "");
                url.add("companyid", companyid + "");
                url.add("c_typedcom", c_typedcom + "");
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * @param qrcode 二维码
     * @param invitationcode 邀请码
     */
    public void getactproduc(final String qrcode, final String invitationcode, final RequestDataCallBack callBack) {
        // qrcode and invitationcode are added as given, with no text conversion, so nulls reach
        // UrlParameters.add unchanged.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getactproduc");
                url.add("qrcode", qrcode);
                url.add("invitationcode", invitationcode);
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取商品信息详情
     * @param productno 产品编号
     * @param doctorno 邀请码
     */
    public void getactivityparty(final String productno, final String activityno,final String doctorno, final RequestDataCallBack callBack) {
        // doctorno is sent under the key invitationcode, and activityno is sent alongside
        // productno, all three as given.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getactivityparty");
                url.add("productno", productno);
                url.add("invitationcode", doctorno);
                url.add("activityno",activityno);
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取产品列表
     * @param num 分页起始位
     * @param invitationcode 邀请码
     */
    public void getproductpartylist(final int num, final String invitationcode, final RequestDataCallBack callBack) {
        // count is fixed to the text 10 whatever the caller wants, so only the start value num
        // varies between pages.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getproductpartylist");
                url.add("index",num + "");
                url.add("count","10");
                url.add("invitationcode",invitationcode);
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * @param num 产品编号
     * @param invitationcode 邀请码
     */
    public void getactivityproductparty(final String num, final String invitationcode, final RequestDataCallBack callBack) {
        // Both values are added as given. Unlike getactivityparty, this operation does not send an
        // activityno.
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;

                UrlParameters url = new UrlParameters();
                url.add("type", "getactivityproductparty");
                url.add("productno",num);
                url.add("invitationcode",invitationcode);
                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Writes an operation log entry with logtype fixed to 2 and the device model and release
     * captured when this instance was built. On a device reporting release 10, edition is sent as
     * 2.0_10.
     */
    public void insertoperationlog(final String no, final String operator, final RequestDataCallBack callBack){
        new Thread(){
            public void run(){
                Map paramet = null;
                MCException errer = null;

                UrlParameters url = new UrlParameters();
                url.add("type", "insertoperationlognew");
                url.add("no", no);
                url.add("logtype", "2");
                url.add("phrstype", model);
                url.add("operator", operator);
                url.add("edition", "2.0_" + syVersion);

                try {
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    e.printStackTrace();
                    errer = e;
                }
                final Base base = getBase(paramet);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }

            }
        }.start();
    }
	/**
	 * 聊天
	 *
	 * @param
	 */
	public void getconverasklist(final int index, final int count, final String c_con_no, final String c_firstask_id, final DataRequestSynchronization.RequestDataCallBack callBack) {
		// Paged list for one conversation c_con_no and its first ask c_firstask_id, all four
		// values sent as text.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getconverasklist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("c_con_no", c_con_no+"");
				params.add("c_firstask_id", c_firstask_id+"");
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
	 * Paged list for one number no, sent as text with index and count.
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
		// Multipart post: the text fields and every path in the list go through postData3 with
		// type img. getBase2 tags the reply 200094, the same tag inserreply and inserneask use.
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

					map = postData3(params, MCBaseAPI.API_SERVER, "img", path);

				} catch (MCException e1) {
					errer = e1;
					e1.printStackTrace();
				}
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
		// Sends doctorNo as docno, a fixed rephtype of 2 and the free text. The parsed map is
		// logged before conversion, so an unparsable reply shows up as map null.
		new Thread() {
			@Override
			public void run() {
				UrlParameters urlParameters = new UrlParameters();
				urlParameters.add("type", "insertnewordermblablenew");
				urlParameters.add("docno", doctorNo);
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
		// Sends one doctorno, concatenated into text; the reply comes back through getBase with no
		// model mapping.
		new Thread() {
			@Override
			public void run() {
				UrlParameters urlParameters = new UrlParameters();
				urlParameters.add("type", "setorderstatu");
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
		// feedback and usercode are added as given, so nulls reach UrlParameters.add unchanged.
		new Thread() {
			@Override
			public void run() {
				UrlParameters urlParameters = new UrlParameters();
				urlParameters.add("type", "insertfeedback");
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
		// versiontype is fixed to adr_version and versionno is the caller's current version. Any
		// comparison happens on the server and comes back only through the Base.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "inversion");
				params.add("versiontype", "adr_version"+"");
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
		// Paged list with index and count only, each concatenated into text.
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
		// Same shape as getroomlist under the operation name getconversationlist.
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
		// Same shape as getroomlist under the operation name getnewsinfolist.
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
		// unionid is sent under the key openid, the same key upmeweixinphone uses for its own
		// openid argument, plus userno and c_remarks2. The server can tell the two calls apart
		// only by the operation name.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "upmeweixinphonewach");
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
		// Sends the opened argument as openid with userno; both are concatenated into text.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "upmeweixinphone");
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
		// Sends invitationcode and companyid; the server's yes or no comes back in the Base.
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
		// Paged list filtered by collmtype and collmader, all values concatenated into text.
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
		// Toggles a favourite for the logged-in user. The user's invitation code is taken from
		// GlobalObject first and from YTBApplication second, and the request goes through
		// postData.
		new Thread() {
			@Override
			public void run() {
				// Starts as an empty string so that the fallback below also runs when GlobalObject
				// holds no login info at all.
				String userNo="";
				if (GlobalObject.getInstance().getLoginUserInfo() != null) {
					userNo = GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code();
				}
				// The fallback casts context to BaseActivity. This path therefore needs an
				// instance built with a BaseActivity whenever the GlobalObject lookup yields null
				// or empty; with any other Context the cast throws on the worker thread.
				if(userNo==null||userNo.equals("")){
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
				// If neither source has a code, userNo is sent as an empty value when GlobalObject
				// had no login info, or as the text null when GlobalObject's code was null and the
				// fallback found nothing.
				params.add("collecmader",userNo+"");//C_invitation_code
				MCException errer = null;
				Map map = null;
				try {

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
		// Same two-step user lookup as collecnot, then asks whether collectionno of collectiontype
		// is a favourite. The user goes out under the key userno, not collecmader.
		new Thread() {
			@Override
			public void run() {
				String userNo="";
				if (GlobalObject.getInstance().getLoginUserInfo() != null) {
					userNo = GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code();
				}
				if(userNo==null||userNo.equals("")){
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
		// Paged list filtered by comtype and the int c_type, all sent as text.
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "gethealthlist");
				params.add("index", index+"");
				params.add("count", count+"");
				params.add("comtype", comtype+"");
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
		// Paged list filtered by comtype only.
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
		// Paged list with gettype and c_name filters, each concatenated into text.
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

    /**
     * Fetches by no, sent as b_no. The callback is posted only when both handler and callBack are
     * non-null, like everywhere else in the class.
     */
    public void gethospcasenodel(final String no,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "gethospcasenodel");
                urlParameters.add("b_no", no+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }

    /**
     * Uses the same server operation as getPetOwerInfoFromService, but only returns the Base; it
     * does not fill the pet owner cache or the t_petower_app table.
     */
    public void getcpetwatchinfo(final String invitationcode,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getcpetwatchinfo");
                urlParameters.add("invitationcode", invitationcode+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
    //修改用户表
    public void updatecuserinfomation(final String invitationcode, final String c_name, final String c_gender,
                                       final String c_provincialcity, final String c_addr, final String c_longitude,
                                       final String c_latitude,  final String birthday,final ArrayList<String> photoPath,final RequestDataCallBack callBack) {
        // Profile update sent as multipart through postData3, photoPath included. Location,
        // address and birthday pass through StringUtil.nonEmpty after concatenation, and the reply
        // is tagged 200084.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "updatecuserinfomation");
                urlParameters.add("invitationcode", invitationcode+"");
                urlParameters.add("c_name", c_name+"");
                urlParameters.add("c_gender", c_gender+"");
                urlParameters.add("c_provincialcity",StringUtil.nonEmpty(c_provincialcity+""));
                urlParameters.add("c_addr", StringUtil.nonEmpty(c_addr+""));
                urlParameters.add("c_longitude", StringUtil.nonEmpty(c_longitude+""));
                urlParameters.add("c_latitude", StringUtil.nonEmpty(c_latitude+""));
                urlParameters.add("birthday", StringUtil.nonEmpty(birthday+""));
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData3(urlParameters, MCBaseAPI.API_SERVER,"img",photoPath);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase2(map,200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
    //获取 健康小贴士 的问答列表
    public void gethealthtipasklist(final int index, final int count, final String c_tips_no, final RequestDataCallBack callBack) {
        // Paged list for one c_tips_no, sent as text with index and count.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "gethealthtipasklist");
                urlParameters.add("index", index+"");
                urlParameters.add("count", count+"");
                urlParameters.add("c_tips_no", c_tips_no+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//   问题问答列表
  public void getreply(final String type,final String no,final int index,final int count,final String doctorNo,final RequestDataCallBack callBack) {
        // type goes out as stycomtype and doctorNo as dno, with no, index and count.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getreply");
                urlParameters.add("stycomtype", type+"");
                urlParameters.add("no", no+"");
                urlParameters.add("index", index+"");
                urlParameters.add("count", count+"");
                urlParameters.add("dno", doctorNo+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//删除健康小贴士
public void delhealth(final String c_id,final String userno,final String invitationcode,final RequestDataCallBack callBack) {
        // Sends c_id, userno and invitationcode, all concatenated into text.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "delhealth");
                urlParameters.add("c_id", c_id+"");
                urlParameters.add("userno", userno+"");
                urlParameters.add("invitationcode", invitationcode+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//  讨论帖子删除  复诊任务
    public void deleteReply(final String type,final String no,final String doctorNo,final RequestDataCallBack callBack) {
        // Chooses the operation from type: 13 sends deladtivtask, 3 sends delmedicalnewsask, 15
        // sends delmedicaldeanask, each with askid and updater. For type 13 and no A7 the request
        // carries deladtivtask, askid A7 and updater doctorNo. Any other type sends only the
        // signing fields, with no type, and type must be non-null because equals is called on it.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                if(type.equals("13")){
                    urlParameters.add("type", "deladtivtask");
                    urlParameters.add("askid", no);
                    urlParameters.add("updater", doctorNo);
                }else if(type.equals("3")){
                    urlParameters.add("type", "delmedicalnewsask");
                    urlParameters.add("askid", no);
                    urlParameters.add("updater", doctorNo);
                }else if(type.equals("15")){
                    urlParameters.add("type", "delmedicaldeanask");
                    urlParameters.add("askid", no);
                    urlParameters.add("updater", doctorNo);
                }
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//删除手术点评
public void delhospcaseask(final String c_no,final String userno,final String invitationcode,final RequestDataCallBack callBack) {
        // Sends c_no, userno and invitationcode as text under delhospcaseask.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "delhospcaseask");
                urlParameters.add("c_no", c_no+"");
                urlParameters.add("userno", userno+"");
                urlParameters.add("invitationcode", invitationcode+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }
                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//删除 会话 用户删除
public void delconversationask(final String c_id,final String userno,final String invitationcode,final RequestDataCallBack callBack) {
        // Same request shape as delhealth under the operation name delconversationask, keyed by
        // c_id.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "delconversationask");
                urlParameters.add("c_id", c_id+"");
                urlParameters.add("userno", userno+"");
                urlParameters.add("invitationcode", invitationcode+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }

    /**
     * Sends doctno and viewdno as text; the reply is passed through without a model class.
     */
    public void getviewmodeltoaliyun(final String doctno,final String viewdno,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getviewmodeltoaliyun");
                urlParameters.add("doctno", doctno+"");
                urlParameters.add("viewdno", viewdno+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//点赞
    public void insergivethumbsup(final String stycomtype,final String no,final String replyid,final String doctno,final RequestDataCallBack callBack) {
        // stycomtype, no, replyid and doctno are added as given. The Base is tagged 100090 by
        // getBase2 with no model class.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "insergivethumbsup");
                urlParameters.add("stycomtype", stycomtype);
                urlParameters.add("no", no);
                urlParameters.add("replyid", replyid);
                urlParameters.add("doctno", doctno);
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase2(map,100090,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
    //新增回复（问答和讨论）
    public void inserreply(final String stycomtype,final String bedoctno,final String topno,final String askno,final String doctno,final String description,
                           final ArrayList<String> path,final RequestDataCallBack callBack) {
        // Multipart reply: topno goes out as no, askno as id, and images under img through
        // postData3. getBase2 tags the result 200094.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "inserreply");
                urlParameters.add("stycomtype", stycomtype+"");
                urlParameters.add("no", topno+"");
                urlParameters.add("id", askno+"");
                urlParameters.add("doctno", doctno+"");
                urlParameters.add("bedoctno", bedoctno+"");
                urlParameters.add("description", description+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData3(urlParameters, MCBaseAPI.API_SERVER,"img",path);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase2(map,200094,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
    //新增 问答
    public void inserneask(final String c_no,final String acount,
                           final String invitationcode,final String beiinvitationcode,
                           final String firstaskid,
                           final ArrayList<String> path,final RequestDataCallBack callBack) {
        // Multipart question post through postData3 with the same 200094 tag as inserreply.
        // invitationcode and beiinvitationcode are both concatenated into text.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "inserneask");
                urlParameters.add("c_no", c_no+"");
                urlParameters.add("acount", acount+"");
                urlParameters.add("invitationcode", invitationcode+"");
                urlParameters.add("beiinvitationcode", beiinvitationcode+"");
                urlParameters.add("firstaskid", firstaskid+"");

                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData3(urlParameters, MCBaseAPI.API_SERVER,"img",path);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase2(map,200094,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }

    /**
     * Uses the key sycomtype, spelled without the t that stycomtype has in other methods.
     * getislikes uses the same spelling for its matching query.
     */
    public void inserputliks(final String sycomtype,final String c_no,final String invitationcode,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "inserputliks");
                urlParameters.add("sycomtype", sycomtype+"");
                urlParameters.add("c_no", c_no+"");
                urlParameters.add("invitationcode", invitationcode+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//医学问答浏览量
public void getentitytype(final String  type,final String no,final String doctorNo,final RequestDataCallBack callBack) {
        // Sends type as entitytype with no and doctorNo as doctno. newgetentitytype differs only
        // in the operation name.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getentitytype");
                urlParameters.add("entitytype", type+"");
                urlParameters.add("no", no+"");
                urlParameters.add("doctno", doctorNo+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }

/**
 * Same fields as getentitytype under the operation name getentitytypenewvied.
 */
public void newgetentitytype(final String  type,final String no,final String doctorNo,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getentitytypenewvied");
                urlParameters.add("entitytype", type+"");
                urlParameters.add("no", no+"");
                urlParameters.add("doctno", doctorNo+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//取消复诊任务
public void cancelwork(final String no,final String invitationcode,final RequestDataCallBack callBack) {
        // Uses the operation name cancelwork_hx with no and invitationcode.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "cancelwork_hx");
                urlParameters.add("no", no+"");
                urlParameters.add("invitationcode", invitationcode+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
    /**
     * index and count are already Strings here. textremk is added as given, and the result is
     * tagged 200093.
     */
    public void getlistshoping(final String  index,final String count,final String bigtype,final String textremk,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getlistshoping");
                urlParameters.add("index", index+"");
                urlParameters.add("count", count+"");
                urlParameters.add("bigtype", bigtype+"");
                urlParameters.add("textremk", textremk);
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase2(map,200093,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
    //按名称搜索相关列表
    public void getstrnameordersinglelist(final String doctorno,final String  index,final String count,final String bigtype,final String textremk,final RequestDataCallBack callBack) {
        // Sends textremk under the key strname and doctorno as given, tagged 200093 like
        // getlistshoping.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getstrnameordersinglelist");
                urlParameters.add("index", index+"");
                urlParameters.add("count", count+"");
                urlParameters.add("bigtype", bigtype+"");
                urlParameters.add("strname", textremk);
                urlParameters.add("doctorno", doctorno);
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase2(map,200093,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//热门课程列表
    public void getclasslisttop(final String stycomtype,
                                final int index,
                                final int count,
                                final int getype,
                                final RequestDataCallBack callBack) {
        // Paged list with stycomtype and the int getype, all as text.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getclasslisttop");
                urlParameters.add("stycomtype", stycomtype+"");
                urlParameters.add("index", index+"");
                urlParameters.add("count", count+"");
                urlParameters.add("getype", getype+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }
//单个课程章节列表
    public void getsingleclassliv(final String no,
                                   final String stype,
                                final RequestDataCallBack callBack) {
        // Sends no and stype as text; the reply is passed through as parsed.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getsingleclassliv");
                urlParameters.add("no", no+"");
                urlParameters.add("stype", stype+"");
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base finalBase = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null)
                    handler.post(new Runnable() {
                        public void run() {
                            callBack.completeback(finalBase,finalErrer);
                        }
                    });
            }
        }.start();
    }

    /**
     * 获取首页链接文章
     *getype 1.客户首页 2.简介   3.下单说明   4.积分规则    5.公告  6.技术服务 7生产 8.畜禽信息
     * @param stycomtype
     * @param index     页数（从 0开始）
     * @param count     单页数量
     * @param callBack
     */
    public void getshoptoplist(final String stycomtype, int index, int count,
                             final int getype, final  RequestDataCallBack callBack) {

        // index and count are not declared final but are never reassigned, so Java accepts them
        // inside the anonymous Thread. Sent under getshoptoplistnew.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getshoptoplistnew");
               params.add("stycomtype",""+stycomtype);
                params.add("index",""+index);
                params.add("count",""+count);
                params.add("getype",""+getype);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);

                final MCException finalErrer = errer;

                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }



    /**
     * 首页 设计稿 轮播 公告
     *
     * @param index     页数（从 0开始）
     * @param count     单页数量
     * @param callBack
     */
    public void uploadactivitynews(  int index, int count,
                             final RequestDataCallBack callBack) {

        // index and count are handed to add as ints, not converted to text first.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "uploadactivitynews");
                params.add("index",index);
                params.add("count",count);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);

                final MCException finalErrer = errer;

                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * 我的订单
     *
     * @param index     页数（从 0开始）
     * @param count     单页数量
     * @param worketype  猜喜欢：guess:预约：reserveand（0-1）  预约：reservemod（1-2） 订单：order
     * @param callBack
     */
    public void getpetworklist( int index, int count, String worketype, String c_invitation_code,
                                            final RequestDataCallBack callBack) {

        // Sends worketype and c_invitation_code as given under getpetworklist_hx, with the int
        // page window.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getpetworklist_hx");
                params.add("index",index);
                params.add("count",count);
                params.add("worketype", worketype);
                params.add("c_invitation_code", c_invitation_code);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);

                final MCException finalErrer = errer;

                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }




    /**
     * 获取是否点赞
     * @param sycomtype  innoculation_rules 免疫信息
     * @param c_no
     * @param invitationcode
     * @param callBack
     */
    public void getislikes(final String sycomtype,final String  c_no, final String invitationcode,
                           final RequestDataCallBack callBack) {

        // Uses the same sycomtype spelling as inserputliks; all three values are concatenated into
        // text.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getislikes");
                params.add("sycomtype",""+sycomtype);
                params.add("c_no", ""+c_no);
                params.add("invitationcode",""+ invitationcode);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);

                final MCException finalErrer = errer;

                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * 新增宠物
     * @param userno
     * @param date_birth
     * @param gender
     * @param invitationcode
     *remarks1  1 out 默认 宠物详情修改 2：外面  3：收藏  4.去查看

     * @param photoPath  图片路径

     * @param callBack
     */

    public void inserwatchpet(final int remarks1,final String  userno,
                            final String watch_name,
                           final String watch_varieties,
                           final String  date_birth, final String  gender,
                           final String invitationcode,
                           final String c_sterilization,
                           final String c_weight,
                           final ArrayList<String> photoPath,
                           final RequestDataCallBack callBack) {

        // Adds a pet through multipart postData3 as inserwatchpetnewinto. remarks1 becomes text,
        // so 2 is sent as 2, and the reply is tagged 200084.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserwatchpetnewinto");
                params.add("userno", ""+userno);
                params.add("watch_name",""+watch_name );
                params.add("watch_varieties", ""+watch_varieties);
                params.add("date_birth", ""+date_birth);
                params.add("gender", ""+gender);
                params.add("invitationcode", ""+invitationcode);
                params.add("c_sterilization", ""+c_sterilization);
                params.add("c_weight", ""+c_weight);
                params.add("remarks1", ""+remarks1);

                Map map = null;
                MCException errer = null;

                try {

                    // Unlike resvupdatewatchpet, the multipart path is taken even when photoPath
                    // is null or empty, so HttpManager.openFileUrl decides what happens in that
                    // case.
                    map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase2(map,   200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }



    /**
     * 健康针对问题 反对问题
     *
     * @param photoPath  图片路径

     * @param callBack
     */

    public void inserhealthreply(  final String c_no, final String description,
                               final  String invitationcode,
                               final String  invitationcodebei,final String firstaskid,
                               final ArrayList<String> photoPath,
                           final RequestDataCallBack callBack) {

        // Multipart post of c_no, description and both invitation codes plus firstaskid, tagged
        // 200084.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserhealthreply");
                params.add("c_no", ""+ c_no);
                params.add("description",""+ description);
                params.add("invitationcode",""+ invitationcode);
                params.add("invitationcodebei",""+ invitationcodebei);
                params.add("firstaskid",""+ firstaskid);


                Map map = null;
                MCException errer = null;

                try {

                    map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase2(map,   200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 新增工单
     * @param photoPath  图片路径

     * @param callBack
     */

    public void inserworkorderinquiry(String  invitationcode,
                                      String text,
                                      final ArrayList<String> photoPath,
                           final RequestDataCallBack callBack) {

        // Operation inserworkorderinquiry_hx. invitationcode goes out as c_invitation_code and
        // text as given, with images through postData3.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserworkorderinquiry_hx");
                params.add("c_invitation_code",invitationcode );
                params.add("text", text);
                Map map = null;
                MCException errer = null;

                try {

                    map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase2(map,   200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }



    /**
     * 咨询问题
     * @param c_con_no
     * @param c_description
     * @param invitationcode
     *  @param c_con_type  1 表示咨询问题 默认 4反对问题  3留言
     * @param photoPath  图片路径

     * @param callBack
     */

    public void inserconsationask(  String  c_con_no, String c_description,String invitationcode,
                                                      final String c_con_type, final String c_first_ask_id,
                                  final String  c_invitation_codebei,
                           final ArrayList<String> photoPath,
                           final RequestDataCallBack callBack) {

        // Multipart post carrying the c_con_type and c_first_ask_id values chosen by the caller,
        // plus the two invitation codes, all concatenated into text and tagged 200084.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserconsationask");
                params.add("c_con_no", ""+c_con_no);
                params.add("c_description",""+c_description );
                params.add("invitationcode", ""+invitationcode);
                params.add("c_con_type", ""+c_con_type);
                params.add("c_first_ask_id", ""+c_first_ask_id);
                params.add("c_invitation_codebei", ""+c_invitation_codebei);
                Map map = null;
                MCException errer = null;

                try {

                    map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase2(map,   200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 回复会话
     * @param c_no
     * @param description
     * @param invitationcode
     * @param invitationcodebei
     *  @param firstaskid
     * @param no
     * @param photoPath  图片路径

     * @param callBack
     */
    public void inserconversationreply( String c_no,String c_con_type, String description,
                                        final String  invitationcode,
                           final String  invitationcodebei,final String  h_account,
                           final String  firstaskid, final String  no,
                           final ArrayList<String> photoPath,
                           final RequestDataCallBack callBack) {

        // Multipart reply with eight text fields including h_account and no, tagged 200084 like
        // the other uploads.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserconversationreply");
                params.add("c_no", ""+c_no);
                params.add("c_con_type", ""+c_con_type);
                params.add("description",""+description );
                params.add("invitationcode",""+invitationcode);
                params.add("invitationcodebei", ""+invitationcodebei);
                params.add("h_account", ""+h_account);
                params.add("firstaskid", ""+firstaskid);
                params.add("no", ""+no);
                Map map = null;
                MCException errer = null;

                try {

                    map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase2(map,   200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }




    /**
     * 修改宠物
     * @param userno
     * @param date_birth
     * @param gender
     * @param invitationcode
     *remarks1  1 out 默认 2：外面  3：收藏  4.去查看
     * @param photoPath  图片路径，为空时不上传图片

     * @param callBack
     */

    public void resvupdatewatchpet( final int remarks1,final String  b_no, final String  userno,
                              final String watch_name,
                              final String watch_varieties,
                              final String  date_birth, final String  gender,
                              final String invitationcode, final String c_sterilization, final String c_weight, final ArrayList<String> photoPath,
                              final RequestDataCallBack callBack) {

        // Updates the pet named by b_no, with remarks1 sent as text. It chooses between multipart
        // and plain posting below.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "resvupdatewatchpetnewinto");
                params.add("userno", ""+userno);
                params.add("watch_name",""+watch_name );
                params.add("watch_varieties", ""+watch_varieties);
                params.add("date_birth", ""+date_birth);
                params.add("gender", ""+gender);
                params.add("invitationcode", ""+invitationcode);
                params.add("c_sterilization", ""+c_sterilization);
                params.add("c_weight", ""+c_weight);
                params.add("b_no", ""+b_no);
                params.add("remarks1", ""+remarks1);
                Map map = null;
                MCException errer = null;

                try {
                    // A null or empty photoPath switches to plain postData2, so an update without
                    // new pictures carries no file part. Both branches sign params the same way
                    // and feed getBase2 with tag 200084.
                    if (photoPath != null && photoPath.size() != 0) {

                        map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);
                    }else{

                        map = postData2(params, MCBaseAPI.API_SERVER);
                    }

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase2(map,   200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * 获取宠物信息
     *
     * @param invitationcode
     * @param b_no
     * @param callBack
     */
    public void  getinfowatchpet( String invitationcode, String b_no,
                                 final RequestDataCallBack callBack) {

        // Sends invitationcode and b_no as text and returns the parsed reply unmapped.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getinfowatchpet");
                params.add("invitationcode", ""+invitationcode);
                params.add("b_no",""+b_no );


                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取预约记录
     *
     * @param invitationcode
     * @param doctno
     * @param callBack
     */
    public void  getdoctyrecvs( String invitationcode, String doctno,
                                  final RequestDataCallBack callBack) {

        // Sends invitationcode and doctno as text under getdoctyrecvs.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getdoctyrecvs");
                params.add("invitationcode", ""+invitationcode);
                params.add("doctno",""+doctno );


                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }



    /**
     * 评价工单
     *
     * @param c_no
     * @param c_invitation_code
     * @param satdegree
     * @param evecontext
     * @param callBack
     */
    public void  evaluateworkinfo(String c_no, String c_invitation_code,
                                String satdegree, String evecontext,
                                final RequestDataCallBack callBack) {

        // Sends c_no, c_invitation_code, satdegree and evecontext, all concatenated into text.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "evaluateworkinfo");
                params.add("c_no", ""+c_no);
                params.add("c_invitation_code",""+c_invitation_code );
                params.add("satdegree", ""+satdegree);
                params.add("evecontext", ""+evecontext);


                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取预防接种记录
     *
     * @param invitationcode
     * @param b_no
     * @param callBack
     */
    public void  gethealthydispreventionlist( String invitationcode, String b_no,
                              final RequestDataCallBack callBack) {

        // b_no goes out under the key c_pet_no.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "gethealthydispreventionlist");
                params.add("invitationcode", ""+invitationcode);
                params.add("c_pet_no",""+b_no );

                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }



    /**
     * 新增症状记录
     *
     * @param invitationcode
     * @param text
     * @param photoPath
     * @param callBack
     */
    public void  inserheathsymptomrecord( String invitationcode, String text,
                                            final ArrayList<String> photoPath,
                                           final RequestDataCallBack callBack) {

        // Multipart post of invitationcode and text with images, tagged 200084.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserheathsymptomrecord");
                params.add("invitationcode", ""+invitationcode);
                params.add("text",""+text);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase2(map,   200084,null);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * 删除宠物免疫信息
     * @param c_no
     * @param invitationcode
     * @param callBack
     */
    public void  delhealthydisprevention( String  c_no,
                                          String invitationcode,
                                          final RequestDataCallBack callBack) {

        // Sends invitationcode and c_no as text under delhealthydisprevention.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "delhealthydisprevention");
                params.add("invitationcode", ""+invitationcode);
                params.add("c_no", ""+c_no);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * 删除症状信息
     * @param c_no
     * @param invitationcode
     * @param callBack
     */
    public void  delheathsymptomrecord( String  c_no,
                                          String invitationcode,
                                          final RequestDataCallBack callBack) {

        // Same request shape as delhealthydisprevention under delheathsymptomrecord.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "delheathsymptomrecord");
                params.add("invitationcode", ""+invitationcode);
                params.add("c_no", ""+c_no);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * 删除膳食计划
     * @param c_no
     * @param invitationcode
     * @param callBack
     */
    public void  delhealthydietplan( String  c_no,
                                          String invitationcode,
                                          final RequestDataCallBack callBack) {

        // Same request shape as delhealthydisprevention under delhealthydietplan.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "delhealthydietplan");
                params.add("invitationcode", ""+invitationcode);
                params.add("c_no", ""+c_no);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);
                final MCException finalErrer = errer;
                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * 获取直播
     * @param doctno 4论坛大厅  7兽医咨询 6产品展示 3：进入视频
     * @param no 1代表最新 返回最新一条   0 列表
     * @param callBack
     */
    public void  getdeamonlive( String doctno,String no, final RequestDataCallBack callBack) {

        // Operation getdeamonliveviedmodel; no and doctno are concatenated into text.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getdeamonliveviedmodel");
                params.add("no", ""+no);
                params.add("doctno", ""+doctno);
                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);

                final MCException finalErrer = errer;

                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取直播参数
     * @param roomid 直播间号
     * @param callBack
     */
    public void  getachrmodelkey( String roomid, final RequestDataCallBack callBack) {

        // Sends one roomid as text; the reply is passed through as parsed.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getachrmodelkey");
                params.add("roomid", ""+roomid);

                Map map = null;
                MCException errer = null;

                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                final Base base = getBase(map);

                final MCException finalErrer = errer;

                if (handler != null && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.completeback(base, finalErrer);
                        }
                    });
                }
            }
        }.start();
    }

	/**
	 * Sends roomid and invitationcode as text under getliveispursh.
	 */
	public void getliveispursh(final String invitationcode,
			final String roomid,
			final RequestDataCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				UrlParameters params = new UrlParameters();
				params.add("type", "getliveispursh");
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
	 * integral is a String concatenated into text, sent with roomid and invitationcode.
	 */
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
		// Multipart post of imgno and c_no with the new images, tagged 200084.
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
		// Paged list for invitationcode and c_pet_no, all four values as text.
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
		// Sends invitationcode and c_pet_no as text under getmattersneeding.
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
		// Ten fields, each concatenated into text, so history slots passed as null are sent as the
		// text null, while an empty string argument is sent as an empty value.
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
		// Paged list filtered by c_pet_no and the String c_type, all as text.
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
		// c_type is an int here, while gethealthydiseasepreventionlist takes it as a String; both
		// reach the server as text.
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
		// Multipart post of c_no, c_pet_no, invitationcode and c_name with images, tagged 200084.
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
		// Paged list for invitationcode and c_pet_no, all as text.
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
		// Sends one cityname as text; the reply is passed through as parsed.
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
		// Paged list for one invitationcode, all three values as text.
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
	
	/**
	 * Sends invitationcode, userno and b_no as text under resvdelwatchpet.
	 */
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
	
	/**
	 * Sends only the operation name and signing fields; getBase2 tags the result 200093.
	 */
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
		// Signs params in place with Apptime, phtype and the MD5 token, the same scheme as
		// singParameters. A null params skips signing, and the request below becomes an unsigned
		// GET.
		if (params != null) {
			String apptime = Tool.getCurTime("");
			params.add("Apptime", apptime);
			params.add("phtype", "ADR");// app的类别 ADR:Android
			params.add("token", Tool.MD5(Pwd + apptime));
			Log.i("request", MCBaseAPI.API_SERVER + "?" + params.getString());
		}
		java.util.Map returnResult = null;
		try {
			String resp;
			// The branch only picks the HTTP method; both sides target MCBaseAPI.API_SERVER, so
			// postData cannot reach any other host.
			if (params == null) {
				resp = HttpManager.openUrl(MCBaseAPI.API_SERVER, "GET", null,
						null);
			} else {
				resp = HttpManager
						.openUrl(MCBaseAPI.API_SERVER, "POST", params, null);
			}
			// A null reply is only logged; it then goes on to parseObject like any other reply.
			if (resp == null) {
				Log.i("11111111", "resp.........null.");
			}
			Log.i("11111111", "resp.........." + resp);
			// Request failures are rethrown as MCException; a reply that cannot be parsed is
			// reported by returning null, which getBase turns into "requestFailed".
			returnResult = JSON.parseObject(resp);
		} catch (Exception e) {
			// Because Exception is caught, any other exception type, for example a
			// RuntimeException from HttpManager, is handled like a parse failure and returns null.
			if (e instanceof MCException) {
				throw (MCException) e;
			}
			// 解析失败时返回 null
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
		// Same signing as postData, but the destination is the url argument; every wrapper in this
		// class passes MCBaseAPI.API_SERVER.
		if (params != null) {
			String apptime = Tool.getCurTime("");
			params.add("Apptime", apptime);
			params.add("phtype", "ADR");// app的类别 ADR:Android
			params.add("token", Tool.MD5(Pwd + apptime));
			// The token is computed a second time only for the log. MD5 of the same input gives
			// the same value, so the logged token matches the one sent.
			Log.i("11111111", "token.........." + Tool.MD5(Pwd + apptime));
			Log.i("request", url + "?" + params.getString());
		}
		java.util.Map returnResult = null;
		try {
			String resp;
			// A null params gives a GET with no body and no signing; otherwise the signed
			// parameters go out as a POST.
			if (params == null) {
				resp = HttpManager.openUrl(url, "GET", null, null);
			} else {
				resp = HttpManager.openUrl(url, "POST", params, null);
			}
			// Request failures are rethrown as MCException; a reply that cannot be parsed is
			// reported by returning null.
			returnResult = JSON.parseObject(resp);
		} catch (Exception e) {
			// Mirrors postData's handling: only MCException escapes, and the raw reply is not
			// logged here.
			if (e instanceof MCException) {
				throw (MCException) e;
			}
			// 解析失败时返回 null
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
		// Signs params like postData2, then always sends through HttpManager.openFileUrl; there is
		// no GET branch, so even a null params goes to the upload path unsigned.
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
			// Every caller in this class passes img as type. type and picFilePath are handed on
			// untouched.
			resp = HttpManager.openFileUrl(url, params, type, picFilePath);
			Log.i("11111111", "resp.........." + resp);
			returnResult = JSON.parseObject(resp);
		} catch (Exception e) {
			// Only MCException escapes; a reply that fails to parse, or any other exception,
			// leaves returnResult null.
			if (e instanceof MCException) {
				throw (MCException) e;
			}
			// 解析失败时返回 null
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
		// A new Base per call, so callbacks never share or overwrite one another's result objects.
		Base baseModel = new Base();
		if (returnResult != null) {
			// code and message are copied through toString, so a numeric code 0 becomes the text
			// 0. Missing keys leave whatever Base starts with.
			if (returnResult.get("code") != null) {
				baseModel.setCode(returnResult.get("code").toString());
			}
			if (returnResult.get("message") != null) {
				baseModel.setMessage(returnResult.get("message").toString());
			}
			// count must be something whose toString Integer.parseInt accepts, such as 12 or the
			// text 12. A missing count becomes 0, so an absent count and an empty page look the
			// same.
			if (returnResult.get("count") != null) {
				baseModel.setCount(Integer.parseInt(returnResult.get("count")
						.toString()));
			} else {
				baseModel.setCount(0);
			}
			// result is stored as fastjson produced it, a JSONObject for an object or a JSONArray
			// for an array, with no model mapping.
			baseModel.setResult(returnResult.get("result"));
		} else {
			// Reached when the transport threw or the reply was null or unparsable; the code
			// requestFailed is the one marker for all of these.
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
		Base baseModel = new Base();
		// whichAPI is set before the null check, so even a requestFailed Base carries the caller's
		// tag.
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
			// With a model class, an object result is re-serialized via toString and parsed into
			// that class, and an array result into a List of it. orderlistedel passes
			// newCommodityModel, so an array reply becomes a List of newCommodityModel. A result
			// that is neither a Map nor a List is not stored in that case.
			if (result != null && resultModel != null) {
				if (result instanceof Map) {
					Object obj = JSON.parseObject(result.toString(),
							resultModel);
					baseModel.setResult(obj);
				} else if (result instanceof List) {
					List<Object> resultList = JSON.parseArray(result.toString(),
							resultModel);
					baseModel.setResult(resultList);
				}
			} else {
				// With no model class or a null result, the value is stored as fastjson produced
				// it, just as getBase does.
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
                // index below 0 is sent as 0 and count of 0 or less as 1, so index -3 with count 0
                // sends 0 and 1. Other values pass unchanged.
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
			// Sends timedate as text under getfistlistinfo and returns the parsed reply unmapped.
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
		// Sends invitationcode and companyid as text under updateuserfollwhopsittop.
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

	public void orderlistedel(final String doctno, final String orderno, final String stycomtype, final RequestDataCallBack callBack){
		// The only call here that gives getBase2 a model class. Its result arrives as
		// newCommodityModel objects or a List of them, tagged 200092.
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
				final Base finalBase = getBase2(map,200092, newCommodityModel.class);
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
	 * Lets one listener receive either a filter map or a filter type string through two overloads
	 * of the same name.
	 */
	public interface ShaiXuanDataCallBack {
		void shaixuanback(Map map);

		void shaixuanback(String shaixuantype);
	}

	/**
	 * Used by the cache-backed getters. object can be null, for example when getDoctorInfo's
	 * server round trip does not put a matching entry in the cache.
	 */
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
		// szImei goes out under the key repeytype and doctorNo as doctno, with letype as text.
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
		// Sends h_account as text under gethaccountdocinfo.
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

		// Lookup order is memory cache, then the t_doctor_app table, then the server. The first
		// two run on the calling thread, database query included, and a hit there calls callBack
		// before this method returns.
		DoctorInfo doctorInfo = getDoctorInfoFromCache(doctorNo);
		if(doctorInfo==null){
			doctorInfo = getDoctorInfoFromDB(doctorNo);
		}
		// On a full miss the server path runs asynchronously, and the inner callback rereads the
		// cache. getDoctorInfoFromService caches under the server's No, so an entry is found only
		// when that No equals doctorNo as text; otherwise callBack receives null. With a null
		// handler the inner callback is never posted, so callBack is never called.
		if(doctorInfo==null){
			getDoctorInfoFromService(doctorNo,new RequestDataCallBack() {
				@Override
				public void completeback(Base base, Exception e) {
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
		// Fetches doctor data through postData. On code success it fills the memory cache at once
		// and queues a database rewrite on handler; getBase then builds the Base for callBack
		// either way.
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
				// When map is non-null its code entry must exist, since toString is called on it;
				// only the exact text success takes the caching branch.
				if (map != null && map.get("code").toString().equals("success")) {
					Map result = (Map) map.get("result");
					if (result != null) {
						//网络数据 未加密
						HashMap<String, String> doctorInfoMap = new HashMap<String, String>();
						// Server keys are renamed onto DoctorInfo field names, for example
						// Remarks7 to hospitalNo, Remarks1 to invitatioCode and Remarks4 to
						// department. A missing key becomes the text null through concatenation,
						// and the three remarks fields are always blank.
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
							// The map goes through a JSON round trip so fastjson can build a
							// DoctorInfo by field name. A conversion failure skips only the cache
							// step; the database copy below is still written.
							String jsonStr = JSON.toJSONString(doctorInfoMap);
							Log.i("doctor","jsonStr:"+jsonStr);
							DoctorInfo doctorInfo=  JSON.parseObject(jsonStr,DoctorInfo.class);
							Log.i("doctor","doctorInfo:"+doctorInfo);
							if(doctorInfo!=null) {
								// The cache key is the server's No, not the doctorNo that was
								// requested.
								saveDoctorInfoToCache(""+result.get("No"),doctorInfo);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						//本地保存加密
						String aesDoctorNo = "";
						String aesheadPortrait = "";
						try {
							// No and HeadPortrait are stored encrypted in the database copy. If
							// encryption throws, the affected values keep their initial empty
							// strings.
							aesDoctorNo = AESUtil.encryptAES(""+result.get("No"));
							aesheadPortrait = AESUtil.encryptAES(""+result.get("HeadPortrait"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("doctor","aesDoctorNo:"+aesDoctorNo);
						Log.i("doctor","aesheadPortrait:"+aesheadPortrait);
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
						// The database rewrite is posted to handler, so it runs on the handler's
						// thread. Because this post comes before the callback post on the same
						// handler, the row is written before callBack runs.
						if (handler != null && context != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Deleting by the encrypted No before inserting replaces any
									// earlier row for that doctor. sqlEscapeString quotes the
									// value as an SQL literal.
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
		// Runs on the caller's thread. The stored No is encrypted, so doctorNo is encrypted first
		// and compared as an escaped literal; this depends on encryptAES giving the same
		// ciphertext each time for the same input.
		DoctorInfo doctorInfo = null;
		String aesDoctorNo = "";
		try {
			aesDoctorNo = AESUtil.encryptAES(""+doctorNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String sqlString = "SELECT * FROM t_doctor_app"
				+ " WHERE No = " + DatabaseUtils.sqlEscapeString("" + aesDoctorNo);
		List<Object> list = DBManager.getInstance(context).selectData(
				sqlString, Config.t_doctor_app);
		// Only the first matching row is used. No and headPortrait are decrypted and written back
		// into that row map before conversion, so DoctorInfo gets plain values.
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
					// A successful read also fills the memory cache under the requested doctorNo,
					// so the next getDoctorInfo call for it stops at the cache.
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
		// Reads under CACHE_LOCK. A null GlobalObject map is replaced by an empty one only
		// locally, so a miss never creates the shared map. The key is doctorNo as text, so a null
		// doctorNo looks up the key null.
		synchronized (CACHE_LOCK) {
			HashMap<String,DoctorInfo> doctors = GlobalObject.getInstance().getDoctors();
			if(doctors==null){
				doctors = new HashMap<String,DoctorInfo>();
			}
			DoctorInfo doctorInfo = doctors.get(""+doctorNo);
			return doctorInfo;
		}
	}

	/**
	 * 保存医生信息到缓存
	 * @param doctorNo
     */
	private void saveDoctorInfoToCache(String doctorNo,DoctorInfo doctorInfo){
		// Creates the shared map on first use and always writes it back through setDoctors, under
		// CACHE_LOCK, so reads and writes made through these methods do not overlap.
		synchronized (CACHE_LOCK) {
			HashMap<String,DoctorInfo> doctors = GlobalObject.getInstance().getDoctors();
			if(doctors==null){
				doctors = new HashMap<String,DoctorInfo>();
			}
			doctors.put(doctorNo,doctorInfo);
			GlobalObject.getInstance().setDoctors(doctors);
		}
	}


	/**
	 * 获取宠物信息
	 * @param code
	 * @param callBack
     */
	public void getPetOwerInfo(final String code,final GetDataCallBack callBack){
		// Same three-level lookup as getDoctorInfo, keyed by code. After a server fetch, though,
		// the callback rereads the database rather than the cache. The table rewrite is posted
		// before the callback on the same handler, so when handler and context are non-null the
		// row exists by then.
		PetOwerInfo petOwerInfo = getPetOwerInfoFromCache(code);
		if(petOwerInfo==null){
			petOwerInfo = getPetOwerInfoFromDB(code);
		}
		if(petOwerInfo==null){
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
		// Mirrors getDoctorInfoFromCache over GlobalObject's pet owner map, with the same local
		// empty-map fallback and the same lock.
		synchronized (CACHE_LOCK) {
			HashMap<String,PetOwerInfo> doctors = GlobalObject.getInstance().getPetOwners();
			if(doctors==null){
				doctors = new HashMap<String,PetOwerInfo>();
			}
			PetOwerInfo doctorInfo = doctors.get(""+code);
			return doctorInfo;
		}
	}

	/**
	 * Unlike the doctor table, rows are matched by plain invitation code with nothing to decrypt.
	 * The first row is converted through a JSON round trip and cached under code.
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

	/**
	 * Public, unlike its doctor counterpart, and takes the same CACHE_LOCK. It creates the shared
	 * map on first use and writes it back with setPetOwners.
	 */
	public void savePetOwerInfoToCache(String code, PetOwerInfo petOwerInfo) {
		synchronized (CACHE_LOCK) {
			HashMap<String,PetOwerInfo> doctors = GlobalObject.getInstance().getPetOwners();
			if(doctors==null){
				doctors = new HashMap<String,PetOwerInfo>();
			}
			doctors.put(code,petOwerInfo);
			GlobalObject.getInstance().setPetOwners(doctors);
		}
	}

	//从服务器获取信息
	public void getPetOwerInfoFromService(final String code,final RequestDataCallBack callBack){
		// Fetches through postData with operation getcpetwatchinfo. On success it copies a fixed
		// list of c_ fields as text, caches the PetOwerInfo under its own invitation code, and
		// queues a delete and insert of t_petower_app on handler.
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
				// Compares with SUCCESS. As in the doctor version, a non-null map has to carry a
				// code entry, because toString is called on it.
				if (map != null && map.get("code").toString().equals(SUCCESS)) {
					Map result = (Map) map.get("result");
					if (result != null) {
						HashMap<String, String> doctorInfoMap = new HashMap<String, String>();
						// Every value is prefixed with an empty string, so absent keys are stored
						// as the text null in both the cache object and the table row.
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
								savePetOwerInfoToCache(""+petOwerInfo.getC_invitation_code(),petOwerInfo);
							}
						}catch (Exception e){
						   e.printStackTrace();
						}
						// The runnable captures this same map after the cache step, so the table
						// row holds the values the cached object was built from. The delete on
						// c_invitation_code keeps one row per code.
						if (handler != null && context != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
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
		// Three-level group lookup keyed by grupid as text. The cache and database checks run on
		// the calling thread, and a hit in either calls callBack synchronously.
		HashMap<String,Map> groups;
		Object object;
		synchronized (CACHE_LOCK) {
			groups = GlobalObject.getInstance().getGroups();
			if(groups==null){
				groups = new HashMap<String,Map>();
			}
			object = (Object) groups.get(""+grupid);
		}
		if(object!=null){
			if (callBack != null) {
				callBack.completeback(object);
			}
		}else{
			// grupid is a long, so quoting it directly produces a literal such as '42' with
			// nothing to escape.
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
				// The database row is cached only after callBack has run. groups is the map read
				// earlier, or a fresh one if none existed, so setGroups installs it.
				synchronized (CACHE_LOCK) {
					groups.put(""+grupid, (Map) object);
					GlobalObject.getInstance().setGroups(groups);
				}
			}else{
				new Thread() {
					@Override
					public void run() {
						// context is cast to Activity here, so this path needs an instance built
						// with an Activity.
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
						// Same success check as the doctor fetch, but the whole result map is
						// cached and inserted, with no field selection.
						if (map != null && map.get("code").toString().equals("success")) {
							final Map result = (Map) map.get("result");
							if (result != null) {
								synchronized (CACHE_LOCK) {
									HashMap<String,Map> groups = GlobalObject.getInstance().getGroups();
									if(groups==null){
										groups = new HashMap<String,Map>();
									}
									groups.put(""+grupid, result);
									GlobalObject.getInstance().setGroups(groups);
								}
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

						// callBack gets map.get("result") even when code is not success, and null
						// when the request failed, so a null object covers both a failed request
						// and a reply without a result.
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

	/**
	 * Single-object callback with the same shape as GetDataCallBack.
	 */
	public interface JurisdictionBack {
		void completeback(Object object);
	}

}
