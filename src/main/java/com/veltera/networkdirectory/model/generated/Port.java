package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.dao.generated.DaoSession;
import com.veltera.networkdirectory.model.NDItem;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * A port; its country is a to-one relation through countryId, resolved through the session.
 */
public class Port implements NDItem {

    /**
     * Search score, not a column; starts at 0 and changes only through setLevenhsteinDistance.
     */
    private int distance;

    private Long id;
    private String name;
    private Long countryId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Country country;
    /**
     * Records which countryId the cached country belongs to, so a changed countryId makes the next
     * getCountry reload.
     */
    private Long country__resolvedKey;

    /**
     * The port's services with their handling office; filled by the database service, not a column.
     */
    private List<PortServiceOffice> portServiceOfficesList;

    public Port() {
    }

    public Port(Long id, String name, Long countryId) {
        this.id = id;
        this.name = name;
        this.countryId = countryId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    /** To-one relationship, resolved on first access. */
    public Country getCountry() {
        Long __key = this.countryId;
        // Loads again when nothing is resolved or countryId changed. A null countryId keeps the
        // resolved key null, so it loads on every call.
        if (country__resolvedKey == null || !country__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Thrown only when a load is needed. A detached Port still returns a country
                // already resolved for its current countryId.
                throw new DaoException("Entity is detached from DAO context");
            }
            Country countryNew = daoSession.getCountryDao().load(__key);
            synchronized (this) {
                country = countryNew;
                country__resolvedKey = __key;
            }
        }
        return country;
    }

    public void setCountry(Country country) {
        synchronized (this) {
            this.country = country;
            // Passing null clears countryId as well.
            countryId = country == null ? null : country.getId();
            country__resolvedKey = countryId;
        }
    }

    public List<PortServiceOffice> getPortServiceOfficesList() {
        return portServiceOfficesList;
    }

    public void setPortServiceOfficesList(List<PortServiceOffice> portServiceOfficesList) {
        this.portServiceOfficesList = portServiceOfficesList;
    }

    /** To show in the list */
    @Override
    public String getPrimaryText() {
        return name;
    }

    /**
     * To show second in the list: the country's name, "" when the port has none, so that sorting by
     * country can compare it.
     */
    @Override
    public String getSecondaryText() {
        // May throw a DaoException on a detached port whose country is not yet resolved.
        Country portCountry = getCountry();
        return portCountry == null || portCountry.getName() == null ? "" : portCountry.getName();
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
