/*
 * Defines the on-device SQLite database "pedometer.db" for step, sleep, heart-rate, weather,
 * sport, body-measurement, alarm and watch-face data, and publishes each table and column name as
 * a public constant for code that reads and writes it. The framework calls onCreate on a fresh
 * install to build the full schema, and onUpgrade when the stored version is below BaseVersion.
 * onUpgrade re-runs create-if-not-exists statements for most tables, adds columns through
 * version-gated ALTERs, and edits preferences through SPUtil. Callers share one helper through
 * getInstance, which keeps the Context from its first call.
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.pedometer.log.LogSql;
import com.yc.pedometer.utils.SPUtil;

/**
 * SQLiteOpenHelper subclass: the database file is opened lazily on the first getReadableDatabase
 * or getWritableDatabase call, and only then do onCreate or onUpgrade run, inside the transaction
 * the framework wraps around that open, so a failing execSQL leaves the stored version unchanged.
 */
public class UTESQLiteHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本
     */
    public static final int BaseVersion = 39;
    /**
     * 数据库名字
     */
    public static final String DB_NAME = "pedometer.db";


    /**
     * Set only by the one-argument constructor; the four-argument constructor leaves it null.
     */
    private Context mContext;

    /**
     * 数据库表名
     */
    public static final String DEVICE_TB_NAME = "yc_ble_devices";

    /**
     * Every create statement in this class spells the key column as the literal "id integer
     * primary key" rather than using this constant, so editing this string would not rename any
     * column. In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so an insert that
     * omits it gets the next rowid automatically.
     */
    public static final String ID = "id";

    /**
     * onUpgrade builds the weather table from this constant, but onCreate spells
     * "weather_table_name" literally; the two must stay equal or fresh installs and upgraded
     * installs would end up with different table names.
     */
    public static final String WEATHER_TABLE_NAME = "weather_table_name";

    //手表端保存的次数
    public static final String COUNT = "count";

    //当前时间
    public static final String CURRENT_TIME = "dynamic_current_time";
    // 实时运动频率
    public static final String CURRENT_RATE = "current_rate";
    //测试时长
    public static final String TEST_TIME = "test_time";
    //平均数
    public static final String AVERAGE_RATE = "average_rate";
    //最大数
    public static final String MAX_RATE = "max_rate";
    //最小
    public static final String MIN_RATE = "min_rate";
    //详细数据
    public static final String DYNAMIC_RATE_DETAIL = "dynamic_rate_detail";
    //历史动态单位
    public static final String DYNAMIC_RATE_TABLE = "dynamic_rate_table1";

    //摄氏度COrFahrenheit
    public static final String CELSIUS_FAHRENHEIT = "celsius_fahrenheit";
    //城市
    public static final String CITY_DISTRICT = "city_district";
    //位置更新时间
    public static final String UPDATE_TIME_LOC = "update_time_loc";
    //当前温度
    public static final String NOW_TMP = "now_tmp";
    //当前天气状况编码
    public static final String NOW_WEATHER_CODE = "now_weather_code";
    //当前天气状况文字描述
    public static final String NOW_WEATHER_TXT = "now_weather_txt";
    //PM25
    public static final String PM25 = "pm25";
    //湿度
    public static final String HUM = "hum";
    //紫外线
    public static final String UV = "uv";
    //空气质量指数
    public static final String AQI = "aqi";

    /**
     * Each forecast day block has a date, a max and a min temperature, a weather code, a text
     * description, a sunrise and a sunset; in both create statements the date, text, sunrise and
     * sunset are TEXT, and the temperatures and code are integer.
     */
    public static final String TODAY_DATE = "today_date";
    public static final String TODAY_TMP_MAX = "today_tmp_max";
    public static final String TODAY_TMP_MIN = "today_tmp_min";
    public static final String TODAY_WEATHER_CODE = "today_weather_code";
    public static final String TODAY_WEATHER_TXT = "today_weather_txt";
    public static final String TODAY_SUNRISE = "today_sunrise";
    public static final String TODAY_SUNSET = "today_sunset";

    /**
     * The second through seventh day blocks repeat the today block column for column with only the
     * prefix changed, and the weather table has one column per constant in these seven blocks.
     */
    public static final String SECOND_DAY_DATE = "second_day_date";
    public static final String SECOND_DAY_TMP_MAX = "second_day_tmp_max";
    public static final String SECOND_DAY_TMP_MIN = "second_day_tmp_min";
    public static final String SECOND_DAY_WEATHER_CODE = "second_day_weather_code";
    public static final String SECOND_DAY_WEATHER_TXT = "second_day_weather_txt";
    public static final String SECOND_DAY_SUNRISE = "second_day_sunrise";
    public static final String SECOND_DAY_SUNSET = "second_day_sunset";

    public static final String THIRD_DAY_DATE = "third_day_date";
    public static final String THIRD_DAY_TMP_MAX = "third_day_tmp_max";
    public static final String THIRD_DAY_TMP_MIN = "third_day_tmp_min";
    public static final String THIRD_DAY_WEATHER_CODE = "third_day_weather_code";
    public static final String THIRD_DAY_WEATHER_TXT = "third_day_weather_txt";
    public static final String THIRD_DAY_SUNRISE = "third_day_sunrise";
    public static final String THIRD_DAY_SUNSET = "third_day_sunset";

    public static final String FOURTH_DAY_DATE = "fourth_day_date";
    public static final String FOURTH_DAY_TMP_MAX = "fourth_day_tmp_max";
    public static final String FOURTH_DAY_TMP_MIN = "fourth_day_tmp_min";
    public static final String FOURTH_DAY_WEATHER_CODE = "fourth_day_weather_code";
    public static final String FOURTH_DAY_WEATHER_TXT = "fourth_day_weather_txt";
    public static final String FOURTH_DAY_SUNRISE = "fourth_day_sunrise";
    public static final String FOURTH_DAY_SUNSET = "fourth_day_sunset";

    public static final String FIFTH_DAY_DATE = "fifth_day_date";
    public static final String FIFTH_DAY_TMP_MAX = "fifth_day_tmp_max";
    public static final String FIFTH_DAY_TMP_MIN = "fifth_day_tmp_min";
    public static final String FIFTH_DAY_WEATHER_CODE = "fifth_day_weather_code";
    public static final String FIFTH_DAY_WEATHER_TXT = "fifth_day_weather_txt";
    public static final String FIFTH_DAY_SUNRISE = "fifth_day_sunrise";
    public static final String FIFTH_DAY_SUNSET = "fifth_day_sunset";

    public static final String SIXTH_DAY_DATE = "sixth_day_date";
    public static final String SIXTH_DAY_TMP_MAX = "sixth_day_tmp_max";
    public static final String SIXTH_DAY_TMP_MIN = "sixth_day_tmp_min";
    public static final String SIXTH_DAY_WEATHER_CODE = "sixth_day_weather_code";
    public static final String SIXTH_DAY_WEATHER_TXT = "sixth_day_weather_txt";
    public static final String SIXTH_DAY_SUNRISE = "sixth_day_sunrise";
    public static final String SIXTH_DAY_SUNSET = "sixth_day_sunset";

    /**
     * SEVENTH_DAY_SUNSET is the last column in both weather create statements, so a new weather
     * column needs the closing " )" moved in onCreate and in onUpgrade, plus an ALTER for installs
     * whose weather table already exists, since create-if-not-exists never adds columns to an
     * existing table.
     */
    public static final String SEVENTH_DAY_DATE = "seventh_day_date";
    public static final String SEVENTH_DAY_TMP_MAX = "seventh_day_tmp_max";
    public static final String SEVENTH_DAY_TMP_MIN = "seventh_day_tmp_min";
    public static final String SEVENTH_DAY_WEATHER_CODE = "seventh_day_weather_code";
    public static final String SEVENTH_DAY_WEATHER_TXT = "seventh_day_weather_txt";
    public static final String SEVENTH_DAY_SUNRISE = "seventh_day_sunrise";
    public static final String SEVENTH_DAY_SUNSET = "seventh_day_sunset";


    /**
     * Both training create statements use the literal "training_table_name" rather than this
     * constant, and the table carries a TEXT CALENDAR column ahead of the integer training
     * columns.
     */
    public static final String TRAINING_TABLE_NAME = "training_table_name";

    //训练目标开始日期
    public static final String TRAINING_START_TIME = "training_start_time";
    //训练目标周期
    public static final String TRAINING_WEEK = "training_week";
    //训练目标步数
    public static final String TRAINING_STEP_GOAL = "training_step_goal";
    //本周训练目标是否开启提醒
    public static final String TRAINING_OPEN_REMIND = "training_open_remind";
    //哪个时间段内提醒
    public static final String TRAINING_REMIND_TIME = "training_remind_time";


    //运动与日常步数 表
    public static final String STEP_TOTAL_TABLE = "step_total_table";
    /**
     * Column shared by the step, sleep, dynamic-rate and recent-city tables, declared TEXT in each
     * of them.
     */
    public static final String DATE = "date";
    /**
     * Column shared by the step table, the map table and ExciseTable, declared integer in each.
     */
    public static final String STEP = "step";
    /**
     * Declared integer in the step, map and ride tables but Float in ExciseTable, so readers of
     * ExciseTable have to read it as a floating value.
     */
    public static final String DISTANCE = "distance";
    //运动时间
    public static final String SPORT_TIME = "sport_time";
    //卡路里
    public static final String CALORIES = "calories";
    //从0点到现在一小时一小时的数组
    public static final String HOUR_DETAILS_ARRAY = "hour_details_array";
    //跑步步数
    public static final String RUN_STEPS = "run_steps";
    //跑步消耗的卡路里
    public static final String RUN_CALORIES = "run_calories";
    //跑步消耗的距离
    public static final String RUN_DISTANCE = "run_distance";
    //跑步消耗的时长
    public static final String RUN_DURATION = "run_duration";
    //从0点到现在一小时一小时跑步数据的数组
    public static final String RUN_HOUR_DETAILS_ARRAY = "run_hour_details_array";

    //走路数据
    public static final String WALK_STEPS = "walk_steps";
    /**
     * The walk columns mirror the run columns: steps, calories, distance and duration are integer,
     * and WALK_HOUR_DETAILS_ARRAY is TEXT and closes the step table's column list.
     */
    public static final String WALK_CALORIES = "walk_calories";
    public static final String WALK_DISTANCE = "walk_distance";
    public static final String WALK_DURATION = "walk_duration";
    public static final String WALK_HOUR_DETAILS_ARRAY = "walk_hour_details_array";


    //睡眠 表
    public static final String SLEEP_TOTAL_TABLE = "sleep_total_table";
    /**
     * Its declared type differs by table: integer in the sleep, blood-pressure, 24-hour rate,
     * temperature and oxygen tables, but TEXT in the map, body-fat and ECG tables.
     */
    public static final String TIME = "time";
    /**
     * Stored as TEXT in sleep_total_table, next to the integer TIME column.
     */
    public static final String SLEEP_TIME_STATUS_ARRAY = "sleep_time_status_array";
    /**
     * TEXT day column used by most tables from the training table onward; the step and sleep
     * tables use DATE instead.
     */
    public static final String CALENDAR = "calendar";


    //推送闹钟
    public static final String CLOCK_PERIOD = "clock_period";
    /**
     * The column in clock_period has exactly this stored name; clock_period is created only in
     * onCreate and is neither created nor altered in onUpgrade, so changing this value would make
     * queries miss the column on existing databases.
     */
    public static final String WHICH = "whitch";
    /**
     * The clock_period create statement lists SUN first, then MON through SAT, each as an integer
     * column alongside the TEXT WHICH column.
     */
    public static final String MON = "mon";
    public static final String TUE = "tue";
    public static final String WED = "wed";
    public static final String THU = "thu";
    public static final String FRI = "fri";
    public static final String SAT = "sat";
    public static final String SUN = "sun";

    //开启第三方推送表
    public static final String REMIND_APP_TABLE = "remind_app_table";
    /**
     * remind_app_table holds these two TEXT columns besides id and, like clock_period, is created
     * only in onCreate.
     */
    public static final String APP_NAME = "app_name";
    public static final String PACKAGE_NAME = "package_name";

    //地图，运动 表
    public static final String MAP_TABLE_NAME = "map_table_";
    //经纬度数据列表
    public static final String LAT_LNG = "lat_lng";
    //运动开始时间戳
    public static final String START_TIME = "start_time";
    //运动结束时间戳
    public static final String END_TIME = "end_time";
    //运动使用时长
    public static final String USE_TIME = "use_time";
    //最大速度
    public static final String MAX_SPEED = "max_speed";
    //最小速度
    public static final String MIN_SPEED = "min_speed";
    //平均速度
    public static final String VER_SPEED = "ver_speed";
    //运动类型
    public static final String SPORTS_TYPE = "sports_type";
    //地图类型
    public static final String MAP_TYPE = "map_type";
    //运动数据来源
    public static final String SPORTS_DATA_FROM_TYPE = "sports_data_from_type";
    //运动数据是否来自手环
    public static final String SPORTS_DATA_IS_FROM_BAND = "sports_data_is_from_band";
    //所骑行距离每一个点的 实时(推算)海拔
    public static final String SPEED_ALTITUDE = "speed_altitude";

    /**
     * Created both in onCreate and inside onUpgrade's version-change block, with CALENDAR as TEXT
     * and TIME and RATE as integer.
     */
    public static final String RATE_24_HOUR_TABLE_NAME = "rate_24_hour_table_name";
    //频率
    public static final String RATE = "rate";

    /**
     * Blood-pressure rows keep CALENDAR as TEXT and TIME plus the two pressure values as integer;
     * onUpgrade recreates the table only if it is missing.
     */
    public static final String BLOOD_PRESSURE_ALL_DATA_TABLE = "blood_pressure_all_data_table";
    public static final String BLOOD_PRESSURE_VALUE_TIME = "blood_pressure_value_time";
    /**
     * Stored in the same row as the low value; both columns are integer.
     */
    public static final String BLOOD_PRESSURE_VALUE_HIGH = "blood_pressure_value_high";
    public static final String BLOOD_PRESSURE_VALUE_LOW = "blood_pressure_value_low";


    //游泳表
    public static final String SWIM_TABLE_NAME = "swim_table_name";
    //时长
    public static final String DURATION = "duration";

    //跳绳的 表
    public static final String SKIP_TABLE_NAME = "skip_table_name";

    //骑车的 表
    public static final String RIDE_TABLE_NAME = "ride_table_name";

    //其它球类运动 表
    public static final String BALL_SPORTS_TABLE_NAME = "ball_sports_table_name";


    //历史城市表
    public static final String recent_city = "recent_city_table";
    //中文城市表
    public static final String city_table_zh = "city_table_zh";
    //英文城市表
    public static final String city_table_en = "city_table_en";

    /**
     * The three city tables share this column set in the same order; only recent_city_table
     * appends DATE, and all their columns apart from id, coordinates included, are TEXT.
     */
    public static final String city_id = "city_id";
    public static final String city_en = "city_en";
    public static final String city_zh = "city_zh";
    public static final String leader_zh = "leader_zh";
    public static final String country_code = "country_code";
    public static final String country_en = "country_en";
    public static final String country_zh = "country_zh";
    /**
     * The stored column names are "lat" and "lon", not the identifier names, so raw SQL elsewhere
     * must use these values.
     */
    public static final String gps_lat = "lat";
    public static final String gps_lon = "lon";

    //心电
    public static final String ECG_TABLE = "ecg_table";
    /**
     * SQLite matches column names case-insensitively, so "ecg_HRV" and "ecg_hrv" refer to the same
     * column.
     */
    public static final String ECG_HRV = "ecg_HRV";
    public static final String ECG_STRENGTH = "ecg_strength";
    public static final String ECG_RISK_LEVEL = "ecg_risk_level";
    public static final String ECG_FATIGUE_INDEX = "ecg_fatigue_index";

    /**
     * The ECG table keeps the sampling data, label and real value array as TEXT and the total
     * count, duration and person fields as integer.
     */
    public static final String ECG_SAMPLING_DATA = "ecg_sampling_data";
    public static final String ECG_TOTAL_COUNT = "ecg_total_count";
    public static final String ECG_DURATION = "ecg_duration";
    public static final String ECG_PERSON = "ecg_person";
    public static final String ECG_LABEL = "ecg_label";
    /**
     * Present in ECG tables built by either create statement; ECG tables at oldVersion 25 through
     * 29 receive it through the ALTER in onUpgrade.
     */
    public static final String ECG_REAL_VALUE_ARRAY = "ecg_real_value_array";

    //体温
    public static final String TEMPERATURE_TABLE = "temperature_table";
    /**
     * The three temperature columns are declared Float; SQLite gives any declared type containing
     * "FLOA" REAL affinity, so they hold floating values.
     */
    public static final String BODY_SURFACE_TEMPERATURE = "body_surface_temperature";
    public static final String BODY_TEMPERATURE = "body_temperature";
    public static final String AMBIENT_TEMPERATURE = "ambient_temperature";

    //血氧
    public static final String OXYGEN_TABLE = "oxygen_table";
    /**
     * Declared integer in oxygen_table, next to CALENDAR and START_DATE (TEXT) and TIME (integer).
     */
    public static final String OXYGEN_VALUE = "oxygen_value";


    //身体脂肪表
    public static final String BODY_FAT_TABLE = "body_fat_table";
    /**
     * In the body-fat table the composition values from fat through muscle, and the weight, are
     * REAL, while gender, age and height are integer.
     */
    public static final String BODY_FAT = "body_fat";
    public static final String BODY_WATER = "body_water";
    public static final String BODY_PROTEIN = "body_protein";
    public static final String BODY_BMR = "body_bmr";

    public static final String BODY_BONE_SALT = "body_bone_salt";
    public static final String BODY_MUSCLE = "body_muscle";
    public static final String BODY_GENDER = "body_gender";
    public static final String BODY_AGE = "body_age";
    public static final String BODY_WEIGHT = "body_weight";
    /**
     * Height is declared integer while weight is REAL; under integer affinity a value such as
     * 170.0 is stored as the integer 170.
     */
    public static final String BODY_HEIGHT = "body_height";
    /**
     * TEXT column used by both the body-fat and the ECG tables.
     */
    public static final String MONTH = "month";
    /**
     * The mixed-case value "StartDate" is the stored name; it is a TEXT column in ExciseTable,
     * temperature_table and oxygen_table.
     */
    public static final String START_DATE = "StartDate";
    /**
     * TEXT column used only by ExciseTable.
     */
    public static final String END_DATE = "EndDate";

    //绑定信息
    public static final String BAND_INFO_TABLE = "band_info_table";
    /**
     * The band info table holds just this TEXT column besides id.
     */
    public static final String BAND_INFO_UPLOAD_DATA = "band_info_upload_data";

    //闹钟表
    public static final String ALARM_CLOCK_TABLE = "alarm_clock_table";
    /**
     * Alarm rows store the hour and minute both separately and as one combined integer in
     * ALARM_HOUR_MINUTE; nothing in the schema ties the three together, so writers have to keep
     * them consistent.
     */
    public static final String ALARM_ID = "alarm_id";
    public static final String ALARM_STATUS = "alarm_status";
    public static final String ALARM_HOUR_MINUTE = "alarm_hour_minute";
    public static final String ALARM_HOUR = "alarm_hour";
    public static final String ALARM_MINUTE = "alarm_minute";
    public static final String ALARM_SHAKE_COUNT = "alarm_shake_count";
    /**
     * ALARM_CYCLE holds the repeat cycle and ALARM_CYCLE_STATUS whether repetition is on; both are
     * integer.
     */
    public static final String ALARM_CYCLE = "alarm_cycle";
    public static final String ALARM_CYCLE_STATUS = "alarm_cycle_status";
    /**
     * The only TEXT column of the alarm table and the last in its column list.
     */
    public static final String ALARM_DES = "alarm_des";

    //事件提醒表
    public static final String EVENT_TABLE = "event_table";
    /**
     * The event table mirrors the alarm columns one for one and adds a TEXT CALENDAR column after
     * EVENT_STATUS.
     */
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_STATUS = "event_status";
    public static final String EVENT_HOUR_MINUTE = "event_hour_minute";
    public static final String EVENT_HOUR = "event_hour";
    public static final String EVENT_MINUTE = "event_minute";
    public static final String EVENT_SHAKE_COUNT = "event_shake_count";
    public static final String EVENT_CYCLE = "event_cycle";
    public static final String EVENT_CYCLE_STATUS = "event_cycle_status";
    public static final String EVENT_DES = "event_des";

    //运动数据表
    public static final String EXCISE_TABLE = "ExciseTable";
    /**
     * ExciseTable ties rows to a TEXT account value and stores distance, calories, pace and the
     * speeds as Float, while step, heart, count and duration are integer.
     */
    public static final String ACCOUNT = "account";
    public static final String HEART = "heart";

    /**
     * TEXT column closing the ExciseTable column list; its stored name is "GpsDataList".
     */
    public static final String GPS_DATA_LIST = "GpsDataList";
    public static final String PACE = "pace";
    /**
     * The stored name "RealSpeed" is mixed case, like START_DATE and END_DATE.
     */
    public static final String REAL_SPEED = "RealSpeed";

    //自定义表盘表
    public static final String CUSTOM_DIAL_TABLE = "custom_dial_table";
    /**
     * The custom dial table stores each field as TEXT except CUSTOM_DIAL_PATHSTATUS, which is
     * integer.
     */
    public static final String CUSTOM_DIAL_ID = "custom_dial_id";
    public static final String CUSTOM_DIAL_TYPE = "custom_dial_type";
    public static final String CUSTOM_DIAL_DPI = "custom_dial_dpi";
    public static final String CUSTOM_DIAL_FILE = "custom_dial_file";
    public static final String CUSTOM_DIAL_NOTE = "custom_dial_note";
    public static final String CUSTOM_DIAL_CREATETIME = "custom_dial_createtime";
    public static final String CUSTOM_DIAL_FOLDERDIAL = "custom_dial_folderdial";
    public static final String CUSTOM_DIAL_PATHSTATUS = "custom_dial_pathstatus";

    //温度表
    public static final String TYPE = "type";

    /**
     * Shared helper kept for the rest of the process once getInstance has created it.
     */
    private static UTESQLiteHelper Instance = null;

    /**
     * Lazily creates the shared helper on first call; the Context given then is the one the helper
     * keeps, and later calls ignore their argument and return the same object.
     */
    public static UTESQLiteHelper getInstance(Context context) {
        // A null field means no helper has been created yet in this process.
        if (Instance == null) {
            // Uses the one-argument constructor, so the shared helper opens pedometer.db at
            // BaseVersion.
            Instance = new UTESQLiteHelper(context);
        }
        return Instance;
    }

    /**
     * Opens pedometer.db at BaseVersion with a null cursor factory, which makes SQLite use its
     * default cursors.
     */
    public UTESQLiteHelper(Context context) {
        this(context, DB_NAME, null, BaseVersion);
        // Has to come after this(...), because a delegating constructor call must be the first
        // statement.
        this.mContext = context;
    }

    /**
     * Passes name, factory and version straight to SQLiteOpenHelper; a helper built this way keeps
     * no Context in mContext and may point at another file or version than the one getInstance
     * uses.
     */
    public UTESQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The framework defers opening or creating the file until the first database access, so
        // constructing a helper touches no tables.
        super(context, name, factory, version);
    }


    // 数据库第一次被创建时createTable
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Weather table: current conditions followed by seven forecast day blocks in one row
        // layout; the table name here is a literal with the same text as WEATHER_TABLE_NAME.
        db.execSQL("create table if not exists weather_table_name(" +
                "id integer primary key," +
                CELSIUS_FAHRENHEIT + " integer," +
                CITY_DISTRICT + " TEXT," +
                UPDATE_TIME_LOC + " TEXT," +

                NOW_TMP + " integer," +
                NOW_WEATHER_CODE + " integer," +
                NOW_WEATHER_TXT + " TEXT," +

                PM25 + " integer," +
                HUM + " integer," +
                UV + " integer," +
                AQI + " integer," +

                TODAY_DATE + " TEXT," +
                TODAY_TMP_MAX + " integer," +
                TODAY_TMP_MIN + " integer," +
                TODAY_WEATHER_CODE + " integer," +
                TODAY_WEATHER_TXT + " TEXT," +
                TODAY_SUNRISE + " TEXT," +
                TODAY_SUNSET + " TEXT," +

                SECOND_DAY_DATE + " TEXT," +
                SECOND_DAY_TMP_MAX + " integer," +
                SECOND_DAY_TMP_MIN + " integer," +
                SECOND_DAY_WEATHER_CODE + " integer," +
                SECOND_DAY_WEATHER_TXT + " TEXT," +
                SECOND_DAY_SUNRISE + " TEXT," +
                SECOND_DAY_SUNSET + " TEXT," +

                THIRD_DAY_DATE + " TEXT," +
                THIRD_DAY_TMP_MAX + " integer," +
                THIRD_DAY_TMP_MIN + " integer," +
                THIRD_DAY_WEATHER_CODE + " integer," +
                THIRD_DAY_WEATHER_TXT + " TEXT," +
                THIRD_DAY_SUNRISE + " TEXT," +
                THIRD_DAY_SUNSET + " TEXT," +

                FOURTH_DAY_DATE + " TEXT," +
                FOURTH_DAY_TMP_MAX + " integer," +
                FOURTH_DAY_TMP_MIN + " integer," +
                FOURTH_DAY_WEATHER_CODE + " integer," +
                FOURTH_DAY_WEATHER_TXT + " TEXT," +
                FOURTH_DAY_SUNRISE + " TEXT," +
                FOURTH_DAY_SUNSET + " TEXT," +

                FIFTH_DAY_DATE + " TEXT," +
                FIFTH_DAY_TMP_MAX + " integer," +
                FIFTH_DAY_TMP_MIN + " integer," +
                FIFTH_DAY_WEATHER_CODE + " integer," +
                FIFTH_DAY_WEATHER_TXT + " TEXT," +
                FIFTH_DAY_SUNRISE + " TEXT," +
                FIFTH_DAY_SUNSET + " TEXT," +

                SIXTH_DAY_DATE + " TEXT," +
                SIXTH_DAY_TMP_MAX + " integer," +
                SIXTH_DAY_TMP_MIN + " integer," +
                SIXTH_DAY_WEATHER_CODE + " integer," +
                SIXTH_DAY_WEATHER_TXT + " TEXT," +
                SIXTH_DAY_SUNRISE + " TEXT," +
                SIXTH_DAY_SUNSET + " TEXT," +

                SEVENTH_DAY_DATE + " TEXT," +
                SEVENTH_DAY_TMP_MAX + " integer," +
                SEVENTH_DAY_TMP_MIN + " integer," +
                SEVENTH_DAY_WEATHER_CODE + " integer," +
                SEVENTH_DAY_WEATHER_TXT + " TEXT," +
                SEVENTH_DAY_SUNRISE + " TEXT," +
                SEVENTH_DAY_SUNSET + " TEXT" +

                " )");

        // Training goals table with a TEXT CALENDAR and integer goal settings; onUpgrade runs the
        // same statement inside its version-change block.
        db.execSQL("create table if not exists training_table_name(id integer primary key," +


                CALENDAR + " TEXT," +
                //训练目标开始日期
                TRAINING_START_TIME + " integer," +
                //训练目标周期
                TRAINING_WEEK + " integer," +
                //训练目标步数
                TRAINING_STEP_GOAL + " integer," +
                //本周训练目标是否开启提醒
                TRAINING_OPEN_REMIND + " integer," +
                //哪个时间段内提醒
                TRAINING_REMIND_TIME + " integer" +
                " )");

        // Step totals per DATE: overall totals, then run totals, then walk totals, each followed
        // by a TEXT hour-by-hour array; this table and the sleep table are created only here, so a
        // column added to either needs its own ALTER in onUpgrade.
        db.execSQL("create table if not exists step_total_table(id integer primary key," +
                //用户的记步表
                DATE + " TEXT," +

                //运动 总步数
                STEP + " integer," +
                DISTANCE + " integer," +
                SPORT_TIME + " integer," +
                CALORIES + " integer," +

                HOUR_DETAILS_ARRAY + " TEXT," +


                //运动 跑步数据 step calories distance duration
                RUN_STEPS + " integer," +
                RUN_CALORIES + " integer," +
                RUN_DISTANCE + " integer," +
                RUN_DURATION + " integer," +

                RUN_HOUR_DETAILS_ARRAY + " TEXT," +

                // 走路数据 step calories distance duration
                WALK_STEPS + " integer," +
                WALK_CALORIES + " integer," +
                WALK_DISTANCE + " integer," +
                WALK_DURATION + " integer," +

                WALK_HOUR_DETAILS_ARRAY + " TEXT" +
                " )");

        // Sleep rows hold a TEXT DATE, an integer TIME and a TEXT status array.
        db.execSQL("create table if not exists sleep_total_table(id integer primary key," +
                DATE + " TEXT," +
                TIME + " integer," +
                SLEEP_TIME_STATUS_ARRAY + " TEXT" +
                " )");

        // 存放下载的文件的信息
        db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");

        //推送闹钟的周期。
        db.execSQL("create table if not exists clock_period(id integer primary key," +
                WHICH + " TEXT," +
                SUN + " integer," +
                MON + " integer," +
                TUE + " integer," +
                WED + " integer," +
                THU + " integer," +
                FRI + " integer," +
                SAT + " integer )");

        //开启第三方推送表
        db.execSQL("create table if not exists remind_app_table(id integer primary key," +
                APP_NAME + " TEXT," +
                PACKAGE_NAME + " TEXT" +
                " )");


        //实时动态频率单位
        db.execSQL("create table if not exists " + DYNAMIC_RATE_TABLE +
                "(id integer primary key," +
                DATE + " TEXT ," +
                CURRENT_TIME + " integer ," +
                CURRENT_RATE + " integer ," +
                TEST_TIME + " integer ," +
                AVERAGE_RATE + " integer ," +
                MAX_RATE + " integer ," +
                MIN_RATE + " integer ," +
                DYNAMIC_RATE_DETAIL + " TEXT" +
                " )");

        //地图数据
        db.execSQL("create table if not exists " + MAP_TABLE_NAME + "(" +
                //ID唯一
                "id integer primary key," +
                //日期
                CALENDAR + " TEXT," +
                //时间
                TIME + " TEXT," +
                //开始运动时间戳
                START_TIME + " integer," +
                //结束运动时间戳
                END_TIME + " integer," +
                //使用时长
                USE_TIME + " integer," +
                //走了多少步
                STEP + " integer," +
                //一共走了多远
                DISTANCE + " integer," +
                //消耗了多少千卡
                CALORIES + " integer," +
                //最大速度
                MAX_SPEED + " integer," +
                //最小速度
                MIN_SPEED + " integer," +
                //平均速度
                VER_SPEED + " integer," +
                //经纬度数据列表
                LAT_LNG + " TEXT," +
                //运动类型
                SPORTS_TYPE + " integer," +

                //地图类型
                MAP_TYPE + " integer," +

                //运动数据来源
                SPORTS_DATA_FROM_TYPE + " integer," +
                //所骑行距离每一个点的 实时(推算)海拔
                SPEED_ALTITUDE + " TEXT" +
                " )");

        //血压
        db.execSQL("create table if not exists " + BLOOD_PRESSURE_ALL_DATA_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //日期
                CALENDAR + " TEXT," +
                //血压测试时间戳
                TIME + " integer," +
                //高压
                BLOOD_PRESSURE_VALUE_HIGH + " integer ," +
                //低压
                BLOOD_PRESSURE_VALUE_LOW + " integer" +
                " )");

        // Swim sessions: the day as TEXT, integer start, end and duration, a COUNT value and
        // calories; this table is created only here, not in onUpgrade.
        db.execSQL("create table if not exists " + SWIM_TABLE_NAME + "(" +
                //ID唯一
                "id integer primary key," +
                //游泳所在的年月日
                CALENDAR + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //结束 时间
                END_TIME + " integer," +
                //使用时长
                USE_TIME + " integer," +
                //游泳了多少次
                COUNT + " integer," +
                //卡路里
                CALORIES + " integer" +
                " )");
        // Skip-rope sessions use the same column layout as the swim table and are likewise created
        // only here.
        db.execSQL("create table if not exists " + SKIP_TABLE_NAME + "(" +
                //ID唯一
                "id integer primary key," +
                //跳绳所在的年月日
                CALENDAR + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //结束 时间
                END_TIME + " integer," +
                //使用时长
                USE_TIME + " integer," +
                //跳了多少次
                COUNT + " integer," +
                //卡路里
                CALORIES + " integer" +
                " )");

        //骑行、
        db.execSQL("create table if not exists " + RIDE_TABLE_NAME + "(" +
                //ID唯一
                "id integer primary key," +
                //骑行所在的年月日
                CALENDAR + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //结束 时间
                END_TIME + " integer," +
                //使用时长
                USE_TIME + " integer," +
                //平均速度
                VER_SPEED + " integer," +
                //卡路里
                CALORIES + " integer," +
                //走了多少
                DISTANCE + " integer" +
                " )");

        // Ball sports sessions reuse SPORTS_TYPE for the ball kind; onUpgrade runs this statement
        // for every oldVersion.
        db.execSQL("create table if not exists " + BALL_SPORTS_TABLE_NAME + "(" +
                //ID唯一
                "id integer primary key," +
                //运动所在的年月日
                CALENDAR + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //结束 时间
                END_TIME + " integer," +
                //使用时长
                USE_TIME + " integer," +
                //卡路里
                CALORIES + " integer," +
                //球类型
                SPORTS_TYPE + " integer" +
                " )");

        //最近使用城市列表
        db.execSQL("create table if not exists " + recent_city + "(" +
                //ID唯一
                "id integer primary key," +

                city_id + " TEXT," +
                city_en + " TEXT," +
                city_zh + " TEXT," +
                leader_zh + " TEXT," +
                country_code + " TEXT," +
                country_en + " TEXT," +
                country_zh + " TEXT," +
                gps_lat + " TEXT," +
                gps_lon + " TEXT," +
                //最近使用城市表才需要date
                DATE + " TEXT" +
                " )");


        //城市列表 中文表，
        db.execSQL("create table if not exists " + city_table_zh + "(" +
                //ID唯一
                "id integer primary key," +

                city_id + " TEXT," +
                city_en + " TEXT," +
                city_zh + " TEXT," +
                leader_zh + " TEXT," +
                country_code + " TEXT," +
                country_en + " TEXT," +
                country_zh + " TEXT," +
                gps_lat + " TEXT," +
                gps_lon + " TEXT" +
                " )");

        //城市列表 英文表，
        db.execSQL("create table if not exists " + city_table_en + "(" +
                //ID唯一
                "id integer primary key," +

                city_id + " TEXT," +
                city_en + " TEXT," +
                city_zh + " TEXT," +
                leader_zh + " TEXT," +
                country_code + " TEXT," +
                country_en + " TEXT," +
                country_zh + " TEXT," +
                gps_lat + " TEXT," +
                gps_lon + " TEXT" +
                " )");

        //24小时频率表
        db.execSQL("create table if not exists " + RATE_24_HOUR_TABLE_NAME + "(" +
                //ID唯一
                "id integer primary key," +
                //当天时间
                CALENDAR + " TEXT," +
                //具体时间
                TIME + " integer," +
                //频率
                RATE + " integer" +
                " )");

        //身体脂肪表
        db.execSQL("create table if not exists " + BODY_FAT_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //当天时间
                CALENDAR + " TEXT," +
                //时间
                TIME + " TEXT," +
                //标识月份
                MONTH + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //脂肪
                BODY_FAT + " REAL," +
                //水份
                BODY_WATER + " REAL," +
                //蛋白
                BODY_PROTEIN + " REAL," +
                //热量
                BODY_BMR + " REAL," +
                //骨盐
                BODY_BONE_SALT + " REAL," +

                //肌肉
                BODY_MUSCLE + " REAL," +
                //性别
                BODY_GENDER + " integer," +
                //年龄
                BODY_AGE + " integer," +
                //身高
                BODY_HEIGHT + " integer," +
                //体重
                BODY_WEIGHT + " REAL" +

                " )");


        //ecgTable
        db.execSQL("create table if not exists " + ECG_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //当天时间
                CALENDAR + " TEXT," +
                //时间
                TIME + " TEXT," +
                //标识月份
                MONTH + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //平均值
                AVERAGE_RATE + " integer," +
                //HRV
                ECG_HRV + " integer," +
                //强度
                ECG_STRENGTH + " integer," +
                //风险等级
                ECG_RISK_LEVEL + " integer," +
                //疲劳指数
                ECG_FATIGUE_INDEX + " integer," +
                //采样数据
                ECG_SAMPLING_DATA + " TEXT," +
                ECG_TOTAL_COUNT + " integer," +
                ECG_DURATION + " integer," +
                ECG_PERSON + " integer," +
                ECG_LABEL + " TEXT," +
                ECG_REAL_VALUE_ARRAY + " TEXT" +
                " )");

        //绑定信息
        db.execSQL("create table if not exists " + BAND_INFO_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //绑定信息
                BAND_INFO_UPLOAD_DATA + " TEXT" +
                " )");

        //闹钟信息
        db.execSQL("create table if not exists " + ALARM_CLOCK_TABLE + "(" +
                "id integer primary key," +

                //表示第几个闹钟
                ALARM_ID + " integer," +
                //闹钟状态
                ALARM_STATUS + " integer," +
                //小时和分钟合成的时间
                ALARM_HOUR_MINUTE + " integer," +
                //小时
                ALARM_HOUR + " integer," +

                //分钟
                ALARM_MINUTE + " integer," +
                //摇摇次数决定关闭闹钟
                ALARM_SHAKE_COUNT + " integer," +
                //重复的周期
                ALARM_CYCLE + " integer," +
                //是否开启周期性
                ALARM_CYCLE_STATUS + " integer," +
                //描述
                ALARM_DES + " TEXT" +
                " )");

        //事件提示
        db.execSQL("create table if not exists " + EVENT_TABLE + "(" +
                "id integer primary key," +
                EVENT_ID + " integer," +
                EVENT_STATUS + " integer," +
                CALENDAR + " TEXT," +
                EVENT_HOUR_MINUTE + " integer," +
                EVENT_HOUR + " integer," +
                EVENT_MINUTE + " integer," +
                EVENT_SHAKE_COUNT + " integer," +
                EVENT_CYCLE + " integer," +
                EVENT_CYCLE_STATUS + " integer," +
                EVENT_DES + " TEXT" +
                " )");
        //运动数据
        db.execSQL("create table if not exists " + EXCISE_TABLE + "(" +
                "id integer primary key," +
                ACCOUNT + " TEXT," +
                START_DATE + " TEXT," +
                END_DATE + " TEXT," +
                CALENDAR + " TEXT," +
                STEP + " integer," +
                DISTANCE + " Float," +
                CALORIES + " Float," +
                HEART + " integer," +
                COUNT + " integer," +
                DURATION + " integer," +
                SPORTS_TYPE + " integer," +
                PACE + " Float," +
                REAL_SPEED + " Float," +
                MAX_SPEED + " Float," +
                MIN_SPEED + " Float," +
                VER_SPEED + " Float," +
                MAP_TYPE + " integer," +
                SPORTS_DATA_FROM_TYPE + " integer," +
                SPORTS_DATA_IS_FROM_BAND + " integer," +
                GPS_DATA_LIST + " TEXT" +
                " )");

        //自定义表盘信息

        db.execSQL("create table if not exists " + CUSTOM_DIAL_TABLE + "(" +
                "id integer primary key," +
                CUSTOM_DIAL_ID + " TEXT," +
                CUSTOM_DIAL_TYPE + " TEXT," +
                CUSTOM_DIAL_DPI + " TEXT," +
                CUSTOM_DIAL_FILE + " TEXT," +
                CUSTOM_DIAL_NOTE + " TEXT," +
                CUSTOM_DIAL_CREATETIME + " TEXT," +
                CUSTOM_DIAL_FOLDERDIAL + " TEXT," +
                CUSTOM_DIAL_PATHSTATUS + " integer"
                + " )");

//温度表
        db.execSQL("create table if not exists " + TEMPERATURE_TABLE + "(" +
                "id integer primary key," +
                TYPE + " integer," +
                CALENDAR + " TEXT," +
                START_DATE + " TEXT," +
                TIME + " integer," +
                BODY_SURFACE_TEMPERATURE + " Float," +
                BODY_TEMPERATURE + " Float," +
                AMBIENT_TEMPERATURE + " Float" +
                " )");

//血氧表
        db.execSQL("create table if not exists " + OXYGEN_TABLE + "(" +
                "id integer primary key," +
                CALENDAR + " TEXT," +
                START_DATE + " TEXT," +
                TIME + " integer," +
                OXYGEN_VALUE + " integer" +
                " )");

    }

    // 数据库升级时调用，并做操作
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The preference migration runs before any SQL; for example oldVersion 32 migrates and 33
        // does not. SPUtil writes sit outside the database transaction around onUpgrade, so a
        // later failing SQL step rolls back the schema but leaves these preference changes in
        // place.
        if (oldVersion < 33) {
            // 旧版本需要把sp中的本地数据迁移到mmkv中
            SPUtil.getInstance().moveOldDataToMmkv();
        }
        // Runs on every upgrade, and onCreate never creates this table, so after any upgrade it is
        // gone along with its rows.
        db.execSQL("DROP TABLE IF EXISTS " + DEVICE_TB_NAME);
        // Same statement as in onCreate; unlike the other tables its id is AUTOINCREMENT, so
        // SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
        // Logs both versions through LogSql before any version-gated step runs.
        LogSql.i("oldVersion=" + oldVersion + ",newVersion =" + newVersion);
        // SQLiteOpenHelper calls onUpgrade only with oldVersion below newVersion, so when reached
        // through the framework this block runs on every upgrade; only a direct call with equal
        // versions skips it.
        if (oldVersion != newVersion) {
            // Same definition as in onCreate; create-if-not-exists leaves an existing table and
            // its columns untouched, so it only supplies a table that is missing.
            db.execSQL("create table if not exists " + DYNAMIC_RATE_TABLE +
                    "(id integer primary key," +
                    DATE + " TEXT ," +
                    CURRENT_TIME + " integer ," +
                    CURRENT_RATE + " integer ," +
                    TEST_TIME + " integer ," +
                    AVERAGE_RATE + " integer ," +
                    MAX_RATE + " integer ," +
                    MIN_RATE + " integer ," +
                    DYNAMIC_RATE_DETAIL + " TEXT" +
                    " )");

            // For example oldVersion 8 creates the ride table here; oldVersion 9 or later skips
            // it, and onUpgrade has no other statement that creates it.
            if (oldVersion < 9) {
                // Same column layout as the ride table in onCreate, so an upgraded table and a
                // freshly created one agree.
                db.execSQL("create table if not exists " + RIDE_TABLE_NAME + "(" +
                        //ID唯一
                        "id integer primary key," +
                        //骑行所在的年月日
                        CALENDAR + " TEXT," +
                        //开始时间
                        START_TIME + " integer," +
                        //结束 时间
                        END_TIME + " integer," +
                        //使用时长
                        USE_TIME + " integer," +
                        //平均速度
                        VER_SPEED + " integer," +
                        //卡路里
                        CALORIES + " integer," +
                        //走了多少
                        DISTANCE + " integer" +
                        " )");
            }


            // Unlike the ride table, this create runs for every oldVersion.
            db.execSQL("create table if not exists " + BALL_SPORTS_TABLE_NAME + "(" +
                    //ID唯一
                    "id integer primary key," +
                    //运动所在的年月日
                    CALENDAR + " TEXT," +
                    //开始时间
                    START_TIME + " integer," +
                    //结束 时间
                    END_TIME + " integer," +
                    //使用时长
                    USE_TIME + " integer," +
                    //卡路里
                    CALORIES + " integer," +
                    //球类型
                    SPORTS_TYPE + " integer" +
                    " )");

            //删除年龄、身高、体重
            if (oldVersion < 26) {
                // Below 26 the stored age, height and weight are removed from preferences;
                // oldVersion 26 and later keep them.
                SPUtil.getInstance().removePersonageAge();
                SPUtil.getInstance().removePersonageHeight();
                SPUtil.getInstance().removePersonageWeight();
            }

            // Runs on every upgrade regardless of oldVersion, so after any version change the app
            // is flagged as first opened again.
            SPUtil.getInstance().setFirstOpenApp(true);
            // Likewise clears the stored privacy-policy agreement on every upgrade.
            SPUtil.getInstance().setAgreePrivacyPolicy(false);

            //训练表
            db.execSQL("create table if not exists training_table_name(id integer primary key," +


                    CALENDAR + " TEXT," +
                    //训练目标开始日期
                    TRAINING_START_TIME + " integer," +
                    //训练目标周期
                    TRAINING_WEEK + " integer," +
                    //训练目标步数
                    TRAINING_STEP_GOAL + " integer," +
                    //本周训练目标是否开启提醒
                    TRAINING_OPEN_REMIND + " integer," +
                    //哪个时间段内提醒
                    TRAINING_REMIND_TIME + " integer" +
                    " )");


            //24小时频率表
            db.execSQL("create table if not exists " + RATE_24_HOUR_TABLE_NAME + "(" +
                    //ID唯一
                    "id integer primary key," +
                    //当天时间
                    CALENDAR + " TEXT," +
                    //具体时间
                    TIME + " integer," +
                    //频率
                    RATE + " integer" +
                    " )");


        }


        //天气表
        db.execSQL("create table if not exists " + WEATHER_TABLE_NAME + "(" +
                "id integer primary key," +
                CELSIUS_FAHRENHEIT + " integer," +
                CITY_DISTRICT + " TEXT," +
                UPDATE_TIME_LOC + " TEXT," +

                NOW_TMP + " integer," +
                NOW_WEATHER_CODE + " integer," +
                NOW_WEATHER_TXT + " TEXT," +

                PM25 + " integer," +
                HUM + " integer," +
                UV + " integer," +
                AQI + " integer," +

                TODAY_DATE + " TEXT," +
                TODAY_TMP_MAX + " integer," +
                TODAY_TMP_MIN + " integer," +
                TODAY_WEATHER_CODE + " integer," +
                TODAY_WEATHER_TXT + " TEXT," +
                TODAY_SUNRISE + " TEXT," +
                TODAY_SUNSET + " TEXT," +

                SECOND_DAY_DATE + " TEXT," +
                SECOND_DAY_TMP_MAX + " integer," +
                SECOND_DAY_TMP_MIN + " integer," +
                SECOND_DAY_WEATHER_CODE + " integer," +
                SECOND_DAY_WEATHER_TXT + " TEXT," +
                SECOND_DAY_SUNRISE + " TEXT," +
                SECOND_DAY_SUNSET + " TEXT," +

                THIRD_DAY_DATE + " TEXT," +
                THIRD_DAY_TMP_MAX + " integer," +
                THIRD_DAY_TMP_MIN + " integer," +
                THIRD_DAY_WEATHER_CODE + " integer," +
                THIRD_DAY_WEATHER_TXT + " TEXT," +
                THIRD_DAY_SUNRISE + " TEXT," +
                THIRD_DAY_SUNSET + " TEXT," +

                FOURTH_DAY_DATE + " TEXT," +
                FOURTH_DAY_TMP_MAX + " integer," +
                FOURTH_DAY_TMP_MIN + " integer," +
                FOURTH_DAY_WEATHER_CODE + " integer," +
                FOURTH_DAY_WEATHER_TXT + " TEXT," +
                FOURTH_DAY_SUNRISE + " TEXT," +
                FOURTH_DAY_SUNSET + " TEXT," +

                FIFTH_DAY_DATE + " TEXT," +
                FIFTH_DAY_TMP_MAX + " integer," +
                FIFTH_DAY_TMP_MIN + " integer," +
                FIFTH_DAY_WEATHER_CODE + " integer," +
                FIFTH_DAY_WEATHER_TXT + " TEXT," +
                FIFTH_DAY_SUNRISE + " TEXT," +
                FIFTH_DAY_SUNSET + " TEXT," +

                SIXTH_DAY_DATE + " TEXT," +
                SIXTH_DAY_TMP_MAX + " integer," +
                SIXTH_DAY_TMP_MIN + " integer," +
                SIXTH_DAY_WEATHER_CODE + " integer," +
                SIXTH_DAY_WEATHER_TXT + " TEXT," +
                SIXTH_DAY_SUNRISE + " TEXT," +
                SIXTH_DAY_SUNSET + " TEXT," +

                SEVENTH_DAY_DATE + " TEXT," +
                SEVENTH_DAY_TMP_MAX + " integer," +
                SEVENTH_DAY_TMP_MIN + " integer," +
                SEVENTH_DAY_WEATHER_CODE + " integer," +
                SEVENTH_DAY_WEATHER_TXT + " TEXT," +
                SEVENTH_DAY_SUNRISE + " TEXT," +
                SEVENTH_DAY_SUNSET + " TEXT" +

                " )");

        //最近使用城市列表
        db.execSQL("create table if not exists " + recent_city + "(" +
                //ID唯一
                "id integer primary key," +

                city_id + " TEXT," +
                city_en + " TEXT," +
                city_zh + " TEXT," +
                leader_zh + " TEXT," +
                country_code + " TEXT," +
                country_en + " TEXT," +
                country_zh + " TEXT," +
                gps_lat + " TEXT," +
                gps_lon + " TEXT," +
                //最近使用城市表才需要date
                DATE + " TEXT" +
                " )");


        //城市列表 中文表，
        db.execSQL("create table if not exists " + city_table_zh + "(" +
                //ID唯一
                "id integer primary key," +

                city_id + " TEXT," +
                city_en + " TEXT," +
                city_zh + " TEXT," +
                leader_zh + " TEXT," +
                country_code + " TEXT," +
                country_en + " TEXT," +
                country_zh + " TEXT," +
                gps_lat + " TEXT," +
                gps_lon + " TEXT" +
                " )");

        //城市列表 英文表，
        db.execSQL("create table if not exists " + city_table_en + "(" +
                //ID唯一
                "id integer primary key," +

                city_id + " TEXT," +
                city_en + " TEXT," +
                city_zh + " TEXT," +
                leader_zh + " TEXT," +
                country_code + " TEXT," +
                country_en + " TEXT," +
                country_zh + " TEXT," +
                gps_lat + " TEXT," +
                gps_lon + " TEXT" +
                " )");

        //旧版本地图表增加数据来源和海拔两个字段
        if (oldVersion < 19) {
            // onUpgrade never creates the map table, so these ALTERs need the table to exist
            // already; adding a column that is already present raises an SQLite error, which
            // aborts the whole upgrade transaction.
            LogSql.i("增加两个字段前" + oldVersion + ",newVersion =" + newVersion);
            // For example oldVersion 18 adds both columns, while oldVersion 19 or later skips both
            // ALTERs.
            db.execSQL("alter table " + MAP_TABLE_NAME + " add " + SPORTS_DATA_FROM_TYPE + " integer");
            // SPEED_ALTITUDE is added as TEXT, the same type onCreate gives it.
            db.execSQL("alter table " + MAP_TABLE_NAME + " add " + SPEED_ALTITUDE + " TEXT");
            LogSql.i("增加两个字段后" + oldVersion + ",newVersion =" + newVersion);

        }

        //血压表
        db.execSQL("create table if not exists " + BLOOD_PRESSURE_ALL_DATA_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //日期
                CALENDAR + " TEXT," +
                //血压测试时间戳
                TIME + " integer," +
                //高压
                BLOOD_PRESSURE_VALUE_HIGH + " integer ," +
                //低压
                BLOOD_PRESSURE_VALUE_LOW + " integer" +
                " )");

        //身体脂肪表
        db.execSQL("create table if not exists " + BODY_FAT_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //当天时间
                CALENDAR + " TEXT," +
                //时间
                TIME + " TEXT," +
                //标识月份
                MONTH + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //脂肪
                BODY_FAT + " REAL," +
                //水份
                BODY_WATER + " REAL," +
                //蛋白
                BODY_PROTEIN + " REAL," +
                //热量
                BODY_BMR + " REAL," +
                //骨盐
                BODY_BONE_SALT + " REAL," +

                //肌肉
                BODY_MUSCLE + " REAL," +
                //性别
                BODY_GENDER + " integer," +
                //年龄
                BODY_AGE + " integer," +
                //身高
                BODY_HEIGHT + " integer," +
                //体重
                BODY_WEIGHT + " REAL" +

                " )");


        //ecgTable
        db.execSQL("create table if not exists " + ECG_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //当天时间
                CALENDAR + " TEXT," +
                //时间
                TIME + " TEXT," +
                //标识月份
                MONTH + " TEXT," +
                //开始时间
                START_TIME + " integer," +
                //平均值
                AVERAGE_RATE + " integer," +
                //HRV
                ECG_HRV + " integer," +
                //强度
                ECG_STRENGTH + " integer," +
                //风险等级
                ECG_RISK_LEVEL + " integer," +
                //疲劳指数
                ECG_FATIGUE_INDEX + " integer," +
                //采样数据
                ECG_SAMPLING_DATA + " TEXT," +

                ECG_TOTAL_COUNT + " integer," +
                ECG_DURATION + " integer," +
                ECG_PERSON + " integer," +
                ECG_LABEL + " TEXT," +
                ECG_REAL_VALUE_ARRAY + " TEXT" +
                " )");

        //绑定信息
        db.execSQL("create table if not exists " + BAND_INFO_TABLE + "(" +
                //ID唯一
                "id integer primary key," +
                //绑定信息
                BAND_INFO_UPLOAD_DATA + " TEXT" +
                " )");

        // For oldVersion 25 through 29 this ALTER adds the column to an ECG table that must
        // already exist without it; had the create statement above just built the table, the
        // column would already be present and the ALTER would fail. Below 25 the condition is
        // false, so a missing ECG table comes only from that create statement, column included.
        if (oldVersion >= 25 && oldVersion < 30) {
            db.execSQL("alter table " + ECG_TABLE + " add " + ECG_REAL_VALUE_ARRAY + " TEXT");
        }

        // This ALTER runs before the ExciseTable create statement further down, so for oldVersion
        // 32 through 35 the table must already exist; outside that window a missing table is built
        // by that create statement with the column included.
        if (oldVersion >= 32 && oldVersion < 36) {
            // For example oldVersion 33 adds the integer column, while 31 and 36 skip it.
            db.execSQL("alter table " + EXCISE_TABLE + " add " + SPORTS_DATA_IS_FROM_BAND + " integer");
        }

        //闹钟信息
        db.execSQL("create table if not exists " + ALARM_CLOCK_TABLE + "(" +
                "id integer primary key," +

                //表示第几个闹钟
                ALARM_ID + " integer," +
                //闹钟状态
                ALARM_STATUS + " integer," +
                //小时和分钟合成的时间
                ALARM_HOUR_MINUTE + " integer," +
                //小时
                ALARM_HOUR + " integer," +

                //分钟
                ALARM_MINUTE + " integer," +
                //摇摇次数决定关闭闹钟
                ALARM_SHAKE_COUNT + " integer," +
                //重复的周期
                ALARM_CYCLE + " integer," +
                //是否开启周期性
                ALARM_CYCLE_STATUS + " integer," +
                //描述
                ALARM_DES + " TEXT" +
                " )");

        //事件提示
        db.execSQL("create table if not exists " + EVENT_TABLE + "(" +
                "id integer primary key," +
                EVENT_ID + " integer," +
                EVENT_STATUS + " integer," +
                CALENDAR + " TEXT," +
                EVENT_HOUR_MINUTE + " integer," +
                EVENT_HOUR + " integer," +
                EVENT_MINUTE + " integer," +
                EVENT_SHAKE_COUNT + " integer," +
                EVENT_CYCLE + " integer," +
                EVENT_CYCLE_STATUS + " integer," +
                EVENT_DES + " TEXT" +
                " )");

        //运动数据
        db.execSQL("create table if not exists " + EXCISE_TABLE + "(" +
                "id integer primary key," +
                ACCOUNT + " TEXT," +
                START_DATE + " TEXT," +
                END_DATE + " TEXT," +
                CALENDAR + " TEXT," +
                STEP + " integer," +
                DISTANCE + " Float," +
                CALORIES + " Float," +
                HEART + " integer," +
                COUNT + " integer," +
                DURATION + " integer," +
                SPORTS_TYPE + " integer," +
                PACE + " Float," +
                REAL_SPEED + " Float," +
                MAX_SPEED + " Float," +
                MIN_SPEED + " Float," +
                VER_SPEED + " Float," +
                MAP_TYPE + " integer," +
                SPORTS_DATA_FROM_TYPE + " integer," +
                SPORTS_DATA_IS_FROM_BAND + " integer," +
                GPS_DATA_LIST + " TEXT" +
                " )");

        //自定义表盘信息
        db.execSQL("create table if not exists " + CUSTOM_DIAL_TABLE + "(" +
                "id integer primary key," +
                CUSTOM_DIAL_ID + " TEXT," +
                CUSTOM_DIAL_TYPE + " TEXT," +
                CUSTOM_DIAL_DPI + " TEXT," +
                CUSTOM_DIAL_FILE + " TEXT," +
                CUSTOM_DIAL_NOTE + " TEXT," +
                CUSTOM_DIAL_CREATETIME + " TEXT," +
                CUSTOM_DIAL_FOLDERDIAL + " TEXT," +
                CUSTOM_DIAL_PATHSTATUS + " integer" +
                " )");
        //体温表
        db.execSQL("create table if not exists " + TEMPERATURE_TABLE + "(" +
                "id integer primary key," +
                TYPE + " integer," +
                CALENDAR + " TEXT," +
                START_DATE + " TEXT," +
                TIME + " integer," +
                BODY_SURFACE_TEMPERATURE + " Float," +
                BODY_TEMPERATURE + " Float," +
                AMBIENT_TEMPERATURE + " Float" +
                " )");
        //血氧表
        db.execSQL("create table if not exists " + OXYGEN_TABLE + "(" +
                "id integer primary key," +
                CALENDAR + " TEXT," +
                START_DATE + " TEXT," +
                TIME + " integer," +
                OXYGEN_VALUE + " integer" +
                " )");

        }

}
