/*
 * Implements both city selection callbacks as no-ops, so a subclass overrides only what it needs.
 */
package com.fennolin.threelinkkagelibrary.listener;

public class OnSimpleCitySelectListener implements OnCitySelectListener {
    @Override
    public void onCitySelect(String city) {

    }

    @Override
    public void onCitySelect(String prov, String city, String area) {

    }
}
