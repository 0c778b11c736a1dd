package com.app.netsa.onlinePayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.activity.LandingActivity;

/**
 * Confirmation after an order is placed (OrderDetail) or, with the extra "ss", after the balance
 * of an order is paid (FinalPayment); its button leads back to LandingActivity.
 */
public class Success extends AppCompatActivity {
    Toolbar toolbar;
    TextView text_message;
    Button btn_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        text_message = (TextView) findViewById(R.id.text_message);
        btn_home = (Button) findViewById(R.id.btn_home);
        setSupportActionBar(toolbar);
        if (getIntent().getStringExtra("ss") != null) {
            getSupportActionBar().setTitle("Payment Received");
            text_message.setText("Your balance payment has been received. Thank you!");
        } else {
            getSupportActionBar().setTitle("Order Placed");
            text_message.setText("Your order has been placed successfully. Thank you for shopping with us!");
        }
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the order screens above an open LandingActivity.
                Intent in = new Intent(Success.this, LandingActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });
    }
}
