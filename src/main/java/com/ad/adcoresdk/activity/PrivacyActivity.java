/*
 * Shows the privacy policy and offers two ways of asking the user about it. The activity loads a
 * policy page into a WebView with JavaScript and DOM storage on. The page address comes from
 * AppConfig under privacy_url, and navigation stays inside the view. showPrivacyDialog opens a
 * PrivacyDialog whose callback starts this activity. showPrivacyAlert builds a fixed-size alert
 * that cannot be cancelled: its linked text also starts this activity, and its two buttons either
 * record a preference and close the alert or end the process.
 */
package com.ad.adcoresdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ad.adcoresdk.R;
import com.ad.adcoresdk.core.AppConfig;
import com.ad.adcoresdk.util.DisplayUtils;
import com.ad.adcoresdk.util.PrivacyDialog;

public class PrivacyActivity extends Activity {

	ImageView backButton;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the layout fails to inflate, the error is only printed and setup continues.
		try {
			setContentView(R.layout.sdk_activity_privacy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bindViews must run first, because initWebView attaches the back listener to backButton,
		// which is null until bindViews sets it.
		bindViews();
		initWebView();
	}

	private void bindViews() {
		backButton = findViewById(R.id.ic_back);
	}

	private void initWebView() {
		webView = findViewById(R.id.txtInformtation);
		WebSettings wSet = webView.getSettings();
		wSet.setBuiltInZoomControls(false);
		wSet.setJavaScriptEnabled(true);
		wSet.setDomStorageEnabled(true);
		webView.loadUrl(AppConfig.getValue("privacy_url"));
		// Links tapped in the page open in this same WebView through PrivacyWebViewClient.
		webView.setWebViewClient(new PrivacyWebViewClient(this));
		backButton.setOnClickListener(new BackClickListener(this));
	}

	public static void showPrivacyDialog(Activity activity) {

		PrivacyDialog dialog = new PrivacyDialog(activity, new PrivacyAgreeCallback(activity));
		// Title removal is requested before show() so the dialog appears without a title bar.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}


	public static void showPrivacyAlert(Activity activity) {

		View alertDialogView = LayoutInflater.from(activity).inflate(R.layout.sdk_dialog_privacy_style, null);
		TextView tvTitle = (TextView) alertDialogView.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) alertDialogView.findViewById(R.id.tv_content);


		String text = activity.getString(R.string.privacy);
		SpannableStringBuilder spannableString = new SpannableStringBuilder(
				text);
		// The link covers characters 19 to 24 of the privacy string, six in all; setSpan throws
		// IndexOutOfBoundsException if the string is shorter than 25 characters.
		spannableString.setSpan(new LinkSpan(activity),
				19, 19 + 6,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod the TextView would not pass taps on to the LinkSpan.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setText(spannableString);
		tvTitle.setText("用户隐私保护协议");

		AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert).setView(alertDialogView).show();
		// Neither outside taps nor the back key close the alert, so the user must use one of its
		// two buttons.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);

		// The window is resized to 320 by 230 dp, converted to pixels, overriding the size the
		// layout would give it.
		WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
		int width = DisplayUtils.dpToPx(activity, 320);
		int height = DisplayUtils.dpToPx(activity, 230);
		layoutParams.width = width;
		layoutParams.height = height;
	
		alertDialog.getWindow().setAttributes(layoutParams);
		// A transparent window background leaves only the inflated layout visible.
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Button dialogCertain = alertDialogView.findViewById(R.id.dialogCertain);
		Button dialogCancel = alertDialogView.findViewById(R.id.dialogCancel);
		dialogCertain.setOnClickListener(new CertainClickListener(activity, alertDialog));
		dialogCancel.setOnClickListener(new CancelClickListener());
	}


}
