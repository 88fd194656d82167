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

public class DataRequestSynchronization {
    public interface RequestDataCallBack {
        public abstract void completeback(Base base, Exception e);
    }

    public interface HttpCallBack {
        public abstract void completeback(String data);
    }

    public static String Pwd = "YOUR_API_SECRET";
    public static String NETWORK_FAILED = "网络请求失败";
    public static String SUCCESS = "success";//成功返回结果
    public static String ERROR = "error";//失败返回结果
    public static String existence = "existence";//账号已经存在结果
    String model = android.os.Build.MODEL;// 手机型号
    String syVersion = android.os.Build.VERSION.RELEASE;// 手机系统版本

    private Context context;
    private Handler handler;

    public DataRequestSynchronization(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }
    /**
     * 此方法用于对参数添加请求时间、移动终端类型编号及鉴权参数
     */
    public static UrlParameters singParameters(UrlParameters urlParameters) {
        if (urlParameters != null) {
            String apptime = Tool.getCurTime("");
            urlParameters.add("Apptime", apptime);
            urlParameters.add("phtype", "ADR");//移动终端类型编号
            urlParameters.add("token", Tool.MD5(Pwd + apptime));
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
                        urlConnection = (HttpURLConnection) url.openConnection();
                        String result = null;
                        if (urlConnection.getResponseCode() == 200) {
                            InputStream is = urlConnection.getInputStream();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while (-1 != (len = is.read(buffer))) {
                                baos.write(buffer, 0, len);
                                baos.flush();
                            }
                            result = baos.toString();
                        }
                        System.out.println("resp.result：" + result);
                        if (handler != null && callBack != null) {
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
                    } finally {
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
        new Thread() {
            public void run() {
                Log.i("request", url + "?" + patams.getString());
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
                try {
                    String resp = HttpManager.openFileUrl(url, patams, type, picFilePath);
                    Log.i("resp", "resp" + resp);
                    if (resp != null) {
                        try {
                            map = JSON.parseObject(resp);
                        } catch (Exception e) {
                        }
                    }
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
     * 接口的请求（参数为空时用GET，否则用POST，启动线程）
     */
    public void httpPostData(String url, UrlParameters patams, RequestDataCallBack handler1) {
        new Thread() {
            public void run() {
                Log.i("request", url + (patams == null ? "" : "?" + patams.getString()));
                Map map = null;
                Base finalBase = null;
                MCException errer = null;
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
                        }
                    }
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
     * 发短信
     */
    public void SMSAuthentication(final String mobile, final String msg) {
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
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "uploadadvertlistnews");
                params.add("adverttype", "" + adverttype);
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
     * __[获取商品数据]__
     */

    public void getshoperlist(final String classno,

                              final int index,

                              final int count,

                              final String bigtype,

                              final String lottype,

                              final String doctorno,

                              final RequestDataCallBack handler1) {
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

}
