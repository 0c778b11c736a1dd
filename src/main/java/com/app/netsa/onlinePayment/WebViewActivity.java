/*
 * Runs the card payment in two steps. First, onCreate sets up the WebView and getRsaKey posts the
 * access code and order id to the key URL. Then the ListenerPostData callback encrypts amount and
 * currency with the returned key and posts the full form into the WebView. Every failure along the
 * way (no network, a failed request, or any exception while building the form) shows a Toast and
 * finishes the screen.
 */
package com.app.netsa.onlinePayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.netsa.R;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.ccavenueFiles.AvenuesParams;
import com.app.netsa.ccavenueFiles.Constants;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.utils.AppUtils;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Card payment page: fetches the gateway's RSA key from the rsa_key_url extra, encrypts amount and
 * currency with it and posts the order's request to the gateway, whose pages then show in the
 * WebView up to the answer at redirect_url.
 */
public class WebViewActivity extends AppCompatActivity implements ListenerPostData {
    /**
     * The extras sent to the gateway as they are, when the caller gave them.
     */
    static final String[] POST_PARAMS = {AvenuesParams.ACCESS_CODE, AvenuesParams.MERCHANT_ID,
            AvenuesParams.ORDER_ID, AvenuesParams.REDIRECT_URL, AvenuesParams.CANCEL_URL,
            AvenuesParams.billing_name, AvenuesParams.billing_address, AvenuesParams.billing_city,
            AvenuesParams.billing_state, AvenuesParams.billing_country, AvenuesParams.billing_zip,
            AvenuesParams.billing_email, AvenuesParams.billing_tel, AvenuesParams.merchant_param1};
    Toolbar toolbar;
    WebView webview;
    Intent mainIntent;
    Context context;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        context = this;
        mainIntent = getIntent();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webview = (WebView) findViewById(R.id.webview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Turns on JavaScript for the pages loaded into this WebView, which stays empty until
        // onPostRequestSucess posts the form.
        webview.getSettings().setJavaScriptEnabled(true);
        // Keeps the gateway's pages and the redirect inside this WebView.
        webview.setWebViewClient(new WebViewClient());
        getRsaKey();
    }

    private void getRsaKey() {
        cd = new ConnectionDetector(context);
        if (!cd.isConnectingToInternet()) {
            AppUtils.showCustomAlert(WebViewActivity.this, getString(R.string.message_network_problem));
            // Finishes without sending any request, so no callback of this listener runs.
            finish();
        } else {
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair(AvenuesParams.ACCESS_CODE, mainIntent.getStringExtra(AvenuesParams.ACCESS_CODE)));
            nameValuePairs.add(new BasicNameValuePair(AvenuesParams.ORDER_ID, mainIntent.getStringExtra(AvenuesParams.ORDER_ID)));
            // Request code 1 comes back as position in the callbacks, which ignore it; the answer
            // arrives in onPostRequestSucess or onPostRequestFailed.
            new AsyncPostDataResponse(WebViewActivity.this, 1, nameValuePairs, mainIntent.getStringExtra(AvenuesParams.RSA_KEY_URL));
        }
    }

    /**
     * The answer is the key itself: base64 text of an X.509 RSA public key.
     */
    @Override
    public void onPostRequestSucess(int position, String response) {
        try {
            // Joins the two plaintext pairs, amount first and then currency, with the same equals
            // and separator constants used for the form below.
            String plain = AvenuesParams.AMOUNT + Constants.PARAMETER_EQUALS + mainIntent.getStringExtra(AvenuesParams.AMOUNT)
                    + Constants.PARAMETER_SEP + AvenuesParams.CURRENCY + Constants.PARAMETER_EQUALS + mainIntent.getStringExtra(AvenuesParams.CURRENCY);
            // A response that is not base64 of a valid X.509 RSA key throws here and lands in the
            // catch, as does a null response when trim is called on it.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(response.trim(), Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // NO_WRAP keeps the ciphertext on one line. PKCS#1 v1.5 padding limits the plaintext
            // to the key size in bytes minus 11, so the amount and currency text must stay short.
            String encVal = Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);

            StringBuilder params = new StringBuilder();
            for (String name : POST_PARAMS) {
                String value = mainIntent.getStringExtra(name);
                if (value != null) {
                    // Each present extra is URL-encoded and followed by a separator, so the string
                    // always ends ready for ENC_VAL. A missing extra is left out entirely rather
                    // than sent empty.
                    params.append(name).append(Constants.PARAMETER_EQUALS).append(URLEncoder.encode(value, "UTF-8")).append(Constants.PARAMETER_SEP);
                }
            }
            // Base64 output can contain plus, slash and equals, so the ciphertext is URL-encoded
            // too; unencoded, a form decoder would read each plus as a space.
            params.append(AvenuesParams.ENC_VAL).append(Constants.PARAMETER_EQUALS).append(URLEncoder.encode(encVal, "UTF-8"));
            // postUrl sends these bytes as the body of a form POST to the transaction URL.
            webview.postUrl(Constants.TRANS_URL, params.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomAlert(WebViewActivity.this, getString(R.string.problem_server));
            finish();
        }
    }

    @Override
    public void onPostRequestFailed(int position, String response) {
        AppUtils.showCustomAlert(WebViewActivity.this, getString(R.string.problem_server));
        finish();
    }
}
