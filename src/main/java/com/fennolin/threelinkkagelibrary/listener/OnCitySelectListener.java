/*
 * Receives the chosen region, as one name in province-only mode or as three names in linked mode.
 */
package com.fennolin.threelinkkagelibrary.listener;

/**
 * 地区选择回调：只选省份时回调 onCitySelect(value)，省市区三级联动时回调 onCitySelect(prov, city, area)。
 */
public interface OnCitySelectListener {
    void onCitySelect(String value);

    void onCitySelect(String prov, String city, String area);
}
