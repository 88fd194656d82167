package com.ixtero.c_cyk.net.api;

import android.os.Build;
import android.os.Handler;
import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import java.util.Map;

/**
 * 异步请求中的一些数据请求
 */
public class DataRequestSynchronization {
    /**
     * Used only to deliver results back to callers. While it is null, every request below still
     * runs but nothing is reported.
     */
    private Handler handler;
    /**
     * model and syVersion are read from Build when each instance is created. Of all the methods,
     * only insertoperationlog sends them.
     */
    String model = Build.MODEL;  // 设备型号
    String syVersion = Build.VERSION.RELEASE;  // 系统版本

    /**
     * base is built from the server reply. e is non-null only when the request threw MCException,
     * and then it arrives together with a base built from a null map.
     */
    public interface RequestDataCallBack {
        void completeback(Base base, Exception e);
    }

    /**
     * 我的邀约
     *
     * @param cindex 分页起始位
     * @param ccount 返回条数
     * @param no     用户编号
     */
    public void reducedlist(final int cindex, final int ccount, final String no, final RequestDataCallBack callBack) {
        // Each call starts its own unpooled thread and keeps no handle to it. Calls cannot be
        // cancelled, results may arrive after the caller is gone, and two calls may complete in
        // either order.
        new Thread() {
            @Override
            public void run() {
                // Stays null when the request throws. It is still passed to getBase afterwards.
                Map paramet = null;
                // Stays null on success. It is only set in the catch.
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "creducedlist");
                // Appending "" turns a null code into the four-letter text "null". The server then
                // receives that literal instead of an empty or missing value. Other fields built
                // this way behave the same.
                url.add("invitationcode", no + "");
                // Ints are sent as decimal text. For example, cindex 20 and ccount 10 go out as
                // "20" and "10".
                url.add("index", cindex + "");
                url.add("count", ccount + "");
                try {
                    // This is a blocking network call. Android does not allow network access on
                    // the main thread, which is why this work runs on a separate thread.
                    paramet = postData2(url, MCBaseAPI.API_SERVER);
                } catch (MCException e) {
                    // The stack trace is printed and the error is kept for the callback. The
                    // method itself never throws to its caller.
                    e.printStackTrace();
                    errer = e;
                }
                // getBase still runs when postData2 threw, so it receives the null map set at the
                // top of run(). The caller then gets whatever getBase builds from null together
                // with the stored error, not a missing Base. Every method below follows the same
                // pattern.
                final Base base = getBase(paramet);
                // The anonymous Runnable can only capture a final local, and errer is reassigned
                // in the catch, so it is copied to a final variable first.
                final MCException finalErrer = errer;
                // The result reaches the caller only when both the handler and the callback are
                // non-null. Otherwise the request is still sent, but its outcome is dropped
                // without any signal. This rule holds for every method in the class.
                if (handler != null && callBack != null) {
                    // Posting moves the callback to the thread that owns the handler's looper, so
                    // completeback never runs on this worker thread. Callers that touch views
                    // inside completeback rely on this hop.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs at most once per call. There is no retry when the request
                            // failed.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getdoctpinjist");
                url.add("doctno", doctno + "");
                // A null invitation code is sent as the text "null", as with doctno above.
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
     * Requests a list for a city and code. Paging uses the same index and count keys as the other
     * list calls.
     */
    public void getdocpklist(final int c_pageindex,final int c_pagecount,final String cityname, final String c_invitation_code, final int ssroce, final RequestDataCallBack callBack){
        new Thread(){
          public void run(){
              Map paramet = null;
              MCException errer = null;
              UrlParameters url = new UrlParameters();
              url.add("type", "getdocpklist");
              url.add("cityname",cityname + "");
              // cityname and c_invitation_code both become "null" when null, because "" is
              // appended.
              url.add("c_invitation_code",c_invitation_code + "");
              url.add("index",c_pageindex + "");
              url.add("count",c_pagecount + "");
              // ssroce is sent as decimal text, for example 3 becomes "3".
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getcompanyinfomation");
                // A null cid is sent as the text "null".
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "gethaccountcompany");
                // A null h_account is sent as the text "null".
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
                // getype is sent as decimal text next to the paging fields.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getmacinquirylistgem");
                // classno and strname are added without appending "", so a null reaches
                // UrlParameters as null rather than as the text "null". The paging and code fields
                // next to them do not behave this way.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getpetorlistrcont");
                // classno is passed as is, unlike c_invitation_code, so a null classno is not
                // turned into "null".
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
        // Here worktype comes first in the parameter list but is sent last. Positional int
        // arguments in this signature are easy to swap at call sites without any compile error.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                // Only the type field is sent, with no paging or user code.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                // Only the type field is sent, so the reply does not depend on the user.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getpetwatchlist");
                // A null invitationcode is sent as the text "null".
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
     * 获取个人详情
     * @param invitationcode 用户邀请码
     */
    public void getpetinfotonone(final String invitationcode, final RequestDataCallBack callBack) {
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getinterlist");
                url.add("invitationcode", invitationcode + "");
                try {
                    // Unlike every other method here, this one sends through postData without
                    // naming MCBaseAPI.API_SERVER. Changing the call changes which send path is
                    // used.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                // Only the type field is sent, with no paging or user code.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "isfollowhospitnew");
                // A null companyid or c_typedcom is also sent as the text "null", because "" is
                // appended to each.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getactproduc");
                // qrcode and invitationcode are added without appending "", so a null is passed on
                // as null instead of becoming "null".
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getactivityparty");
                url.add("productno", productno);
                // The doctorno argument is sent under the key invitationcode, the same key other
                // requests use for the user's code.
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;
                UrlParameters url = new UrlParameters();
                url.add("type", "getproductpartylist");
                url.add("index",num + "");
                // The page size is fixed at ten here, and num only moves the start. For example,
                // num 20 sends index "20" and count "10".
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
        new Thread() {
            @Override
            public void run() {
                Map paramet = null;
                MCException errer = null;

                UrlParameters url = new UrlParameters();
                url.add("type", "getactivityproductparty");
                // The num argument is sent as productno, not as a page position.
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
     * This call sends a log entry rather than fetching a list. Its reply is still delivered only
     * when both the handler and the callback are set.
     */
    public void insertoperationlog(final String no, final String operator, final RequestDataCallBack callBack){
        new Thread(){
            public void run(){
                Map paramet = null;
                MCException errer = null;

                UrlParameters url = new UrlParameters();
                // The type string ends in "new", so it does not match the method name.
                url.add("type", "insertoperationlognew");
                url.add("no", no);
                // logtype is fixed at "2" for every log sent through this method.
                url.add("logtype", "2");
                // The device model is sent under the key phrstype.
                url.add("phrstype", model);
                url.add("operator", operator);
                // edition joins the fixed prefix "2.0_" with the Android release string. For
                // example, release "10" gives "2.0_10".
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
}
