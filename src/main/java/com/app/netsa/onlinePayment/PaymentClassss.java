/*
 * Activity whose onCreate only inflates the activity_payment_classss layout; it declares no
 * fields, listeners or network calls.
 */
package com.app.netsa.onlinePayment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.netsa.R;

public class PaymentClassss extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_classss);
    }
}
