/*
 * Parses assets/area.json once into a static tree of City nodes and serves it in two forms: the
 * picker's three index-aligned lists, and a lookup from code to name. The three list methods walk
 * the provinces in the same order. Index i of the city list and of the district list therefore
 * belongs to province i, and index j inside those belongs to city j. Each call returns new lists,
 * but the City objects in them are the cached ones.
 */
package com.lorvito.cookgod.app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.my.bean.City;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The area tree (province / city / district) shipped in assets/area.json, in the three lists the
 * area picker takes, and the name of an area code.
 */
public class AreaUtil {

    /**
     * Filled lazily by getProvinces and then kept for the life of the process.
     * MyApplication.mContext must be set before the first use.
     */
    private static List<City> provinces;

    private static List<City> getProvinces() {
        if (provinces == null) {
            try (Reader reader = new InputStreamReader(MyApplication.mContext.getAssets().open("area.json"), "UTF-8")) {
                provinces = new Gson().fromJson(reader, new TypeToken<List<City>>() {}.getType());
            } catch (IOException e) {
                // An unreadable asset fails loudly instead of caching nothing. provinces stays
                // null, so the next call tries to read the file again.
                throw new IllegalStateException("assets/area.json cannot be read", e);
            }
        }
        return provinces;
    }

    /** The provinces. */
    public static ArrayList<City> getProvinceDatas() {
        // Returns a copy, so callers may reorder or trim it without touching the cache.
        return new ArrayList<>(getProvinces());
    }

    /** For each province (same order), its cities. */
    public static ArrayList<ArrayList<City>> getAllCityDatas() {
        ArrayList<ArrayList<City>> all = new ArrayList<>();
        for (City province : getProvinces()) {
            all.add(new ArrayList<>(province.getChildren()));
        }
        return all;
    }

    /** For each province, for each of its cities, the districts. */
    public static ArrayList<ArrayList<ArrayList<City>>> getAllCountyDatas() {
        ArrayList<ArrayList<ArrayList<City>>> all = new ArrayList<>();
        for (City province : getProvinces()) {
            ArrayList<ArrayList<City>> cities = new ArrayList<>();
            for (City city : province.getChildren()) {
                cities.add(new ArrayList<>(city.getChildren()));
            }
            all.add(cities);
        }
        return all;
    }

    /**
     * The name of the area with this code (a province, city or district code), joined with the
     * names above it, as the area picker writes it ("浙江省杭州市西湖区"); without the province when
     * withProvince is false ("杭州市西湖区"). "" for no code or an unknown one.
     */
    public static String getAddress(String areasId, boolean withProvince) {
        if (areasId == null || areasId.isEmpty()) {
            return "";
        }
        List<City> path = new ArrayList<>();
        if (!findPath(getProvinces(), areasId, path)) {
            return "";
        }
        StringBuilder address = new StringBuilder();
        // A province code on its own gives a path of length one, so its name is kept even when
        // withProvince is false.
        for (int i = withProvince || path.size() == 1 ? 0 : 1; i < path.size(); i++) {
            address.append(path.get(i).getName());
        }
        return address.toString();
    }

    /**
     * Depth-first search. On a hit it returns true and leaves in path the chain from the province
     * down to the area with the code. On a miss every node it added is taken off again, so path
     * ends as it began. An area's own code is checked before its children, and the first match in
     * file order wins.
     */
    private static boolean findPath(List<City> areas, String code, List<City> path) {
        if (areas == null) {
            return false;
        }
        for (City area : areas) {
            path.add(area);
            if (code.equals(area.getCode()) || findPath(area.getChildren(), code, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }
}
