/*
 * Shows the details of one stored exercise session. newInstance packs a page index and a time
 * string into arguments, onCreate reads them back, and onCreateView loads the matching record from
 * the database, parses its GPS track JSON and scans every point for heart, altitude and pace
 * extremes before filling the bound views. The page index then picks the unit text, what the big
 * number shows and which optional sections stay visible. Views bound in onCreateView are released
 * in onDestroyView, and isCreated tracks the span between them.
 */
package com.yc.pedometer.sports.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.widget.ItemHistoryView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailFragment extends BaseFragment {
    private static final String TAG = "HistoryDetailFragment";
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.itemAvgHeart)
    ItemHistoryView itemAvgHeart;
    @BindView(R.id.itemHighHeart)
    ItemHistoryView itemHighHeart;
    @BindView(R.id.itemLowestHeart)
    ItemHistoryView itemLowestHeart;
    @BindView(R.id.itemHighPeisu)
    ItemHistoryView itemHighPeisu;
    @BindView(R.id.itemLowestPeisu)
    ItemHistoryView itemLowestPeisu;
    @BindView(R.id.itemPingjunPeisu)
    ItemHistoryView itemPingjunPeisu;
    @BindView(R.id.itemPaShengPi)
    ItemHistoryView itemPaShengPi;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.itemDuration)
    ItemHistoryView itemDuration;
    @BindView(R.id.itemalo)
    ItemHistoryView itemalo;
    @BindView(R.id.itemXiaJiangMi)
    ItemHistoryView itemXiaJiangMi;
    @BindView(R.id.itemStep)
    ItemHistoryView itemStep;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.llGaodu)
    LinearLayout llGaodu;
    @BindView(R.id.llPeisu)
    LinearLayout llPeisu;
    @BindView(R.id.llParent)
    NestedScrollView llParent;
    @BindView(R.id.llHeart)
    LinearLayout llHeart;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String ARGS_PAGE = "args_page";
    public static final String ARGS_TIME = "args_time";
    /**
     * Page index used both as the second key of the database lookup and as the switch that picks
     * the layout variant.
     */
    private int mPage = 0;
    private Context mContext;
    public String date;
    Unbinder unbinder;
    /**
     * True from onCreateView until onDestroyView.
     */
    boolean isCreated;
    boolean isVisable;

    /**
     * Use this factory; onCreate assumes both arguments exist.
     */
    public static HistoryDetailFragment newInstance(int page, String time) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        args.putString(ARGS_TIME, time);
        HistoryDetailFragment fragment = new HistoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no Bundle was set, so building the fragment without
        // newInstance makes this line throw.
        mPage = getArguments().getInt(ARGS_PAGE);
        date = getArguments().getString(ARGS_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_historydetail, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        isCreated = true;
        // Step, altitude and pace sections start hidden and the unit starts as kilocalories; the
        // page switch below re-shows only what each page needs.
        itemStep.setVisibility(View.GONE);
        llGaodu.setVisibility(View.GONE);
        llPeisu.setVisibility(View.GONE);
        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.kilocalorie));

        // The heart section hides when the stored device flag says heart rate is not supported,
        // whatever the page.
        if (!SPUtil.getInstance().isSupportHeartFunction()) {
            llHeart.setVisibility(View.GONE);
        }

        // The record is fetched by its start time string and page index.
        ExerciseData exerciseData = UTESQLOperate.getInstance(getContext()).getExciseDataByDate(date, mPage);
        List<List<GPSData>> gpsDatas = new ArrayList<>();
        // Only non-empty JSON is parsed; otherwise the list stays empty and the whole track
        // statistics block is skipped.
        if (exerciseData.getGpsDataList() != null) {
            if (!TextUtils.isEmpty(exerciseData.getGpsDataList())) {
                Gson gson = new Gson();
                gpsDatas = gson.fromJson(exerciseData.getGpsDataList(), new TypeToken<List<List<GPSData>>>() {
                }.getType());//解析json
            }
        }

        // Gson can yield null for JSON that is just null, which this check also covers.
        if (gpsDatas != null && gpsDatas.size() > 0) {
            float distance;
            float avgPeisu;
            long heartSum = 0;
            int durat;

            distance = exerciseData.getDistance();
            durat = exerciseData.getDuration();
            // Minutes over kilometres gives minutes per km: 1800 s and 5000 m give 30 / 5 = 6.0. A
            // distance of 0 makes this float division produce Infinity instead of throwing.
            avgPeisu = (durat / 60f) / (distance / 1000f);
            LogSports.d(TAG, "初始值 avgPeisu =" + avgPeisu + ",distance =" + distance + ", duration = " + durat + ",peisu=" + Utils.formatPeisu(avgPeisu));

            int heartCount = 0;
            // Sentinels: any positive pace replaces them; if none appears they survive to the
            // reset checks below, which compare against the same int constants widened to float.
            float maxPeisu = Integer.MIN_VALUE;
            float minPeisu = Integer.MAX_VALUE;

            LogSports.d(TAG, "初始值 maxPeisu =" + maxPeisu + ",minPeisu =" + minPeisu);

            // Same sentinel scheme for heart and altitude.
            int lowestHeart = Integer.MAX_VALUE;
            int highHeart = Integer.MIN_VALUE;
            int highPaShengPi = Integer.MIN_VALUE;//最大海拔

            int lowPaShengPi = Integer.MAX_VALUE;//最小海拔

            // Only the first segment is checked for points; if it is empty, no statistics are
            // shown even when later segments have points.
            if (gpsDatas.get(0) != null) {
                if (gpsDatas.get(0).size() > 0) {

                    // The first point seeds heart only when positive, so a 0 reading never becomes
                    // the lowest; altitude is seeded unconditionally, so zero or negative heights
                    // count.
                    if (gpsDatas.get(0).get(0).heart > 0) {
                        lowestHeart = gpsDatas.get(0).get(0).heart;
                        highHeart = gpsDatas.get(0).get(0).heart;
                    }
                    highPaShengPi = gpsDatas.get(0).get(0).altitude;
                    lowPaShengPi = gpsDatas.get(0).get(0).altitude;

                    if (gpsDatas.get(0).get(0).pace > 0) {
                        minPeisu = gpsDatas.get(0).get(0).pace;
                        maxPeisu = gpsDatas.get(0).get(0).pace;
                    }

                    // Every point of every segment is scanned, the first one again, which leaves
                    // min and max unchanged. Only positive heart and pace readings take part.
                    for (List<GPSData> segment : gpsDatas) {
                        for (GPSData gpsData : segment) {
                            if (gpsData.heart > 0) {
                                heartSum += gpsData.heart;
                                heartCount++;
                            }

                            if (gpsData.heart > 0) {
                                if (gpsData.heart < lowestHeart) {
                                    lowestHeart = gpsData.heart;
                                }

                                if (gpsData.heart > highHeart) {
                                    highHeart = gpsData.heart;
                                }
                            }
                            if (highPaShengPi < gpsData.altitude) {
                                highPaShengPi = gpsData.altitude;
                            }
                            if (lowPaShengPi > gpsData.altitude) {
                                lowPaShengPi = gpsData.altitude;
                            }
                            // maxPeisu keeps the largest positive pace number and minPeisu the
                            // smallest.
                            if (gpsData.pace > 0) {
                                if (maxPeisu < gpsData.pace) {
                                    maxPeisu = gpsData.pace;
                                }

                                if (minPeisu > gpsData.pace) {
                                    minPeisu = gpsData.pace;
                                }
                            }

                            // Logs once per point, so long tracks produce many log lines.
                            LogSports.d(TAG, "maxPeisu =" + maxPeisu + ",minPeisu =" + minPeisu + ",gpsData.pace =" + gpsData.pace);

                        }
                    }

                    //需要处理心率
                    if (lowestHeart == Integer.MAX_VALUE) {
                        // A sentinel still present means no point qualified; it becomes 0 here and
                        // in the checks below so the views never print an extreme int.
                        lowestHeart = 0;
                    }
                    if (highHeart == Integer.MIN_VALUE) {
                        highHeart = 0;
                    }
                    if (lowPaShengPi == Integer.MAX_VALUE) {
                        lowPaShengPi = 0;
                    }
                    if (highPaShengPi == Integer.MIN_VALUE) {
                        highPaShengPi = 0;
                    }

                    LogSports.d(TAG, "最后 maxPeisu =" + maxPeisu + ",minPeisu =" + minPeisu);

                    // Float comparison against the int constant works because the same
                    // int-to-float widening produced the starting value.
                    if (minPeisu == Integer.MAX_VALUE) {
                        minPeisu = 0;
                    }
                    if (maxPeisu == Integer.MIN_VALUE) {
                        maxPeisu = 0;
                    }

                    // Heart rows are filled only if some point had a positive heart rate; the
                    // average comes from the stored record rather than from these samples.
                    if (heartCount > 0) {
                        itemAvgHeart.setValue(exerciseData.getHeart() + "");
                        itemHighHeart.setValue(highHeart + "");
                        itemLowestHeart.setValue(lowestHeart + "");
                    }

                    // The highest altitude goes into itemPaShengPi and the lowest into
                    // itemXiaJiangMi.
                    itemPaShengPi.setValue(highPaShengPi + "");
                    itemXiaJiangMi.setValue(lowPaShengPi + "");

                    // In mile mode each pace goes through Utils.kmPace2ylPace before formatting;
                    // average pace above is computed per kilometre.
                    if (SPUtil.getInstance().isKmType()) {
                        itemHighPeisu.setValue(Utils.formatPeisu(maxPeisu));
                        itemLowestPeisu.setValue(Utils.formatPeisu(minPeisu));
                        itemPingjunPeisu.setValue(Utils.formatPeisu(avgPeisu));
                    } else {
                        itemHighPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(maxPeisu)));
                        itemLowestPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(minPeisu)));
                        itemPingjunPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(avgPeisu)));
                    }
                }
            }

            // Sits outside the first-segment check, so mile labels apply whenever the track list
            // is non-empty, even if no values were set.
            if (!SPUtil.getInstance().isKmType()) {
                itemHighPeisu.setTextLabel(getString(R.string.maxPacePerMinMile));
                itemLowestPeisu.setTextLabel(getString(R.string.lowestPacePerMinMile));
                itemPingjunPeisu.setTextLabel(getString(R.string.avgPacePerMinMile));
            }
        }

        // From here on every record is shown, with or without a track.
        itemDuration.setValue(Utils.secToDetailHMS(exerciseData.getDuration()));
        txtTime.setText(CalendarUtil.displayDateTimeSecond(exerciseData.getStartDate()));
        // The float is concatenated directly, so 250 calories prints as 250.0.
        itemalo.setValue(exerciseData.getCalories() + "");
        itemStep.setValue(exerciseData.getStep() + "");

        if (SPUtil.getInstance().isKmType()) {
            // Distance 5000 shows as the formatted value of 5.0 in km mode; mile mode converts
            // that km value with km2yl first.
            txtDistance.setText(Utils.formatSimpleData(exerciseData.getDistance() / 1000f));
        } else {
            txtDistance.setText(Utils.formatSimpleData(Utils.km2yl(exerciseData.getDistance() / 1000f)));
        }

        // Each page gets its unit and extras; cases 0, 1 and 8 show altitude and pace only when
        // sportsDataFrom is 0.
        switch (mPage) {
            case 1:
                if (SPUtil.getInstance().isKmType()) {
                    txtUnit.setText(getString(R.string.kilometer));
                } else {
                    txtUnit.setText(getString(R.string.mile));
                }
                if (exerciseData.getSportsDataFrom() == 0) {
                    llGaodu.setVisibility(View.VISIBLE);
                    llPeisu.setVisibility(View.VISIBLE);
                }
                itemStep.setVisibility(View.GONE);
                break;
            // Pages 2 and 3 show a count instead of distance.
            case 2:
            case 3:
                txtUnit.setText(getString(R.string.count));
                txtDistance.setText(exerciseData.getCount() + "");
                break;
            // Sets the same distance text as above again and shows the step row.
            case 7:

                if (SPUtil.getInstance().isKmType()) {
                    txtUnit.setText(getString(R.string.kilometer));
                    txtDistance.setText(Utils.formatSimpleData(exerciseData.getDistance() / 1000f));
                } else {
                    txtUnit.setText(getString(R.string.mile));
                    txtDistance.setText(Utils.formatSimpleData(Utils.km2yl(exerciseData.getDistance() / 1000f)));
                }

                itemStep.setVisibility(View.VISIBLE);
                itemStep.setValue(exerciseData.getStep() + "");

                break;
            case 0:
            case 8:
                if (SPUtil.getInstance().isKmType()) {
                    txtUnit.setText(getString(R.string.kilometer));
                } else {
                    txtUnit.setText(getString(R.string.mile));
                }

                // Other sources may still show pace, depending on the device function check.
                if (exerciseData.getSportsDataFrom() == 0) {
                    llGaodu.setVisibility(View.VISIBLE);
                    llPeisu.setVisibility(View.VISIBLE);
                } else {
                    if (GetFunctionList.isSupportFunction_Third(1)) {
                        llPeisu.setVisibility(View.VISIBLE);
                    }
                }

                // The step value was already set before the switch.
                itemStep.setVisibility(View.VISIBLE);


                break;
            // Page 20 repeats page 7's handling.
            case 20:
                if (SPUtil.getInstance().isKmType()) {
                    txtUnit.setText(getString(R.string.kilometer));
                    txtDistance.setText(Utils.formatSimpleData(exerciseData.getDistance() / 1000f));
                } else {
                    txtUnit.setText(getString(R.string.mile));
                    txtDistance.setText(Utils.formatSimpleData(Utils.km2yl(exerciseData.getDistance() / 1000f)));
                }
                itemStep.setVisibility(View.VISIBLE);
                itemStep.setValue(exerciseData.getStep() + "");
                break;
            // Other pages put calories in the big number and keep the kilocalorie unit set
            // earlier.
            default:
                txtDistance.setText(exerciseData.getCalories() + "");
                break;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbind, which releases the view references bound in onCreateView.
        isCreated = false;
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This only records the flag; nothing reloads the data.
        isVisable = isVisibleToUser;
    }

    @Override
    public void onResume() {
        // Only delegates to the superclass; no data is reloaded on resume.
        super.onResume();
    }


}
