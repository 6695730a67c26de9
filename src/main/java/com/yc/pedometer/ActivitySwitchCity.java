/*
 * Builds the city list for the weather screen from a local table and fills that table on first
 * use. onCreate picks the Chinese or English table from the phone's language and seeds both tables
 * from the raw CSV only when the chosen one is empty. It then reads every row into the cities list
 * and the names list in the same order, so a tapped list position indexes straight into cities.
 * onItemClick copies that row into the result intent, so nothing in the activity is written back
 * to the database.
 */
package com.yc.pedometer;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLiteHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * City picker for the weather. It lists the cities of UTESQLiteHelper's city table for the phone's
 * language (filled on first use from res/raw/city_list.csv) and returns the tapped one with
 * result code 10 and the extras that WeatherActivity reads.
 */
public class ActivitySwitchCity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Result code the caller must check before reading the extras; on a back press no result is
     * set.
     */
    public static final int RESULT_CODE_CITY = 10;

    /**
     * Each entry is one table row with every column read as a string, held in the same order as
     * the names shown in the list.
     */
    private final List<ContentValues> cities = new ArrayList<>();
    private boolean isLanguageCn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_city);
        // Only the language part is compared, so every Chinese locale (for example zh-CN or zh-TW)
        // uses the Chinese table and names.
        isLanguageCn = Locale.getDefault().getLanguage().equals("zh");
        ImageView back = findViewById(R.id.switch_city_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SQLiteDatabase db = UTESQLiteHelper.getInstance(this).getWritableDatabase();
        String table = isLanguageCn ? UTESQLiteHelper.city_table_zh : UTESQLiteHelper.city_table_en;
        // Only the table for the current language is checked, but fillCityTables rewrites both, so
        // a switch of language later finds its table already filled.
        if (isEmpty(db, table)) {
            fillCityTables(db);
        }
        List<String> names = new ArrayList<>();
        // Passing null as the column list reads every column, and ordering by "id" keeps the list
        // in table order.
        Cursor cursor = db.query(table, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ContentValues city = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Reading every column with getString stores numbers such as the coordinates
                    // as text, which is why onItemClick parses them back to doubles.
                    city.put(cursor.getColumnName(i), cursor.getString(i));
                }
                cities.add(city);
                // The shown name must be added for every row, because onItemClick relies on names
                // and cities keeping the same positions.
                names.add(city.getAsString(isLanguageCn ? UTESQLiteHelper.city_zh : UTESQLiteHelper.city_en));
            }
        } finally {
            cursor.close();
        }
        ListView cityList = findViewById(R.id.switch_city_list);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        cityList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentValues city = cities.get(position);
        Intent data = new Intent();
        // The leader name always comes from the Chinese column whatever the language, while the
        // city name follows isLanguageCn.
        data.putExtra("CityIdKey", city.getAsString(UTESQLiteHelper.city_id));
        data.putExtra("selectCityKey", city.getAsString(isLanguageCn ? UTESQLiteHelper.city_zh : UTESQLiteHelper.city_en));
        data.putExtra("leaderCityKey", city.getAsString(UTESQLiteHelper.leader_zh));
        data.putExtra("longitudeKey", Double.parseDouble(city.getAsString(UTESQLiteHelper.gps_lon)));
        data.putExtra("latitudeKey", Double.parseDouble(city.getAsString(UTESQLiteHelper.gps_lat)));
        data.putExtra("isLanguageCnKey", isLanguageCn);
        data.putExtra("CountryCodeKey", city.getAsString(UTESQLiteHelper.country_code));
        setResult(RESULT_CODE_CITY, data);
        finish();
    }

    private boolean isEmpty(SQLiteDatabase db, String table) {
        // The final "1" is the LIMIT argument, so at most one row is read; an empty cursor means
        // the table has no cities.
        Cursor cursor = db.query(table, new String[]{"id"}, null, null, null, null, null, "1");
        try {
            return !cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * One city a line: city_id,city_en,city_zh,leader_zh,country_code,country_en,country_zh,lat,lon.
     */
    private void fillCityTables(SQLiteDatabase db) {
        String[] columns = {UTESQLiteHelper.city_id, UTESQLiteHelper.city_en, UTESQLiteHelper.city_zh,
                UTESQLiteHelper.leader_zh, UTESQLiteHelper.country_code, UTESQLiteHelper.country_en,
                UTESQLiteHelper.country_zh, UTESQLiteHelper.gps_lat, UTESQLiteHelper.gps_lon};
        // The deletes and inserts share one transaction, so a read error leaves both tables as
        // they were instead of half filled.
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.city_list), StandardCharsets.UTF_8))) {
            // Both tables are cleared first, so a refill never duplicates rows already there.
            db.delete(UTESQLiteHelper.city_table_zh, null, null);
            db.delete(UTESQLiteHelper.city_table_en, null, null);
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split(",");
                // A line without exactly nine comma-separated fields is skipped; for example a
                // name that holds a comma gives ten fields, and a blank line gives one.
                if (fields.length != columns.length) {
                    continue;
                }
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    values.put(columns[i], fields[i].trim());
                }
                // Both tables get the same row, and each row carries both language columns, so the
                // two tables stay identical.
                db.insert(UTESQLiteHelper.city_table_zh, null, values);
                db.insert(UTESQLiteHelper.city_table_en, null, values);
            }
            // Marking success only after the last line means an IOException skips this call, and
            // endTransaction then rolls back the deletes as well.
            db.setTransactionSuccessful();
        } catch (IOException e) {
            // The list stays empty.
        } finally {
            db.endTransaction();
        }
    }
}
