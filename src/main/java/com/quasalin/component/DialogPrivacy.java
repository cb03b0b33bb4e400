/*
 * Builds a modal dialog from a layout and views whose ids are looked up by name at runtime. The
 * Builder collects a title, body text or a web URL, and up to three button labels with click
 * handlers; create() then inflates the layout and fills or hides each part. Handlers given to the
 * button setters are wrapped so the dialog dismisses itself after the handler runs, which relies
 * on create() having stored the dialog first. Touches outside the dialog do not cancel it.
 */
package com.quasalin.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogPrivacy extends Dialog {
  public DialogPrivacy(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * 屏蔽按键
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns false without calling super, so Dialog's default key handling does not run for any
    // key.
    return false;
  }

  /**
   * 创建这个对话框的建造者
   */
  public static class Builder {
    private Context context;    // 上下文 context
    private DialogPrivacy dialog;    //创建的dialog
    private String title;    //对话框的标题
    private CharSequence message;    //对话框的内容
    private String url;    //对话框的内容为webview时需要的url
    private String oneChoiceText;    //单选按钮的文字
    private View.OnClickListener oneChoiceClick;    //单选按钮的监听器
    private String cancelText;    //取消按钮的文字
    private View.OnClickListener cancelClick;    //取消按钮的点击事件
    private String confirmText;    //确定按钮的文字
    private View.OnClickListener confirmClick;    //确定按钮的点击事件

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists in the app's package.
     */
    public static int getResourceId(Context context, String resourceType, String fieldName) {
      return context.getResources().getIdentifier(fieldName, resourceType, context.getPackageName());
    }

    /**
     * Null stays null, so a button set up without a listener gets no click handler and does not
     * close the dialog when tapped.
     */
    private View.OnClickListener agentOnClick(View.OnClickListener listener) {
      if (listener != null) {
        return new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onClick(v);
            // Reads the dialog field at click time, so it dismisses the dialog made by the most
            // recent create().
            dialogDismiss();
          }
        };
      }
      return null;
    }

    private void dialogDismiss() {
      dialog.dismiss();
    }

    /**
     * 创建dialog
     */
    public DialogPrivacy create() {
      // Each call builds a fresh dialog and layout from the builder's current fields and stores
      // the dialog in the field that the wrapped button listeners dismiss.
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      //实例化dialog
      dialog = new DialogPrivacy(context, getResourceId(context, "style", "Dialog"));
      dialog.setCanceledOnTouchOutside(false);
      //获取dialog布局
      View layout = inflater.inflate(getResourceId(context, "layout", "zcc_privacy_dialog"), null);
      //添加标题
      if (!TextUtils.isEmpty(title)) {
        ((TextView) layout.findViewById(getResourceId(context, "id", "tv_title"))).setText(title);
      }
      //添加中间显示内容
      FrameLayout center_container = layout.findViewById(getResourceId(context, "id", "center_container"));
      // Message text takes priority over the URL: the WebView is built only when no message is
      // set, and with neither the center container stays empty.
      if (!TextUtils.isEmpty(message)) {
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.BLACK);
        center_container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      } else {
        if (!TextUtils.isEmpty(url)) {
          WebView webView = new WebView(context);
          webView.setWebViewClient(new WebViewClient() {
            //链接在当前WebView内打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
              return false;
            }
          });
          webView.loadUrl(url);
          center_container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
      }
      //添加取消按钮的点击事件
      if (!TextUtils.isEmpty(cancelText)) {
        TextView tv_cancel = layout.findViewById(getResourceId(context, "id", "cancel"));
        tv_cancel.setText(cancelText);
        if (cancelClick != null) {
          tv_cancel.setOnClickListener(cancelClick);
        }
      } else {    //如果没有取消按钮，设置为不可视
        // INVISIBLE rather than GONE, so a hidden button still takes up its space in the layout;
        // the same holds for the other two buttons.
        layout.findViewById(getResourceId(context, "id", "cancel")).setVisibility(View.INVISIBLE);
      }
      //添加确定按钮的点击事件
      if (!TextUtils.isEmpty(confirmText)) {
        TextView tv_confirm = layout.findViewById(getResourceId(context, "id", "confirm"));
        tv_confirm.setText(confirmText);
        if (confirmClick != null) {
          tv_confirm.setOnClickListener(confirmClick);
        }
      } else {    //如果没有确定按钮，设置为不可视
        layout.findViewById(getResourceId(context, "id", "confirm")).setVisibility(View.INVISIBLE);
      }
      //添加单选按钮的点击事件
      if (!TextUtils.isEmpty(oneChoiceText)) {
        TextView tv_one_choice = layout.findViewById(getResourceId(context, "id", "one_choice"));
        tv_one_choice.setText(oneChoiceText);
        if (oneChoiceClick != null) {
          tv_one_choice.setOnClickListener(oneChoiceClick);
        }
      } else {    //如果没有单选按钮，设置为不可视
        layout.findViewById(getResourceId(context, "id", "one_choice")).setVisibility(View.INVISIBLE);
      }
      //将布局添加到dialog中
      dialog.setContentView(layout);
      return dialog;
    }

    /**
     * The setters can be called in any order before create(), and the last call for a given button
     * wins.
     */
    public Builder setCancelButton(String text, View.OnClickListener listener) {
      this.cancelText = text;
      this.cancelClick = agentOnClick(listener);//添加关闭dialog代理
      return this;
    }

    public Builder setConfirmButton(String text, View.OnClickListener listener) {
      this.confirmText = text;
      this.confirmClick = agentOnClick(listener);//添加关闭dialog代理
      return this;
    }

    /**
     * 设置对话框的内容（也就是对话框中间显示的字符串）
     */
    public Builder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder setOneChoiceButton(String text, View.OnClickListener listener) {
      this.oneChoiceText = text;
      this.oneChoiceClick = agentOnClick(listener);
      return this;
    }

    /**
     * 设置对话框的标题
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Only used when no message text has been set.
     */
    public Builder setWebUrl(String url) {
      this.url = url;
      return this;
    }
  }
}
