package com.ixtero.c_cyk.net.api;

import android.os.Handler;
import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import java.util.ArrayList;
import java.util.Map;

// Sends network requests on background threads and returns their results to a callback
// posted through the handler.
public class DataRequestSynchronization {
    /**
     * Each worker thread reads this only after its request finishes, not when the request starts.
     * While it is null, every result is dropped and no callback runs.
     */
    private Handler handler;


    /**
     * 请求数据回调
     */
    public interface RequestDataCallBack {
        /**
         * Runs on the thread of the handler's looper. base is built even when the request failed.
         * errer is non-null only when the post threw an MCException, so callers should check errer
         * before relying on base.
         */
        public void completeback(Base base, Exception errer);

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

        // Each call starts its own thread, so two requests made back to back may call back in
        // either order. Nothing here cancels a request once it has started.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getshoptoplistnew");
               // String concatenation sends a null argument as the text "null" rather than leaving
               // the field out. The int arguments become decimal text, so index 0 is sent as "0"
               // and getype 5 as "5".
               params.add("stycomtype",""+stycomtype);
                params.add("index",""+index);
                params.add("count",""+count);
                params.add("getype",""+getype);
                Map map = null;
                MCException errer = null;

                // Only MCException is caught. Any other exception from the post or from building
                // the result ends this thread before a callback is posted, and the caller never
                // hears back.
                try {
                    map = postData2(params, MCBaseAPI.API_SERVER);

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                // When the post failed, map is still null here, and that null is what getBase
                // receives.
                final Base base = getBase(map);

                // The catch block reassigns errer, so it is not effectively final and the Runnable
                // below cannot capture it. This final copy is the one delivered to the callback.
                final MCException finalErrer = errer;

                // Both checks happen on the worker thread after the request has already gone out.
                // If either is null, the work is done but its result is discarded silently.
                if (handler != null && callBack != null) {
                    // Posting moves the callback off the worker thread onto the handler's thread.
                    // With a main-looper handler, the callback may update views directly.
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

        // index and count are not declared final but are captured by this thread. They must stay
        // effectively final, and reassigning them anywhere in the method stops it compiling.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "uploadactivitynews");
                // index and count are passed to add as ints here, not as concatenated strings as
                // in getshoptoplist.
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

        // index, count, worketype and c_invitation_code are captured without final, so none of
        // them may be reassigned in this method.
        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // The type string, not the method name, names the request. The _hx suffix appears
                // only here and in inserworkorderinquiry, so the two names must not be assumed
                // equal.
                params.add("type", "getpetworklist_hx");
                params.add("index",index);
                params.add("count",count);
                // worketype and c_invitation_code are added as given, without concatenation, so a
                // null is not turned into the text "null" on these two lines.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getislikes");
                // The key is spelled sycomtype here, which differs from the stycomtype key used by
                // getshoptoplist.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // The type sent is inserwatchpetnewinto, which differs from the method name.
                params.add("type", "inserwatchpetnewinto");
                params.add("userno", ""+userno);
                params.add("watch_name",""+watch_name );
                params.add("watch_varieties", ""+watch_varieties);
                params.add("date_birth", ""+date_birth);
                params.add("gender", ""+gender);
                params.add("invitationcode", ""+invitationcode);
                params.add("c_sterilization", ""+c_sterilization);
                params.add("c_weight", ""+c_weight);
                // remarks1 is an int, so it is always sent as its decimal value, with 2 becoming
                // "2". It can never arrive as the text "null".
                params.add("remarks1", ""+remarks1);

                Map map = null;
                MCException errer = null;

                try {

                    // This path always goes through postData3, with photo paths under the field
                    // name "img", even when photoPath is empty or null. resvupdatewatchpet is the
                    // one method here that switches to postData2 for an empty list.
                    map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);


                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                // Every photo-carrying method builds its result with getBase2 and the same 200084
                // and null arguments. Keep them matched if one of them changes.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // description, invitationcode and invitationcodebei are concatenated, so null
                // values reach the request as "null".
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // The invitation code goes under the key c_invitation_code here, while most other
                // methods use invitationcode.
                params.add("type", "inserworkorderinquiry_hx");
                params.add("c_invitation_code",invitationcode );
                // text is added without concatenation, so a null value is handed on unchanged
                // instead of becoming "null".
                params.add("text", text);
                Map map = null;
                MCException errer = null;

                try {

                    // Photo paths go out under "img" whether or not the list holds any entries.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // inserconsationask and inserconversationreply send different type strings and
                // different key names for the same kind of data, such as c_description against
                // description.
                params.add("type", "inserconsationask");
                params.add("c_con_no", ""+c_con_no);
                params.add("c_description",""+c_description );
                params.add("invitationcode", ""+invitationcode);
                // c_con_type is sent exactly as the caller passes it. The documented values are 1,
                // 3 and 4, with 1 as the default.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserconversationreply");
                params.add("c_no", ""+c_no);
                // c_con_type here is a plain String parameter, not final, and is concatenated, so
                // null becomes "null".
                params.add("c_con_type", ""+c_con_type);
                params.add("description",""+description );
                params.add("invitationcode",""+invitationcode);
                params.add("invitationcodebei", ""+invitationcodebei);
                params.add("h_account", ""+h_account);
                params.add("firstaskid", ""+firstaskid);
                // no is sent under the key "no" alongside firstaskid. The two are separate fields
                // and must not be merged.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // The type sent is resvupdatewatchpetnewinto, matching the newinto suffix used by
                // inserwatchpet.
                params.add("type", "resvupdatewatchpetnewinto");
                params.add("userno", ""+userno);
                params.add("watch_name",""+watch_name );
                params.add("watch_varieties", ""+watch_varieties);
                params.add("date_birth", ""+date_birth);
                params.add("gender", ""+gender);
                params.add("invitationcode", ""+invitationcode);
                params.add("c_sterilization", ""+c_sterilization);
                params.add("c_weight", ""+c_weight);
                // b_no identifies the record to update and is the only key here that inserwatchpet
                // does not send.
                params.add("b_no", ""+b_no);
                params.add("remarks1", ""+remarks1);
                Map map = null;
                MCException errer = null;

                try {
                    // The photo branch is taken only for a non-null, non-empty list. Otherwise the
                    // plain postData2 form is used and no "img" field is sent at all.
                    if (photoPath != null && photoPath.size() != 0) {

                        map = postData3(params, MCBaseAPI.API_SERVER,"img",photoPath);
                    }else{

                        map = postData2(params, MCBaseAPI.API_SERVER);
                    }

                } catch (MCException e) {
                    errer = e;
                    e.printStackTrace();
                }

                // Both branches above feed the same getBase2 call, so callers get the same kind of
                // result whether or not photos were sent.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getinfowatchpet");
                // getinfowatchpet sends the pet number under the key b_no, unlike
                // gethealthydispreventionlist.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "gethealthydispreventionlist");
                params.add("invitationcode", ""+invitationcode);
                // The b_no argument is sent under the key c_pet_no, not b_no as in
                // getinfowatchpet.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "inserheathsymptomrecord");
                // Only invitationcode and text accompany the photos here. No pet number is sent
                // with the symptom record.
                params.add("invitationcode", ""+invitationcode);
                params.add("text",""+text);
                Map map = null;
                MCException errer = null;

                try {
                    // This always posts through postData3, including when photoPath is empty or
                    // null.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // The three delete methods differ only in their type string and all send
                // invitationcode and c_no. A wrong type string would target a different kind of
                // record with the same c_no.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                // The type sent is getdeamonliveviedmodel, which differs from the method name.
                params.add("type", "getdeamonliveviedmodel");
                // no picks between the newest single entry (1) and a list (0). doctno picks the
                // section, as listed in the method's documentation.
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

        new Thread() {
            @Override
            public void run() {
                UrlParameters params = new UrlParameters();
                params.add("type", "getachrmodelkey");
                // roomid is concatenated, so a null room number reaches the request as "null"
                // rather than being left out.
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

}
