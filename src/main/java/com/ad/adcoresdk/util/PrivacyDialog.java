package com.ad.adcoresdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ad.adcoresdk.R;
import com.ad.adcoresdk.core.AppConfig;

/**
 * 联系信息
 */

public class PrivacyDialog extends Dialog {
    /**
     * Package-private so DialogClickListener can call it.
     */
    PrivacyListener listener;
    private Button agreeButton;
    private View.OnClickListener clickListener = new DialogClickListener(this);
    private TextView privacyText;

    public PrivacyDialog(@NonNull Context context, PrivacyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_contact_dialog);
        // With a transparent window background, only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView ktText = findViewById(R.id.dialog_kefu);
        ktText.setText("客服 QQ：" + AppConfig.getValue("kefu_qq"));
        privacyText = findViewById(R.id.privacy);//隐私协议
        agreeButton = findViewById(R.id.wifiDialogCertain);//开始使用

        // setFlags replaces every paint flag, so anti-aliasing has to be set again after it, not
        // before.
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);//抗锯齿

        // Both views share one listener, which tells them apart by view id.
        privacyText.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);
    }

    public interface PrivacyListener {
        void onPrivacyClick();
    }

}
