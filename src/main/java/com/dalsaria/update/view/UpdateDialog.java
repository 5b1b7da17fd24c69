/*
 * An Android activity shown as a dialog that offers an app update described by an ApkMessage
 * passed in the starting intent. onCreate turns the message's mode strings into static flags, and
 * initView reads those flags to size the views, show or hide buttons and pick the first focus. A
 * click either starts a download through DownloadManagers, records a skip in SharedPreferences, or
 * downloads or opens the market package. Download progress arrives through a DataWatcher that
 * updates the progress bar and posts numbered messages to a Handler, which switches the buttons
 * between idle, downloading, failed and finished states. The receiver and the observer are added
 * in onCreate and removed in onDestroy.
 */
package com.dalsaria.update.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.update.R;
import com.dalsaria.update.Update;
import com.dalsaria.update.bean.ApkMessage;
import com.dalsaria.update.broadcastReceiver.GetBroadcast;
import com.dalsaria.update.util.Axis;
import com.dalsaria.update.util.DownloadManagers;
import com.dalsaria.update.util.PackageUtil;
import com.dalsaria.update.util.UIFactory;
import com.dangbeimarket.downloader.DownloadConfig;
import com.dangbeimarket.downloader.DownloadManager;
import com.dangbeimarket.downloader.entities.DownloadEntry;
import com.dangbeimarket.downloader.notify.DataWatcher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 弹出框
 */
public class UpdateDialog extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Skip, normal-update and market-update buttons; visibility and text change across the
     * handler's states.
     */
    private Button btnGone, btnLeft, btnRight;//跳过、升级、当贝商城更新
    /**
     * True when updateMdl is "1", false when "0"; static, so it is shared across instances and
     * read by initView, the handler and onKeyDown.
     */
    private static Boolean isCompel;//是否强制更新
    /**
     * True only when isMktUpt is "0", which hides the market (right) button.
     */
    private static Boolean isDBMK;//是否隐藏当贝市场更新按钮
    /**
     * False only when isMktUpt is neither "0" nor "1", which hides the normal (left) button;
     * static, so onCreate resets it to true each time.
     */
    private static Boolean isShNormal = true;//是否展示普通更新按钮
    private UpdateDialog context;
    private UpdateProgressBar progressBar;//进度条
    /**
     * Set in onClick before loadStart and read later by the failure branch of the handler and by
     * installapk, to tell the market download apart from the app download.
     */
    private Boolean downDbMarket = false;//是否是下载当贝商城
    /**
     * Last computed percentage, 0 to 100; it keeps its old value when an update reports a zero
     * length.
     */
    private int progress;//进度
    private TextView tvContent;
    public static String detailUrl;
    /**
     * Listens for package-added broadcasts; registered in onCreate and unregistered in onDestroy,
     * so the two must stay paired.
     */
    private GetBroadcast getBroadcast = new GetBroadcast();

    /**
     * Replaced in onCreate by the intent extra; the initial instance is never used for display.
     */
    private ApkMessage apkMessage = new ApkMessage();

    /**
     * Order matters: the flags are set before initView reads them, and the observer is added only
     * after the views it updates exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        // The window is sized to 672 x 730 design units, scaled to the screen by Axis.
        window.setLayout(Axis.scaleX(672), Axis.scaleY(730));
        context = this;
        Intent intent = getIntent();
        // The "apkMessage" extra is required; if it is absent, the next line throws a
        // NullPointerException.
        apkMessage = (ApkMessage) intent.getSerializableExtra("apkMessage");
        detailUrl = apkMessage.getDetail_url();
        // For example, updateMdl "1" makes the update forced: initView hides the skip button and
        // shows the hint, and back also exits the app.
        switch (apkMessage.getUpdateMdl()) {
            case "0":
                isCompel = false;
                break;
            case "1":
                isCompel = true;
                break;
        }
        // Reset here because the static value may still be false from an earlier dialog.
        isShNormal = true;
        // "0" shows only the normal button, "1" shows both buttons, and any other value shows only
        // the market button.
        switch (apkMessage.getIsMktUpt()) {
            case "0":
                isDBMK = true;
                break;
            case "1":
                isDBMK = false;
                break;
            default:
                isDBMK = false;
                isShNormal = false;
                break;
        }

        // Package broadcasts carry a package: data URI, so without the data scheme this filter
        // would not match them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        context.registerReceiver(getBroadcast, intentFilter);
        initView();
        DownloadManager.getInstance(context).addObserver(watcher);

    }

    /**
     * Builds the layout in code with every size scaled by Axis, fills in the texts from
     * apkMessage, then uses the static flags to choose visible buttons and the initial focus.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        LinearLayout rlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        LinearLayout tvDivider = (LinearLayout) findViewById(R.id.tv_divider);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView contentTitle = (TextView) findViewById(R.id.content_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        TextView tvSize = (TextView) findViewById(R.id.tv_size);
        TextView tvTs = (TextView) findViewById(R.id.tv_ts);
        btnGone = (Button) findViewById(R.id.btn_gone);
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        progressBar = (UpdateProgressBar) findViewById(R.id.update_progress_bar);

        rlTop.setLayoutParams(UIFactory.createRelativeLayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 596));
        RelativeLayout.LayoutParams rlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Axis.scaleY(163));
        rlBottomParams.addRule(RelativeLayout.BELOW, R.id.rl_top);
        rlBottom.setLayoutParams(rlBottomParams);

        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTextSize(Axis.scaleSize(39));
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleParams.setMargins(0, Axis.scaleY(36), 0, 0);
        tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setLayoutParams(tvTitleParams);

        RelativeLayout.LayoutParams tvDividerParams = new RelativeLayout.LayoutParams(Axis.scaleX(548), 1);
        tvDividerParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
        // This top margin is 10 raw pixels, not scaled through Axis like the other margins.
        tvDividerParams.setMargins(0, 10, 0, 0);
        tvDividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Alpha 80 of 255 makes the divider line faint.
        tvDivider.getBackground().setAlpha(80);
        tvDivider.setLayoutParams(tvDividerParams);

        contentTitle.setTextSize(Axis.scaleSize(31));
        RelativeLayout.LayoutParams tvContentTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvContentTitleParams.addRule(RelativeLayout.BELOW, R.id.tv_divider);
        tvContentTitleParams.setMargins(Axis.scaleX(54), Axis.scaleY(22), Axis.scaleX(54), 0);
        contentTitle.setLayoutParams(tvContentTitleParams);
        contentTitle.setText("更新内容");

        tvContent.setTextSize(Axis.scaleSize(31));
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(Axis.scaleX(548), Axis.scaleY(255));
        tvContentParams.addRule(RelativeLayout.BELOW, R.id.content_title);
        tvContentParams.setMargins(Axis.scaleX(54), Axis.scaleY(5), Axis.scaleX(54), 0);
        tvContent.setLayoutParams(tvContentParams);
        tvContent.setText(apkMessage.getUpdateLog());
        // Scrolling movement lets a long update log scroll inside its fixed 255-unit height; being
        // focusable lets a key-driven remote reach it, and onFocusChange then marks it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setPadding(Axis.scaleX(18), Axis.scaleY(10), Axis.scaleX(22), Axis.scaleY(10));
        tvContent.setFocusable(true);
        tvContent.setOnFocusChangeListener(this);

        tvVersion.setTextSize(Axis.scaleSize(30));
        RelativeLayout.LayoutParams tvVersionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvVersionParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
        tvVersionParams.setMargins(Axis.scaleX(54), Axis.scaleY(5), Axis.scaleX(45), 0);
        tvVersion.setLayoutParams(tvVersionParams);
        tvVersion.setText("版本：" + apkMessage.getNewVersion());

        tvSize.setTextSize(Axis.scaleSize(30));
        RelativeLayout.LayoutParams tvSizeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvSizeParams.addRule(RelativeLayout.BELOW, R.id.tv_version);
        tvSizeParams.setMargins(Axis.scaleX(54), 0, Axis.scaleX(45), 0);
        tvSize.setLayoutParams(tvSizeParams);
        tvSize.setText("大小：" + apkMessage.getSize());


        btnGone.setTextSize(Axis.scaleSize(26));
        RelativeLayout.LayoutParams btnGoneParams = new RelativeLayout.LayoutParams(Axis.scaleX(226), Axis.scaleY(114));
        btnGoneParams.addRule(RelativeLayout.BELOW, R.id.tv_size);
        // The negative top margin pulls the skip button up, closer to the size text.
        btnGoneParams.setMargins(Axis.scaleX(31), Axis.scaleY(-13), Axis.scaleX(45), 0);
        btnGone.setLayoutParams(btnGoneParams);
        btnGone.setOnClickListener(this);
        btnGone.setOnFocusChangeListener(this);
        // A forced update has no skip button; the hint text below is shown in its place.
        if (isCompel) {
            btnGone.setVisibility(View.GONE);
        }

        tvTs.setTextSize(Axis.scaleSize(26));
        RelativeLayout.LayoutParams tvTsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTsParams.addRule(RelativeLayout.BELOW, R.id.tv_size);
        tvTsParams.setMargins(0, Axis.scaleY(48), 0, 0);
        tvTsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTs.setLayoutParams(tvTsParams);
        tvTs.setText("更新至最新版才能使用");
        // Brought to front so the hint draws over the sibling views it overlaps.
        tvTs.bringToFront();
        if (!isCompel) {
            tvTs.setVisibility(View.GONE);
        }


        btnLeft.setTextSize(Axis.scaleSize(30));
        LinearLayout.LayoutParams btnLeftParams = new LinearLayout.LayoutParams(Axis.scaleX(318), Axis.scaleY(126));
        btnLeft.setLayoutParams(btnLeftParams);
        btnLeft.setOnClickListener(this);
        btnLeft.setOnFocusChangeListener(this);

        btnRight.setTextSize(Axis.scaleSize(30));
        LinearLayout.LayoutParams btnrightParams = new LinearLayout.LayoutParams(Axis.scaleX(318), Axis.scaleY(126));
        btnRight.setLayoutParams(btnrightParams);
        btnRight.setOnClickListener(this);
        btnRight.setOnFocusChangeListener(this);
        if (!isDBMK) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.GONE);
        }
        // The initial focus goes to the normal button when it is shown, otherwise to the market
        // button, which is then the only visible choice.
        if (isShNormal) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.requestFocus();
        } else {
            btnLeft.setVisibility(View.GONE);
            btnRight.requestFocus();
        }

        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(Axis.scaleX(568), Axis.scaleY(28));
        progressBar.setLayoutParams(pbParams);
        progressBar.setProgressTextSize(Axis.scaleSize(30));


    }


    /**
     * Each of the three buttons logs an analytics event before it acts.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {//普通更新
            MobclickAgent.onEvent(context, "click_gengxin_download");

            downDbMarket = false;//不是下载当贝市场
            loadStart(downDbMarket);
        } else if (id == R.id.btn_gone) {//跳过本次更新
            MobclickAgent.onEvent(context, "click_gengxin_skip");
            // Skipped versions are kept as one comma-joined string: starting from "", skipping
            // code 12 gives ",12", and then skipping 15 gives ",12,15"; a repeated code is
            // appended again.
            SharedPreferences sharedPreferences = getSharedPreferences("isSkip", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
            String str = sharedPreferences.getString("skip", "");
            str = str + "," + apkMessage.getCode();
            editor.putString("skip", str);
            editor.apply();
            finish();
        } else if (id == R.id.btn_right) {//当贝市场下载
            MobclickAgent.onEvent(context, "click_gengxin_market");

            // If the market package is not installed, it is downloaded through the same path as
            // the app; otherwise its detail screen is opened for this app's detail URL.
            if (!isAvilible(context, "com.dangbeimarket")) {
                downDbMarket = true;//下载当贝市场
                loadStart(downDbMarket);
                Toast.makeText(context, "正在下载当贝市场", Toast.LENGTH_SHORT).show();

            } else {
                Intent intent = new Intent();
                intent.setAction("com.dangbeimarket.action.act.detail");
                intent.putExtra("url", apkMessage.getDetail_url());
                intent.putExtra("transfer", "DBUpdate");
                // Restricting the intent to the market package means only that app can receive the
                // action.
                intent.setPackage("com.dangbeimarket");
                startActivity(intent);
            }
        }
    }

    /**
     * Focused buttons get black text and unfocused ones white; the content view gets a highlight
     * background while focused, cleared by resource 0.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == btnLeft) {
            if (hasFocus) {
                btnLeft.setTextColor(Color.BLACK);
            } else {
                btnLeft.setTextColor(Color.WHITE);
            }
        } else if (view == btnRight) {
            if (hasFocus) {
                btnRight.setTextColor(Color.BLACK);
            } else {
                btnRight.setTextColor(Color.WHITE);

            }
        } else if (view == btnGone) {
            if (hasFocus) {
                btnGone.setTextColor(Color.BLACK);
            } else {
                btnGone.setTextColor(Color.WHITE);
            }
        } else if (view == tvContent) {
            if (hasFocus) {
                tvContent.setBackgroundResource(R.drawable.app_list_focus);
            } else {
                tvContent.setBackgroundResource(0);
            }
        }
    }

    /**
     * Scans every installed package and compares names case-insensitively; it returns true on the
     * first match and false for an empty list.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    /**
     * Message 555 switches the UI to the downloading state only when DownloadManagers.downLoad
     * returns true; when it returns false, the buttons stay as they are.
     */
    protected void loadStart(boolean downDbMarket) {
        if (DownloadManagers.downLoad(context, apkMessage, downDbMarket)) {
            Message message = new Message();
            message.what = 555;
            handler.sendMessage(message);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5://更新
                    progressBar.setProgress(progress);
                    break;
                case 55://重试
                    // Restores the focusability that was removed when the download started.
                    tvContent.setFocusable(true);
                    btnGone.setFocusable(true);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    // The failure message and the button that gets focus depend on which download
                    // failed.
                    if (downDbMarket) {
                        Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        if (isShNormal) {
                            btnLeft.setVisibility(View.VISIBLE);
                        }
                        btnRight.setVisibility(View.VISIBLE);
                        // After a market download attempt, the right button's text changes to the
                        // go-to-market label.
                        btnRight.setText("前往当贝市场更新");
                        btnRight.requestFocus();
                    } else {
                        Toast.makeText(context, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        if (!isDBMK) {
                            btnRight.setVisibility(View.VISIBLE);
                        }
                        if (isShNormal) {
                            btnLeft.setVisibility(View.VISIBLE);
                            // The normal button is relabelled as retry so that the next click
                            // restarts the app download.
                            btnLeft.setText("重试");
                            btnLeft.requestFocus();
                        } else {
                            btnRight.requestFocus();
                        }
                    }
                    break;
                case 555://将进度条显示
                    // While downloading, the content and skip button lose focus and both action
                    // buttons are hidden, so only the progress bar remains and no second download
                    // can start.
                    tvContent.setFocusable(false);
                    btnGone.setFocusable(false);
                    progressBar.setVisibility(View.VISIBLE);
                    btnLeft.setVisibility(View.GONE);
                    btnRight.setVisibility(View.GONE);
                    break;
                case 5555://下载完当贝市场
                    // After the market package is downloaded, its install is launched, so the
                    // right button again offers to open the market.
                    tvContent.setFocusable(true);
                    btnGone.setFocusable(true);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    if (isShNormal) {
                        btnLeft.setVisibility(View.VISIBLE);
                    }//普通更新
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setText("前往当贝市场更新");
                    btnRight.requestFocus();
                    break;
                case 55555://下载完应用
                    // After the app is downloaded, the left button's text changes to the
                    // update-now label; its visibility still follows isShNormal.
                    tvContent.setFocusable(true);
                    btnGone.setFocusable(true);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    if (!isDBMK) {
                        btnRight.setVisibility(View.VISIBLE);
                    }//版本更新->跳转当贝市场
                    if (isShNormal) {
                        btnLeft.setVisibility(View.VISIBLE);
                    }//普通更新
                    btnLeft.setText("立即更新");
                    btnLeft.requestFocus();
                    break;
            }
        }
    };

    /**
     * Receives every download update from DownloadManager; it shows progress for active states,
     * installs on completion and resets the UI on any other status.
     */
    private DataWatcher watcher = new DataWatcher() {
        @Override
        public void notifyUpdate(DownloadEntry downEntry) {
            final DownloadEntry data = downEntry;
            if (data != null) {

                switch (data.status) {
                    case downloading:
                    case idle:
                    case waiting:
                    case connecting:
                    case pauseding:
                    case resumed:
                        // The zero checks avoid division by zero, and 100L makes the product long:
                        // current 2,500,000 of total 10,000,000 gives 250,000,000 / 10,000,000 =
                        // 25.
                        if (data.totalLength != 0 && data.currentLength != 0) {
                            progress = (int) (100L * data.currentLength / data.totalLength);
                        }

                        progressBar.setProgress(progress);
                        break;
                    case completed:
                        progressBar.setProgress(100);
                        // Progress is shown at 100 first, and the install starts 200 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // When the entry has no file path, the path is rebuilt from the
                                // download URL through DownloadConfig.
                                if (data.filePath != null) {
                                    installapk(new File(data.filePath));
                                } else {
                                    File file = DownloadConfig.getConfig().getDownloadFile(data.url, context);
                                    installapk(file);
                                }

                            }
                        }, 200);
                        break;
                    default:
                        // Any other status removes the download entry and then posts 55, so the
                        // failure UI and retry are offered.
                        DownloadManager.getInstance(context).deleteDownloadEntry(true, data.url, data.id);
                        Message message = new Message();
                        message.what = 55;
                        handler.sendMessage(message);
                        break;
                }
            }
        }
    };

    /**
     * Posts the matching finished message before starting the install, so the buttons are back
     * once the installer returns to this screen.
     */
    private void installapk(File file) {
        if (!downDbMarket) {
            Message message = new Message();
            message.what = 55555;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 5555;
            handler.sendMessage(message);
        }
        PackageUtil.install(context, file);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts (repeat count 0) and is consumed; a forced update also
        // calls Update.exit 100 ms after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isCompel) {
                finish();
            } else {
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Update.exit();
                    }
                }, 100);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the observer is removed so that later download
        // updates no longer reach this activity's views.
        context.unregisterReceiver(getBroadcast);
        DownloadManager.getInstance(context).removeObserver(watcher);
    }

}
