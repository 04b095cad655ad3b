/*
 * Loads a province, city and district tree from a JSON asset once, in the constructor, into three
 * parallel lists indexed the way OptionsPickerView expects. It then shows the data as one column
 * or as three linked columns. An OptionsPickerView listener turns the chosen indices back into
 * names and passes them to the OnCitySelectListener, using the call form set by the mode last
 * given to setData. setData must run before show, because neither constructor builds any columns.
 */
package com.fennolin.threelinkkagelibrary.view;

import android.content.Context;

import com.fennolin.threelinkkagelibrary.listener.OnCitySelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择器。数据来自 assets/region.json：[{"name":省,"city":[{"name":市,"area":[区,...]}]}]。
 */
public class CityPickerView extends OptionsPickerView<String> {
    /** 地区数据文件（assets 下） */
    private static final String REGION_FILE = "region.json";
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    /**
     * areas.get(i).get(j) holds the districts of city j in province i, in step with
     * cities.get(i).get(j).
     */
    private final List<List<List<String>>> areas = new ArrayList<>();
    private boolean threeLevel = true;
    private OnCitySelectListener listener;

    public CityPickerView(Context context) {
        super(context);
        loadRegions();
        // The indices come from the picker columns, so they are valid positions in these lists; in
        // one-column mode only option1 is used.
        setOnOptionsSelectListener((option1, option2, option3) -> {
            if (listener == null) {
                return;
            }
            if (threeLevel) {
                listener.onCitySelect(provinces.get(option1), cities.get(option1).get(option2),
                        areas.get(option1).get(option2).get(option3));
            } else {
                listener.onCitySelect(provinces.get(option1));
            }
        });
    }

    private void loadRegions() {
        // Try-with-resources closes the asset stream even when parsing fails.
        try (InputStream in = context.getAssets().open(REGION_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The whole stream is copied before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads is still decoded intact; read returns -1 at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONArray provArray = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provArray.length(); i++) {
                JSONObject prov = provArray.getJSONObject(i);
                JSONArray cityArray = prov.getJSONArray("city");
                List<String> cityNames = new ArrayList<>();
                List<List<String>> cityAreas = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    JSONArray areaArray = city.getJSONArray("area");
                    List<String> areaNames = new ArrayList<>();
                    for (int k = 0; k < areaArray.length(); k++) {
                        areaNames.add(areaArray.getString(k));
                    }
                    cityNames.add(city.getString("name"));
                    cityAreas.add(areaNames);
                }
                provinces.add(prov.getString("name"));
                cities.add(cityNames);
                areas.add(cityAreas);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed file makes the constructor throw, so no picker is built
            // without data.
            throw new IllegalStateException("cannot read " + REGION_FILE, e);
        }
    }

    /**
     * @param type     "1"：省、市、区三列联动，确定时回调 onCitySelect(prov, city, area)；其他：只选省份，回调 onCitySelect(value)
     * @param province 先选中的省份，空串或找不到时选第一个
     */
    public void setData(String type, String province) {
        // Any value other than "1", including null, selects the province-only mode.
        threeLevel = "1".equals(type);
        if (threeLevel) {
            setPicker(provinces, cities, areas);
        } else {
            setPicker(provinces);
        }
        // indexOf returns -1 for an unknown, empty or null name, and setPicker has already
        // selected index 0. So only a positive index needs setSelectOptions; for example, the
        // third province gives index 2.
        int index = provinces.indexOf(province);
        if (index > 0) {
            setSelectOptions(index);
        }
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }
}
