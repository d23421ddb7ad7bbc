/*
 * Holds the app's shared constants: integer codes for thread types, UI modes, view modes and
 * search types, user-facing Chinese labels, registration fees, and keys for passing values. It
 * also builds three read-only lookup maps from those constants when the class is first loaded. Two
 * maps use the user-info labels as keys, one for an ordering rank and one for a type code. The
 * third turns uppercase bank codes into display names. Each map is filled in a static block and
 * then wrapped, so after loading every caller sees the same fixed contents.
 */
package com.cyridor.android.manager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppConstants {

    /**
     * The private constructor stops anyone creating an instance, so every member is reached
     * statically.
     */
    private AppConstants() {
    }

    /**
     * Thread type codes start at 0, while the UI mode codes below start at 100, so a thread type
     * value can never equal a UI mode value.
     */
    public static final int THREAD_TYPE_YBK = 0;
    public static final int THREAD_TYPE_WEB = 1;
    public static final int UI_Mode_MY_FAV = 100;
    public static final int UI_MODE_BROWSE_HISTORY = 101;

    /**
     * The view mode codes run 0 to 3 with no gaps; a new mode needs a value that none of these
     * already uses.
     */
    public static final int VIEW_MODE_LARGE_PIC = 0;
    public static final int VIEW_MODE_LIST = 1;
    public static final int VIEW_MODE_TEXT_AND_PHOTO = 2;
    public static final int VIEW_MODE_DETAIL = 3;

    /**
     * The two search types are 0 and 1, so a default int field of 0 means a content search.
     */
    public static final int SEARCH_TYPE_CONTENT = 0; //根据内容搜索
    public static final int SEARCH_TYPE_AUTHOR = 1; //根据发帖人搜索

    public static final String USER_DEFAULT_NAME = "邮币卡网友";

    /**
     * Each label is both display text and the key in the maps below. Changing a label's text moves
     * the key too, because the maps are built from these constants rather than from literal
     * strings.
     */
    public static final String USER_INFO_NAME = "姓名";
    public static final String USER_INFO_GENDER = "性别";
    public static final String USER_INFO_PHONE = "手机";
    public static final String USER_INFO_ID_CARD = "身份证号码";
    public static final String USER_INFO_TELEPHONE = "座机";
    public static final String USER_INFO_WECHAT = "微信";
    public static final String USER_INFO_ALIPAY = "支付宝";
    public static final String USER_INFO_QQ = "QQ";
    public static final String USER_INFO_EMAIL = "Email";
    public static final String USER_INFO_ADDRESS = "地址";
    public static final String USER_INFO_BANK = "银行卡";
    /**
     * The rank follows declaration order, from 1 for the name label to 11 for the bank label.
     * Because the backing map is a HashMap, iterating it does not give rank order; callers must
     * sort by the value.
     */
    public static final Map<String, Integer> USER_INFO_NAME_TO_SORT;
    static {
        // The map is filled before it is wrapped and assigned. The static block runs once during
        // class initialization, so readers never see it half-built.
        Map<String, Integer> initMap = new HashMap<>();
        initMap.put(USER_INFO_NAME, 1);
        initMap.put(USER_INFO_GENDER, 2);
        initMap.put(USER_INFO_PHONE, 3);
        initMap.put(USER_INFO_ID_CARD, 4);
        initMap.put(USER_INFO_TELEPHONE, 5);
        initMap.put(USER_INFO_WECHAT, 6);
        initMap.put(USER_INFO_ALIPAY, 7);
        initMap.put(USER_INFO_QQ, 8);
        initMap.put(USER_INFO_EMAIL, 9);
        initMap.put(USER_INFO_ADDRESS, 10);
        initMap.put(USER_INFO_BANK, 11);
        // The unmodifiable wrapper makes put or remove through this field throw
        // UnsupportedOperationException. The local HashMap is never exposed, so the contents are
        // fixed once the block finishes.
        USER_INFO_NAME_TO_SORT = Collections.<String, Integer>unmodifiableMap(initMap);
    }

    /**
     * This map covers only 9 of the 11 labels; the address and bank labels have no entry. For
     * example, get(USER_INFO_BANK) returns null, and unboxing that into an int would throw a
     * NullPointerException. For the nine labels it does contain, each type code equals that
     * label's sort rank.
     */
    public static final Map<String, Integer> USER_INFO_NAME_TO_TYPE;
    static {
        // This block is separate from the sort map's block and builds its own HashMap, so the two
        // maps share no backing storage.
        Map<String, Integer> initMap = new HashMap<>();
        initMap.put(USER_INFO_NAME, 1);
        initMap.put(USER_INFO_GENDER, 2);
        initMap.put(USER_INFO_PHONE, 3);
        initMap.put(USER_INFO_ID_CARD, 4);
        initMap.put(USER_INFO_TELEPHONE, 5);
        initMap.put(USER_INFO_WECHAT, 6);
        initMap.put(USER_INFO_ALIPAY, 7);
        initMap.put(USER_INFO_QQ, 8);
        initMap.put(USER_INFO_EMAIL, 9);
        USER_INFO_NAME_TO_TYPE = Collections.<String, Integer>unmodifiableMap(initMap);
    }

    /**
     * Each registration type label is paired with a registration fee and a service fee. The units
     * are not fixed here.
     */
    public static final String REGISTRATION_TYPE_PROFESSIONAL = "营销员/业余集藏交流爱好者";
    public static final int PROFESSIONAL_REGISTRATION_FEE = 220;
    public static final int PROFESSIONAL_SERVICE_FEE = 100;

    public static final String REGISTRATION_TYPE_BUY = "纯买家";
    /**
     * A pure buyer pays no registration fee but still has a nonzero service fee of 50, compared
     * with 100 for the professional type.
     */
    public static final int BUYER_REGISTRATION_FEE = 0;
    public static final int BUYER_SERVICE_FEE = 50;

    /**
     * The follow-state labels are plain text. Any code that compares against them must use these
     * constants so the exact characters match.
     */
    public static final String NOT_FOLLOWED = "未关注";
    public static final String ALREADY_FOLLOWED = "已关注";
    public static final String FOLLOW_SUCCESS = "关注成功";
    public static final String UNFOLLOW_SUCCESS = "取消关注成功";

    public static final String HAS_EXISTING_ACCOUNT_TRUE = "已有账号";
    public static final String HAS_EXISTING_ACCOUNT_FALSE = "未拥有账号";

    /**
     * These are key strings. The same constant must be used wherever a value is stored under the
     * key and wherever it is read back, or the lookup finds nothing.
     */
    public static final String OTHER_USER_ID_STRING = "otherUserId";
    public static final String THREAD_TITLE = "threadTitle";
    /**
     * The retry limit of 3 and the initialization timeout of 5000 are only numbers here; their
     * units and how they are enforced come from the code that reads them.
     */
    public static final int CHAT_VIEWMODEL_MAX_RETRY = 3;
    public static final long CHAT_VIEWMODEL_INIT_TIMEOUT = 5000;

    /**
     * Keys are uppercase bank codes and values are Chinese display names. Lookups are
     * case-sensitive, so "icbc" returns null where "ICBC" returns the name.
     */
    public static final Map<String, String> BANK_CODE_TO_NAME;

    static {
        // A code that is put twice silently replaces the earlier name, so each code must appear
        // only once in this list. Callers must also handle a null result for codes that are not
        // listed.
        Map<String, String> initMap = new HashMap<>();
        initMap.put("ICBC", "工商银行");
        initMap.put("ABC", "农业银行");
        initMap.put("CCB", "建设银行");
        initMap.put("CMB", "招商银行");
        initMap.put("BOC", "中国银行");
        initMap.put("PSBC", "邮政储蓄银行");
        initMap.put("COMM", "交通银行");
        initMap.put("CITIC", "中信银行");
        initMap.put("CMBC", "民生银行");
        initMap.put("CEB", "光大银行");
        initMap.put("CIB", "兴业银行");
        initMap.put("SPDB", "浦发银行");
        initMap.put("GDB", "广发银行");
        initMap.put("SPABANK", "平安银行");
        initMap.put("HXBANK", "华夏银行");
        initMap.put("BJBANK", "北京银行");
        initMap.put("SHBANK", "上海银行");
        initMap.put("JSBANK", "江苏银行");
        initMap.put("BJRCB", "北京农商行");
        initMap.put("JSRCU", "江苏省农村信用社联合社");
        initMap.put("ASCB", "鞍山银行");
        initMap.put("ARCU", "安徽省农村信用社");
        initMap.put("BSB", "包商银行");
        initMap.put("BOHAIB", "渤海银行");
        initMap.put("BDCBANK", "保定银行");
        initMap.put("BOCFCB", "中银富登村镇银行");
        initMap.put("JKRFCZYH", "长春经开融丰村镇银行");
        initMap.put("CRCBANK", "重庆农村商业银行");
        initMap.put("CSRCB", "常熟农商银行");
        initMap.put("CDCB", "成都银行");
        initMap.put("CCQTGB", "重庆三峡银行");
        initMap.put("CSCB", "长沙银行");
        initMap.put("CQBANK", "重庆银行");
        initMap.put("LYRTCZYH", "长春绿园融泰村镇银行");
        initMap.put("BOCD", "承德银行");
        initMap.put("CCHRCZYH", "长春朝阳和润村镇银行");
        initMap.put("BOCZ", "沧州银行");
        initMap.put("BOCY", "朝阳银行");
        initMap.put("CABANK", "长安银行");
        initMap.put("CDRCB", "成都农商银行");
        initMap.put("DRCBCL", "东莞农村商业银行");
        initMap.put("HKBEA", "东亚银行");
        initMap.put("DLB", "大连银行");
        initMap.put("DYCCB", "东营银行");
        initMap.put("DZBANK", "德州银行");
        initMap.put("DLRCB", "大连农村商业银行");
        initMap.put("DYCB", "长城华西银行");
        initMap.put("BOD", "东莞银行");
        initMap.put("ORBANK", "鄂尔多斯银行");
        initMap.put("FXCB", "阜新银行");
        initMap.put("FDB", "富滇银行");
        initMap.put("FJNX", "福建省农村信用社联合社");
        initMap.put("FJHXBC", "福建海峡银行");
        initMap.put("FBBANK", "富邦华一银行");
        initMap.put("GDRCC", "广东省农村信用社联合社");
        initMap.put("GZRCU", "贵州省农村信用社联合社");
        initMap.put("NYBANK", "广东南粤银行");
        initMap.put("BGB", "广西北部湾银行");
        initMap.put("GRCB", "广州农村商业银行");
        initMap.put("GCB", "广州银行");
        initMap.put("GYCB", "贵阳银行");
        initMap.put("GSBANK", "甘肃银行");
        initMap.put("GHB", "广东华兴银行");
        initMap.put("GXRCU", "广西壮族自治区农村信用社联合社");
        initMap.put("GZB", "赣州银行");
        initMap.put("ZYCBANK", "贵州银行");
        initMap.put("GLBANK", "桂林银行");
        initMap.put("GSRCU", "甘肃省农村信用社");
        initMap.put("BOHN", "海南省农村信用社");
        initMap.put("UBCHN", "海口联合农商银行");
        initMap.put("HURCB", "湖北省农信社");
        initMap.put("EGBANK", "恒丰银行");
        initMap.put("HANABANK", "韩亚银行");
        initMap.put("HSBANK", "徽商银行");
        initMap.put("HRXJB", "华融湘江银行");
        initMap.put("HBC", "湖北银行");
        initMap.put("HLDB", "葫芦岛银行");
        initMap.put("HSBK", "衡水市商业银行");
        initMap.put("BHB", "河北银行");
        initMap.put("HZCB", "杭州银行");
        initMap.put("HBRCU", "河北省农村信用社");
        initMap.put("HRBANK", "哈尔滨银行");
        initMap.put("QYBANK", "韩国企业银行");
        initMap.put("HNRCU", "河南省农村信用社");
        initMap.put("HNRCC", "湖南省农村信用社");
        initMap.put("HDBANK", "邯郸银行");
        initMap.put("HLJRCU", "黑龙江省农村信用社联合社");
        initMap.put("HKB", "汉口银行");
        initMap.put("HZCCB", "湖州银行");
        initMap.put("HSCZB", "湖商村镇银行");
        initMap.put("JXRCU", "江西省农村信用社");
        initMap.put("JSB", "晋商银行");
        initMap.put("JHBANK", "金华银行");
        initMap.put("BOJZ", "锦州银行");
        initMap.put("JZCBANK", "焦作中旅银行");
        initMap.put("JZBANK", "晋中银行");
        initMap.put("JLBANK", "吉林银行");
        initMap.put("JJBANK", "九江银行");
        initMap.put("NCB", "江西银行");
        initMap.put("JNBANK", "济宁银行");
        initMap.put("JINCHB", "晋城银行");
        initMap.put("CZRCB", "江南农村商业银行");
        initMap.put("JRCB", "江苏江阴农商银行");
        initMap.put("JXBANK", "嘉兴银行");
        initMap.put("CJCCB", "江苏长江商业银行");
        initMap.put("TCRCB", "江苏太仓农村商业银行");
        initMap.put("JLRCU", "吉林省农村信用社联合社");
        initMap.put("KLB", "昆仑银行");
        initMap.put("KSRB", "昆山农村商业银行");
        initMap.put("LSBANK", "莱商银行");
        initMap.put("LSBC", "临商银行");
        initMap.put("LANGFB", "廊坊银行");
        initMap.put("LHBANK", "漯河银行");
        initMap.put("LYCB", "辽阳银行");
        initMap.put("DAQINGB", "龙江银行");
        initMap.put("LSCCB", "乐山市商业银行");
        initMap.put("LNRCC", "辽宁省农村信用社");
        initMap.put("LZYH", "兰州银行");
        initMap.put("URB", "联合村镇银行");
        initMap.put("BOL", "洛阳银行");
        initMap.put("LZCCB", "柳州银行");
        initMap.put("LUZBANK", "泸州市商业银行");
        initMap.put("MYBANK", "绵阳市商业银行");
        initMap.put("KJCZYH", "梅县客家村镇银行");
        initMap.put("NXRCU", "宁夏黄河农村商业银行");
        initMap.put("H3CB", "内蒙古银行");
        initMap.put("CGNB", "四川天府银行");
        initMap.put("NXBANK", "宁夏银行");
        initMap.put("NMGNXS", "内蒙古农村信用社联合社");
        initMap.put("NBBANK", "宁波银行");
        initMap.put("NJCB", "南京银行");
        initMap.put("NBCBANK", "宁波通商银行");
        initMap.put("BNY", "南阳市商业银行");
        initMap.put("NHB", "南海农商银行");
        initMap.put("PZHCCB", "攀枝花市商业银行");
        initMap.put("BOP", "平顶山银行");
        initMap.put("QLBANK", "齐鲁银行");
        initMap.put("QDCCB", "青岛银行");
        initMap.put("QHRC", "青海省农村信用社");
        initMap.put("BOQZ", "泉州银行");
        initMap.put("BOQH", "青海银行");
        initMap.put("ZBCB", "齐商银行");
        initMap.put("QJCCB", "曲靖市商业银行");
        initMap.put("RZB", "日照银行");
        initMap.put("YDNSCZYH", "尧都农商银行村镇银行");
        initMap.put("SDEB", "顺德农商银行");
        initMap.put("SZSBK", "石嘴山银行");
        initMap.put("SJBANK", "盛京银行");
        initMap.put("SRCB", "深圳农村商业银行");
        initMap.put("SDRCU", "山东省农村信用社联合社");
        initMap.put("SXRCCU", "陕西省农信社");
        initMap.put("SXRCU", "山西省农村信用社");
        initMap.put("SHRCB", "上海农商银行");
        initMap.put("SNCCB", "遂宁银行");
        initMap.put("SCRCU", "四川省农村信用社联合社");
        initMap.put("SRBANK", "上饶银行");
        initMap.put("BOSZ", "苏州银行");
        initMap.put("SXCB", "绍兴银行");
        initMap.put("TJBHB", "天津滨海农村商业银行");
        initMap.put("TACCB", "泰安银行");
        initMap.put("TCCB", "天津银行");
        initMap.put("TZCB", "台州银行");
        initMap.put("TRCB", "天津农商银行");
        initMap.put("WHBANK", "乌海银行");
        initMap.put("KEB", "外换银行");
        initMap.put("WRCB", "无锡农村商业银行");
        initMap.put("BANKWF", "潍坊银行");
        initMap.put("WJRCB", "吴江农村商业银行");
        initMap.put("WZCB", "温州银行");
        initMap.put("ANTBANK", "网商银行");
        initMap.put("WHRCB", "武汉农村商业银行");
        initMap.put("URMQCCB", "乌鲁木齐银行");
        initMap.put("WHCCB", "威海市商业银行");
        initMap.put("XMBANK", "厦门银行");
        initMap.put("XTB", "邢台银行");
        initMap.put("XJRCU", "新疆农村信用社");
        initMap.put("XIB", "厦门国际银行");
        initMap.put("XABANK", "西安银行");
        initMap.put("BOSH", "新韩银行");
        initMap.put("BOYK", "营口银行");
        initMap.put("WOORI", "友利银行");
        initMap.put("YZBANK", "银座村镇银行");
        initMap.put("YBCCB", "宜宾市商业银行");
        initMap.put("YTBANK", "烟台银行");
        initMap.put("YXCCB", "云南红塔银行");
        initMap.put("YKYHCCB", "营口沿海银行");
        initMap.put("NBYZ", "宁波鄞州农商行");
        initMap.put("YNRCC", "云南省农村信用社");
        initMap.put("RBOZ", "珠海华润银行");
        initMap.put("MTBANK", "浙江民泰商业银行");
        initMap.put("CZBANK", "浙商银行");
        initMap.put("ZZYH", "枣庄银行");
        initMap.put("ZRCBANK", "张家港农村商业银行");
        initMap.put("ZGCCB", "自贡银行");
        initMap.put("ZJNX", "浙江省农村信用社联合社");
        initMap.put("ZYB", "中原银行");
        initMap.put("CZCB", "浙江稠州商业银行");
        initMap.put("ZJKCCB", "张家口银行");
        initMap.put("ZJTLCB", "浙江泰隆商业银行");
        initMap.put("ZZBANK", "郑州银行");
        // The wrapper here has no explicit type witness, unlike the two maps above, but type
        // inference gives it the same Map<String, String> type. Writes through the field still
        // throw UnsupportedOperationException.
        BANK_CODE_TO_NAME = Collections.unmodifiableMap(initMap);
    }
}
