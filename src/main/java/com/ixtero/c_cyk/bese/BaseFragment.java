/*
 * A shared base fragment that gives subclasses a loading dialog, a request helper, header and
 * search bar views taken from an inflated layout, activity navigation with a slide animation, and
 * device positioning. When initBar2 is called, it sets up a Baidu location client and a geocoder.
 * The location callback stores coordinates in fields and in Utility, then starts a reverse
 * geocode. Its result fills city and Address and posts an EventBus event. onDestroy releases both
 * SDK objects.
 */
package com.ixtero.c_cyk.bese;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.ToastAlone;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Utility;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class BaseFragment extends Fragment implements
        OnGetGeoCoderResultListener {
    /**
     * Static label table shared by every instance; several labels appear at more than one index,
     * so a label alone does not identify its position.
     */
    public static String[] statusData = {"学生", "医药从业人员", "医生", "宠医助理", "医生", "宠医助理", "院长", "院长"};
    private final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10;
    // 创建dialog
    protected Dialog loadingDialog;
    /**
     * Full-size layout parameters that subclasses can reuse when adding views.
     */
    protected ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    protected YTBApplication application;

    protected DataRequestSynchronization serviceApi;
    /**
     * Together with apiCurReturnCount, this sets how many calls to closeLoadingDialog are needed
     * before the dialog closes.
     */
    protected int apiALLCount;
    protected int apiCurReturnCount;
    protected RelativeLayout rl_include_head;

    protected ImageView back;
    protected TextView infor;
    protected ImageView right_img;
    protected ImageView rightImg1;


    protected TextView right_tv;
    protected LinearLayout rl_include_head2 ;
    protected TextView leftImg1;
    protected TextView messagenum;
    protected ImageView leftImg2;
    protected ImageView rightimg2;

    protected LinearLayout searchLayout; //搜索布局
    protected TextView sousuo; //搜索
    protected ImageView sousuoimg; //搜索的图片
    protected ImageView shaoyishao; //扫一扫
    protected EditText sousuotext; //搜索框

    protected LinearLayout title_layout;//内容布局
    protected TextView title_text;
    protected LinearLayout left_layou_1;
    protected LinearLayout left_layou_2;
    protected LinearLayout right_layout_2;//头部整个布局
    /**
     * Replaced on each call to dingwei and released in onDestroy, so at most one client and one
     * geocoder are held at a time.
     */
    protected LocationClient locationClient = null;
    private GeoCoder mSearch = null;
    protected String city;
    protected String Address;
    private double hlongitude;
    private double hlatitude;
    /**
     * Formatted with Tool.format inside the location callback; stays null until the first fix
     * arrives.
     */
    protected String hlongitude_str;
    protected String hlatitude_str;
    private DataRequestSynchronization.JurisdictionBack tionBack;
    private DBManager dbHelper;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = CustomDialog.LineDialog(getActivity());
        application = (YTBApplication) getActivity().getApplication();
        // A no-argument Handler binds to the looper of the calling thread, which is the main
        // thread during onCreate.
        serviceApi = new DataRequestSynchronization(new Handler(), getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates with a null parent, so the caller must attach the returned view itself; the header
     * fields then refer to views inside it, and any id missing from the layout leaves its field
     * null.
     */
    public View initBar(int id, Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, null);
        rl_include_head = (RelativeLayout) view.findViewById(R.id.rl_include_head);
        back = (ImageView) view.findViewById(R.id.img_back_include_header);
        infor = (TextView) view.findViewById(R.id.tv_infor_include_header);
        right_img = (ImageView) view.findViewById(R.id.img_rightview_include_header);
        right_tv = (TextView) view.findViewById(R.id.tv_rightview_include_header);
        rightImg1 = (ImageView) view.findViewById(R.id.right_img_01);
        return view;
    }
    /**
     * Positioning is set up before inflation, so every call to initBar2 also replaces the location
     * client and geocoder.
     */
    public View initBar2(int id, Context context) {
        dingwei();
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, null);
        rl_include_head = (RelativeLayout) view.findViewById(R.id.rl_include_head);
        rl_include_head2 = (LinearLayout) view.findViewById(R.id.rl_include_head2);
        leftImg1 = (TextView) view.findViewById(R.id.left_tubiao_1);
        messagenum = (TextView) view.findViewById(R.id.messagenum);
        leftImg2 = (ImageView) view.findViewById(R.id.left_tubiao_2);
        rightimg2 = (ImageView) view.findViewById(R.id.right_tubiao_2);


        searchLayout =  (LinearLayout) view.findViewById(R.id.linearLayout);//搜索框以及“搜索”，扫一扫
        sousuo = (TextView) view.findViewById(R.id.te_seacrh_activity_list_search_layout);
        sousuoimg = (ImageView) view.findViewById(R.id.img_search_activity_list_search_layout);
        shaoyishao = (ImageView) view.findViewById(R.id.shaoyishao);
        sousuotext= (EditText) view.findViewById(R.id.et_seacrh_activity_list_search_layout);
        title_layout = (LinearLayout) view.findViewById(R.id.title_layout);//除了左右tab布局，中间的布局
        right_layout_2 = (LinearLayout) view.findViewById(R.id.right_layout_2);//整个头部布局
        title_text = (TextView) view.findViewById(R.id.title_text);
        left_layou_1 = (LinearLayout) view.findViewById(R.id.left_layou_1);
        left_layou_2 = (LinearLayout) view.findViewById(R.id.left_layou_2);
        return view;
    }

    /**
     * Stops the previous client and destroys the previous geocoder before building new ones, so
     * repeated calls do not leave several listeners delivering results to this fragment.
     */
    private void dingwei() {
        if (locationClient != null) {
            locationClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 定位
        locationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(2);
        option.setProdName("问宠医"); // 设置产品线名称
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored. Otherwise the fields and the Utility statics are
                // updated first, and the geocode result arrives later in
                // onGetReverseGeoCodeResult.
                if (location != null) {
                    hlongitude = location.getLongitude();// 经度
                    hlatitude = location.getLatitude();// 纬度
                    hlongitude_str = Tool.format(hlongitude); // 首页使用的经度
                    hlatitude_str = Tool.format(hlatitude); // 首页使用的纬度
                    // 返回定位地址信息与方向常用定位结果
                    Address = location.getAddrStr();// location.getAddrStr()获得定位到的详细用户地址
                    Log.i("CitiesDialog", "hlongitude = " + hlongitude);
                    Log.i("CitiesDialog", "hlatitude = " + hlatitude);
                    Utility.setHlongitude_str(hlongitude_str);
                    Utility.setHlatitude_str(hlatitude_str);
                    Utility.setLatitude(hlatitude);
                    Utility.setLongitude(hlongitude);
                    // The coordinates pass through strings into float, which keeps about seven
                    // significant digits, so near 116 degrees only about five decimal places are
                    // kept.
                    LatLng ptCenter = new LatLng(Float.valueOf(hlatitude + ""),
                            Float.valueOf(hlongitude + ""));
                    // 反Geo搜索
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(ptCenter));
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases the SDK objects before calling super, so no callback is delivered to a
        // destroyed fragment through them.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    protected void closeLoadingDialog() {
        // Counts returned requests. For example, with apiALLCount at 3, the dialog is dismissed on
        // the third call. With apiALLCount at 0, the first call dismisses it. The counter is not
        // reset here, so a new batch needs the fields set again.
        apiCurReturnCount++;

        if (apiCurReturnCount >= apiALLCount) { // 请求完成
            if (loadingDialog != null)
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
        }
    }

    /**
     * Lets a fragment pass an arbitrary event object to whoever implements it.
     */
    public interface FragmentCallBack {
        public void onFragmentEvent(Object event);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        //获取地理编码结果
    }

    @Override
    public void onGetReverseGeoCodeResult(
            ReverseGeoCodeResult reverseGeoCodeResult) {
        // 获取反向地理编码结果
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
            Log.i("CitiesDialog", "reverse geocode failed");
            return;
        }
        // Replaces the address string set earlier from the location fix with the geocoder's
        // formatted address.
        Address = reverseGeoCodeResult.getAddress();
        city = reverseGeoCodeResult.getAddressDetail().city;
        Utility.setCity(city);
        Utility.setAddress(Address);
        // Posts a plain String on the default bus; subscribers that accept String events receive
        // it once the city has been stored.
        EventBus.getDefault().post("定位");
    }




//--------------------------日志-----------------------------------------------------
// 除 ii 外，日志方法均不输出

    protected void T(Object msg) {
    }

    /**
     * Calls toString directly, so a null argument throws NullPointerException.
     */
    protected void ii(Object o) {
        Log.i(MyLog.TAG, o.toString());
    }

    protected void i(Object o) {
    }

    protected void i(String tag, Object o) {
    }

    protected void ee(Object o) {
    }

    protected void e(Object o) {
    }

    protected void e(String tag, Object o) {
    }

    protected void ww(Object o) {
    }

    protected void w(Object o) {
    }

    protected void w(String tag, Object o) {
    }

    protected void dd(Object o) {
    }

    protected void d(Object o) {
    }

    protected void d(String tag, Object o) {
    }

    protected void vv(Object o) {
    }

    protected void v(Object o) {
    }

    protected void v(String tag, Object o) {
    }

    protected void ss(Object o) {

    }

    /**
     * 不关闭当前 activity 跳转至另一个activity
     *
     * @param m   (参数)
     * @param act 要打开的activity
     */
    public void goActivity(Map<String, String> m, Class<?> act) {
        // Unlike the single-class overloads, no flags are set. Each map entry becomes a String
        // extra, an empty map adds none, and a null map throws.
        Intent intent = new Intent(getActivity(), act);

        for (Map.Entry<String, String> entry : m.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 不携带参数 不关闭当前activity 单activity
     */
    protected void goActivity(Class<?> act) {
        Intent intent = new Intent(getActivity(), act);
        // With CLEAR_TOP, if an instance of act is already in the task, the activities above it
        // are finished instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 只有一个参数
     */
    protected void goActivity(String name, String title, Class<?> act) {
        Intent intent = new Intent(getActivity(), act);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, title);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 带一个参数并等待返回结果
     */
    protected void goActivityResult(String name, String title, Class<?> act, int Type) {
        Intent intent = new Intent(getActivity(), act);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, title);
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult with Type as the request code.
        startActivityForResult(intent, Type);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void goActivity(Map<String, String> m, Class<?> act, int TYPE) {
        // Same extras handling as the map overload above, but the result is requested under TYPE
        // and returned to this fragment.
        Intent intent = new Intent(getActivity(), act);
        for (Map.Entry<String, String> entry : m.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startActivityForResult(intent, TYPE);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void goActivity(Intent intend) {
        startActivity(intend);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 带intend的requestCode跳转
     */
    public void goForActivity(Intent intend, int requestCode) {
        // Started through the host activity, so the result goes to the activity's
        // onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intend, requestCode);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void show_Button() {
    }

    protected void showToast(String msg) {
        // Skipped when the fragment is not attached, because getActivity would return null.
        if (getActivity() != null)
            ToastAlone.showToast(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public void setToTop(ListView listview, RelativeLayout layout) {
    }

    /**
     * Has an empty body here, as do onHidden, show_Button and setToTop.
     */
    public void onShow() {
    }

    public void onHidden() {
    }
}
