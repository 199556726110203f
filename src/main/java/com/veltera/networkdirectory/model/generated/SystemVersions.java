/*
 * Holds a database version number and a software version number as nullable Integers. As an NDItem
 * it returns fixed list texts and a null id, and it keeps a distance that is stored and returned
 * unchanged.
 */
package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.model.NDItem;

public class SystemVersions implements NDItem {

    private int distance;

    /**
     * Boxed, so both versions are null until set by the constructor or a setter.
     */
    private Integer dataBaseVersion;

    private Integer softwareVersion;

    public SystemVersions() {
    }

    public SystemVersions(Integer dataBaseVersion, Integer softwareVersion) {
        this.dataBaseVersion = dataBaseVersion;
        this.softwareVersion = softwareVersion;
    }

    public Integer getDataBaseVersion() {
        return dataBaseVersion;
    }

    public void setDataBaseVersion(Integer dataBaseVersion) {
        this.dataBaseVersion = dataBaseVersion;
    }

    public Integer getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(Integer softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /** To show in the list */
    @Override
    public String getPrimaryText() {
        return "TODO";
    }

    /** To show second in the list */
    @Override
    public String getSecondaryText() {
        return "TODO";
    }

    /**
     * Always null; NDItemDataBaseService.getSystemVersion finds this record by SQLite row id 1
     * rather than through this id.
     */
    @Override
    public Long getId() {
        return null;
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
