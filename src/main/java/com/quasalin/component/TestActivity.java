/*
 * Base debug screen. The subclass's onStart fills btnMap with label-to-listener entries, and
 * onCreate then lays them out as a column of buttons over the content view. Above the buttons sits
 * a text block with the package name, the MD5 of the signing certificate and the version name, and
 * below them a log TextView. Log() prepends each formatted line to a size-capped buffer, shows it
 * in that view and also passes it to LogUtils.d.
 */
package com.quasalin.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.utils.LogUtils;
import com.quasalin.utils.StringUtils;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TestActivity extends Activity {
  protected static final String TAG = "Unity";
  /**
   * Static, so it refers to the most recently created instance.
   */
  protected static Activity activity;
  protected LinkedHashMap<String, View.OnClickListener> btnMap = new LinkedHashMap<>();
  private TextView tvLog = null;
  private StringBuilder sb = new StringBuilder();

  public static String getMD5Sign(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(
              context.getPackageName(), PackageManager.GET_SIGNATURES);
      // Only the first signature is hashed.
      Signature signature = info.signatures[0];
      StringBuilder StrSignature = new StringBuilder();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(signature.toByteArray());
      byte[] digests = md.digest();
      // b & 255 maps each signed byte to 0 through 255, and single hex digits get a leading zero.
      // For example, -1 becomes "ff" and 10 becomes "0a", so a 16-byte MD5 gives 32 characters.
      for (byte b : digests) {
        int decimal = b & 255;
        if (Integer.toHexString(decimal).length() == 1) StrSignature.append("0").append(Integer.toHexString(decimal));
        else StrSignature.append(Integer.toHexString(decimal));
      }
      return StrSignature.toString();
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception gives an empty string instead of the hash.
      return "";
    }
  }

  public static Pair getVersion(Context context) {
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      long versionCode;
      // getLongVersionCode is used from API 28 (P) on, and the int versionCode field is used
      // before that.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) versionCode = pi.getLongVersionCode();
      else versionCode = pi.versionCode;
      String versionName = pi.versionName;
      return new Pair<>(versionCode, versionName);
    } catch (Exception e) {
      e.printStackTrace();
      // On failure the version name is empty, so the Ver line shows nothing after the label.
      return new Pair<>(0, "");
    }
  }

  public static TextView showBtnMap(Activity activity, Map<String, View.OnClickListener> btnMap, boolean onLeft) {
    int size = btnMap.size();
    // An empty map adds no views and returns null, so Log() then writes only to LogUtils.
    if (size == 0) return null;
    Button[] btn = new Button[size];
    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    // Row height is 6.5% of the screen height; for example, a 2400 px screen gives 156 px per row.
    int btnW = (int) (dm.widthPixels * 0.5f);
    int btnH = (int) (dm.heightPixels * 0.1 * 0.65);
    ViewGroup vg = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (onLeft) {
      // A start margin of widthPixels - btnW, which is half the screen width, makes every view
      // start at mid-screen.
      params.setMarginStart(dm.widthPixels - btnW);
    }
    //添加说明
    String desc = StringUtils.format("akp:{0}\r\nsign:{1}\r\nVer:{2}", activity.getPackageName(), getMD5Sign(activity), getVersion(activity).second);
    TextView tv2 = new TextView(activity);
    tv2.setText(desc);
    vg.addView(tv2, params);
    int i = 0;
    for (Map.Entry<String, View.OnClickListener> s : btnMap.entrySet()) {
      btn[i] = new Button(activity);
      btn[i].setText(s.getKey());
      btn[i].setOnClickListener(s.getValue());
      // Button k (counting from 1) gets topMargin k × btnH. With btnH 156, the first button sits
      // at 156 and the second at 312, below the description text at the top.
      params.topMargin = (++i) * btnH;
      vg.addView(btn[i - 1], params);
    }
    TextView tv = new TextView(activity);
    // The log view starts one row below the last button. With 3 buttons, i becomes 4, the top
    // margin is 4 × btnH and the height is the screen height minus 3 × btnH.
    params.topMargin = (++i) * btnH;
    params.width = dm.widthPixels;
    params.height = dm.heightPixels - (i - 1) * btnH;
    vg.addView(tv, params);
    return tv;
  }

  public abstract void onStart(Bundle bundle);

  public void Log(String format, Object... args) {
    String val = String.format(format, args);
    // The newest line goes first; once the buffer passes 2048 characters, everything from index
    // 2047 on is cut, so 2047 characters remain and the oldest text is dropped.
    sb.insert(0, val.concat("\n"));
    if (sb.length() > 2048) {
      sb.delete(2047, sb.length());
    }
    if (tvLog != null) {
      tvLog.setText(sb.toString());
    }
    LogUtils.d(val);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    // onStart must run before showBtnMap so the subclass can fill btnMap; entries added after this
    // point are never shown.
    onStart(savedInstanceState);
    tvLog = showBtnMap(activity, btnMap, false);
  }
}
