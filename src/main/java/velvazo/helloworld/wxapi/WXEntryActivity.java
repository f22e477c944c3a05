/*
 * Completes a WeChat sign-in. The SDK delivers the authorization response to onResp, which on
 * success passes the returned code to fetchUserInfo. That method sends a GET request built from
 * the app id and the code, reads two fields from the JSON reply, and posts one of them with the
 * device id to a second endpoint. The second reply reaches the handler on the main thread as a
 * Message; the handler checks it against a digest, saves the account fields to preferences and
 * CalcDatabase, and opens PaymentActivity.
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
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import app.data.StringDecoder;

import velvazo.helloworld.CalcDatabase;
import velvazo.helloworld.CryptoUtils;
import velvazo.helloworld.PaymentActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Compared with the response type in onResp; only responses whose getType() equals this value
     * are handled as sign-in results.
     */
    public int authType = 1;
    private IWXAPI wxApi;
    private SendAuth.Resp authResp;
    /**
     * Shared tag for the Message sent from fetchUserInfo's last callback; the handler ignores
     * messages with any other what value.
     */
    private int loginMessageCode = 1001;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResources();
            if (msg.what == loginMessageCode) {

                try {
                    Bundle bundle = msg.getData();
                    String str = bundle.getString(StringDecoder.decode(""));
                    String header = bundle.getString(StringDecoder.decode(""));

                    // The header is split into fields. Field 0 must equal the hex digest of the
                    // other string, and fields 1 to 4 are read as key, remark, data and id. Fewer
                    // than five fields throw an index exception, which the catch below absorbs, so
                    // nothing is saved.
                    String[] accountInfo=header.split("");
                    if(CryptoUtils.digestToHex(str+"").equals(accountInfo[0])) {
                        String key = accountInfo[1];
                        String remark = accountInfo[2];
                        String data = accountInfo[3];
                        String id = accountInfo[4];

                        System.out.println(""+ CryptoUtils.decodeKey(remark).trim()+""+CryptoUtils.decodeKey(data).trim());

                        // Both values must be non-empty; otherwise nothing is stored and
                        // PaymentActivity is not opened.
                        if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(remark)) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WXEntryActivity.this);
                            // 存入数据
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                            editor.putBoolean(StringDecoder.decode(""), true);
                            editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                            editor.putString("", key);
                            editor.putString("", remark);
                            editor.putString("", data);
                            // commit writes synchronously, so the values are stored before
                            // PaymentActivity starts and can be read there.
                            editor.commit();

                            // 存入数据库
                            CalcDatabase.saveKeyValue("", key);
                            CalcDatabase.saveKeyValue("", remark);
                            CalcDatabase.saveKeyValue("", data);
                            CalcDatabase.saveKeyValue("", id);

                            // The verified string is passed on as an extra, and finish removes
                            // this activity from the back stack.
                            Intent intent = new Intent(WXEntryActivity.this, PaymentActivity.class);
                            intent.putExtra(StringDecoder.decode(""), str);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs two chained asynchronous requests. An IOException in either one ends the chain because
     * both onFailure bodies are empty, so no message reaches the handler.
     */
    private void fetchUserInfo(String code){
        String url = StringDecoder.decodeUrl("")+
                CryptoUtils.getAppId("")+
                ""+StringDecoder.decode("")+""+ CryptoUtils.getAppId("")+
                ""+StringDecoder.decode("")+""+code+""+StringDecoder.decode("");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).method("GET", null).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread, and runOnUiThread then moves parsing
                // and the second request setup to the main thread.
                final String resStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject wxResp = new JSONObject(resStr);
                            // A missing field throws JSONException, caught below, and the second
                            // request is never sent.
                            String openId = wxResp.getString(StringDecoder.decode(""));
                            String id = wxResp.getString(StringDecoder.decode(""));
                            String deviceId = CryptoUtils.getDeviceId(WXEntryActivity.this);
                            // A null device id is replaced so the form builder never receives
                            // null.
                            deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
                            OkHttpClient client = new OkHttpClient();
                            FormBody.Builder builder = new FormBody.Builder();
                            builder.add(StringDecoder.decode(""), id);
                            builder.add(StringDecoder.decode(""), deviceId);
                            RequestBody requestBody = builder.build();
                            Request request = new Request.Builder().url(StringDecoder.decodeUrl("")).post(requestBody).build();
                            // Copied into a final local so the inner anonymous callback can
                            // capture it.
                            final String finalId = id;
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The reply is trimmed and bundled with the id. Calling
                                    // sendMessage from this worker thread queues the Message on
                                    // the handler's main looper.
                                    String result = response.body().string().trim();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(StringDecoder.decode(""), result);
                                    bundle.putString(StringDecoder.decode(""), finalId);
                                    Message message = new Message();
                                    message.setData(bundle);
                                    message.what = loginMessageCode;
                                    handler.sendMessage(message);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, CryptoUtils.getAppId(""), true);
        // handleIntent parses the launching intent and calls onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;
        // 登录回应
        if (baseResp.getType() == authType) {
            // The cast holds only because the type check above lets only auth responses through.
            SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
            authResp = resp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //用户接受授权
                    fetchUserInfo(String.valueOf(resp.code));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
        // Runs for every response, including cancel, denial and other types. Requests already
        // started by fetchUserInfo keep running and still report through the handler.
        finish();
    }
}
