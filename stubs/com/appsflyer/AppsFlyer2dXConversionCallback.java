// Stand-in for the AppsFlyer SDK's conversion callback; the stand-in reports no conversions.
package com.appsflyer;

public class AppsFlyer2dXConversionCallback {
}
