/*
 * A plain holder for a country's id and name, with no session or relations of its own; offices and
 * ports reach it through their countryId keys.
 */
package com.veltera.networkdirectory.model.generated;

/**
 * A country that ports, offices and customer services belong to.
 */
public class Country {

    private Long id;
    private String name;

    public Country() {
    }

    public Country(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
