/*
 * Holds one office row plus two lazily loaded to-one relations, each cached together with the key
 * it was loaded for: the country through countryId, and the overall responsible person through
 * overalresponsibleId. A relation getter compares the current id with that key and loads through
 * the session only when they differ. Changing an id field therefore makes the next getter call
 * load again, while the relation setters update both the object and the id. The session must be
 * set through __setDaoSession before a relation can be loaded. The search distance and the service
 * list are in-memory fields, not filled by the constructor.
 */
package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.dao.generated.DaoSession;
import com.veltera.networkdirectory.model.NDItem;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * An office; its country (countryId) and its overall responsible person (overalresponsibleId) are
 * to-one relations, resolved through the session.
 */
public class Office implements NDItem {

    /**
     * Starts at 0 and changes only through setLevenhsteinDistance.
     */
    private int distance;

    private Long id;
    private String name;
    private Double longitude;
    private Double latitude;
    private Long overalresponsibleId;
    private Long countryId;
    private String officeHours;
    private String email;
    private String fax;
    private String phoneAfterHours;
    private String phone;
    private String visitingAddress;
    private String postalAddress;
    private String legalEntity;
    private String timeZone;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Country country;
    /**
     * The key the cached country was loaded for; null means no load or set has been recorded yet.
     */
    private Long country__resolvedKey;

    private Person person;
    /**
     * Plays the same role for person, compared against overalresponsibleId.
     */
    private Long person__resolvedKey;

    /**
     * The office's services with their specialists; filled by the database service, not a column.
     */
    private List<Service> serviceList;

    public Office() {
    }

    public Office(Long id, String name, Double longitude, Double latitude, Long overalresponsibleId, Long countryId, String officeHours, String email, String fax, String phoneAfterHours, String phone, String visitingAddress, String postalAddress, String legalEntity, String timeZone) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.overalresponsibleId = overalresponsibleId;
        this.countryId = countryId;
        this.officeHours = officeHours;
        this.email = email;
        this.fax = fax;
        this.phoneAfterHours = phoneAfterHours;
        this.phone = phone;
        this.visitingAddress = visitingAddress;
        this.postalAddress = postalAddress;
        this.legalEntity = legalEntity;
        this.timeZone = timeZone;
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Long getOveralresponsibleId() {
        return overalresponsibleId;
    }

    public void setOveralresponsibleId(Long overalresponsibleId) {
        this.overalresponsibleId = overalresponsibleId;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public String getOfficeHours() {
        return officeHours;
    }

    public void setOfficeHours(String officeHours) {
        this.officeHours = officeHours;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPhoneAfterHours() {
        return phoneAfterHours;
    }

    public void setPhoneAfterHours(String phoneAfterHours) {
        this.phoneAfterHours = phoneAfterHours;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVisitingAddress() {
        return visitingAddress;
    }

    public void setVisitingAddress(String visitingAddress) {
        this.visitingAddress = visitingAddress;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getLegalEntity() {
        return legalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        this.legalEntity = legalEntity;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /** To-one relationship, resolved on first access. */
    public Country getCountry() {
        Long __key = this.countryId;
        // Example: with countryId 5 already resolved, the cached country is returned; after
        // setCountryId(7) the keys differ, so country 7 is loaded. While countryId is null the
        // resolved key stays null as well, so each call goes to the DAO again.
        if (country__resolvedKey == null || !country__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only storing the result and its key is synchronized,
            // so the two always change together.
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
            // Taking the id from the given country keeps countryId and the cache in step; a null
            // country clears countryId.
            countryId = country == null ? null : country.getId();
            // Recording the new key as resolved means the next getCountry returns this object
            // without a load, unless countryId is null.
            country__resolvedKey = countryId;
        }
    }

    /** To-one relationship to the overall responsible, resolved on first access. */
    public Person getPerson() {
        Long __key = this.overalresponsibleId;
        // Uses the same check as getCountry, keyed by overalresponsibleId.
        if (person__resolvedKey == null || !person__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Person personNew = daoSession.getPersonDao().load(__key);
            synchronized (this) {
                person = personNew;
                person__resolvedKey = __key;
            }
        }
        return person;
    }

    public void setPerson(Person person) {
        synchronized (this) {
            this.person = person;
            // Setting a person rewrites overalresponsibleId, so the id written by the DAO follows
            // the object.
            overalresponsibleId = person == null ? null : person.getId();
            person__resolvedKey = overalresponsibleId;
        }
    }

    public List<Service> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<Service> serviceList) {
        this.serviceList = serviceList;
    }

    /** To show in the list */
    @Override
    public String getPrimaryText() {
        return name;
    }

    /**
     * To show second in the list: the country's name, "" when the office has none, so that sorting
     * by country and the office service detail can compare it.
     */
    @Override
    public String getSecondaryText() {
        // Goes through getCountry, so whenever the country is not yet resolved it needs the
        // session, and throws the detached DaoException without one.
        Country officeCountry = getCountry();
        // Example: an office with no matching country row, or with a country whose name is null,
        // gives "".
        return officeCountry == null || officeCountry.getName() == null ? "" : officeCountry.getName();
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
