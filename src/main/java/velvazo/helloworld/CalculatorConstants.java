/*
 * Holds shared static tables for the calculator screens: a list of math function name strings,
 * flag drawables for a currency list, labels for statistics formulas, two integer value tables,
 * identity index arrays, a timestamp format and the icon sets of several menus. None of the fields
 * has a key; each array is read by position, so inserting, removing or reordering an entry shifts
 * the meaning of every later index for any code that indexes into it. The drawable arrays hold
 * resource ids from the generated R class, so each named drawable must exist in the project's
 * resources or the class will not compile.
 */
package velvazo.helloworld;

import java.text.SimpleDateFormat;

public class CalculatorConstants {
    /**
     * Fifty function names, matched exactly as written: case matters, so "C" and "P" are uppercase
     * and "IEEEremainder" is mixed case, while "cos" and "cosh" are separate entries. Several
     * names also appear with a trailing "r" (acos and acosr, sin and sinr, and others) as entries
     * separate from the base name. Unlike the other fields, this one is neither public nor final,
     * so code in the same package can read it and can replace the whole array.
     */
    static String[] MATH_FUNCTION_NAMES = {"abs", "acos", "acosr", "asin", "asinr", "atan", "atanr", "atan2", "cbrt", "ceil", "cos", "cosr", "cosh", "cot", "cotr", "csc", "cscr", "C", "exp", "expm1", "floor", "gcd", "hypot", "IEEEremainder", "lcm", "ln", "lg", "log", "log2", "log1p", "max", "min", "pow", "P", "quo", "random", "rem", "round", "sec", "secr", "signum", "sin", "sinr", "sinh", "sqrt", "tan", "tanr", "tanh", "toDegrees", "toRadians"};

    /**
     * One flag drawable per position, with the currency named in the trailing comment; a
     * currency's icon is identified only by its index. Because the array holds plain ints, entries
     * are not checked against any currency list at compile time, and a miscount shows up only as a
     * wrong or out-of-range flag at run time.
     */
    public static final int[] FLAG_ICONS = {
            R.drawable.flag_meiguo,       // 美元
            R.drawable.flag_oumeng,       // 欧元
            R.drawable.flag_yingguo,      // 英国镑
            R.drawable.flag_zhongguo,     // 人民币
            R.drawable.flag_lianrenminbi, // 离岸人民币
            R.drawable.flag_xianggang,    // 港币
            R.drawable.flag_aomen,        // 澳门元
            R.drawable.flag_taiwan,       // 台币
            R.drawable.flag_riben,        // 日元
            R.drawable.flag_hanguo,       // 韩元
            R.drawable.flag_taiguo,       // 泰铢
            R.drawable.flag_xinjiapo,     // 新加坡元
            R.drawable.flag_yindu,        // 印度卢比
            R.drawable.flag_yuenan,       // 越南盾
            R.drawable.flag_malaixiya,    // 马来西亚令吉
            R.drawable.flag_yindunixiya,  // 印尼盾
            R.drawable.flag_feilvbin,     // 菲律宾比索
            R.drawable.flag_jianpuzhai,   // 柬埔寨瑞尔
            R.drawable.flag_miandian,     // 缅元
            R.drawable.flag_maerdaifu,    // 马尔代夫拉菲亚
            R.drawable.flag_aodaliya,     // 澳元
            R.drawable.flag_xinxilan,     // 新西兰元
            R.drawable.flag_jianada,      // 加元
            R.drawable.flag_eluosi,       // 卢布
            R.drawable.flag_ruishi,       // 瑞士法郎
            R.drawable.flag_nuowei,       // 挪威克朗
            R.drawable.flag_ruidian,      // 瑞典克朗
            R.drawable.flag_danmai,       // 丹麦克朗
            R.drawable.flag_xiongyali,    // 匈牙利福林
            R.drawable.flag_moxige,       // 墨西哥比索
            R.drawable.flag_tuerqi,       // 土耳其里拉
            R.drawable.flag_zhongfeijingjigongtongti,        // 中非经济共同体
            R.drawable.flag_xifeiguojiajingjigongtongti,      // 西非国家经济共同体
            R.drawable.flag_dongjialebiguojiazuzhi,       // 东加勒比国家组织
            R.drawable.flag_taipingyangfalang,            // 太平洋法朗
            R.drawable.flag_guojihuobijijinzuzhi,         // 国际货币基金组织
            R.drawable.flag_alianqiu,                     // 阿联酋迪拉姆
            R.drawable.flag_afuhan,               // 阿富汗尼
            R.drawable.flag_aerbaniya,            // 阿尔巴尼亚利克
            R.drawable.flag_yameiniya,            // 亚美尼亚德拉姆
            R.drawable.flag_angela,               // 安哥拉宽扎
            R.drawable.flag_agenting,             // 阿根廷比索
            R.drawable.flag_aluba,                // 阿鲁巴弗罗林
            R.drawable.flag_asaibaijiang,         // 阿塞拜疆马纳特
            R.drawable.flag_bohei,                // 波黑可兑换马克
            R.drawable.flag_babaduosi,            // 巴巴多斯元
            R.drawable.flag_mengjialaguo,         // 孟加拉国塔卡
            R.drawable.flag_baojialiya,           // 保加利亚列弗
            R.drawable.flag_balin,                // 巴林第纳尔
            R.drawable.flag_bulongdi,             // 布隆迪法郎
            R.drawable.flag_baimuda,              // 百慕大元
            R.drawable.flag_wenlai,               // 文莱元
            R.drawable.flag_boliweiya,            // 玻利维亚诺
            R.drawable.flag_baxi,                 // 巴西雷亚尔
            R.drawable.flag_bahama,               // 巴哈马元
            R.drawable.flag_budan,                // 不丹努扎尔姆
            R.drawable.flag_bociwana,             // 博茨瓦纳普拉
            R.drawable.flag_baieluosi,            // 白俄罗斯卢布
            R.drawable.flag_bolizi,               // 伯利兹元
            R.drawable.flag_gangguojin,           // 刚果金法郎
            R.drawable.flag_zhili,                // 智利比索
            R.drawable.flag_zhili,                // 智利比索（与上一个重复）
            R.drawable.flag_gelunbiya,            // 哥伦比亚比索
            R.drawable.flag_gesidanijia,          // 哥斯达黎加科朗
            R.drawable.flag_guba,                 // 古巴比索
            R.drawable.flag_fodejiao,             // 佛得角埃斯库多
            R.drawable.flag_jieke,                // 捷克克朗
            R.drawable.flag_jibuti,               // 吉布提法郎
            R.drawable.flag_duominijia,           // 多米尼加比索
            R.drawable.flag_aerjiliya,            // 阿尔及利亚第纳尔
            R.drawable.flag_eguaduoer,            // 厄瓜多尔美元
            R.drawable.flag_aiji,                 // 埃及镑
            R.drawable.flag_eliteliya,            // 厄立特里亚纳克法
            R.drawable.flag_aisaierbiya,          // 埃塞俄比亚比尔
            R.drawable.flag_feiji,                // 斐济元
            R.drawable.flag_fulankequndao,        // 福克兰群岛镑
            R.drawable.flag_gelujiya,             // 格鲁吉亚拉里
            R.drawable.flag_jiana,                // 加纳塞地
            R.drawable.flag_zhibuluotuo,          // 直布罗陀镑
            R.drawable.flag_gangbiya,             // 冈比亚达拉西
            R.drawable.flag_jineiya,              // 几内亚法郎
            R.drawable.flag_weidimala,            // 危地马拉格查尔
            R.drawable.flag_guiyana,              // 圭亚那元
            R.drawable.flag_hongdulasi,           // 洪都拉斯伦皮拉
            R.drawable.flag_keluodiya,            // 克罗地亚库纳
            R.drawable.flag_haidi,                // 海地古德
            R.drawable.flag_yiselie,              // 以色列谢克尔
            R.drawable.flag_yilake,               // 伊拉克第纳尔
            R.drawable.flag_yilang,               // 伊朗里亚尔
            R.drawable.flag_bingdao,              // 冰岛克朗
            R.drawable.flag_yamaijia,             // 牙买加元
            R.drawable.flag_yuedan,               // 约旦第纳尔
            R.drawable.flag_kenniya,              // 肯尼亚先令
            R.drawable.flag_jierjisisitan,        // 吉尔吉斯斯坦索姆
            R.drawable.flag_kemoluo,              // 科摩罗法郎
            R.drawable.flag_chaoxian,             // 朝鲜元
            R.drawable.flag_keweite,              // 科威特第纳尔
            R.drawable.flag_kaimanqundao,         // 开曼群岛元
            R.drawable.flag_hasakesitan,          // 哈萨克斯坦坚戈
            R.drawable.flag_laowo,                // 老挝基普
            R.drawable.flag_libanen,              // 黎巴嫩镑
            R.drawable.flag_sililanka,            // 斯里兰卡卢比
            R.drawable.flag_libiliya,             // 利比里亚元
            R.drawable.flag_laisuotuo,            // 莱索托洛蒂
            R.drawable.flag_libiya,               // 利比亚第纳尔
            R.drawable.flag_moluoge,              // 摩洛哥迪拉姆
            R.drawable.flag_moerduowa,            // 摩尔多瓦列伊
            R.drawable.flag_madajiasijia,         // 马达加斯加阿里亚里
            R.drawable.flag_maqidun,              // 马其顿代纳尔
            R.drawable.flag_menggu,               // 蒙古图格里克
            R.drawable.flag_maolitaniya,          // 毛里塔尼亚乌吉亚
            R.drawable.flag_maoliqiusi,           // 毛里求斯卢比
            R.drawable.flag_malawei,              // 马拉维克瓦查
            R.drawable.flag_mosangbike,           // 莫桑比克梅蒂卡尔
            R.drawable.flag_namibiya,         // 纳米比亚元
            R.drawable.flag_niriliya,         // 尼日利亚奈拉
            R.drawable.flag_nijialagua,       // 尼加拉瓜科多巴
            R.drawable.flag_niboer,           // 尼泊尔卢比
            R.drawable.flag_aman,             // 阿曼里亚尔
            R.drawable.flag_banama,           // 巴拿马巴波亚
            R.drawable.flag_milu,             // 秘鲁新索尔
            R.drawable.flag_babuyaxinjineiya,     // 巴布亚新几内亚基纳
            R.drawable.flag_bajisitan,            // 巴基斯坦卢比
            R.drawable.flag_bolan,                // 波兰兹罗提
            R.drawable.flag_balagui,              // 巴拉圭瓜拉尼
            R.drawable.flag_kataer,               // 卡塔尔里亚尔
            R.drawable.flag_luomaniya,            // 罗马尼亚列伊
            R.drawable.flag_saierweiya,           // 塞尔维亚第纳尔
            R.drawable.flag_luwangda,             // 卢旺达法郎
            R.drawable.flag_shatealabo,           // 沙特阿拉伯里亚尔
            R.drawable.flag_suoluomenqundao,      // 所罗门群岛元
            R.drawable.flag_saisheer,             // 塞舌尔卢比
            R.drawable.flag_sudan,                // 苏丹镑
            R.drawable.flag_shenghelena,          // 圣赫勒拿磅
            R.drawable.flag_sailaliang,           // 塞拉利昂利昂
            R.drawable.flag_suomali,              // 索马里先令
            R.drawable.flag_sulinan,              // 苏里南元
            R.drawable.flag_shengduomeihepulinxibi,      // 圣多美和普林西比多布拉
            R.drawable.flag_saerwaduo,            // 萨尔瓦多科郎
            R.drawable.flag_xuliya,               // 叙利亚镑
            R.drawable.flag_siweishilan,          // 斯威士兰里兰吉尼
            R.drawable.flag_tajikesitan,          // 塔吉克斯坦索莫尼
            R.drawable.flag_tukumansitan,         // 土库曼斯坦马纳特
            R.drawable.flag_tunisi,               // 突尼斯第纳尔
            R.drawable.flag_tangjia,              // 汤加潘加
            R.drawable.flag_telinidaheduobage,    // 特林尼达和多巴哥元
            R.drawable.flag_tansangniya,          // 坦桑尼亚先令
            R.drawable.flag_wukelan,              // 乌克兰格里夫尼亚
            R.drawable.flag_wuganda,              // 乌干达先令
            R.drawable.flag_wulagui,              // 乌拉圭比索
            R.drawable.flag_wuzibiekesitan,       // 乌兹别克斯坦苏姆
            R.drawable.flag_weineiruila,          // 委内瑞拉博利瓦尔
            R.drawable.flag_wanuatu,          // 瓦努阿图瓦图
            R.drawable.flag_samoya,           // 萨摩亚塔拉
            R.drawable.flag_yemen,            // 也门里亚尔
            R.drawable.flag_nanfei,           // 南非兰特
            R.drawable.flag_zanbiya,          // 赞比亚克瓦查
            R.drawable.flag_jinbabuwei        // 津巴布韦元
    };
    /**
     * Eight labels in order: count, sum, mean, variance (mean squared deviation from the mean),
     * standard deviation (square root of the variance), mean absolute deviation, maximum and
     * minimum. For X = 1, 2, 3 they read: n = 3, sum 6, E(X) = 2, D(X) = (1 + 0 + 1) / 3 ≈ 0.667,
     * σ(X) ≈ 0.816, MD(X) = (1 + 0 + 1) / 3 ≈ 0.667, Max 3, Min 1. Variance divides by n, not n -
     * 1.
     */
    public static final String[] FORMULA_LABELS = {"n", "X1+...Xn", "E(X)=(X1+...Xn)/n", "D(X)=E{[X-E(X)]^2}", "σ(X)=D(X)^0.5", "MD(X)=E{|X-E(X)|}", "Max(x1,...,xn)", "Min(x1,...,xn)"};
    /**
     * Forty-seven values; index 0 holds 0. The first four entries (0, 153, 120, 350) match
     * VALUE_TABLE_B, after which the two tables diverge, so an index past 3 gives different values
     * in each.
     */
    public static final int[] VALUE_TABLE_A = {0, 153, 120, 350, 270, 430, 300, 200, 360, 300, 370, 220, 350, 350, 285, 400, 550, 630, 390, 325, 450, 600, 600, 400, 350, 425, 325, 490, 600, 490, 540, 660, 600, 535, 370, 385, 345, 425, 395, 440, 300, 440, 365, 550, 495, 440, 280};
    /**
     * Thirty values, also with 0 at index 0. Being shorter than VALUE_TABLE_A, an index valid
     * there (30 to 46) is out of range here.
     */
    public static final int[] VALUE_TABLE_B = {0, 153, 120, 350, 370, 255, 350, 305, 220, 255, 300, 275, 325, 250, 300, 300, 300, 470, 420, 570, 475, 515, 490, 490, 300, 320, 280, 355, 235, 235};
    /**
     * Identity mapping: the value at each index equals the index, 0 through 5, six entries in all.
     */
    public static final int[] INDEX_SEQUENCE_6 = {0, 1, 2, 3, 4, 5};
    /**
     * Formats a four-digit year, two-digit month and day, then 24-hour time (HH) to seconds. It is
     * built with the default locale and time zone, so its output follows the device settings. The
     * single static instance is shared by every caller.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Identity mapping for nine positions, 0 through 8.
     */
    public static final int[] INDEX_SEQUENCE_9 = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Eight menu icons, with the back icon last; a menu that uses this array gets one icon per
     * position.
     */
    public static final int[] SELF_MENU_ICONS = {R.drawable.icon_self_define, R.drawable.icon_hex, R.drawable.icon_timecalc, R.drawable.icon_unit_converter, R.drawable.icon_currency_converter, R.drawable.icon_setting, R.drawable.icon_paid_user, R.drawable.icon_back};
    /**
     * Ten help-menu icons, again ending with the back icon.
     */
    public static final int[] HELP_MENU_ICONS = {R.drawable.icon_help, R.drawable.icon_play, R.drawable.icon_new_feature, R.drawable.icon_update, R.drawable.icon_about, R.drawable.icon_edit, R.drawable.icon_share, R.drawable.icon_qr_code, R.drawable.icon_privacy_policy, R.drawable.icon_back};
    /**
     * The three CAPITAL_*_ICONS arrays each hold seven entries. They are identical except at index
     * 2, which holds a different capital icon in each, so switching between the arrays changes
     * only that one position.
     */
    public static final int[] CAPITAL_CN_ICONS = {R.drawable.icon_save, R.drawable.icon_lookup, R.drawable.icon_capital_cn, R.drawable.icon_statistics, R.drawable.icon_dec_frac_conv, R.drawable.icon_forward, R.drawable.icon_back};
    public static final int[] CAPITAL_TW_ICONS = {R.drawable.icon_save, R.drawable.icon_lookup, R.drawable.icon_capital_tw, R.drawable.icon_statistics, R.drawable.icon_dec_frac_conv, R.drawable.icon_forward, R.drawable.icon_back};
    public static final int[] CAPITAL_EN_ICONS = {R.drawable.icon_save, R.drawable.icon_lookup, R.drawable.icon_capital_en, R.drawable.icon_statistics, R.drawable.icon_dec_frac_conv, R.drawable.icon_forward, R.drawable.icon_back};

}
