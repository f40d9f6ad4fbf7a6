/*
 * Holds the server addresses the app calls as string constants, built once when the class loads.
 * Each base is passed through host, so one system property can point all of them, the WeChat ones
 * included, at a single server. Endpoints are a base plus a path. Constants with %1$s-style
 * markers are templates filled by String.format in marker order.
 */
package com.hz.hkrt.oem.oem.network;

import com.hz.hkrt.oem.BuildConfig;

public class Api {

    // 系统属性 oem.host (如 http://127.0.0.1:18089) 把下面各主机指向同一台服务器; 未设置时地址不变
    static String host(String url) {
        // Read during static initialization, so setting the property after Api has loaded changes
        // none of the constants.
        String host = System.getProperty("oem.host");
        // Only the scheme and authority are swapped: for a url ending in /api/x, a property value
        // P gives P/api/x. replaceFirst reads its replacement with special meaning for $ and
        // backslash.
        return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
    }

    /**
     * Separate base used only by the two pay constants below.
     */
    static final String base_header2 = host("https://203.0.113.10:8080");
    public static final String PassiveScanPay2 = base_header2 + "/api/v1/pay/polymeric/passivepay";
    public static final String QueryPassiveScanPay2 = base_header2 + "/api/v1/pay/polymeric/query";


    /**
     * Static fields initialize in textual order, so BASE_URL must stay above the constants that
     * append to it; moved below, they would be built from null. It ends in a slash, so the paths
     * appended to it start without one.
     */
    private static String BASE_URL = host(BuildConfig.DEBUG ? "https://api-debug.example/touch-provider/" : "https://api.example:9443/touch-provider/");


    //微信授权
    public static final String GET_ACCESS_TOKEN =host("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code");
    /**
     * Both WeChat templates also pass through host, so the property redirects them too; the token
     * template takes three format arguments and this one two.
     */
    public static final String GET_WXUSER = host("https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s");

    public static final String UPLOAD_APP_DEVICENUM = BASE_URL + "rsp/uploadAppDeviceNum";
    /**
     * NetInActivity posts here on start to load merchant info.
     */
    public static final String GET_MERCH_INFO = BASE_URL + "merch/getMerchInfo";
    public static final String ADD_MERCH_SHOP = BASE_URL + "merch/addMerchShop";
    public static final String GET_COLLECTION = BASE_URL + "merch/getCollection";
    public static final String MERCH_SHOP_LIST = BASE_URL + "merch/getMerchShopList";
    public static final String MERCH_JOIN = BASE_URL + "merch/merchJoin";
    public static final String SAVE_MERCH_IMG = BASE_URL + "merch/saveMerchImg";
    /**
     * Target of NetInActivity's form submission, whose reply is read for an integer id.
     */
    public static final String SAVE_MERCH_INFO = BASE_URL + "merch/saveMerchInfo";
    public static final String SAVE_MERCH_SETTLE_INFO = BASE_URL + "merch/saveMerchSettleInfo";

    public static final String GET_TRADRECORD_LIST = BASE_URL + "sett/getTradRecordList";

    public static final String GET_BANK_INFO = BASE_URL + "user/getBankType";
    public static final String CITY_LIST = BASE_URL + "user/getCity";
    public static final String INDEX_TOTAL_DATA = BASE_URL + "user/getIndexTotalData";
    public static final String INDUSTRY_LIST = BASE_URL + "user/getIndustryType";
    public static final String USER_INFO = BASE_URL + "user/getUserInfo";

    public static final String MESSAGE_DETAILS = BASE_URL + "api/msg/getMsgDetail";
    public static final String UPDATE_MSG_READ = BASE_URL + "api/msg/updateMsgRead";

    /**
     * Public and not final, but H5_SERVICE_AGREMENT is joined at load time, so reassigning it
     * later leaves that page address unchanged.
     */
    public static String H5_BASE_URL = host(BuildConfig.DEBUG ? "https://h5.example" : "https://h5.example");
    public static final String H5_SERVICE_AGREMENT = H5_BASE_URL+"/userAgreement.html";

    /**
     * Has no trailing slash, so every path below starts with one; it must precede them for the
     * same ordering reason as BASE_URL.
     */
    private static String BASE_URL2 = host(BuildConfig.DEBUG ? "https://merchant.example":"https://merchant.example");

    public static final String LOGIN=BASE_URL2+"/merchant-server/app/user/login";
    public static final String LOGOUT=BASE_URL2+"/merchant-server/wx/user/logout";
    public static final String LOGIN_GETTOKEN=BASE_URL2+"/merchant-server/app/user/getToken";
    public static final String LOGIN_APPAUTH=BASE_URL2+"/merchant-server/app/user/app-auth";
    public static final String LOGIN_APPAUTHMODIFY=BASE_URL2+"/merchant-server/app/user/app-auth-modify";
    public static final String SHORT_LOGIN=BASE_URL2+"/merchant-server/wx/user/shortLogin";
    public static final String SHORTWX_BINDPHONE=BASE_URL2+"/merchant-server/app/user/app-bing-phone";
    public static final String GET_SMS_CODE=BASE_URL2+"/merchant-server/wx/user/send-phone";
    public static final String GET_APP_CODE=BASE_URL2+"/merchant-server/app/user/send-phone";
    public static final String RESETPASSWORDNEW=BASE_URL2+"/merchant-server/wx/user/reset-password-new";
    public static final String GET_MODIFY_PHONE=BASE_URL2+"/merchant-server/app/user/app-modify-phone";
    public static final String UPDATE_PWD=BASE_URL2+"/merchant-server/wx/user/updat-password";

    public static final String GETSUBSCRIPTION=BASE_URL2+"/merchant-server/merchant/subscription-information";//订阅主题
    public static final String GETMERCHANT_INFO=BASE_URL2+"/merchant-server/merchant/info ";//获取商户基本信息

    /**
     * The platform query is fixed in the constant, so it needs no format arguments.
     */
    public static final String VERSIONCHECK=BASE_URL2+"/merchant-server/app/user/version?plat=oemAndroid";//版本更新

    /**
     * Takes the user id as its one argument; the range is fixed to today.
     */
    public static final String BUSINESSDATA=BASE_URL2+"/merchant-server/statistics/business-data?range=today&userId=%1$s";//获取今日数据
    public static final String BANNER_LIST=BASE_URL2+"/merchant-server/banner/list?tag=OEM_MERCH_APP";//获取banner图列表

    public static final String GETSTORELIST2=BASE_URL2+"/merchant-server/store/listCombobox";//获取门店列表(不分页)
    /**
     * Page, rows and type are filled in that order.
     */
    public static final String GETSTORELIST=BASE_URL2+"/merchant-server/store/listPagerVO?page=%1$s&rows=%2$s&type=%3$s";//获取门店列表(分页)
    public static final String GETSTOREINFO=BASE_URL2+"/merchant-server/store/get";//获取门店详情

    public static final String GET_CONFIRM=BASE_URL2+"/merchant-server/app/user/confirm";//登录用户校验
    public static final String GET_CONFIRMNEW=BASE_URL2+"/merchant-server/app/user/confirm-new";//登录用户校验

    public static final String GET_SETTLEAMOUNT=BASE_URL2+"/merchant-server/account/settle-amount";//获取账户入账、可提现余额
    public static final String GET_WITHDRAWAL=BASE_URL2+"/merchant-server/settle-style/get-manaual-withdrawal";//获取手动提现

    /**
     * Four arguments: page, rows, status and type.
     */
    public static final String GETNEWSLIST=BASE_URL2+"/merchant-server/message/message-list?page=%1$s&rows=%2$s&status=%3$s&type=%4$s";//获取消息列表

    public static final String GETDICTIONARYENUM=BASE_URL2+"/merchant-server/common/dictionary/getDictionaryEnum?dicType=%1$s";//获取枚举类型

    public static final String GETCASHIER=BASE_URL2+"/merchant-server/cashier/listCombobox?storeId=%1$s";//获取收银员列表

    /**
     * The date bounds, page and row count are fixed; only storeId is formatted in.
     */
    public static final String GETTERMINALLIST=BASE_URL2+"/merchant-server/terminal/get-terminal-list?updateStartTime=2010-01-01&updateEndTime=2030-01-01&queryType=&page=1&rows=10000&storeId=%1$s";//设备列表快捷查询

    public static final String GETTRADEDATE=BASE_URL2+"/merchant-server/trade-record/trade-date?page=%1$s&rows=%2$s&payType=%3$s&payMode=%4$s&storeId=%5$s";//交易记录页面标头

    /**
     * String.format needs all fifteen arguments in marker order, from startDate through cashierId.
     */
    public static final String GETQUERYRANGE=BASE_URL2+"/merchant-server/trade-record/query-range?startDate=%1$s&endDate=%2$s&startTime=%3$s&endTime=%4$s&terminalType=%5$s&payType=%6$s&payMode=%7$s&tradeStatus=%8$s&tradeNo=%9$s&storeId=%10$s&page=%11$s&rows=%12$s&queryPns=%13$s&queryAmount=%14$s&cashierId=%15$s";//交易记录筛选查询

    public static final String GETPOLICY= BASE_URL2+"/merchant-server/bank/policy/getpolicy?flag=%1$s";//查询银行政策

    public static final String GETMERCHRELATION=BASE_URL2+"/merchant-server/bank/policy/getmerch-relation?policyId=%1$s";//商户查询现在的贷款额度

    public static final String GETMERCHRELATIONAMOUNT=BASE_URL2+"/merchant-server/bank/policy/get/account/amount";//我要提现的可提现额度

    public static final String POSTERRORUPLOAD=BASE_URL2+"/merchant-server/common/log/upload";//上传错误日志

    public static final String OEM=BASE_URL2+"/merchant-server/page/config/detail";//品牌配置列表

}
