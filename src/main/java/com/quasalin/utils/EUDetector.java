package com.quasalin.utils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

    /**
     * 判断用户是否在欧盟范围
     */
public final class EUDetector {
    // 使用HashSet存储欧盟国家代码
    private static final Set<String> EU_COUNTRY_CODES = new HashSet<>();
    // 静态初始化块，初始化欧盟国家代码集合
    static {
        // Uppercase ISO 3166-1 alpha-2 codes, the form Locale.getCountry() returns. Greece is
        // "GR".
        EU_COUNTRY_CODES.add("AT"); // 奥地利
        EU_COUNTRY_CODES.add("BE"); // 比利时
        EU_COUNTRY_CODES.add("BG"); // 保加利亚
        EU_COUNTRY_CODES.add("HR"); // 克罗地亚
        EU_COUNTRY_CODES.add("CY"); // 塞浦路斯
        EU_COUNTRY_CODES.add("CZ"); // 捷克
        EU_COUNTRY_CODES.add("DK"); // 丹麦
        EU_COUNTRY_CODES.add("EE"); // 爱沙尼亚
        EU_COUNTRY_CODES.add("FI"); // 芬兰
        EU_COUNTRY_CODES.add("FR"); // 法国
        EU_COUNTRY_CODES.add("DE"); // 德国
        EU_COUNTRY_CODES.add("GR"); // 希腊
        EU_COUNTRY_CODES.add("HU"); // 匈牙利
        EU_COUNTRY_CODES.add("IE"); // 爱尔兰
        EU_COUNTRY_CODES.add("IT"); // 意大利
        EU_COUNTRY_CODES.add("LV"); // 拉脱维亚
        EU_COUNTRY_CODES.add("LT"); // 立陶宛
        EU_COUNTRY_CODES.add("LU"); // 卢森堡
        EU_COUNTRY_CODES.add("MT"); // 马耳他
        EU_COUNTRY_CODES.add("NL"); // 荷兰
        EU_COUNTRY_CODES.add("PL"); // 波兰
        EU_COUNTRY_CODES.add("PT"); // 葡萄牙
        EU_COUNTRY_CODES.add("RO"); // 罗马尼亚
        EU_COUNTRY_CODES.add("SK"); // 斯洛伐克
        EU_COUNTRY_CODES.add("SI"); // 斯洛文尼亚
        EU_COUNTRY_CODES.add("ES"); // 西班牙
        EU_COUNTRY_CODES.add("SE"); // 瑞典
    }

    /**
     * Follows the device's default locale region, not its physical location. A locale with no
     * country gives "", which returns false. A user who picks an EU region while abroad counts as
     * inside the EU.
     */
    public static boolean isDeviceInEU() {
        // 获取用户当前设备的国家代码
        String countryCode = Locale.getDefault().getCountry();
        // 检查国家代码是否在欧盟国家代码集合中，并返回结果
        return EU_COUNTRY_CODES.contains(countryCode);
    }
}
