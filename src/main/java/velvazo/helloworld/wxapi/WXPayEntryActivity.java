/*
 * Receives the WeChat Pay result. onCreate and onNewIntent both pass the intent to the SDK, which
 * calls onResp. On a successful payment, onResp reads the chosen plan from PaymentActivity's
 * static fields, computes today's date and an end date some years later, and encodes both along
 * with the request id and fee. These values go into preferences and CalcDatabase, and a 1001
 * message then makes the handler show the success text. A failed payment sets the result text
 * directly.
 */
package velvazo.helloworld.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.StringDecoder;

import velvazo.helloworld.CalcDatabase;
import velvazo.helloworld.CryptoUtils;
import velvazo.helloworld.PaymentActivity;
import velvazo.helloworld.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	TextView resultText;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getResources();
			if (msg.what == 1001) {
				resultText.setText(StringDecoder.decode("")+"\n\n"+StringDecoder.decode("")+"\n\n"+StringDecoder.decode(""));
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_result);
     // 通过WXAPIFactory工厂，获取IWXAPI的实例
        resultText=(TextView) this.findViewById(R.id.wxText);
		wxApi = WXAPIFactory.createWXAPI(this, StringDecoder.decode(""));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when the activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored, and the layout text stays unchanged.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(resp.errCode==0){
				try {
					// A non-numeric amount throws NumberFormatException, caught below, so nothing
					// is stored and the success text is not shown.
					int amount = Integer.valueOf(PaymentActivity.payOptions.get(PaymentActivity.selectedIndex).getAmount());
					// Integer division by four: an amount of 8 gives 2 years, 3 gives 0, and 0
					// gives 0.
					int years = amount != 0 ? amount / 4 : 0;
					DateFormat df = new SimpleDateFormat("");
					Date d = new Date();
					String todays = df.format(d);
					// Shifts the same Date forward, so todays is formatted before the change and
					// shouldEndOfDays after it.
					d.setYear(d.getYear() + years);
					String shouldEndOfDays = df.format(d);

					String sd = CryptoUtils.encodeKey(todays);
					String ed = CryptoUtils.encodeKey(shouldEndOfDays);
					String id = CryptoUtils.encodeKey(PaymentActivity.requestId);
					String price = CryptoUtils.encodeKey(PaymentActivity.totalFee);

					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WXPayEntryActivity.this);
					// 存入数据
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					editor.putBoolean(StringDecoder.decode(""), true);
					editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					editor.putString("", sd);
					editor.putString("", ed);
					editor.putString("", id);
					editor.commit();


					// 存入数据库
					CalcDatabase.saveKeyValue("", sd);
					CalcDatabase.saveKeyValue("", ed);
					CalcDatabase.saveKeyValue("", id);
					CalcDatabase.saveKeyValue("", price);

					Message message = new Message();
					message.what = 1001;
					handler.sendMessage(message);
				}catch (Exception e){
					e.printStackTrace();
				}

				// Set outside the try, so it becomes true after every successful payment even if
				// storing failed.
				PaymentActivity.loading=true;


			}else{
				// Any non-zero errCode, including a cancellation, shows this text.
				resultText.setText(StringDecoder.decode("")+"\n\n"+StringDecoder.decode("")+"\n\n"+StringDecoder.decode(""));
			}
		}
	}
}
