/*
 * Static endpoint URLs built from one base URL, plus username and password strings.
 */
package com.quavinex.investwell.Helper;

public class Config {

     public static String Domain_Url = "https://nativeapi.service.example/Investwell.svc/";

    public static String password = "YOUR_API_PASSWORD";
    public static String username = "YOUR_API_USERNAME";
    /**
     * Concatenated once at class load, so changing Domain_Url later leaves these URLs unchanged.
     */
    public static String GENERATE_PASS = Domain_Url + "GeneratePasskeyV2";
    public static String GET_MARKET_DETAILS = Domain_Url + "MarketIndexV2/";



}
