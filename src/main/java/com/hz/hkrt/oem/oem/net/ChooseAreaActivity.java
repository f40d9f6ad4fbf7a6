/*
 * Drives a three-step drill-down in one ListView: currentLevel records which list is displayed,
 * and a row tap stores the chosen province or city and calls query for the next level. query reads
 * the LitePal tables, filters children by the parent's code and only falls back to queryFromServer
 * when nothing matches locally. The server callback hands the response to a Utility handler, then
 * re-runs query with askServer false. The final county tap returns the codes and joined name to
 * the caller.
 */
package com.hz.hkrt.oem.oem.net;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.db.City;
import com.hz.hkrt.oem.oem.db.County;
import com.hz.hkrt.oem.oem.db.Province;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.Utility;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 依次选择省, 市, 县. 本地库 (LitePal) 没有时从 Api.CITY_LIST 取并存库.
 * 选完县后 RESULT_OK 返回 PROVINCE_CODE, CITY_CODE, COUNTY_CODE 和 AREA_NAME (省市县名称).
 */
public class ChooseAreaActivity extends BaseActivity {

    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the adapter; query clears and refills this same instance, because the
     * adapter keeps a reference to it.
     */
    private List<String> dataList = new ArrayList<>();
    private List<Province> provinceList;
    private List<City> cityList;
    private List<County> countyList;
    private Province selectedProvince;
    private City selectedCity;
    /**
     * Level whose names are currently in dataList; set only at the end of query after display, so
     * while a server fetch is pending, taps still act on the previous level's list.
     */
    private int currentLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_choose_area;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (currentLevel == LEVEL_PROVINCE) {
                // Positions map straight into provinceList because the names in dataList were
                // added from it in the same order.
                selectedProvince = provinceList.get(position);
                query(LEVEL_CITY, true);
            } else if (currentLevel == LEVEL_CITY) {
                selectedCity = cityList.get(position);
                query(LEVEL_COUNTY, true);
            } else {
                County county = countyList.get(position);
                Intent intent = new Intent();
                intent.putExtra("PROVINCE_CODE", selectedProvince.getProvinceCode());
                intent.putExtra("CITY_CODE", selectedCity.getCityCode());
                intent.putExtra("COUNTY_CODE", county.getCountyCode());
                // Names are joined with no separator, e.g. province "A", city "B", county "C" give
                // "ABC".
                intent.putExtra("AREA_NAME", selectedProvince.getProvinceName() + selectedCity.getCityName() + county.getCountyName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Starting at provinces; an empty local table triggers the first server fetch.
        query(LEVEL_PROVINCE, true);
    }

    /**
     * 从本地库读出该级列表并显示; 为空且 askServer 时先从服务器取.
     */
    private void query(int level, boolean askServer) {
        List<String> names = new ArrayList<>();
        if (level == LEVEL_PROVINCE) {
            provinceList = LitePal.findAll(Province.class);
            for (Province province : provinceList) {
                names.add(province.getProvinceName());
            }
        } else if (level == LEVEL_CITY) {
            cityList = new ArrayList<>();
            // Every city row is loaded and filtered in memory, matching the selected province's
            // code against each city's provinceId.
            for (City city : LitePal.findAll(City.class)) {
                // The selected province's code must be non-null, otherwise equals throws here.
                if (selectedProvince.getProvinceCode().equals(city.getProvinceId())) {
                    cityList.add(city);
                    names.add(city.getCityName());
                }
            }
        } else {
            countyList = new ArrayList<>();
            for (County county : LitePal.findAll(County.class)) {
                if (selectedCity.getCityCode().equals(county.getCityId())) {
                    countyList.add(county);
                    names.add(county.getCountyName());
                }
            }
        }
        // With askServer false an empty result falls through and shows an empty list, so a reply
        // that yields no rows cannot cause another request.
        if (names.isEmpty() && askServer) {
            queryFromServer(level);
            return;
        }
        tvTitle.setText(level == LEVEL_PROVINCE ? "选择地区" : level == LEVEL_CITY ? selectedProvince.getProvinceName() : selectedCity.getCityName());
        dataList.clear();
        dataList.addAll(names);
        adapter.notifyDataSetChanged();
        // Scrolls back to the first row, since the previous level may have been scrolled down.
        listView.setSelection(0);
        // Updated last, so the tap handler only switches level once the new list is on screen.
        currentLevel = level;
    }

    /**
     * 省级不带参数; 市级, 县级以上级代码 parentCode 查询.
     */
    private void queryFromServer(int level) {
        // parentCode stays null for provinces, so that request goes out with an empty parameter
        // map.
        String parentCode = level == LEVEL_CITY ? selectedProvince.getProvinceCode() : level == LEVEL_COUNTY ? selectedCity.getCityCode() : null;
        Map<String, Object> params = new HashMap<>();
        if (parentCode != null) {
            params.put("parentCode", parentCode);
        }
        NetData.post(this, Api.CITY_LIST, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                if (level == LEVEL_PROVINCE) {
                    Utility.handleProvinceResponse(response);
                } else if (level == LEVEL_CITY) {
                    // The parentCode captured for the request is passed on, tying the rows to the
                    // parent that was asked for.
                    Utility.handleCityResponse(response, parentCode);
                } else {
                    Utility.handleCountyResponse(response, parentCode);
                }
                query(level, false);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
