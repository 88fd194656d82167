package com.ixtero.c_cyk.net.api;

import android.os.Handler;
import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import java.util.ArrayList;
import java.util.Map;

// Runs network requests on background threads and reports results back through a callback
// posted on the handler.
public class DataRequestSynchronization {
   /**
    * Every method checks this before delivering a result. While it is null, requests still run,
    * but no callback is ever invoked and the outcome is dropped.
    */
   private Handler handler;
    /**
     * Receives exactly one call per request that ends in a result or an MCException. The call runs
     * on the thread that owns the handler, not on the worker thread.
     */
    public interface RequestDataCallBack {
        /**
         * ex is non-null only when the post threw an MCException. Even then, data is still built
         * from the response map, which is null in that case, so check ex before reading data.
         */
        void completeback(Base data, Exception ex);
    }

    /**
     * Each call starts its own thread. Concurrent requests therefore complete, and report back, in
     * no guaranteed order.
     */
    public void gethospcasenodel(final String no,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "gethospcasenodel");
                // String concatenation turns a null argument into the literal text "null", so the
                // server gets "null" rather than a missing field. An empty string stays empty.
                urlParameters.add("b_no", no+"");
                Map<String, Object> map = null;
                // Only MCException is caught. Any other exception thrown during the post ends the
                // thread without a callback.
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                // Runs after a failed post too, with map still null.
                final Base finalBase = getBase(map);
                // The anonymous Runnable can capture only final or effectively final locals, and
                // errer is reassigned in the catch, hence this final copy.
                final MCException finalErrer = errer;
                // Without this check a null handler would throw NullPointerException on the worker
                // thread. With it, a missing handler or callBack silently discards the result.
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
     * Same flow as gethospcasenodel; only the request name and the invitationcode field differ.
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
        // Text fields and the photo list go out in one request through postData3.
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "updatecuserinfomation");
                urlParameters.add("invitationcode", invitationcode+"");
                urlParameters.add("c_name", c_name+"");
                urlParameters.add("c_gender", c_gender+"");
                // The +"" runs before nonEmpty, so a null c_provincialcity reaches nonEmpty as the
                // four-character string "null", not as null. The same holds for the four fields
                // below.
                urlParameters.add("c_provincialcity",StringUtil.nonEmpty(c_provincialcity+""));
                urlParameters.add("c_addr", StringUtil.nonEmpty(c_addr+""));
                urlParameters.add("c_longitude", StringUtil.nonEmpty(c_longitude+""));
                urlParameters.add("c_latitude", StringUtil.nonEmpty(c_latitude+""));
                urlParameters.add("birthday", StringUtil.nonEmpty(birthday+""));
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    // photoPath is passed on unchanged under the key "img"; inserreply and
                    // inserneask use the same key.
                    map = postData3(urlParameters, MCBaseAPI.API_SERVER,"img",photoPath);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                // Unlike the plain queries, this response is read through getBase2 with its own
                // numeric code. Other callers pass different codes, so each code stays tied to its
                // request.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "gethealthtipasklist");
                // The ints are sent as decimal text, e.g. index 0 and count 20 become "0" and
                // "20".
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getreply");
                // The caller's type argument is sent as "stycomtype" because "type" already holds
                // the request name. doctorNo goes out as "dno".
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                // type.equals throws NullPointerException when type is null. That happens on the
                // worker thread before any callback is posted, so the caller hears nothing.
                if(type.equals("13")){
                    urlParameters.add("type", "deladtivtask");
                    // no and doctorNo are added without +"", so null values reach UrlParameters as
                    // null rather than as "null".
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
                // For any type other than "13", "3" or "15", no parameters are added and the post
                // goes out with an empty parameter set.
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
     * The request name and the field names doctno and viewdno are sent exactly as written here.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "insergivethumbsup");
                // These four values are added without +"", unlike most requests in this class, so
                // a null argument stays null instead of becoming "null".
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

                // Result is read through getBase2 with code 100090, a code no other request here
                // uses.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "inserreply");
                urlParameters.add("stycomtype", stycomtype+"");
                // topno is sent under "no" and askno under "id". The parameter names and the wire
                // keys differ, so match on the keys when changing this.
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

                // inserreply and inserneask read their responses with the same getBase2 code,
                // 200094.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "inserneask");
                urlParameters.add("c_no", c_no+"");
                // The key text "acount" is sent as written; the request carries the literal
                // string.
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
     * Nothing in this method's flow differs from gethospcasenodel; only the fields do.
     */
    public void inserputliks(final String sycomtype,final String c_no,final String invitationcode,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "inserputliks");
                // This request uses the key "sycomtype", while the other requests send
                // "stycomtype". They are distinct keys on the wire.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getentitytype");
                // The caller's type argument is sent as "entitytype", not "type".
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

public void newgetentitytype(final String  type,final String no,final String doctorNo,final RequestDataCallBack callBack) {
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                // Sends the request name "getentitytypenewvied" where getentitytype sends
                // "getentitytype". Everything else, keys and values, is identical.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                // The request name carries the "_hx" suffix rather than plain "cancelwork".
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
     * index and count are Strings here, unlike the int paging in gethealthtipasklist. After +"", a
     * null index or count is sent as "null".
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
                // textremk alone is added without +"", so a null search text stays null while the
                // other fields become "null".
                urlParameters.add("textremk", textremk);
                Map<String, Object> map = null;
                MCException errer=null;
                try {
                    map = postData2(urlParameters, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                // getlistshoping and getstrnameordersinglelist both read their results through
                // getBase2 with code 200093.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                urlParameters.add("type", "getstrnameordersinglelist");
                urlParameters.add("index", index+"");
                urlParameters.add("count", count+"");
                urlParameters.add("bigtype", bigtype+"");
                // The search text is sent under "strname" here, whereas getlistshoping sends it as
                // "textremk".
                urlParameters.add("strname", textremk);
                // doctorno is also added without +"", so null is passed through unchanged.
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                // The caller's stycomtype fills the "stycomtype" key, while "type" carries the
                // request name.
                urlParameters.add("type", "getclasslisttop");
                urlParameters.add("stycomtype", stycomtype+"");
                urlParameters.add("index", index+"");
                urlParameters.add("count", count+"");
                // getype is sent as its decimal text, e.g. 2 becomes "2".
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
        new Thread() {
            @Override
            public void run()  {
                final UrlParameters urlParameters = new UrlParameters();
                // Each call fetches the chapter list for one course, identified by no.
                urlParameters.add("type", "getsingleclassliv");
                urlParameters.add("no", no+"");
                // A null stype is sent as the text "null", not as an empty or missing field.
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


}
