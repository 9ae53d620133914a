/*
 * Screen with two buttons that hand off to WeChat through its open SDK. The first button asks for
 * text in a dialog and sends it as a text message to the scene held in mTargetScene. The second
 * button opens a mini program page, putting the stored openId, account and pwd values into the
 * page path. Both actions finish the activity right after sending their request.
 */
package com.soldatro.changshaofficelaborunion.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class SendToWXActivity extends Activity {

	// IWXAPI 是第三方app和微信通信的openAPI接口
    private IWXAPI api;
    /**
     * No code here changes this value, so each text share uses scene 0.
     */
    private int mTargetScene = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The text share's click handler uses this field, so it must be created here before the
        // buttons are clicked.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
		setContentView(R.layout.entry2);
        initView();
	}

    private void initView() {

        findViewById(R.id.send_to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefilled with "test" and read back inside the dialog's positive-button
                // callback, which is why it is declared final.
                final EditText editor = new EditText(SendToWXActivity.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                editor.setLayoutParams(lp);
                editor.setText("test");
                MMAlert.showAlert(SendToWXActivity.this, "send text", editor, "分享", "取消",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editor.getText().toString();
                        // An empty entry sends nothing and leaves the activity open.
                        if (text == null || text.length() == 0) {
                            return;
                        }

                        WXTextObject textObj = new WXTextObject();
                        textObj.text = text;
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = textObj;
                        // The same text serves as both the message body and its description.
                        msg.description = text;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Tags the request with the type followed by the time in milliseconds,
                        // such as text1000.
                        req.transaction = buildTransaction("text");
                        req.message = msg;
                        req.scene = mTargetScene;
                        api.sendReq(req);
                        finish();
                    }
                }, null);
            }
        });

        // 跳转到微信小程序
        findViewById(R.id.send_to_wx2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IWXAPI api = WXAPIFactory.createWXAPI(SendToWXActivity.this, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // Missing stored values default to empty strings, so they become empty query
                // parameters such as openId=&telephone=.
                String openId = (String) SharedPrefrencesUtils.getParam(SendToWXActivity.this, "openId", "");
                String account = (String) SharedPrefrencesUtils.getParam(SendToWXActivity.this, "account", "");
                String pwd = (String) SharedPrefrencesUtils.getParam(SendToWXActivity.this, "pwd", "");
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // The stored values are inserted into the path as they are, without URL encoding.
                req.path = "pages/index/main?openId="+openId+"&telephone="+account+"&pwd="+pwd+"&source=1"; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                finish();
            }
        });
    }

	/**
	 * Returns the type followed by System.currentTimeMillis(), or only the time when type is null;
	 * for example, type "text" at 1000 ms gives "text1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
