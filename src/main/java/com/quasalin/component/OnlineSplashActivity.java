/*
 * Base splash screen that first goes full screen in the subclass's background colour and asks the
 * subclass to show a privacy prompt. Once the prompt's callback runs, it collects drawables named
 * splash_image_0, splash_image_1 and so on until a name is missing. Those images are shown one
 * after another, each fading in, holding and fading out. Each animation's listener moves on to the
 * next index, and after the last image onSplashStop() is called so the subclass can continue.
 * playingIndex and inAnimation keep one image playing at a time and let onResume pick up from the
 * recorded position.
 */
package com.quasalin.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasalin.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class OnlineSplashActivity extends Activity {
  protected Activity activity;
  /**
   * Drawable ids in splash_image_N order, filled by startSplash() before playback starts.
   */
  private final List<Integer> resources = new ArrayList<>();
  /**
   * Stays -1 until playback begins; onResume only restarts playback when this is above 0.
   */
  private int playingIndex = -1;    // 动画用的变量，记录曾经启动的引导页的位置
  /**
   * Stops a call from onResume during a running animation from starting a second animation on top
   * of it.
   */
  private boolean inAnimation = false;    // 动画用的变量，记录是否正在启动动画
  private RelativeLayout layout;    //引导页布局，动画播放完成后设置为不可见
  private ImageView imageView;    //引导页上绑定的图片

  /**
   * 启动页播放完毕后启动页面
   */
  public abstract void onSplashStop();

  /**
   * 从assets中读取图片资源
   */
  public static Bitmap loadBitmapFromAssets(String path, Context context) {
    // Returns null on IOException; decodeStream also returns null when the data cannot be decoded.
    Bitmap bitmap = null;
    try {
      InputStream is = context.getAssets().open(path);
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * options 中能读到的全是原始的图片信息，例如图片的原始高度及宽度
   *
   * @param resId 图片资源 id
   * @return 原始尺寸的图片
   */
  public static Bitmap getScaledBitmap(Context context, int resId) {
    if (context == null) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The target size is taken from options.outWidth and outHeight, which this decode fills in.
    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId, options);
    int resWidth = options.outWidth;
    int resHeight = options.outHeight;
    return Bitmap.createScaledBitmap(bm, resWidth, resHeight, false);
  }

  public static Bitmap getScaledBitmap(Context context, String assetName) {
    if (context == null) {
      return null;
    }
    //获取屏幕参数
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Screen height and width are only logged; the returned bitmap keeps the asset's own width and
    // height.
    float h = metrics.heightPixels;
    float w = metrics.widthPixels;
    LogUtils.df("h=%f,w=%f", h, w);
    Bitmap origin = loadBitmapFromAssets(assetName, context);
    if (null == origin) {
      return null;
    }
    return Bitmap.createScaledBitmap(origin, origin.getWidth(), origin.getHeight(), false);
  }

  /**
   * 显示隐私协议，同意后回调
   */
  public abstract void showPrivacyProtocol(ValueCallback call);

  /**
   * Timeline per image: fade in from 0 to 500 ms, fully shown until 1500 ms, then fade out to 2000
   * ms, when the listener fires. AnimationSet(false) lets each child keep its own interpolator.
   */
  private Animation getAnimation() {
    // 淡入后延时淡出
    Animation show = new AlphaAnimation(0.0f, 1.0f);
    show.setInterpolator(new DecelerateInterpolator());
    show.setDuration(500);
    Animation hide = new AlphaAnimation(1.0f, 0.0f);
    hide.setInterpolator(new AccelerateInterpolator());
    hide.setStartOffset(1500);
    hide.setDuration(500);
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(show);
    animation.addAnimation(hide);
    return animation;
  }

  /**
   * 播放引导页，对图片顺序进行展示
   *
   * @param index 之前曾播放到的图片的位置，每次播完一个下一个播放前都会自增
   */
  private void startAnimationFrom(int index) {
    // Recorded before the bounds check, so after the last image playingIndex equals
    // resources.size(), and a later onResume goes straight to onSplashStop() again.
    playingIndex = index;    // 记录播放进度
    // With no splash_image_0 drawable the list is empty, so index 0 ends playback at once.
    if (resources.size() <= index) {
      onSplashStop();
      return;    // 所有图片播放完成停止播放并启动页面
    }
    // Ignored while an image is animating; onAnimationEnd clears the flag before it asks for the
    // next index.
    if (!inAnimation) {
      inAnimation = true;
      Bitmap bitmap = getScaledBitmap(OnlineSplashActivity.this, resources.get(index));
      imageView.setImageBitmap(bitmap);
      Animation animation = getAnimation();
      animation.setAnimationListener(new SplashAnimeLis(index));
      layout.startAnimation(animation);
      layout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 初始化界面添加引导页或者引导图的控件
   */
  private void startSplash() {
    // For example, with splash_image_0 and splash_image_1 present, both ids are added and the scan
    // stops at splash_image_2 when getIdentifier returns 0. A gap in the numbering also ends the
    // scan early.
    int index = 0;
    while (true) {
      String strId = "splash_image_" + index++;
      int resId = getResources().getIdentifier(strId, "drawable", getPackageName());
      if (resId == 0) break;
      resources.add(resId);    // 所有图片放入列表供播放
    }
    FrameLayout base = new FrameLayout(this);
    base.setBackgroundColor(getBackgroundColor());
    layout = new RelativeLayout(this);
    layout.setBackgroundColor(getBackgroundColor());
    layout.setVisibility(View.INVISIBLE);    // 设置成不可见
    RelativeLayout.LayoutParams sizeW = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // 添加界面显示图片
    imageView = new ImageView(this);
    // CENTER draws the bitmap at its own size without scaling, centred in the view and cropped if
    // it is larger.
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    RelativeLayout.LayoutParams midLayout = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layout.addView(imageView, midLayout);    //添加引导页到视图
    base.addView(layout, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setContentView(base, sizeW);    //显示框架视图
  }

  /**
   * @return 启动页主色调
   */
  public abstract int getBackgroundColor();

  /**
   * 屏蔽按键
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  /**
   * 初始化一些启动页需要的信息，调用启动页初始化，并控制启动播放
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    // requestWindowFeature has to come before any content is set; setContentView only happens
    // later, in startSplash().
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    // 没 actionBar 全屏
    getWindow().getDecorView().setBackgroundColor(getBackgroundColor());    // 设置背景颜色与启动页主色调一致
    getWindow().setNavigationBarColor(getBackgroundColor());    // 设置底部导航条颜色
    // Until the subclass invokes this callback, only the background colour shows; the value passed
    // to the callback is ignored.
    showPrivacyProtocol(v -> {    // 隐私协议提示框并在同意后添加启动页
      startSplash();    // 初始化启动页
      startAnimationFrom(0);    // 启动播放动画
    });
  }

  /**
   * 返回页面时从记录的位置继续播放
   */
  @Override
  public void onResume() {
    super.onResume();
    // The -1 start value and index 0 are skipped, so the onResume that follows onCreate does not
    // play anything before the privacy callback has built the layout.
    if (playingIndex > 0) {
      startAnimationFrom(playingIndex);
    }
  }

  /**
   * 启动页播放及框架的动画监听器，负责下一个播放
   */
  public class SplashAnimeLis implements Animation.AnimationListener {
    private final int index;    // 记住动画是播放的哪个位置图片

    public SplashAnimeLis(int index) {
      this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // Hides the layout between images; startAnimationFrom makes it visible again with the next
      // bitmap.
      layout.setVisibility(View.INVISIBLE);
      inAnimation = false;    // 表示动画已经播放完毕
      startAnimationFrom(index + 1);    // 播放下一张引导页
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }
}
