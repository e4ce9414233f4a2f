/*
 * A progress dialog that cannot be cancelled; it downloads an app update and hands the file to the
 * package installer. The single-argument constructor inflates the view and starts the download at
 * once through CheckForUpdateUtils.downloadAPK. The callback advances the bar and the percent text
 * as data arrives, opens the APK with an ACTION_VIEW intent on success, and on error shows a toast
 * and dismisses the dialog.
 */
package com.drabevo.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.CheckForUpdateUtils;
import com.drabevo.driver.tool.StringUtil;

import java.io.File;

import org.xutils.common.Callback;

public class UpdateDialog extends Dialog {
    ProgressBar pb;
    FontTextView progressTV;
    Context context;

    /**
     * Leaves the views unset and starts no download; initView must be called to do both.
     */
    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.driver_check_update_dialog, null);
        progressTV = (FontTextView) view.findViewById(R.id.check_update_tv);
        pb = (ProgressBar) view.findViewById(R.id.check_update_pb);
        pb.setMax(100);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setContentView(view);
        // Neither outside taps nor the back key close it; within this class, only the error
        // callback dismisses it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        startDownLoad(context);
    }

    public void startDownLoad(final Context context) {
        CheckForUpdateUtils.downloadAPK(new Callback.ProgressCallback<File>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // The message tells the user that the update download failed and asks them to
                // download it manually.
                Toast.makeText(context, "下载更新失败，请手动下载更新！", Toast.LENGTH_SHORT).show();
                UpdateDialog.this.dismiss();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(File arg0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(arg0), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                System.out.println("下载文件 " + total + " 文件下载 " + current + " boolean " + isDownloading);
                // Converts bytes to a whole percent and subtracts the bar's current value to get a
                // step: with total 2000, current 500 and the bar at 10, the step is 25 - 10 = 15
                // and the bar reaches 25.
                int loading = (int) (current * 100 / total) - pb.getProgress();
                // Once the bar reaches its maximum of 100, later callbacks leave the bar and the
                // text unchanged.
                if (pb.getProgress() < pb.getMax()) {
                    pb.incrementProgressBy(loading);
                    progressTV.setText(StringUtil.appand(Integer.valueOf(pb.getProgress()).toString(), "%"));
                }
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {

            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Sets the width to 80% of BaseActivity.screenWidth on every show, after super.show(); a
        // 1080-pixel screen gives 864 pixels.
        p.width = (int) (BaseActivity.screenWidth * 0.8);
        this.getWindow().setAttributes(p);
    }
}
