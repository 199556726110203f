package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.NDItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that offices give at ports; the specialists of one office are added by the database
 * service, they are not a column.
 */
public class Service implements NDItem {

    /**
     * Not one of the constructor's columns; it holds what setLevenhsteinDistance was last given, 0
     * until then.
     */
    private int distance;

    private Long id;
    private String name;
    private String description;

    /**
     * Never null: it starts empty, and clearList swaps in a new empty list.
     */
    private List<Person> specialistList = new ArrayList<Person>();

    public Service() {
    }

    public Service(Long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This is the live list: a caller's changes show here until clearList replaces it.
     */
    public List<Person> getSpecialistList() {
        return specialistList;
    }

    public void addSpecialist(Person specialist) {
        // Appends in call order and keeps duplicates.
        specialistList.add(specialist);
    }

    /**
     * A new list, so a list already handed to a screen is left as it was.
     */
    public void clearList() {
        specialistList = new ArrayList<Person>();
    }

    /** Icon of a service row in a detail. */
    public int getDrwawableId() {
        return R.drawable.image_service;
    }

    /** To show in the list */
    @Override
    public String getPrimaryText() {
        return name;
    }

    /** To show second in the list */
    @Override
    public String getSecondaryText() {
        return description;
    }

    @Override
    public int getLevenhsteinDistance() {
        return distance;
    }

    @Override
    public void setLevenhsteinDistance(int distance) {
        this.distance = distance;
    }

}
