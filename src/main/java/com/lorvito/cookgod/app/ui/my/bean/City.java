/*
 * Tree node of area data: each area holds its code, its name and the areas below it in children,
 * which is the only way to walk down a level.
 */
package com.lorvito.cookgod.app.ui.my.bean;

import java.util.List;

/**
 * One area of assets/area.json: a province, a city or a district, with the areas below it.
 */
public class City {

    private String code;
    private String name;
    private List<City> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<City> getChildren() {
        return children;
    }

    /** The area picker shows each item by its text. */
    @Override
    public String toString() {
        return name;
    }
}
