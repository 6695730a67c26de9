/*
 * Shows the stored height, weight, age and gender from SPUtil once in onCreate, as display only
 * with nothing edited or saved. Height and weight get " cm" and " kg" added, and a gender value of
 * 1 shows male while any other value shows female.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

/**
 * Personal information: the height, weight, age and gender the band's goals are worked out from.
 */
public class PersonageActivity extends BaseDrawsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage);
        // Back only closes the screen, because the screen has nothing to save.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_height_value)).setText(SPUtil.getInstance().getPersonageHeight() + " cm");
        ((TextView) findViewById(R.id.tv_weight_value)).setText(SPUtil.getInstance().getPersonageWeight() + " kg");
        ((TextView) findViewById(R.id.tv_age_value)).setText(String.valueOf(SPUtil.getInstance().getPersonageAge()));
        ((TextView) findViewById(R.id.tv_gender_value)).setText(SPUtil.getInstance().getPersonageGender() == 1
                ? R.string.personage_male : R.string.personage_female);
    }
}
